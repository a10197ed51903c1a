// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public interface ITreeIterator {
    default boolean hasNext() {
        return false;
    }
    default Object next() {
        return null;
    }
}
