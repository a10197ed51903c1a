/*
 * Models an SQL IN predicate, in which a row value is tested against either a subquery or a list
 * of value expressions, optionally negated. It renders the predicate as SQL text through toString
 * or as formula text through toFmlString. mappingName carries the subquery's name, and its type
 * decides whether rendering uses that name instead of the list. Expressions are appended in order
 * through addElement after construction.
 */
package toolkit.db.sql;

import java.util.Vector;

public  class PredicateIn {
	Vector expressions = null;
    boolean not = false;
	Subquery subquery = null;
	MappingName mappingName = new MappingName();
    public RowValueConstructor rowVal=null;

    /**
     * With a subquery, its name is copied into mappingName, and nFinder.isLocalName may set the
     * type. Type 2 then defers to rowVal alone; any other type still visits the subquery but
     * answers false. Without a subquery, the result is true if rowVal or any list expression
     * reports local.
     */
    public boolean isLocal(NameFinder nFinder) {
    	String fromName=null;
    	boolean isLocalBody=false;

    	if (subquery != null) {
    		mappingName.name=subquery.name;
    		if(mappingName.type!=2)nFinder.isLocalName(mappingName);
    		if (mappingName.type == 2) return rowVal.isLocal(nFinder);
    		if (fromName != null && !(fromName.trim().equals(""))) return false;
            subquery.isLocal(nFinder);
            return false;
    	}

    	isLocalBody=rowVal.isLocal(nFinder);

        int size = expressions.size();
        ValueExpression exp;

        for (int i = 0; i < size; i++) {
            exp = (ValueExpression) expressions.elementAt(i);
            isLocalBody |= exp.isLocal(nFinder);
        }
        return isLocalBody;
    }


	public void addElement(ValueExpression exp) {
		expressions.addElement(exp);
	}

	public PredicateIn() {
        expressions = new Vector();
    }

    public String toString() {
		String strSql = rowVal.toString()+(not ? " NOT ":"")+" IN ";
    	// For mapping types 1 and 2, isAll4Parm replaces the whole IN test with a constant
    	// condition: " 1=1 ", or " 1<>1 " when negated.
    	if (mappingName.type == 2||mappingName.type == 1){
			if(mappingName.isAll4Parm)
    			return not ? " 1<>1 " : " 1=1 ";
   			return strSql+ mappingName.toString();
		}
    	if (subquery != null) return strSql+ subquery.toString();
    	int size = expressions.size();
        ValueExpression exp;

        for (int i = 0; i < size; i++) {
            exp = (ValueExpression) expressions.elementAt(i);

			// The first element opens the parenthesis and later ones are comma-prefixed, so a list
			// of a and b renders as "x IN (a,b)".
			if (i == 0) strSql += "(" + exp.toString();
			else strSql += "," + exp.toString();
        }

        strSql += ")";
        return strSql;
    }

	public String toFmlString(){
		String strfml= rowVal.toFmlString()+(not ? " NOT ":"")+" IN ";
		String name;
		if(mappingName.type==2){
			name=mappingName.name;
			// Type 2 combines an ISALL check with the IN test. For a name n and no negation, this
			// gives ' ISALL(@"n") || x IN @"n"'. Negation flips both parts and joins them with &&.
			strfml=not?" !ISALL(@\""+name+"\")"+" && "+rowVal.toFmlString()+" NOT IN " +"@\""+name+"\"":
						" ISALL(@\""+name+"\")"+" || "+rowVal.toFmlString()+" IN " +"@\""+name+"\"";
		}else{
			if (subquery!=null) return strfml + subquery.toFmlString();
		    int size = expressions.size();
			ValueExpression exp;
		    for (int i=0;i < size; i++) {
		        exp = (ValueExpression)expressions.elementAt(i);
		        if (i==0) strfml += "[" + exp.toFmlString();
				else strfml += "," + exp.toFmlString();
		    }
		    strfml += "]";
		}
		return strfml;
	}

}
