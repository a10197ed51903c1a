/*
 * Pairs one registered universe with a count of the registrations that refer to it;
 * CatalogContainer changes the count under this object's lock.
 */
package jet.dataservice.impl;

import jet.universe.JetUUniverse;

class CatalogObject {
    JetUUniverse universe;
    int regnum;

    CatalogObject(JetUUniverse caltalog) {
        this.universe = caltalog;
    }

    synchronized void increment() {
        regnum++;
    }

    synchronized void decrement() {
        regnum--;
    }

    synchronized int getRegnum() {
        return regnum;
    }

    JetUUniverse getUniverse() {
        return universe;
    }

    public String toString() {
        return "Catalog:" + universe + " Regnum:" + regnum;
    }
}
