package jet.dataengine8.core.queryengine.transform;

import com.mirevo.dataservice.schema.relational.RelationModel;
import java.util.Vector;
import toolkit.db.PsqlTable;

public class QueryTransform {


	
	// Array of used relation models
	private RelationModel[] addUsedRelationModel;

	/**
	 * Returns the first PsqlTable whose mapping name matches ignoring case, or null if none match.
	 */
	private PsqlTable addUsedRelationModel (String mappingName, Vector tables) {
		Object object = null;
		for (int i=0, n=tables.size(); i < n; i++) {
			object = tables.get(i);
			// Entries of other types are skipped.
			if ((object instanceof PsqlTable) && ((PsqlTable)object).getMappingName().equalsIgnoreCase(mappingName)) {
				return (PsqlTable) object;
			}
		}
		return null;
	}
}
