// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class TableCell {
  public boolean canBeReuse() { return false; }
  public void setCellWidth(int a0, int a1) {}
  public Object mergeToNextRow() { return null; }
  public Object mergeToPreceRow() { return null; }
  public Object mergeToNextColumn() { return null; }
  public Object mergeToPreceColumn() { return null; }
  public void setBorder(BorderInfo a0, BorderInfo a1, BorderInfo a2, BorderInfo a3) {}
  public void setImage(ImageInfo a0) {}
  public void setMargin(int a0, int a1, int a2, int a3) {}
  public void setShading(ShadeInfo a0) {}
  public void setHorAlignment(byte a0) {}
  public void setVerAlignment(byte a0) {}
  public void addPargraph(Paragraph a0) {}
}
