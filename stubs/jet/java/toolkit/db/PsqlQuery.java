// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
public class PsqlQuery {
    public java.lang.String altWhereClause;
    public Object bDistinct;
    public boolean bIgnorePredicateIfParamIsNull;
    public Object bShowMappingName;
    public Object bStateOfJoinOnForeignKeys;
    public Object bStateOfJoinOnLikeName;
    public Object bStateOfJoinOnPrimaryKey;
    public Object bStateOfProhibitCartesianProducts;
    public Object bStateOfShowTableNames;
    public Object bStateOfUnqualifiedName;
    public boolean checkId;
    public boolean convertFromOldSCGroup;
    public Object errors;
    public Object mappingName;
    public Object objConnectInfo;
    public Object password;
    public java.lang.String sAndExpression;
    public java.lang.String sExtWhere;
    public Object sHavingExpression;
    public java.lang.String sReplWhere;
    public Object searchConditionExpression;
    public Object share;
    public toolkit.db.api.SQLMapInfo sqlMapInfo;
    public java.lang.String userDefinedQueryStmt;
    public Object username;
    public java.util.Vector vAndExpression;
    public java.util.Vector vGroupbySelCols;
    public java.util.Vector vHavingExpression;
    public java.util.Vector vOrderbySelCols;
    public java.util.Vector vPsqlJoin;
    public java.util.Vector vSCGrps;
    public java.util.Vector vSelCols;
    public java.util.Vector vTables;
    public java.util.Vector vUnion;
    public java.util.Vector vecSelColMappingNames;
    public int ver;
    public java.lang.String bStateOfUnqualifiedName(jet.universe.JetUFormula a0, jet.formula.SqlwNode a1) { return null; }
    public void closeConnection() { }
    public java.lang.String compressExpression(java.lang.String a0, boolean a1) { return null; }
    public void connectWithParameters(java.util.Hashtable a0) { }
    public Object contains(java.util.Hashtable a0, toolkit.db.sql.MappingName[] a1) { return null; }
    public java.util.Vector convertASTSearchCondition2Vector(toolkit.db.query.parser.ASTSearchCondition a0) { return null; }
    public java.util.Vector convertExpression2Vector(jet.dataengine.api.expression.IExpression a0) { return null; }
    public void copyExpressions() { }
    public Object getMappingName() { return null; }
    public java.util.Vector getPsqlJoinsVector() { return null; }
    public java.util.Vector getPsqlTablesVector() { return null; }
    public int getQlfOpt() { return 0; }
    public java.lang.String getResolveErrors() { return null; }
    public java.lang.String getStringOfSearchConditionGroups() { return null; }
    public java.lang.String getStringOfSearchConditionGroups(java.util.Vector a0) { return null; }
    public static java.lang.String getStringOfWPGroups(java.lang.Object a0) { return null; }
    public java.util.Vector getTableLinksVector() { return null; }
    public boolean hasNullValueParamInThisPredicate(java.lang.String[] a0, java.util.Vector a1) { return false; }
    public boolean hasUnion() { return false; }
    public boolean isDistinct() { return false; }
    public Object isShowMappingName() { return null; }
    public void reloadFromQueryTree(toolkit.db.query.parser.ASTQueryStatement a0) throws toolkit.db.ReloadQueryException { }
    public Object scGroup2scExpression(java.util.Vector a0) { return null; }
    public void setAltWhereClause(java.lang.String a0) { }
    public void setExtendedWhere(java.lang.String a0) { }
    public void setReplacedWhere(java.lang.String a0) { }
    public jet.dataengine.api.expression.IExpression getSearchConditionGroups() { return null; }
    public void setSearchConditionGroups(jet.dataengine.api.expression.IExpression a0) { }
    public void setUserDefinedQueryStmt(java.lang.String a0, toolkit.db.query.parser.ASTSelectListContainer a1) { }
    public java.lang.String toName() { return null; }
    public void updatePsqlJoins() { }
    public java.util.Vector getSelColsVector() { return null; }
    public java.util.Vector getAndExpressionVector() { return null; }
    public java.util.Vector getUnionVector() { return null; }
    public void removeJoins() { }
    public void setDistinct(boolean a0) { }
    public boolean isIgnorePredicateIfParamIsNull() { return false; }
    public java.lang.String getUserDefinedQueryStmt() { return null; }
    public void setUserDefinedQueryStmt(java.lang.String a0) { }
    public void setMappingName(java.lang.String a0) { }
    protected java.lang.String _getLogic(toolkit.db.query.parser.ASTBooleanFactor a0, int a1) { return null; }
    protected Object _makeAndLine(toolkit.db.query.parser.ASTBooleanFactor a0, toolkit.db.query.parser.Node a1, java.lang.String a2) { return null; }
}
