/*
 * Describes a tag by id, name and description, together with the catcher groups and packages
 * attached to it. print renders all of these as text. The four-argument constructor fills
 * everything except packagelist, which only setPackagelist assigns.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.Package.PackageValues;

import java.util.ArrayList;

public class Tag {

	private String id;
	private String name;
	private String description;
	private ArrayList<PackageValues> packagelist;
	private ArrayList<CatcherGroupValues> catchergrouplist;
	
	/**
	 * Leaves packagelist null, so call setPackagelist before print.
	 */
	public Tag(String id, String name, String description,ArrayList<CatcherGroupValues> list) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.catchergrouplist = list;
	}
	
	public Tag() {
		
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<CatcherGroupValues> getCatchergrouplist() {
		return catchergrouplist;
	}

	public void setCatchergrouplist(ArrayList<CatcherGroupValues> catchergrouplist) {
		this.catchergrouplist = catchergrouplist;
	}

	public ArrayList<PackageValues> getPackagelist() {
		return packagelist;
	}

	public void setPackagelist(ArrayList<PackageValues> packagelist) {
		this.packagelist = packagelist;
	}

	/**
	 * Writes one "key=value" line for each text field, and a null field prints as "null". It then
	 * lists each catcher group's name and each package's name, one per line, after their labels.
	 * Both lists must be non-null, because looping over a null list throws NullPointerException.
	 * For example, id "7", name "x", description "d", one group "g" and an empty package list give
	 * "\nid=7\nname=x\ndescription=d\ncatchergroups=g\npackages=".
	 */
	public String print(){
		StringBuffer buf = new StringBuffer();	
		buf.append("\n");
		buf.append("id=");buf.append(id);buf.append("\n");
		buf.append("name=");buf.append(name);buf.append("\n");		
		buf.append("description=");buf.append(description);buf.append("\n");
		buf.append("catchergroups=");
		for(CatcherGroupValues cg: catchergrouplist){
			buf.append(cg.getName());buf.append("\n");	
		}
		buf.append("packages=");
		for(PackageValues p: packagelist){
			buf.append(p.getName());buf.append("\n");	
		}
		return buf.toString() ;
	}
}
