/*
 * Base for named objects: each instance gets a new NamedObjectId, an optional name and alias, and
 * a logger named after its runtime class. getName falls back to the id's string form whenever no
 * name is set, and dump logs the name and id indented.
 */
package com.mirevo.dataservice;

import com.mirevo.dataservice.api.JNamedObject;
import com.mirevo.dataservice.api.NamedObjectId;

import jet.dataengine.api.DSException;
import jet.dataengine.util.DSLog;

public abstract class ANamedObject implements JNamedObject {

    private ANamedObject() {
    }

    /**
     * The name is set before the alias. The one-argument constructor passes "", so its alias is
     * empty rather than null.
     */
    public ANamedObject(String n, String aliaN) throws DSException {
	setName(n);
	setAliasName(aliaN);
    }

    public ANamedObject(String n) throws DSException {
	this(n, "");
    }

    /**
     * Calling setName(null) therefore makes the object report its id string as its name.
     */
    public String getName() {
	if (name == null)
	    return id.toString();
	else
	    return name;
    }

    public void setName(String n) throws DSException {
	if (n == null)
	    name = null;
	else
	    name = n;
    }

    public NamedObjectId getId() {
	return id;
    }

    public void dump() {
	log.indent(ANamedObject);
	log.debug("");
	log.debug("Name: " + getName() + " =============");
	log.debug("Id: " + getId() + "");
	log.deIndent(ANamedObject);
    }

    public final String getAliasName() {
	return aliasName;
    }

    public void setAliasName(String aliasName) {
	this.aliasName = aliasName;
    }

    protected String name = null;

    private NamedObjectId id = new NamedObjectId();

    protected String aliasName = null;

    /**
     * The logger is built per instance from getClass(), so a subclass logs under its own class
     * name.
     */
    protected DSLog log = DSLog.getDSLog(getClass().getName());

    private static String ANamedObject = "ANamedObject";

}
