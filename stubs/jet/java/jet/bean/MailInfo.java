// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class MailInfo {
    public Object A;
    public Object B;
    public Object C;
    public Object D;
    public Object E;
    public Object F;
    public Object G;
    public Object H;
    public Object I;
    public Object J;
    public Object K;
    public Object L;
    public Object S;
    public Object Z;
}
