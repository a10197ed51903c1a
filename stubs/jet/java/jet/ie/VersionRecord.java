// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.datatypes.MirevoArray;
import com.mirevo.datatypes.MirevoBlob;
import com.mirevo.datatypes.MirevoClob;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;
import java.math.BigDecimal;
/**
 * Every put method discards its value. getRecordSize always gives 0 and getRecordData always gives
 * null, whatever was put, reset or resized.
 */
public class VersionRecord {
  public VersionRecord(RelationMetaData a0) {}
  public void putNull(int a0) {}
  public void putBoolean(boolean a0) {}
  public void putByte(byte a0) {}
  public void putInt(int a0) {}
  public void putLong(long a0) {}
  public void putLong(short a0) {}
  public void putFloat(float a0) {}
  public void putDouble(double a0) {}
  public void putBigDecimal(BigDecimal a0) {}
  public void putString(String a0) {}
  public void putBytes(byte[] a0) {}
  public void putDate(MirevoDate a0) {}
  public void putTime(MirevoTime a0) {}
  public void putTimeStamp(MirevoTimeStamp a0) {}
  public void putArray(MirevoArray a0) {}
  public void putBlob(MirevoBlob a0) {}
  public void putClob(MirevoClob a0) {}
  public int getRecordSize() { return 0; }
  public byte[] getRecordData() { return null; }
  public void reset() {}
  public void setDataLength(int a0) {}
  public void resetRecordSize(int a0) {}
}
