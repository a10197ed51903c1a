// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class JFieldCreator extends jet.rptengine.creator.AbstractCreator {
    public Object createJRObjectResult(Object a0, jet.dataengine.api.dbbuffer.JRecord a1, int a2, int a3) {
        return null;
    }
}
