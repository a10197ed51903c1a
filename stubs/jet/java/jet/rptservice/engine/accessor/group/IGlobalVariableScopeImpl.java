// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.accessor.group;
public class IGlobalVariableScopeImpl implements jet.formula.IGlobalVariableScope {
}
