// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CrosstabDataAdapter {
    public Object getCell(String a0) {
        return null;
    }
    public void setCrosstabData(jet.crosstab.CrosstabData a0) {
    }
}
