// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class RandomByteArrayOutputStream {
    public RandomByteArrayOutputStream(Object a0) {
    }
    public void close() {
    }
    public byte[] toByteArray() {
        return null;
    }
}
