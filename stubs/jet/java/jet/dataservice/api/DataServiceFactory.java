// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class DataServiceFactory {
    public static jet.dataservice.api.JDataService createDataSerivce(Object a0) throws jet.dataengine.api.DSException {
        return null;
    }
}
