package jet.datastream;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * <p>Describes a group.</p>
 *
 */
public class DSGroup extends JRObjectResult {
    /**
     * Index into dataStream. All record getters pass it on, so dataStream must be set first.
     */
    protected int recordIndex;
    protected DSDataStreamable dataStream;

    /** Constant <code>BEGIN=-1</code> */
    public static final int BEGIN = -1, CONTINUE = 0, END = 1;

    String anchor; // for link to the report
    String name;  // for html, acrobat
    int flag;
    private boolean hasBeginSpecialInfo = false;
    private String beginSpecialFInfo = null;
    /**
     * <p>Setter for the field <code>name</code>.</p>
     *
     * @param name a {@link java.lang.String} object.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * <p>Getter for the field <code>name</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getName() {
        return name;
    }

    /**
     * <p>Setter for the field <code>flag</code>.</p>
     *
     * @param flag a int.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * <p>Getter for the field <code>flag</code>.</p>
     *
     * @return a int.
     */
    public int getFlag() {
        return flag;
    }

    /**
     * <p>Getter for the field <code>anchor</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getAnchor() {
      return anchor;
    }

    /**
     * <p>Setter for the field <code>anchor</code>.</p>
     *
     * @param anchor a {@link java.lang.String} object.
     */
    public void setAnchor(String anchor) {
      this.anchor = anchor;
    }

    /**
     * <p>Getter for the field <code>beginSpecialFInfo</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getBeginSpecialFInfo() {
        return beginSpecialFInfo;
    }

    /**
     * <p>Setter for the field <code>beginSpecialFInfo</code>.</p>
     *
     * @param beginSpecialFInfo a {@link java.lang.String} object.
     */
    public void setBeginSpecialFInfo(String beginSpecialFInfo) {
        this.beginSpecialFInfo = beginSpecialFInfo;
        // Keeps the flag in step with the string, so writeProperties writes the string only when
        // it is non-null.
        if (beginSpecialFInfo != null)
            this.hasBeginSpecialInfo = true;
        else
            this.hasBeginSpecialInfo = false;
    }

    /**
     * Reads a set of properties from <var>in</var>.
     *
     * @param in a {@link java.io.DataInput} object.
     * @param obj a {@link jet.datastream.DSDataStreamable} object.
     * @throws java.io.IOException if any.
     * @throws jet.JRStopEngineException if any.
     */
    protected void readProperties(DataInput in, DSDataStreamable obj)
        throws IOException, JRStopEngineException {
      // The input must implement VersionControlable; its version decides which fields are present.
      int version = ((VersionControlable) in).getVersion();
      
      super.readProperties(in, obj);
      
      // Version 0 reads as the newest layout. recordIndex exists only from 0x00040001 on.
      if (version >= 0x00040001 || version == 0) {
        recordIndex = in.readInt();
        dataStream = obj;
        int branchIndex = -1;
        Propertiable prop = this.template.getPropertyByName("BranchIdx");
        if (prop != null) {
          branchIndex = ((Integer) prop.getNormalObject()).intValue();
        }
        // A BranchIdx of 0 or more redirects the group to that branch's data stream from the
        // communicator.
        if (branchIndex > -1) {
         
          dataStream = obj.getCommunicator().getDataStream(
              obj, branchIndex);
        }
      }
      anchor = in.readUTF();
      // flag is one byte from 0x40020 on and four bytes before that. writeProperties always writes
      // the one-byte form.
      if (version >=  0x40020 || version == 0)
        flag = in.readByte();
      else
        flag = in.readInt();
      // A leading byte of 1 marks a name; any other value means no name.
      if (in.readByte() == 1)
        name = in.readUTF();
      if (version >= 0x40020 || version == 0){
        hasBeginSpecialInfo = in.readBoolean();
        if (hasBeginSpecialInfo)
            beginSpecialFInfo = in.readUTF();
      }
      
    }

    /**
     * Writes a set of properties to <var>out</var>.
     *
     * @param out a {@link java.io.DataOutput} object.
     * @throws java.io.IOException if any.
     */
    protected void writeProperties(DataOutput out) throws IOException {
      super.writeProperties(out);
      // Always the newest layout, matching the version-0 path of readProperties.
      out.writeInt(recordIndex);
      out.writeUTF(anchor);
      // Only the low 8 bits are written. BEGIN, CONTINUE and END survive because readByte
      // sign-extends, e.g. 0xFF reads back as -1.
      out.writeByte(flag);
      out.writeByte( (name == null) ? 0 : 1);
      if (name != null)
        out.writeUTF(name);
      out.writeBoolean(hasBeginSpecialInfo);
      if (hasBeginSpecialInfo)
        out.writeUTF(beginSpecialFInfo);

    }

