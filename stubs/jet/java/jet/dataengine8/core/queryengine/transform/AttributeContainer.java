// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
/**
 * Every setter and add method in this stub ignores its arguments and every getter returns a fixed
 * null or false, so a value passed to setWhereFormula, setWhereFormulaExpression or
 * setDisplayMappingNames is not returned by the matching getter, and the array getters give null
 * rather than an empty array.
 */
public class AttributeContainer {
    public jet.report.JetRptSortContainer add(Object a0) { return null; }
    public void addAliasRelationModelFromParse(java.lang.Object a0, com.mirevo.dataservice.schema.relational.RelationModel a1) { }
    public void addRelationModelFromParse(Object a0, Object a1) { }
    public Object addRelationModelFromQuery(java.lang.Object a0, com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel a1) { return null; }
    public void addUsedRelationModel(java.lang.Object a0, com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel a1) { }
    public void checkRelationModels() { }
    public boolean containsAliasRelationModelInParse(java.lang.Object a0) { return false; }
    public boolean containsRelationModelInParse(com.mirevo.dataservice.schema.relational.RelationModel a0) { return false; }
    public com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField[] getAllDBFields() { return null; }
    public com.mirevo.dataservice.api.schema.relational.JAttribute[] getAllElements() { return null; }
    public java.lang.String[] getAllFormulaMappingNames() { return null; }
    public Object[] getAllFunctionsExceptWhereFormula() { return null; }
    public com.mirevo.dataservice.relational.datasource.ParameterMapping[] getAllParameters() { return null; }
    public com.mirevo.dataservice.schema.relational.RelationModel[] getAllRelationModelsFromParse() { return null; }
    public com.mirevo.dataservice.schema.relational.RelationModel[] getAllRelationModelsFromQuery() { return null; }
    public com.mirevo.dataservice.relational.datasource.FormulaMapping[] getConstantFormula() { return null; }
    public java.lang.String[] getDisplayMappingNames() { return null; }
    public Object getElementByAliasName(java.lang.String a0) { return null; }
    public java.lang.String[] getOutputFunctionMappingNames() { return null; }
    public Object getWhereFormula() { return null; }
    public jet.dataengine.api.expression.IExpression getWhereFormulaExpression() { return null; }
    public boolean isContainsIgnoreCase(java.lang.String a0) { return false; }
    public void setDisplayMappingNames(java.lang.String[] a0) { }
    public void setIsOOJDBC(boolean a0) { }
    public void setTimeZone(java.util.TimeZone a0) { }
    public void setUserDefineSQLStatement(boolean a0) { }
    public void setWhereFormula(com.mirevo.dataservice.relational.datasource.FormulaMapping a0) { }
    public void setWhereFormulaExpression(com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl a0) { }
    public void updateColDescWithNonCutData() { }
    public Object useAsName() { return null; }
}
