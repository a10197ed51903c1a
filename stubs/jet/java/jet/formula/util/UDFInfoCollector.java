// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula.util;
public class UDFInfoCollector {
    public boolean containsPrototype(java.lang.Object a0, java.lang.Object[] a1) { return false; }
}
