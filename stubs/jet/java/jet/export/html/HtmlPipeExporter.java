// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.html;
import jet.bean.Filenames;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.rptengine.EngineRefreshListener;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.JCommunicator;
public class HtmlPipeExporter implements EngineRefreshListener {
  public HtmlPipeExporter(Object a0, Object a1) {}
  public void addListener(JREngine a0) {}
  public Object addListener(ExportFinishListener a0) { return null; }
  public Filenames start(JCommunicator a0, HtmlParameter a1, String a2) { return null; }
  public void fault(Throwable a0) {}
  public void refresh(int a0) {}
}
