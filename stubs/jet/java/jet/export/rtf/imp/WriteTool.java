// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.imp;
public class WriteTool {
  public Object prepareText(String a0) { return null; }
}
