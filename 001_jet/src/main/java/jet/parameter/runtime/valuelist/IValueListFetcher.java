/*
 * Contract for loading a parameter's selectable values: getValueList returns them as an array of
 * Vectors, endGettingValueList releases what a fetch opened, and copy yields a fetcher bound to
 * another parameter.
 */
package jet.parameter.runtime.valuelist;

import java.io.IOException;
import java.security.acl.NotOwnerException;
import java.sql.SQLException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.formula.ParamDesc;

public interface IValueListFetcher {
	public Vector[] getValueList(ParamDesc pd) throws DSException, JPermissionLinkException, JPolicyLinkException, NotOwnerException, SQLException, JRStopEngineException, ConditionException, IOException;
	public void endGettingValueList();
	public IValueListFetcher copy(ParamDesc paramDesc);
}
