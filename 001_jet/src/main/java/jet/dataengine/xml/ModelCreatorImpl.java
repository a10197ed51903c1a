/*
 * Abstract base for model creators. Subclasses supply the metadata container and the processing
 * step, and package helpers turn nullable text and XSD type names into usable values.
 */
package jet.dataengine.xml;

import javax.xml.namespace.QName;

import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.MetadataContainer;
import jet.dataengine.api.datasource.xml.ModelCreator;
import jet.dataengine.api.datasource.xml.XSDTypes;
import jet.export.xml.xs.XSObject;

public abstract class ModelCreatorImpl implements ModelCreator {

    public abstract MetadataContainer getMetadataContainer();

    public abstract void process() throws DSException;

    String orEmpty(String s)
    {
        return (s != null)? s : "";
    }

    String typeName(String s)
    {
        return resolveType(s, true);
    }

    /**
     * Drops everything up to the first XSObject.COLON and falls back to "string" for unknown
     * types. Null or blank input becomes "string" only when disallowEmpty is true; otherwise it is
     * returned unchanged.
     */
    String resolveType(String s, boolean disallowEmpty)
    {        
        boolean resolved = true;
        if (s != null && s.trim().length() > 0) {
            int i = s.indexOf(XSObject.COLON);
            if (i > -1)
               s = s.substring(i+1);
            resolved = XSDTypes.isValidType(s);
            disallowEmpty = false;
        }
        if (disallowEmpty || !resolved) s = "string";
        return s;
    }

    /**
     * Does nothing in this base class.
     */
    public void setRootDocs(QName root) throws DSException {

    }
}
