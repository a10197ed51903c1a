// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class ObjectFactory {
  public ObjectFactory(Object a0, String a1) {}
  public Paragraph creatBlankParagrph() { return null; }
  public Paragraph createParagraph() { return null; }
  public ParagraphText creatParagraphText() { return null; }
  public TextField creatTextField(int a0, int a1, int a2, int a3) { return null; }
  public ImageField creatImageField(int a0, int a1, int a2, int a3) { return null; }
  public Table createTable(int a0, int a1, int a2, int a3) { return null; }
  public TableRow createTableRow(int a0, int a1) { return null; }
  public TableCell createTableCell() { return null; }
  public TextField creatTextField(int a0, int a1, int a2, Object a3) { return null; }
}
