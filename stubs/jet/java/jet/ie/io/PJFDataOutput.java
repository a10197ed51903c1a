// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie.io;
import jet.datastream.RandomByteArrayOutputStream;
public class PJFDataOutput {
  public PJFDataOutput(RandomByteArrayOutputStream a0) {}
}
