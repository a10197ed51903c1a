// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import com.mirevo.api.objectmanager.CatalogKey;
public class CatalogKeyCreater {
  public static CatalogKey createCatalogKey(String a0) { return null; }
}
