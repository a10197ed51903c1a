// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.util;
public class MapList {
    public void clear() {
    }
    public boolean contains(String a0) {
        return false;
    }
    public boolean containsKey(String a0) {
        return false;
    }
    public boolean containsValue(com.mirevo.dataservice.api.JDataServiceObject a0) {
        return false;
    }
    public Object get(String a0) {
        return null;
    }
    public java.util.Vector keySet() {
        return null;
    }
    public void put(String a0, com.mirevo.dataservice.api.JDataServiceObject a1) {
    }
    public void remove(String a0) {
    }
    public int size() {
        return 0;
    }
    public Object toArray(com.mirevo.dataservice.api.JDataServiceObject[] a0) {
        return null;
    }
}
