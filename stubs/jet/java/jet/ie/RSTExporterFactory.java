// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.ie;
public class RSTExporterFactory {
  public static RSTExporter createRSTExporter(int a0, String a1) throws VersionException { return null; }
  public static RSTExporter createRSTExporter(int a0) { return null; }
}
