// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8;
public class DataServiceEnvironmentProperties {
    public DataServiceEnvironmentProperties() {}
    public DataServiceEnvironmentProperties(java.lang.String a0) {}
}
