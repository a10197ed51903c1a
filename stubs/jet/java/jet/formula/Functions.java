// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class Functions {
    public jet.connect.DbBigInt Day(Object a0) { return null; }
    public jet.connect.DbBigInt Hour(Object a0) { return null; }
    public jet.connect.DbBigInt Minute(Object a0) { return null; }
    public jet.connect.DbBigInt Month(Object a0) { return null; }
    public jet.connect.DbBigInt Second(Object a0) { return null; }
    public jet.connect.DbDate ToDate(jet.connect.DbChar a0) { return null; }
    public jet.connect.DbDateTime ToDateTime(jet.connect.DbChar a0) { return null; }
    public jet.connect.DbTime ToTime(jet.connect.DbChar a0) { return null; }
    public jet.connect.DbBigInt Year(Object a0) { return null; }
}
