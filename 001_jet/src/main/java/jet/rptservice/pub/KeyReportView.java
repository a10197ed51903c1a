/*
 * Serves as a value key pairing a report name with a view name. equals treats two keys as equal
 * when each part is equal or null on both sides, and hashCode mixes the parts the same way, so
 * equal keys hash alike.
 */
package jet.rptservice.pub;

public class KeyReportView {
    private String rptName;
    private String viewName;

    public KeyReportView(String rptName, String viewName) {
        this.rptName = rptName;
        this.viewName = viewName;
    }

    public String getRptName() {
        return rptName;
    }

    public String getViewName() {
        return viewName;
    }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof KeyReportView)) return false;

        KeyReportView onkeyInfo = (KeyReportView)obj;

        boolean b = true;
        b = b &&
            (this.rptName == null ? onkeyInfo.rptName == null :
            this.rptName.equals(onkeyInfo.rptName));

        b = b &&
            (this.viewName == null ? onkeyInfo.viewName == null :
            this.viewName.equals(onkeyInfo.viewName));

        return b;
    }

    /**
     * Uses the same 31-based mix as the data source key, with a null part contributing 0; ("r",
     * null) hashes to 31 * 114 = 3534.
     */
    public int hashCode() {
        int result = (this.rptName == null ? 0 : this.rptName.hashCode());
        result = 31 * result +
                (this.viewName == null ? 0 : this.viewName.hashCode());

        return result;
    }

    public String toString() {
        return "rptName: " + rptName + " viewName: " + viewName;
    }
}
