package toolkit.db.query.parser;

/**
 * Node kind names, indexed by the id each rule of QueryParser gives its node. Nodes made outside
 * the tree (column references, predicate parts) are given id 0 and never printed under it.
 */
public interface QueryParserTreeConstants {

	String[] jjtNodeName = {
		"CompilationUnit", "QueryStatement", "SetQuantifier", "SelectList", "Asterisk", "SelectSubList",
		"AllColumnsOfOneTable", "DerivedColumn", "FromClause", "CrossJoinClause", "QualifiedJoinClause",
		"JoinPredicate", "NamedColumnsJoin", "WhereClause", "GroupByClause", "GroupingColumnReference",
		"HavingClause", "OrderByClause", "SortSpecification", "TableReference", "LocalTableReference",
		"CollateClause", "SearchCondition", "BooleanTerm", "BooleanFactor", "ExplicitBoolean", "Predicate",
	};

}
