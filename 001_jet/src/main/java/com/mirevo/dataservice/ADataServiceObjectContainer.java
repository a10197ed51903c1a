/*
 * Holds named child objects keyed by their names and keeps each child's container link and
 * hierarchy depth in step with membership. addContentElement moves an element out of any other
 * container into this one and rejects a name already in use. removeContentElement clears the link
 * of the one object stored under a name. setAllContentElements empties the container before adding
 * the new array in order, and dump logs this object and then each child recursively, indented
 * under a shared tag.
 */
package com.mirevo.dataservice;

import com.mirevo.dataservice.api.JDataServiceObject;
import com.mirevo.dataservice.api.JDataServiceObjectContainer;
import com.mirevo.dataservice.schema.relational.DupleDSONameException;
import com.mirevo.dataservice.schema.relational.NoSuchDSOElementException;

import java.lang.reflect.Array;
import java.util.Set;

import jet.dataengine.api.DSException;
import jet.dataengine.util.MapList;

public abstract class ADataServiceObjectContainer extends ADataServiceObject implements JDataServiceObjectContainer {

    public ADataServiceObjectContainer(String x) throws DSException {
	super(x);
    }

    /**
     * A null element is ignored. A name already present throws DupleDSONameException before any
     * state changes, so a rejected element keeps its old container; re-adding an element that is
     * already here also throws, because its name is taken.
     */
    public void addContentElement(JDataServiceObject element) throws DSException {
	if (element == null)
	    return;

	if (elements.containsKey(element.getName()))
	    throw new DupleDSONameException("The name \"" + element.getName() + "\" has been used.");

	// An element owned by another container is detached there first, so that container no longer
	// lists it once it is added here.
	JDataServiceObjectContainer container = element.getContainer();
	if (container != null) {
	    if (container != this) {
		container.removeContentElement(element);
		((ADataServiceObject) element).setContainer(this);
	    }
	} else {
	    ((ADataServiceObject) element).setContainer(this);
	}
	// Depth is this container's count plus one; a container at depth 2 gives its child 3. Only the
	// added element is updated, not that element's own children.
	element.setAncestorHierarchyCount(getAncestorHierarchyCount() + 1);
	elements.put(element.getName(), element);
    }

    public JDataServiceObject getContentElement(String name) {
	return (JDataServiceObject) elements.get(name);
    }

    /**
     * The check is by identity: the argument must be the very object stored under its name, not
     * just an object with the same name, or NoSuchDSOElementException is thrown. The hierarchy
     * count is left as it was.
     */
    public JDataServiceObject removeContentElement(JDataServiceObject element) throws DSException {
	if (element == null)
	    throw new NoSuchDSOElementException();
	String key = element.getName();
	if (elements.get(key) != element)
	    throw new NoSuchDSOElementException();
	elements.remove(key);
	((ADataServiceObject) element).setContainer(null);
	return element;
    }

    /**
     * Each child goes through removeContentElement so that its container link is cleared before
     * the map itself is emptied.
     */
    public void removeAllContentElements() throws DSException {
	for (String key : (Set<String>) elements.keySet()) {
	    removeContentElement((JDataServiceObject) elements.get(key));
	}
	elements.clear();
    }

    public JDataServiceObject[] getAllContentElements() {
	if (elements != null)
	    return (JDataServiceObject[]) elements.toArray(new JDataServiceObject[0]);
	else
	    return new JDataServiceObject[0];
    }

    /**
     * The result's runtime type follows x's component type; when elements is null, an empty array
     * of that type is made by reflection.
     */
    public JDataServiceObject[] getAllContentElements(JDataServiceObject[] x) {
	if (elements != null)
	    return (JDataServiceObject[]) elements.toArray(x);
	else
	    return (JDataServiceObject[]) Array.newInstance(x.getClass().getComponentType(), 0);
    }

    public String[] getAllContentElementNames() {
	String[] y = new String[0];
	y = (String[]) elements.keySet().toArray(y);
	return y;
    }

    /**
     * Existing children are removed first. A duplicate name inside x throws partway through,
     * leaving the earlier entries of x added.
     */
    public void setAllContentElements(JDataServiceObject[] x) throws DSException {
	removeAllContentElements();
	for (int i = 0; i < x.length; i++)
	    addContentElement(x[i]);
    }

    public boolean contains(String key) {
	return elements.contains(key);
    }

    public boolean containsContentElement(JDataServiceObject element) {
	return elements.containsValue(element);
    }

    public int size() {
	return elements.size();
    }

    public void dump() {
	super.dump();
	log.debug("---- Begin ContainedElements: ");
	log.indent(ADataServiceObjectContainer);
	if (elements != null) {
	    JDataServiceObject elem;
	    for (String key : (Set<String>) elements.keySet()) {
		elem = getContentElement(key);
		elem.dump();
	    }
	}
	log.deIndent(ADataServiceObjectContainer);
	log.debug("---- End   ContainedElements: ");
    }

    /**
     * Tag passed to both log.indent and log.deIndent in dump so the two calls pair up.
     */
    private static String ADataServiceObjectContainer = "ADataServiceObjectContainer";
    private MapList elements = new MapList();

}
