// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
public class ParagraphAction extends AtomicAction {
  public void prepareToCreate() {}
  public void prepareToDeleteReplaceElement(JetRptParagraph a0, JetRptParaReplaceElement a1) {}
  public void prepareToInsertReplaceElement(JetRptParagraph a0, int a1, JRObjectTemplate a2, boolean a3) {}
}
