// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class TupleAdapterRecord implements com.mirevo.dataservice.relational.ITuple {
    public TupleAdapterRecord() {}
    public TupleAdapterRecord(jet.dataengine.api.dbbuffer.JRecord a0) {}
    public java.math.BigDecimal getBigDecimal(int a0) { return null; }
    public com.mirevo.api.datatypes.Blob getBlob(int a0) { return null; }
    public boolean getBoolean(int a0) { return false; }
    public int getByte(int a0) { return 0; }
    public com.mirevo.api.datatypes.Clob getClob(int a0) { return null; }
    public com.mirevo.api.datatypes.Date getDate(int a0) { return null; }
    public double getDouble(int a0) { return 0; }
    public float getFloat(int a0) { return 0; }
    public int getInt(int a0) { return 0; }
    public long getLong(int a0) { return 0; }
    public com.mirevo.dataservice.api.schema.relational.JRelationMetaData getMetaData() { return null; }
    public int getShort(int a0) { return 0; }
    public java.lang.String getString(int a0) { return null; }
    public com.mirevo.api.datatypes.Time getTime(int a0) { return null; }
    public com.mirevo.api.datatypes.Timestamp getTimeStamp(int a0) { return null; }
    public void init(int a0) throws jet.dataengine.api.DSException { }
    public boolean isNull(int a0) throws jet.dataengine.api.DSException { return false; }
    public boolean wasNull() { return false; }
}
