// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class MailInfoTool {
    public jet.bean.MailInfo getMailInfo(String a0) {
        return null;
    }
    public jet.bean.MailInformation getMailInformation(String a0) {
        return null;
    }
}
