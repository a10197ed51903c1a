// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CTCrossTab {
    public jet.connect.DbValue[][][] getAggSpecFldValue() {
        return null;
    }
    public jet.crosstab.CTGroup[][] getBody() {
        return null;
    }
    public jet.crosstab.CTHdrCell[][] getxHdr() {
        return null;
    }
    public jet.crosstab.CTNode getxRoot() {
        return null;
    }
    public jet.crosstab.CTHdrCell[][] getyHdr() {
        return null;
    }
}
