// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class SqlwNode {
    public SqlwNode() {}
    public SqlwNode(java.lang.String a0, short a1) {}
    public SqlwNode(jet.formula.SqlwNode a0, short a1, jet.formula.SqlwNode a2) {}
    public int getAttr() { return 0; }
    public jet.formula.SqlwNode getLchild() { return null; }
    public jet.formula.SqlwNode getRchild() { return null; }
    public java.lang.String getValue() { return null; }
}
