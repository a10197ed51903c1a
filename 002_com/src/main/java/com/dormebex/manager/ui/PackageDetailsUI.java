/*
 * Aggregates one package's detail view: the PackageValues, a type string, encryption image and
 * message strings, an expiration flag, and a list of PackageFileListUI rows. Every reference field
 * starts non-null, so print() works on a fresh instance. Setters replace the references directly,
 * and print() calls into packagevalue and each list entry, producing a multi-line dump.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PackageValues;

import java.util.ArrayList;

public class PackageDetailsUI
{
    /**
     * Starts as a fresh PackageValues so that print() can call packagevalue.print() before any
     * setter runs.
     */
    private PackageValues packagevalue = new PackageValues();
    private boolean enablePackageExpiration ;
    private String type = new String();
    private String encryptionImage = new String();
    private String encryptionMessage = new String();
    /**
     * getFilelist returns this same list object, so callers adding to it change this bean's
     * contents.
     */
    private ArrayList<PackageFileListUI> filelist = new ArrayList<PackageFileListUI>();

    public PackageValues getPackagevalue() {
        return packagevalue;
    }
    /**
     * Accepts null, after which print() would throw when it calls packagevalue.print().
     */
    public void setPackagevalue( PackageValues pkgvalue ) {
        this.packagevalue = pkgvalue;
    }
    public String getEncryptionImage() {
        return encryptionImage;
    }
    public void setEncryptionImage( String encryptionImage ) {
        this.encryptionImage = encryptionImage;
    }
    public String getEncryptionMessage() {
        return encryptionMessage;
    }
    public void setEncryptionMessage( String encryptionMessage ) {
        this.encryptionMessage = encryptionMessage;
    }
    public ArrayList<PackageFileListUI> getFilelist() {
        return filelist;
    }
    public void setFilelist( ArrayList<PackageFileListUI> filelist ) {
        this.filelist = filelist;
    }

    public String getType()
    {
        return type;
    }
    public void setType( String type )
    {
        this.type = type;
    }

    public boolean getEnablePackageExpiration() {
        return enablePackageExpiration;
    }

    public void setEnablePackageExpiration( boolean enablePackageExpiration ) {
        this.enablePackageExpiration = enablePackageExpiration;
    }
    /**
     * Writes packagevalue.print(), then type, then each file's print() on its own line, between
     * newlines. The encryption fields and enablePackageExpiration are left out. An empty filelist
     * gives "filelist=" followed by a single newline.
     */
    public String print() {
        StringBuffer buf = new StringBuffer();
        buf.append("\n");
        buf.append("packagevalue=");buf.append(packagevalue.print());
        buf.append("\n");
        buf.append("type=");buf.append(type);
        buf.append("\n");
        buf.append("filelist=");
        for ( PackageFileListUI file: filelist)
        {
            buf.append(file.print());buf.append("\n");
        }
        buf.append("\n");
        return buf.toString();
    }



}
