// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Hashtable;
public interface JetMappingTable {
  void addMapping(String a0, Object a1);
  Hashtable getMappingHash();
}
