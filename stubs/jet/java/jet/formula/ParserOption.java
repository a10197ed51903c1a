// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class ParserOption {
    public boolean isSupportGlobal() { return false; }
    public void setSupportGlobal(boolean a0) { }
}
