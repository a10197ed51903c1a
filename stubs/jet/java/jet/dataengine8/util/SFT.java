// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.util;
public class SFT {
    public static com.mirevo.dataservice.relational.datasource.relational.RDBJoin[] ZERO_RDBJOIN_ARRAY;
    public static java.lang.String[] ZERO_STRING_ARRAY;
}
