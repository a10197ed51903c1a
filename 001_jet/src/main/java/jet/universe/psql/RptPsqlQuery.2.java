/*
 * Builds the where clause for a query in two forms: SQL text to run on the server and a formula
 * (QOIV) to evaluate locally. getWhereClauseString merges the join conditions from vPsqlJoin with
 * several condition strings. Each condition is either resolved whole or split through a CritNode
 * into a server part and a local part. The result is cached in ResolvedQueryScopeMappingName
 * behind two flags, which the where setters clear so that getServerSideCondition and
 * getFormulaSelectionString rebuild lazily. getSimpleTableWhere groups the per-column conditions
 * of the same CritNodes by table, and getRawWhereClauseString gives the unresolved text, keeping
 * its join part for getInnerJoinCnd.
 */
package jet.universe.psql;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.QueryIntf;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.sql.ColumnReference;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.MappingName;
import toolkit.db.sql.SqlTools;

/**
 * Extends PsqlQuery; nearly all derived state sits in transient fields that are rebuilt on demand,
 * not stored.
 */
public class RptPsqlQuery extends PsqlQuery
        implements QueryIntf {
    private static JRLogger C = JRLogger.getLogger(RptPsqlQuery.class.getName());

    private transient boolean GetQueryByResourceName = false;

    /**
     * Universe handed to FileQuery.getResolvedStatement and to ExpressionToolKit.getJoinCondition
     * whenever condition text is resolved.
     */
    private transient JetUUniverse GetTableByResourceName = null;

    /**
     * Reassigned from getUConnection() at the start of every where-clause build; when null, the
     * qualified name pattern is 0 and the DbTools quoting defaults stay in force.
     */
    private transient JetUConnection GetTableOrViewByRealName = null;

    // formula part of the selection, evaluated locally
    private transient String QOIV = "";
    // cached server side where clause
    private transient String ResolvedQueryScopeMappingName = "";
    // set when the where clause has to be rebuilt
    private transient boolean UTableToPsqlTable = false;
    // set once the where clause has been built and cached
    private transient boolean __sys__USERNAME = false;
    private transient boolean _makeAndLine = false;

    /**
     * A null check on this table, together with the Hashtable/Vector pair of the condition,
     * decides whether FileQuery resolution or bStateOfJoinOnLikeName produces the SQL.
     */
    private transient Hashtable addPsqlColumn = new Hashtable(5);
    private transient Hashtable addUFmlQueryFieldEntity = new Hashtable(5);

    /**
     * Resolution maps, one per condition: array for altWhereClause, addUFormula for
     * sAndExpression, addUFormulaEntity and addUFormulaByName for the two extra condition strings,
     * allSpaces for sExtWhere and append for sReplWhere.
     */
    private transient Hashtable addUFormula = null;
    private transient Hashtable addUFormulaByName = null;
    private transient Hashtable addUFormulaEntity = null;
    private transient Hashtable allSpaces = null;
    private transient Hashtable append = null;
    private transient Hashtable array = null;

    /**
     * Vectors that pair with the maps above in the same order: close, bUnionAll, clear, charAt,
     * clone and cloneExpression.
     */
    private transient Vector bUnionAll = null;
    private transient Vector charAt = null;
    private transient Vector clear = null;
    private transient Vector clone = null;
    private transient Vector cloneExpression = null;
    private transient Vector close = null;

    /**
     * When one of these is non-null, its condition is split into a server node (SQL) and a local
     * node (formula). Pairs: compressExpression with sAndExpression, connect and concatVectors
     * with the two extra strings, connection with sExtWhere, contains with sReplWhere, containsKey
     * with altWhereClause.
     */
    private transient CritNode compressExpression = null;
    private transient CritNode concatVectors = null;
    private transient CritNode connect = null;
    private transient CritNode connection = null;
    private transient CritNode contains = null;
    private transient CritNode containsKey = null;

    /**
     * Two extra condition strings that are ANDed in after sAndExpression, and only when sReplWhere
     * is null.
     */
    private transient String convertASTSearchCondition2Vector = null;
    private transient String convertDateString = null;
    private transient String convertExpression2Vector = null; //parse error

    /**
     * Quoting settings start from the DbTools defaults and are overwritten from the connection's
     * support info on each build.
     */
    private String strExtraNameChar = DbTools.sExtraNameChar;
    private String strQuoteChar = DbTools.sQuoteChar;
    private String strExtraKeywords = DbTools.strExtraKeywords;
    /**
     * While GetQueryByResourceName runs, this maps a table name to a Vector; at the end it is
     * replaced by a map from table name to SimpleTableWhereImpl[].
     */
    private transient Hashtable createStatement = new Hashtable(); //SimpleTableWhereImpl
    /**
     * Cleared by getWhereClauseString so that the next getSimpleTableWhere rebuilds from the
     * current CritNodes.
     */
    private boolean bGotSTW = false;
    String dataSourceName = "";

    /**
     * Builds the server SQL into ResolvedQueryScopeMappingName and the local formula into QOIV.
     * Precedence: a non-null altWhereClause replaces everything, including the joins. Otherwise
     * the joins come first, and then either sReplWhere or the chain sAndExpression, the two extra
     * strings and sExtWhere, all joined with AND. A cached result is returned unchanged even when
     * newline differs from the call that built it.
     */
    public String getWhereClauseString(boolean newline) {
      GetTableOrViewByRealName = getUConnection();
      if (GetTableOrViewByRealName != null) {
        strExtraNameChar = getSupportInfo().getExtraNameChar();
        strQuoteChar = getSupportInfo().getQuoteChar();
        strExtraKeywords = getSupportInfo().getExtraKeywords();
      }
      // The quoting refresh above still runs on a cache hit, because it comes before this check.
      if (!UTableToPsqlTable && __sys__USERNAME) {
        return this.ResolvedQueryScopeMappingName;
      }
      this.bGotSTW = false;
      bStateOfProhibitCartesianProducts();
      resolveFormulaWhere();

      String statement2 = null;
      StringBuffer where = new StringBuffer();
      boolean doneWhere = false;
      boolean isObjProtocol = isMirevoObjProtocal();
      // With no connection the pattern is 0.
      int qualifiedNamePattern = GetTableOrViewByRealName == null ? 0 : GetTableOrViewByRealName.
          getQualifiedNamePattern();
      // Under the object protocol the join text becomes the start of the local formula instead of
      // SQL.
      String strJoinString = this.getJoinString(newline, qualifiedNamePattern,
                                                strExtraNameChar, strQuoteChar,
                                                strExtraKeywords,
                                                isObjProtocol
                                                , sqlMapInfo);

      // Both outputs are reset here because the branches below add to QOIV with +=; a leftover
      // value would be duplicated.
      QOIV = "";
      ResolvedQueryScopeMappingName = "";

      // The alternate clause wins outright; strJoinString is not used on this path.
      if (this.altWhereClause != null) {
        if (this.containsKey == null) {
          // Under the object protocol the whole alternate clause is evaluated locally and no SQL
          // is produced.
          if (isObjProtocol) {
            QOIV = this.altWhereClause;
          }
          else {
            // Full resolution needs the column table and both of this clause's collections; if any
            // is missing, the fallback conversion is used.
            if (addPsqlColumn != null && this.array != null &&
                close != null) {
              statement2 = FileQuery.getResolvedStatement(this.altWhereClause,
                  addPsqlColumn, this.array, this.addUFmlQueryFieldEntity,
                  this.close, GetTableByResourceName, this.dataSourceName,
                  GetTableOrViewByRealName,
                  this.getSupportInfo()
                  , this.sqlMapInfo);
            }
            else {
              statement2 = bStateOfJoinOnLikeName(altWhereClause);
            }
          }
        }
        else {
          // Split case: the server node gives the SQL and the local node gives the formula, which
          // replaces QOIV.
          CritNode cr = this.containsKey.getServerNode();
          QOIV = containsKey.getLocalNode().getFormulaString();
          statement2 = cr.getConditionString();
        }
        if (!StringTools.nullOrAllSpaces(statement2)) {
          where.append(statement2);
        }
      }
      else {
        if (!StringTools.nullOrAllSpaces(strJoinString)) {
          if (isObjProtocol) {
            QOIV = strJoinString;
          }
          else {
            // doneWhere set here means every later condition is prefixed with AND.
            doneWhere = true;
            where.append(strJoinString);
          }
        }
        // A null sReplWhere builds from the separate pieces; a non-null but blank one adds nothing
        // beyond the joins.
        if (this.sReplWhere == null) {
          if (!StringTools.nullOrAllSpaces(this.sAndExpression)) {
            if (this.compressExpression == null) {
              if (addPsqlColumn != null && this.addUFormula != null &&
                  bUnionAll != null) {
                statement2 = FileQuery.getResolvedStatement(this.sAndExpression,
                    addPsqlColumn, this.addUFormula, this.addUFmlQueryFieldEntity,
                    this.bUnionAll, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName, this.getSupportInfo(), sqlMapInfo);
              }
              else {
                statement2 = bStateOfJoinOnLikeName(sAndExpression);
              }
            }
            else {
              CritNode webNode = this.compressExpression.getServerNode();
              String formula = this.compressExpression.getLocalNode().getFormulaString();
              // Formulas are chained with &&. With QOIV "(a)" and formula "b", QOIV becomes "(a)
              // && (b)"; with newline true a "\n" goes before the &&.
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(QOIV)) {
                  if (newline) {
                    QOIV += "\n";
                  }
                  QOIV += " && (" + formula + ")";
                }
                else {
                  QOIV = "(" + formula + ")";
                }
              }
              statement2 = webNode.getConditionString();
            }

            // Each server piece is wrapped in parentheses. With where "(j1) AND (j2)" and
            // statement "x=1", the result is "(j1) AND (j2) AND (x=1)".
            if (!StringTools.allSpaces(statement2)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(statement2);
              where.append(")");
            }
          }
          if (!StringTools.nullOrAllSpaces(this.convertASTSearchCondition2Vector)) {
            if (this.connect == null) {
              if (addPsqlColumn != null && this.addUFormulaEntity != null &&
                  clear != null) {
                statement2 = FileQuery.getResolvedStatement(this.convertASTSearchCondition2Vector,
                    addPsqlColumn, this.addUFormulaEntity, this.addUFmlQueryFieldEntity,
                    this.clear, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                statement2 = bStateOfJoinOnLikeName(convertASTSearchCondition2Vector);
              }
              // Under the object protocol the resolved text is moved into the local formula and
              // statement2 is emptied, so nothing is added to the SQL.
              if (isObjProtocol) {
                if (!StringTools.allSpaces(QOIV)) {
                  if (newline) {
                    QOIV += "\n";
                  }
                  QOIV += " && (" + statement2 + ")";
                }
                else {
                  QOIV = "(" + statement2 + ")";
                }
                statement2 = "";
              }
            }
            else {
              CritNode webNode = this.connect.getServerNode();
              String formula = this.connect.getLocalNode().getFormulaString();
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(QOIV)) {
                  if (newline) {
                    QOIV += "\n";
                  }
                  QOIV += " && (" + formula + ")";
                }
                else {
                  QOIV = "(" + formula + ")";
                }
              }
              statement2 = webNode.getConditionString();
            }
            if (!StringTools.allSpaces(statement2)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(statement2);
              where.append(")");
            }
          }
          if (!StringTools.nullOrAllSpaces(this.convertDateString)) {
            if (this.concatVectors == null) {
              if (addPsqlColumn != null && this.addUFormulaByName != null &&
                  this.charAt != null) {
                statement2 = FileQuery.getResolvedStatement(this.convertDateString,
                    addPsqlColumn, this.addUFormulaByName, this.addUFmlQueryFieldEntity,
                    this.charAt, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                statement2 = bStateOfJoinOnLikeName(this.convertDateString);
              }
              if (isObjProtocol) {
                if (!StringTools.allSpaces(QOIV)) {
                  if (newline) {
                    QOIV += "\n";
                  }
                  QOIV += " && (" + statement2 + ")";
                }
                else {
                  QOIV = "(" + statement2 + ")";
                }
                statement2 = "";
              }
            }
            else {
              CritNode webNode = this.concatVectors.getServerNode();
              String formula = this.concatVectors.getLocalNode().getFormulaString();
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(QOIV)) {
                  if (newline) {
                    QOIV += "\n";
                  }
                  QOIV += " && (" + formula + ")";
                }
                else {
                  QOIV = "(" + formula + ")";
                }
              }
              statement2 = webNode.getConditionString();
            }
            if (!StringTools.allSpaces(statement2)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(statement2);
              where.append(")");
            }
          }
          // sExtWhere is handled by the shared helper; it is the last piece, so the helper's
          // return value is not needed to update doneWhere.
          if (!StringTools.nullOrAllSpaces(this.sExtWhere)) {
            GetTableByResourceName(where, connection, this.sExtWhere,
                                   doneWhere, newline, allSpaces,
                                   clone);
          }
        }
        else if (!StringTools.allSpaces(this.sReplWhere)) {
          if (this.contains == null) {
            if (isObjProtocol) {
              if (!StringTools.allSpaces(QOIV)) {
                if (newline) {
                  QOIV += "\n";
                }
                QOIV += " && (" + this.sReplWhere + ")";
              }
              else {
                QOIV = "(" + this.sReplWhere + ")";
              }
            }
            else {
              if (addPsqlColumn != null && this.append != null &&
                  this.cloneExpression != null) {
                statement2 = FileQuery.getResolvedStatement(this.sReplWhere,
                    addPsqlColumn, this.append, this.addUFmlQueryFieldEntity,
                    this.cloneExpression, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                statement2 = bStateOfJoinOnLikeName(sReplWhere);
              }
            }
          }
          else {
            // Unlike the other split branches, the local formula is added here without a blank
            // check.
            CritNode webNode = this.contains.getServerNode();
            CritNode clientNode = this.contains.getLocalNode();
            if (!StringTools.allSpaces(QOIV)) {
              if (newline) {
                QOIV += "\n";
              }
              QOIV += " && (" + clientNode.getFormulaString() + ")";
            }
            else {
              QOIV = "(" + clientNode.getFormulaString() + ")";
            }
            statement2 = webNode.getConditionString();
          }
          if (!StringTools.allSpaces(statement2)) {
            if (doneWhere) {
              if (newline) {
                where.append("\n");
              }
              where.append(" AND ");
            }
            doneWhere = true;
            where.append("(");
            where.append(statement2);
            where.append(")");
          }
        }
      }
      // Stores the result and marks the cache valid; it stays valid until a where setter runs.
      this.ResolvedQueryScopeMappingName = where.toString();
      __sys__USERNAME = true;
      _makeAndLine = false;
      return ResolvedQueryScopeMappingName;
    }

    /**
     * Concatenates the join conditions of vPsqlJoin, each in parentheses, joined by "AND " or,
     * under the object protocol, "&& ". With newline false, two joins give "(a) AND (b)"; with
     * newline true they give "(a)\n  AND (b)". No joins give an empty string.
     */
    public String getJoinString(boolean newline, int qualifiedNamePattern,
                                String strExtraNameChar,
                                String strQuoteChar, String strExtraKeywords,
                                boolean isObjProtocol, SQLMapInfo SQLMapInfo) {
      StringBuffer where = new StringBuffer("");
      boolean doneWhere = false;
      PsqlJoin psqlJoin;
      String expressionString,
          applicableString;
      // Stays -1 for a connection that is not JDBC, so inner joins are kept there.
      int innerType = -1;
      JetUConnection conn = getDatabase().getConnection();
      if (conn instanceof JetUJDBCConnection) {
        innerType = ( (JetUJDBCConnection) conn).getInnerJoinSpellType();
      }
      int count = vPsqlJoin.size();
      for (int i = 0; i < count; i++) {
        psqlJoin = (PsqlJoin) vPsqlJoin.elementAt(i);
        // Outer joins marked SQL-92 are not written into this condition list.
        if (psqlJoin.isOuterJoin() && psqlJoin.isSql92()) {
          continue;
        }
        // When the connection's inner-join spell type is 2, inner joins are left out of this
        // string as well.
        if (!psqlJoin.isOuterJoin() && innerType == 2) {
          continue;
        }
        if (doneWhere) {
          if (newline) {
            where.append("\n  ");
          }
          else {
            where.append(" ");
          }
          where.append(isObjProtocol ? "&& " : "AND ");
        }
        else {
          doneWhere = true;
        }
        psqlJoin.getOperatorString(isMirevoObjProtocal());
        // The condition text comes from ExpressionToolKit, built from the join's unchecked
        // expression with the universe, the data source name and the mapping name.
        applicableString = ExpressionToolKit.getJoinCondition(psqlJoin,
            (IUnCheckedExpression)psqlJoin.getJoinCondition(), GetTableByResourceName, dataSourceName, this.getMappingName());
        expressionString = applicableString;
        where.append("(").append(expressionString).append(")");
      }
      return where.toString();
    }

    /**
     * Rebuilds with newline false only when the cache is stale or was never built; otherwise
     * returns the cached SQL, whatever newline built it.
     */
    public String getServerSideCondition() {
      if (UTableToPsqlTable || !__sys__USERNAME) {
        getWhereClauseString(false);
      }

      return (this.ResolvedQueryScopeMappingName);
    }

    /**
     * Each where setter invalidates the cache by setting UTableToPsqlTable and clearing
     * __sys__USERNAME before it stores the new text.
     */
    public void setExtendedWhere(String where) {
      this.UTableToPsqlTable = true;
      this.__sys__USERNAME = false;
      super.setExtendedWhere(where);
    }

    public void setReplacedWhere(String where) {
      this.UTableToPsqlTable = true;
      this.__sys__USERNAME = false;
      super.setReplacedWhere(where);
    }

    public void setAltWhereClause(String where) {
      this.UTableToPsqlTable = true;
      this.__sys__USERNAME = false;
      super.setAltWhereClause(where);
    }

    /**
     * Returns the local formula; it is rebuilt together with the SQL, because one build produces
     * both.
     */
    public String getFormulaSelectionString() {
      if (UTableToPsqlTable || !__sys__USERNAME) {
        getWhereClauseString(false);
      }
      return this.QOIV;
    }

    /**
     * Built at most once per where-clause build; a later getWhereClauseString clears bGotSTW and
     * forces a rebuild.
     */
    public Hashtable getSimpleTableWhere() {
      if (!bGotSTW) {
        GetQueryByResourceName();
      }
      return this.createStatement;
    }

    /**
     * Collects simple column conditions from the CritNodes, in the same precedence as
     * getWhereClauseString. Each collected entry is an Object[] of a MappingName and two strings.
     * The table and column come from a ColumnReference (with quotes removed), a JetUField, or the
     * PsqlSelColumn of a JetUFldQueryField.
     */
    private void GetQueryByResourceName() {
      bGotSTW = true;
      Vector stw = new Vector();
      // After an earlier run this holds the array form, so it is cleared before the Vectors are
      // added again.
      createStatement.clear();
      if (altWhereClause != null) {
        if (containsKey != null) {
          containsKey.getSTW(stw);
        }
      }
      else {
        if (sReplWhere == null) {
          if (compressExpression != null) {
            compressExpression.getSTW(stw);
          }
          if (connect != null) {
            connect.getSTW(stw);
          }
          if (concatVectors != null) {
            concatVectors.getSTW(stw);
          }
        }
        else {
          if (contains != null) {
            contains.getSTW(stw);
          }
        }
      }
      int i, cnt = stw.size();
      Object[] objs;
      String tab, col;
      MappingName mn;
      for (i = 0; i < cnt; i++) {
        objs = (Object[]) stw.elementAt(i);
        mn = (MappingName) objs[0];
        tab = null;
        col = null;
        if (mn instanceof ColumnReference) {
          tab = SqlTools.removeQuotes(( (ColumnReference) mn).tab);
          col = SqlTools.removeQuotes(( (ColumnReference) mn).col);
        }
        else if (mn.obj != null) {
          if (mn.obj instanceof JetUField) {
            tab = ( (JetUField) mn.obj).getTableName();
            col = ( (JetUField) mn.obj).getFldName();
          }
          else if (mn.obj instanceof JetUFldQueryField) {
            PsqlSelColumn sel = ( (JetUFldQueryField) mn.obj).
                getPsqlSelColumn();
            if (sel != null) {
              tab = sel.getTableName();
              col = sel.getName();
            }
          }
        }
        // Entries whose table or column cannot be found are dropped.
        if (tab == null || col == null) {
          continue;
        }
        Vector tabs = (Vector) createStatement.get(tab);
        if (tabs == null) {
          tabs = new Vector();
          createStatement.put(tab, tabs);
        }
        tabs.addElement(new SimpleTableWhereImpl(col, (String) objs[1],
            (String) objs[2]));
      }
      // Converts each per-table Vector into an array. For example, two conditions on table T end
      // as key "T" mapped to a two-element SimpleTableWhereImpl[].
      Hashtable newTabs = new Hashtable();
      Object key, value;
      int len;
      SimpleTableWhereImpl[] list;
      Enumeration enums = createStatement.keys();
      while (enums.hasMoreElements()) {
        key = enums.nextElement();
        value = createStatement.get(key);
        len = ( (Vector) value).size();
        list = new SimpleTableWhereImpl[len];
        for (i = 0; i < len; i++) {
          list[i] = (SimpleTableWhereImpl) ( (Vector) value).elementAt(i);
        }
        newTabs.put(key, list);
      }
      createStatement = newTabs;
    }

    /**
     * Returns the text held in convertExpression2Vector.
     */
    public String getParseErrors() {
      return convertExpression2Vector;
    }

    /**
     * Shared form of the inline steps in getWhereClauseString for one condition: resolve it, or
     * split it through xnode and add the local formula to QOIV. It appends "(statement)" to where,
     * with a leading AND when doneWhere is set, and returns true only when something was appended.
     */
    private boolean GetTableByResourceName(StringBuffer where, CritNode xnode,
                                     String whereStr, boolean doneWhere,
                                     boolean newline,
                                     Hashtable tab, Vector vec) {
      boolean success = false;
      if (!StringTools.nullOrAllSpaces(whereStr)) {
        String statement, statement3 = null;
        if (xnode == null) {
          if (addPsqlColumn != null && tab != null && vec != null) {
            statement = FileQuery.getResolvedStatement(whereStr, addPsqlColumn,
                tab, this.addUFmlQueryFieldEntity,
                vec, GetTableByResourceName, this.dataSourceName,
                GetTableOrViewByRealName,
                this.getSupportInfo(), this.sqlMapInfo);
          }
          else {
            statement = bStateOfJoinOnLikeName(whereStr);
          }
        }
        else {
          CritNode webNode = xnode.getServerNode();
          String formula = xnode.getLocalNode().getFormulaString();
          if (!StringTools.allSpaces(formula)) {
            if (!StringTools.allSpaces(QOIV)) {
              if (newline) {
                QOIV += "\n";
              }
              QOIV += " && (" + formula + ")";
            }
            else {
              QOIV = "(" + formula + ")";
            }
          }
          statement = webNode.getConditionString();
        }
        if (!StringTools.allSpaces(statement)) {
          if (doneWhere) {
            if (newline) {
              where.append("\n");
            }
            where.append(" AND ");
          }
          success = true;
          where.append("(");
          statement3 = statement;
          where.append(statement3);
          where.append(")");
        }
      }
      return success;
    }

    public String getRawWhereClauseString(boolean newline) {
      return getRawWhereClauseString(newline, false);
    }
    /**
     * Both are set by getRawWhereClauseString on every call; getInnerJoinCnd reads joinCnd.
     */
    private String joinCnd = null;
    private String whereCnd = null;
    /**
     * Produces the where text without resolution or CritNode splitting and without touching the
     * cache flags; getJoinString gets a null SQLMapInfo here. The join part is wrapped in another
     * pair of parentheses. The where part ANDs sAndExpression, the search-condition groups and the
     * result of $assertionsDisabled(null, newline). For example, join "(a)" and where "(x>1)" give
     * "((a)) AND (x>1)".
     */
    public String getRawWhereClauseString(boolean newline, boolean split) {
      GetTableOrViewByRealName = getUConnection();
      if (GetTableOrViewByRealName != null) {
        strExtraNameChar = getSupportInfo().getExtraNameChar();
        strQuoteChar = getSupportInfo().getQuoteChar();
        strExtraKeywords = getSupportInfo().getExtraKeywords();
      }

      StringBuffer where = new StringBuffer("");
      where.setLength(0);
      boolean doneWhere = false;
      boolean isObjProtocol = isMirevoObjProtocal();
      int qualifiedNamePattern = GetTableOrViewByRealName == null ? 0 : GetTableOrViewByRealName.
          getQualifiedNamePattern();
      String strJoinString = this.getJoinString(newline, qualifiedNamePattern,
                                                strExtraNameChar, strQuoteChar,
                                                strExtraKeywords,
                                                isObjProtocol
                                                , null);
      if (!StringTools.nullOrAllSpaces(strJoinString)) {
        where.append("(");
        where.append(strJoinString);
        where.append(")");
      }
      joinCnd = where.toString().trim();
      where.setLength(0);
      // Reset so that the first where piece gets no AND prefix, since the join part is kept
      // separately.
      doneWhere = false;
      if (!StringTools.nullOrAllSpaces(sAndExpression)) {
        if (doneWhere) {
          if (newline) {
            where.append("\n");
          }
          where.append(" AND ");
        }
        doneWhere = true;
        where.append("(");
        where.append(sAndExpression);
        where.append(")");
      }
      if (this.searchConditionExpression != null) {
        String strTmp = getStringOfSearchConditionGroups();
        if (!StringTools.nullOrAllSpaces(strTmp)) {
          if (doneWhere) {
            if (newline) {
              where.append("\n");
            }
            where.append(" AND ");
          }
          doneWhere = true;
          where.append("(");
          where.append(strTmp);
          where.append(")");
        }
      }
      // This is the last piece, so doneWhere is not updated after it.
      String tmp = this.$assertionsDisabled(null,newline);
      if (!StringTools.nullOrAllSpaces(tmp)) {
        if (doneWhere) {
          if (newline) {
            where.append("\n");
          }
          where.append(" AND ");
        }
        where.append("(");
        where.append(tmp);
        where.append(")");
      }
      whereCnd = where.toString().trim();
      // With split set, the non-empty where text is passed through compressExpression(String,
      // boolean) before it is combined.
      if (split && whereCnd.length() > 0) {
          whereCnd = compressExpression(whereCnd,newline);
      }
      // When one part is empty, the other is returned alone, with no dangling AND.
      if (joinCnd.length() == 0) {
          return whereCnd;
      }
      if (whereCnd.length() == 0) {
          return joinCnd;
      }
      return joinCnd+(newline?"\n":"")+" AND "+whereCnd;
    }

    /**
     * Computes the join part once, with newline and split both true. Afterwards it returns
     * whatever the latest getRawWhereClauseString call stored, whatever arguments that call used.
     */
    public String getInnerJoinCnd() {
        if (joinCnd == null) {
            getRawWhereClauseString(true,true);
        }
        return joinCnd;
    }
}
