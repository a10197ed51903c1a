// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JGroupQuery extends jet.dataengine.api.query.JQuery {
    public int getBaseId() {
        return 0;
    }
    public jet.dataengine.api.expression.IExpression getDhtmlFilter() {
        return null;
    }
    public jet.formula.FormulaQueue getFormulaQueue() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel getGroupModel() {
        return null;
    }
    public jet.formula.JavaFormula getJavaFormula() {
        return null;
    }
    public jet.dataengine.api.expression.IExpression getOnScreenFilter() {
        return null;
    }
    public jet.dataengine.api.query.GroupQueryOption getOption() {
        return null;
    }
    public int getOriginalBaseId() {
        return 0;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public jet.formula.SpecFormulaGroupName[] getSpecGroupNames() {
        return null;
    }
    public jet.formula.SpecFormula[] getSpecialGroupFormulas() {
        return null;
    }
}
