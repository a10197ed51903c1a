// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class CreatorFactory {
    public static jet.rptengine.creator.AbstractCreator getCreator(jet.controls.JetObject a0, Object a1) {
        return null;
    }
    public static jet.rptengine.creator.AbstractCreator getFormCreator(jet.table.TableEnv a0) {
        return null;
    }
}
