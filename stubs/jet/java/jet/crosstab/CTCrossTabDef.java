// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CTCrossTabDef {
    public Object[] getAggDefs() {
        return null;
    }
    public jet.crosstab.CTHdrDef[] getColDefs() {
        return null;
    }
    public jet.crosstab.CTHdrDef[] getRowDefs() {
        return null;
    }
}
