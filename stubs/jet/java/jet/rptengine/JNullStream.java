// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JNullStream extends jet.rptengine.JDataStream {
    public JNullStream(jet.rptengine.JCommunicator a0) {
    }
}
