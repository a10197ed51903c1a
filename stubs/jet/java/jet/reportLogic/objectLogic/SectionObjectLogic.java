// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.List;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectInfo.SectionObjectInfo;
public interface SectionObjectLogic {
  void count(SectionObjectInfo a0, boolean a1);
  JetRptSectionObject getSectionObject(JetRptObject a0);
  int[] getSectionObjectWidthHeight(JetRptSectionObject a0);
  List getUsedMappingNamesInBrowserIExpression(JetRptDataContainer a0);
}
