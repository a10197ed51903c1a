// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.naming;
public class ClassType {
  public static String getClassTagByClassName(String a0) { return null; }
}
