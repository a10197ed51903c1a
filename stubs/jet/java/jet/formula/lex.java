// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class lex {
    public Object ival;
    public Object nval;
    public Object sval;
    public int ttype;
    public int Col() { return 0; }
    public int Ln() { return 0; }
    public void addUnPublishedKeyWord(java.lang.Integer a0) { }
    public int getCurrentPosition() { return 0; }
    public int getToken() throws jet.formula.FormulaLexemErrorException { return 0; }
    public void set(java.lang.String a0) { }
}
