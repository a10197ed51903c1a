// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
// It belongs to the report server, which is not part of this project.
package jet.server.api.http;

import java.util.Properties;

public class HttpUtil {
    private static final HttpRptServer server = new HttpRptServer();

    public static void initEnv(Properties props) {
    }

    public static HttpRptServer getHttpRptServer() {
        return server;
    }

    public static String getTempResultKey(String fileName) {
        return fileName;
    }
}
