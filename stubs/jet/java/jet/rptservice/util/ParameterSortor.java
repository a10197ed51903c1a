// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ParameterSortor {
    public ParameterSortor(String[] a0, java.util.Hashtable a1) {
    }
    public String[] sort() {
        return null;
    }
}
