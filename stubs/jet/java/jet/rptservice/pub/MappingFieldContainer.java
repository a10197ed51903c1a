// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class MappingFieldContainer {
    public void addDbField(String a0) {
    }
    public void setFormulaQueue(jet.formula.FormulaQueue a0) {
    }
}
