// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUQueryField extends jet.universe.JetUResourceEntity {
    public jet.controls.JetNumber currency;
    public Object getNullable() {
        return null;
    }
    public Object getPrecision() {
        return null;
    }
    public toolkit.db.PsqlSelColumn getPsqlSelColumn() {
        return null;
    }
    public jet.dataengine.api.query.JQuery getQuery() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public Object getResourceNameInUpperCase() {
        return null;
    }
    public Object getScale() {
        return null;
    }
    public Object getSqlType() {
        return null;
    }
}
