/*
 * Keeps a reference-counted registry that maps each CatalogKey to one universe catalog. regist
 * adds a new entry or reuses the existing one, and raises its count. unregist lowers the count and
 * drops the entry once the count reaches zero or below, so each regist needs a matching unregist.
 * getCatalog and unregist both raise DSException 4170 for a key that is not present.
 */
package jet.dataservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.Hashtable;

import jet.dataengine.api.DSException;
import jet.universe.JetUUniverse;

public class CatalogContainer {
    /**
     * Values are CatalogObject wrappers, each holding a universe together with its registration
     * count.
     */
    private Hashtable objects = new Hashtable();

    boolean contains(CatalogKey key) {
        return objects.containsKey(key);
    }

    public JetUUniverse getCatalog(CatalogKey key) throws DSException {
        CatalogObject co = (CatalogObject)objects.get(key);
        if (co != null) {
            return co.getUniverse();
        }
        throw new DSException(4170,new Object[]{key});
    }

    public synchronized CatalogKey regist(CatalogKey key, JetUUniverse catalog) {
        assert catalog != null : "Regist a null catalog!";

        // If the key is already present, the stored catalog is kept and only the count rises:
        // regist(k, A) then regist(k, B) leaves getCatalog(k) returning A with a count of 2.
        CatalogObject co = (CatalogObject)objects.get(key);
        if (co == null) {
            co = new CatalogObject(catalog);
            objects.put(key, co);
        }
        co.increment();
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "Regist catalog:" + catalog + " CatalogKey:" + key + " Container:" + objects);
        }
        return key;
    }

    public synchronized void unregist(CatalogKey key) throws DSException {
        CatalogObject co = (CatalogObject)objects.get(key);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "Unregist catalog key:" + key + " CatalogObject:" + co + " Container:" + objects);
        }
        if (co != null) {
            co.decrement();
            int regnum = co.getRegnum();
            // After two regist calls, one unregist leaves the count at 1 and the entry stays; the
            // second unregist removes it.
            if (regnum <= 0) {
                objects.remove(key);
            }
        } else {
            throw new DSException(4170,new Object[]{key});
        }
    }

    void clear() {
        // The null check makes repeated calls do nothing after the first one.
        if (objects != null) {
            objects.clear();
            objects = null;
        }
    }
}
