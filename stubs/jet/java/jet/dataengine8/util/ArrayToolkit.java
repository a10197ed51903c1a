// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.util;
public class ArrayToolkit {
    public static void merge(java.util.Vector a0, java.util.Vector a1) { }
}
