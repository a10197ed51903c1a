// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class Paragraph {
  public void clear() {}
  public void setAlignment(byte a0) {}
  public void addText(ParagraphText a0) {}
  public void addImage(ImageInfo a0) {}
  public boolean canBeReuse() { return false; }
  public void addHyperLink(HyperLinkInfo a0) {}
}
