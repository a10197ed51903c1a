// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.mail;
public class mailconfig {
  public static Object SMTPServerIP;
  public static Object MyMailAddress;
  public static Object SMTPServerPort;
}
