// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class JSectionObjectHorizonFLM extends jet.rptengine.layoutManager.JSectionObjectFLM {
    public JSectionObjectHorizonFLM(jet.rptengine.layoutManager.LayoutManager a0, jet.rptengine.JDSSubReport a1, boolean a2, boolean a3) {
    }
}