    /**
     * <p>
     * Description: length of the written properties.</p>
     *
     * @return a int.
     */
    protected int propLength() {
        int len = super.propLength();
        int valueLen = 0;
        // Byte for flag. Below, the 4 is recordIndex and the 2 is anchor's length prefix.
        len += 1;
        len += utfLength(anchor) + 2 + 4;
        // Either the presence byte alone, or the presence byte plus a 2-byte length prefix plus
        // the text bytes.
        valueLen = (name == null) ? 1 : 3 + utfLength(name);
        len += valueLen;
        // The boolean for hasBeginSpecialInfo.
        len += 1;
        valueLen = 0;
        if (hasBeginSpecialInfo)
            valueLen = 2 + utfLength(beginSpecialFInfo);
        len += valueLen;
        return len;
    }

    /**
     * <p>
     * Description: returns a copy of this group.</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public Object clone() {
        DSGroup ngroup = new DSGroup();
        dup(ngroup);
        return ngroup;
    }

    /**
     * <p>
     * Description: copies this group's fields into <var>ngroup</var>.</p>
     *
     * @param ngroup a {@link jet.datastream.DSGroup} object.
     * @return a {@link jet.datastream.DSGroup} object.
     */
    public DSGroup dup(DSGroup ngroup) {
        super.dup(ngroup);
        ngroup.anchor = anchor;
        ngroup.flag = flag;
        ngroup.name = name;
        ngroup.hasBeginSpecialInfo = hasBeginSpecialInfo;
        ngroup.beginSpecialFInfo = beginSpecialFInfo;
        ngroup.recordIndex = recordIndex;
        // dataStream is shared by reference.
        ngroup.dataStream = dataStream;
        return ngroup;
    }
    int length() {
        // 4 bytes for the type int, then 2 for modelIndex and 1 for flag. Linkable templates add
        // three ints, 12 bytes.
        int dateSize = 4;
        dateSize += 3;
        if (template != null && template.isLinkable())
            dateSize += (3 * 4);
        dateSize += propLength();
        return dateSize;
    }

    /**
     * <p>getObjectType.</p>
     *
     * @return a int.
     */
    public int getObjectType() {
      return 44;
    }

    /** {@inheritDoc} */
    public Record getSynRecord() {
        return (dataStream).getSynRecord(recordIndex);
    }

    /**
     * <p>getSynRecord2.</p>
     *
     * @return a {@link jet.connect.Record} object.
     */
    public Record getSynRecord2() {
        return dataStream.getSynRecord2(recordIndex);
    }

    /** {@inheritDoc} */
    public JRecord getRecord() {
      return dataStream.getRecord(recordIndex);
    }

    /**
     * <p>Getter for the field <code>calculateRecord</code>.</p>
     *
     * @return a {@link jet.dataengine.api.dbbuffer.JRecord} object.
     */
    public JRecord getCalculateRecord() {
        return dataStream.getCalculateRecord(recordIndex);
    }

    /**
     * <p>Getter for the field <code>recordIndex</code>.</p>
     *
     * @return a int.
     */
    public int getRecordIndex() {
      return recordIndex;
    }

    /**
     * <p>Setter for the field <code>recordIndex</code>.</p>
     *
     * @param recordIndex a int.
     */
    public void setRecordIndex(int recordIndex) {
      this.recordIndex = recordIndex;
    }

    /**
     * <p>Setter for the field <code>dataStream</code>.</p>
     *
     * @param dataStream a {@link jet.datastream.DSDataStreamable} object.
     */
    public void setDataStream(DSDataStreamable dataStream) {
      this.dataStream = dataStream;
    }

    /**
     * <p>Getter for the field <code>dataStream</code>.</p>
     *
     * @return a {@link jet.datastream.DSDataStreamable} object.
     */
    public DSDataStreamable getDataStream() {
      return dataStream;
    }

    /**
     * <p><code>write.</code></p>
     *
     * @param out a {@link java.io.DataOutput} object.
     * @throws java.io.IOException if any.
     */
    public void write(DataOutput out) throws IOException {
      beforeWrite();
      int type = getObjectType();
      DataOutput out2 = null;
      ByteArrayOutputStream buffer = null;
      out.writeInt(type);
      out.writeShort(modelIndex);
      out.writeByte(flag);
      if (template != null && template.isLinkable()) {
        out.writeInt(this.linkedCommIdx);
        out.writeInt(linkedPageIdx);
        out.writeInt(linkedCondition);
      }
      // properties are buffered so their length can be written first
      if ( (type & 0x1000) != 0) {
        // The swap makes writeProperties fill the buffer, while out2 keeps the real stream for the
        // length and bytes written after it.
        buffer = new ByteArrayOutputStream();
        out2 = new DataOutputStream(buffer);
        DataOutput tmp = out;
        out = out2;
        out2 = tmp;
      }
      writeProperties(out);
      if ( (type & 0x1000) != 0) {
        byte[] data = buffer.toByteArray();
        out2.writeInt(data.length);
        out2.write(data);
      }

    }

}
