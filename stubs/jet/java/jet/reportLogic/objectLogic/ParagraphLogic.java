// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.controls.JetObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
public class ParagraphLogic {
  public JetRptParagraph createParagraphObject() { return null; }
  public JetObject deleteParagraphReplaceElement(JetRptParagraph a0, JetRptParaReplaceElement a1) { return null; }
  public int getParagraphSize(JetRptParagraph a0) { return 0; }
  public void insertReplaceElement(JetRptParagraph a0, int a1, Object a2) {}
}
