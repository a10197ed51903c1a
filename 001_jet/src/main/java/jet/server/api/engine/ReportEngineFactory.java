package jet.server.api.engine;

import jet.bean.JREngine;

/**
 * Hands out report engines. Each call creates a new engine bean; the caller sets its report
 * home, report, catalog, parameters and result file before the run.
 */
public class ReportEngineFactory {

    private ReportEngineFactory() {
    }

    public static ReportEngine getInstance() {
        return new JREngine();
    }
}
