// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.sql;
public class NameFinder {
    public void isLocalName(toolkit.db.sql.MappingName a0) { }
}
