/*
 * Keeps an ordered list of keys in the inherited Vector and a Hashtable from each key to its
 * value. Vector methods give the key order, while get and Elements() read values from the table.
 * put and putAt add or move a key in the list and then store its value in the table.
 */
package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashVector extends Vector {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the values; its key set should match the Vector's elements.
	 */
	Hashtable table;
		
	public HashVector() {
		table = new Hashtable();
	}
	
	public HashVector(int initialCapacity) {
		super(initialCapacity);
		table = new Hashtable(initialCapacity);
	}
	
//  replace an existing element or add a new one at the end
	public void put(Object key, Object element) {
		if (!table.containsKey(key))
			addElement(key);
		table.put(key, element);
	}
	
	/**
	 * If the key is absent, it is inserted at index, or appended if index is out of range. An
	 * existing key is moved: for [a,b,c], putAt(a, v, 2) removes a to leave [b,c], and since 2 is
	 * not less than the new size it is appended, giving [b,c,a].
	 */
	public void putAt(Object key, Object element, int index) {
		int i = indexOf(key);
		if (i == -1) {
			if (index >= 0 && index < size())
				insertElementAt(key, index);
			else
				addElement(key);
		}	else if (i != index) {
			removeElement(key);
			if (index >= 0 && index < size())
				insertElementAt(key, index);
			else
				addElement(key);
		}
		table.put(key, element);
	}
	
	public Object get(Object key) {
		return table.get(key);		
	}
	
	public Enumeration keys() {
		return elements();		
	}
	
	public Object objAt(int index) {
		return get(elementAt(index));
	}

	public void clear() {
		table.clear();
		removeAllElements();
	}
	
	public boolean containsKey(Object key) {
		// Searches the key Vector one element at a time, not the table.
		return contains(key);
	}
	
	public boolean remove(Object key) {
		if (!containsKey(key))
			return false;
		removeElement(key);
		table.remove(key);
		return true;
	}

	/**
	 * Returns the values in Hashtable order, which is not the key order.
	 */
	public Enumeration Elements()
	{
		return table.elements();	
	}
	
	public synchronized HashVector clone() {
		HashVector v = (HashVector) super.clone();
		// Gives the copy its own table; Hashtable.clone is shallow, so the value objects
		// themselves are shared.
		v.table = (Hashtable) table.clone();
		return v;
	}
}
