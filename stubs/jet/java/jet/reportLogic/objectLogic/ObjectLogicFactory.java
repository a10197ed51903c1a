// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.reportLogic.service.InsertObjectService;
public class ObjectLogicFactory {
  public static BasicComponentLogic getBasicComponentLogic() { return null; }
  public static ChartComponentLogic getChartComponentLogic() { return null; }
  public static ConditionalFormattingLogic getConditionalFormattingLogic() { return null; }
  public static ControlObjectLogic getControlObjectLogic() { return null; }
  public static CrosstabLogic getCrosstabLogic() { return null; }
  public static DataContainerLogic getDataContainerLogic() { return null; }
  public static DataSetLogic getDataSetLogic() { return null; }
  public static EventActionLogic getEventActionLogic() { return null; }
  public static FormLogic getFormLogic() { return null; }
  public static ModeRendererLogic getModeRendererLogic() { return null; }
  public static NLSLogic getNLSLogic() { return null; }
  public static OLEObjectLogic getOleObjectLogic() { return null; }
  public static OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic() { return null; }
  public static PageLogic getPageLogic() { return null; }
  public static ParagraphLogic getParagraphLogic() { return null; }
  public static ReportLogic getReportLogic() { return null; }
  public static InsertObjectService getReportSetLogic() { return null; }
  public static SectionObjectLogic getSectionObjectLogic() { return null; }
  public static SimpleComponentLogic getSimpleComponentLogic() { return null; }
  public static SubReportLogic getSubReportLogic() { return null; }
  public static TableLogic getTableLogic() { return null; }
  public static TabularLogic getTabularLogic() { return null; }
  public static ViewLogic getViewLogic() { return null; }
}
