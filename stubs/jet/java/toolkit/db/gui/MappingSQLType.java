// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.gui;
public class MappingSQLType {
    public static int mapSQLTypeToInt(java.lang.String a0) { return 0; }
}
