// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSParagraph extends jet.datastream.DSContainer implements java.util.List {
    /**
     * Stores nothing and returns false, unlike java.util.List, where add appends the element and
     * returns true.
     */
    public boolean add(Object a0) {
        return false;
    }
    public void add(int a0, Object a1) {
    }
    public boolean addAll(java.util.Collection a0) {
        return false;
    }
    public boolean addAll(int a0, java.util.Collection a1) {
        return false;
    }
    public void clear() {
    }
    public boolean contains(Object a0) {
        return false;
    }
    public boolean containsAll(java.util.Collection a0) {
        return false;
    }
    public Object get(int a0) {
        return null;
    }
    public int[] getAlignment() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public int[] getLeaders() {
        return null;
    }
    public String getRecID() {
        return null;
    }
    public int getStartYPos() {
        return 0;
    }
    public int[] getStops() {
        return null;
    }
    public int getX() {
        return 0;
    }
    /**
     * Returns 0 for every argument, while java.util.List gives -1 for an element the list does not
     * hold.
     */
    public int indexOf(Object a0) {
        return 0;
    }
    /**
     * Gives false even though size gives 0, whereas java.util.List requires isEmpty to be true
     * exactly when size is 0.
     */
    public boolean isEmpty() {
        return false;
    }
    public java.util.Iterator iterator() {
        return null;
    }
    public int lastIndexOf(Object a0) {
        return 0;
    }
    public java.util.ListIterator listIterator() {
        return null;
    }
    public java.util.ListIterator listIterator(int a0) {
        return null;
    }
    public Object remove(int a0) {
        return null;
    }
    public boolean removeAll(java.util.Collection a0) {
        return false;
    }
    public boolean retainAll(java.util.Collection a0) {
        return false;
    }
    public Object set(int a0, Object a1) {
        return null;
    }
    public int size() {
        return 0;
    }
    public java.util.List subList(int a0, int a1) {
        return null;
    }
    public Object[] toArray() {
        return null;
    }
    public Object[] toArray(Object[] a0) {
        return null;
    }
    public boolean remove(Object a0) {
        return false;
    }
}
