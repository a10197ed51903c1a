// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.chart;
import chart.ChartDefinition;
import chart.properties.ChartPlatformProperties;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.reportLogic.objectInfo.GroupInfo;
public class JetRptChartPlatform extends JetRptChartComponent {
  public ChartGroupInfo categoryGroupInfo;
  public JetBoolean isBVData;
  public JetBoolean level;
  public ChartGroupInfo seriesGroupInfo;
  public JetProperty styleInherit;
  public Vector styleList;
  public JetProperty styleName;
  public JetRptChartPlatform(ChartDefinition a0) {}
  public void add(JetRptChartLabel a0, int a1) {}
  public void afterWholeBuild() {}
  public void createChildren() {}
  public Object getCategoryGropInfo() { return null; }
  public ChartDefinition getChartDefinition() { return null; }
  public ChartPlatformProperties getChartPlatformProperties() { return null; }
  public Object getDefinition() { return null; }
  public String[] getMappingNames() { return null; }
  public JetRptChartPaper getPaper() { return null; }
  public Object getSeriesGropInfo() { return null; }
  public Vector getUserDefinedSummary() { return null; }
  public void setCagegoryGroupInfo(GroupInfo a0) {}
  public void setChartPlatformProperties(ChartPlatformProperties a0) {}
  public void setDefinition(ChartDefinition a0) {}
  public void setSeriesGroupInfo(GroupInfo a0) {}
}
