// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf;
import jet.datastream.CTGridInfo;
import jet.datastream.DSField;
public class CTCell {
  public int _height;
  public int _rowSpan;
  public int _colSpan;
  public int _width;
  public CTGridInfo getGridInfo() { return null; }
  public DSField _object;
  public boolean _isMergeHead;
  public boolean _isMergeRowHead;
  public CTCell _parent;
  public java.util.Vector getChildren() { return null; }
}
