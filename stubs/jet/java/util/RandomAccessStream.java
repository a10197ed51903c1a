// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package util;
import java.io.OutputStream;
import java.io.RandomAccessFile;
public class RandomAccessStream {
  public void seek(int a0) {}
  public int getPointer() { return 0; }
  public void write(int a0, OutputStream a1) {}
  public void write(int a0, RandomAccessFile a1) {}
  public int read(int a0, RandomAccessFile a1) { return 0; }
}
