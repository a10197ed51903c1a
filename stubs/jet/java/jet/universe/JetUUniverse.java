// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * Every method here, including the static GetCurrentUniverse and LoadNoCache, has an empty body or
 * returns a fixed null, false or zero, ignoring its arguments, so lookups find nothing and loads,
 * saves and edits report failure; the root field is never set.
 */
public class JetUUniverse extends jet.controls.JetObject {
    public jet.universe.JetURoot root;
    public static jet.universe.JetUUniverse GetCurrentUniverse() {
        return null;
    }
    public jet.universe.JetUQuery GetQueryByResourceName(String a0, String a1) {
        return null;
    }
    public static jet.universe.JetUUniverse LoadNoCache(String a0) {
        return null;
    }
    public boolean addFileQuery(String a0, java.io.File a1, StringBuffer a2) {
        return false;
    }
    public boolean addFileQuery(String a0, String a1, java.io.File a2, StringBuffer a3) {
        return false;
    }
    public void checkIfMappingFldsValidToQuery(String a0, java.util.Vector a1) {
    }
    public void checkIfMappingFldsValidToQuery(String a0, String a1, java.util.Vector a2) throws jet.universe.exception.InvalidEntityException, jet.universe.exception.CannotFindQuery {
    }
    public void clearMem() {
    }
    public toolkit.db.api.SQLStmtCreator createSQLStmtCreator(String a0) {
        return null;
    }
    public boolean deleteWherePortion(String a0) {
        return false;
    }
    public boolean deleteWherePortion(String a0, String a1) {
        return false;
    }
    public void free() {
    }
    public java.util.Vector getAllDatabaseNames() {
        return null;
    }
    public jet.universe.JetUResourceEntity getAnyResourceByName(Object a0) {
        return null;
    }
    public java.util.Enumeration getAvailableQueryFields(String a0, String a1) {
        return null;
    }
    public java.util.Vector getAvailableResourceEntitys(String a0, String a1) {
        return null;
    }
    public java.util.Enumeration getAvailableWherePortions(String a0, String a1) {
        return null;
    }
    public jet.universe.JetUConnection getConnectionByResourceName(String a0) {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase(String a0) {
        return null;
    }
    public jet.universe.JetUDocumentTree getDocumentTree() {
        return null;
    }
    public String getFilePath() {
        return null;
    }
    public String getFullFileName() {
        return null;
    }
    public jet.universe.JetUResourceEntity getMaterialByName(String a0, Object a1) {
        return null;
    }
    public jet.universe.JetUQueriable getQueriableByResourceName(String a0) {
        return null;
    }
    public jet.universe.JetUQueriable getQueriableByResourceName(String a0, Object a1) {
        return null;
    }
    public java.util.Vector getQueriables(String a0) {
        return null;
    }
    public jet.universe.JetUResourceEntity getResourceByName(Object a0) {
        return null;
    }
    public jet.universe.JetUResourceEntity getResourceByName(String a0, String a1) {
        return null;
    }
    public jet.universe.JetUResourceEntity getResourceByName(String a0, Object a1, Object a2) {
        return null;
    }
    public jet.universe.JetUParameter[] getSQLStmtCreatorParams(String a0) {
        return null;
    }
    public jet.connect.DbColDesc getSQLType(String a0, String a1) {
        return null;
    }
    public jet.connect.DbColDesc getSQLType(String a0, String a1, String a2) {
        return null;
    }
    public boolean getSingleThread() {
        return false;
    }
    public jet.universe.JetUWherePortion getUWherePortion(String a0, String a1) {
        return null;
    }
    public int getVersion() {
        return 0;
    }
    public String getWherePortion(String a0) {
        return null;
    }
    public String getWherePortion(String a0, String a1) {
        return null;
    }
    public boolean isCrossRefApply() {
        return false;
    }
    public jet.formula.JavaFormula loadJavaFormula(Object a0) throws jet.jetc.ReadFailureException, java.io.FileNotFoundException, jet.universe.exception.GenerateFormulasCodeException, ClassNotFoundException, java.io.IOException, InstantiationException, IllegalAccessException, jet.universe.exception.LoadJavaFormulaException {
        return null;
    }
    public boolean modifyWherePortion(String a0, String a1, String a2, Object a3) {
        return false;
    }
    public boolean saveCatalog() {
        return false;
    }
    public boolean saveWherePortion(String a0, String a1, java.util.Vector a2) {
        return false;
    }
    public boolean saveWherePortion(String a0, String a1, String a2, Object a3) {
        return false;
    }
    public void setSingleThread(boolean a0) {
    }
}
