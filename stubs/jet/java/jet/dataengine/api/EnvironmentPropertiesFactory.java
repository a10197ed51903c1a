// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class EnvironmentPropertiesFactory {
    public static jet.dataservice.api.DataServiceConfig getEnviromentProperties() {
        return null;
    }
    public static void setEnviromentPropertiesClass(jet.dataengine8.DataServiceEnvironmentProperties a0) {
    }
}
