/*
 * Resolves a stored report query against the tables, fields and formulas of a universe, and
 * converts it to and from its saved JetRptPsqlQuery form. getFromJetObject fills the inherited
 * table, selected-column, join and condition lists from the saved children. resolveAll first picks
 * a connection, then runs four passes in a fixed order: tables, selected columns, joins via the
 * superclass, and formula columns. Each pass appends messages to errors and sets
 * GetQueryByResourceName from getResolveErrors(). checkId chooses between reporting unresolved
 * items (check) and removing them (resolveAll). createJetObject resolves and converts back, and
 * reloadFromQueryTree rebuilds the query from a parsed statement tree.
 */
package jet.universe.psql;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.filter.UFilterExpression;
import jet.universe.businesslogic.filter.convert.Jet2IExpression;
import jet.util.HashVector;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.QueryIntf;
import toolkit.db.ReloadQueryException;
import toolkit.db.query.parser.ASTFromClause;
import toolkit.db.query.parser.ASTGroupByClause;
import toolkit.db.query.parser.ASTHavingClause;
import toolkit.db.query.parser.ASTOrderByClause;
import toolkit.db.query.parser.ASTQueryStatement;
import toolkit.db.query.parser.ASTSelectList;
import toolkit.db.query.parser.ASTSetQuantifier;
import toolkit.db.query.parser.ASTWhereClause;
import toolkit.db.query.parser.Node;

public class RptPsqlQuery extends PsqlQuery implements QueryIntf
{
	/**
	 * Logger that mirrors some of the messages appended to errors when error logging is enabled.
	 */
	private static JRLogger C = JRLogger.getLogger(RptPsqlQuery.class.getName());

	private final int NODE = 0x00;
	private final int PO_PAIRS = 0x01;
	private final int V_POS = 0x02;

	/**
	 * True only when the most recent pass ended with getResolveErrors() null; resolveAll returns
	 * at once while this is true and checkId is false, so an already resolved query is not
	 * resolved again.
	 */
	private transient boolean GetQueryByResourceName = false;
	/**
	 * Universe last passed to resolveAll; the no-argument resolveAll and check reuse it.
	 */
	private transient JetUUniverse GetTableByResourceName = null;
	/**
	 * Connection the query resolves against; every table is looked up through it, and
	 * getFromJetObject loads nothing while it is null.
	 */
	private transient JetUConnection GetTableOrViewByRealName = null;
	/**
	 * Resource name of the connection, read from the saved object's connection property and
	 * written back by createJetObject, so a reload finds the same connection.
	 */
	private transient String GetTableOrViewByResourceName = null;
	private transient String QOIV = "";
	private transient String ResolvedQueryScopeMappingName = "";
	private transient boolean UTableToPsqlTable = false;
	private transient boolean _getLogic = false;

	/**
	 * The saved object last loaded by getFromJetObject; createJetObject returns it unchanged when
	 * resolution fails, so unresolved saved content is kept.
	 */
	private transient JetRptPsqlQuery convertToAndExpressionString = null;

	/** The name of the data source of the universe. */
	String dataSourceName = "";

	/**
	 * Lazily filled; getWhereCnd calls getRawWhereClauseString(true, true) while this is null.
	 */
	private String whereCnd = null;

	/**
	 * Returns whatever whereCnd holds after the lazy call, so the result can still be null.
	 */
	public String getWhereCnd()
	{
		if (whereCnd == null)
		{
			getRawWhereClauseString(true, true);
		}

		return whereCnd;
	}

	/**
	 * Runs the same four passes as resolveAll in the same order, but with checkId set, so failing
	 * items are only flagged with setNotResolved and reported, never removed. It reuses the stored
	 * universe and connection and does not pick a connection again; it returns getResolveErrors().
	 */
	public String check()
	{
		checkId = true;
		// Cleared so the returned errors describe only this check.
		errors = "";

		// GetTableOrViewByRealName ////////////////////////////////////
		GetTableOrViewByRealName(GetTableByResourceName);

		// GetTableOrViewByResourceName ////////////////////////////////
		GetTableOrViewByResourceName();

		// PO_PAIRS ////////////////////////////////////////////////////
		PO_PAIRS();

		// Runs last so that formula columns created during the selected-column pass are checked as
		// well.
		NODE();

		checkId = true;
		return getResolveErrors();
	}

	public void resolveAll()
	{
		resolveAll(GetTableByResourceName);
	}

	/**
	 * Connection choice: with no stored resource name, getUConnection() is used and its resource
	 * name adopted; otherwise the name is looked up in the universe database for dataSourceName. A
	 * null result falls back to getUConnection().
	 */
	public void resolveAll(JetUUniverse parentUniverse)
	{
		// Skips re-resolving an already resolved query unless a check is running.
		if (GetQueryByResourceName == true && !checkId)
			return;

		if (parentUniverse == null)
			return;

		// Remembered for the no-argument resolveAll and for check.
		GetTableByResourceName = parentUniverse;

		if (StringTools.nullOrAllSpaces(GetTableOrViewByResourceName))
		{
			GetTableOrViewByRealName = getUConnection();

			if (GetTableOrViewByRealName != null)
			{
				GetTableOrViewByResourceName = GetTableOrViewByRealName.getResourceName();
			}
		}
		else
		{
			// The stored resource name selects the connection within the database of this query's
			// data source.
			GetTableOrViewByRealName = parentUniverse.getDatabase(dataSourceName)
					.getConnectionByResourceName(GetTableOrViewByResourceName);
		}

		/**
		 * ***** if connections from parentUniverse are not found then, look for
		 * connections from the datamodel.
		 */
		if (GetTableOrViewByRealName == null)
		{
			// Fallback when the universe has no connection with the stored name.
			GetTableOrViewByRealName = getUConnection();
		}

		// connection found
		if (GetTableOrViewByRealName != null)
		{
			/** clean all errors to start resolving the query. */
			errors = "";
			// GetTableOrViewByRealName ////////////////////////////////////
			GetTableOrViewByRealName(parentUniverse);

			// GetTableOrViewByResourceName ////////////////////////////////
			GetTableOrViewByResourceName();

			// PO_PAIRS ////////////////////////////////////////////////////
			PO_PAIRS();

			// NODE ////////////////////////////////////////////////////////
			NODE();
		}
		else
		{
			// With no connection, none of the passes run, so tables and columns keep their
			// previous state and only this message is added.
			errors += JResource.getMessage("CAT_PSQL_1", GetTableOrViewByResourceName) + "\n";
			if (C.isErrorEnabled())
			{
				C.error(JResource.getMessage("CAT_PSQL_1", GetTableOrViewByResourceName));
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			// Final flag comes from all errors collected across the passes, including a missing
			// connection.
			GetQueryByResourceName = false;

			if (C.isErrorEnabled())
			{
				C.error("Resolve PSQL\n" + errors);
			}
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * If table does not exists skips this table and columns based on it.
	 */
	private void GetTableOrViewByRealName(JetUUniverse parentUniverse)
	{
		// Walks tables from the end, so removing entry i never shifts an entry still to be
		// visited. Each table is matched by its mapping name in the chosen connection; on success
		// its real name, qualifier, owner and connection are copied, and its column list is
		// rebuilt from the universe fields.
		if (parentUniverse == null)
			return;

		// Is there any connections?
		Vector connections = getDatabase().getConnections();
		// With no connections nothing is resolved and GetQueryByResourceName is left unchanged.
		if (connections == null)
			return;

		int connections_size = connections.size();

		// Is there any connections?
		if (connections_size <= 0)
			return;

		/**
		 * resolve each table by its mapping name.
		 */
		for (int i = vTables.size() - 1; i >= 0; i--)
		{
			// A null slot is reported with its index and the query mapping name.
			PsqlTable tbl = (PsqlTable) vTables.elementAt(i);

			if (tbl == null)
			{
				errors += JResource.getMessage("CAT_PSQL_2", new Object[]
				{ String.valueOf(i), getMappingName() }) + "\n";
				// Only in resolve mode is the entry removed; QOIV then renumbers the selected
				// columns, e.g. removing table 1 of 3 turns a tableIndex of 2 into 1.
				if (!checkId)
				{
					vTables.removeElementAt(i);
					QOIV(i, null);
				}

				if (C.isErrorEnabled())
				{
					C.error(JResource.getMessage("CAT_PSQL_2", new Object[]
					{ String.valueOf(i), getMappingName() }));
				}

				continue;
			}

			// Make some resolution
			JetUTableView utv = GetTableOrViewByRealName
					.GetTableOrViewByResourceName(tbl.getMappingName());

			// If tables does not exists skips this table and columns based on
			// it.
			if (utv == null)
			{
				// The table is no longer in the connection; columns based on it are flagged
				// through QOIV when it is removed.
				errors += JResource.getMessage("CAT_PSQL_3", tbl.getMappingName()) + "\n";
				if (!checkId)
				{
					vTables.removeElementAt(i);
					QOIV(i, tbl.getMappingName());
				}

				// Flagged in both modes, so check reports it without changing the list.
				tbl.setNotResolved();

				if (C.isErrorEnabled())
				{
					C.error(JResource.getMessage("CAT_PSQL_3", tbl.getMappingName()));
				}
			}
			else
			{
				// Resolve table and it`s columns
				tbl.setName(utv.getTableName());
				// Copies the universe's physical identity onto the query table; the mapping name
				// is left as it was.
				tbl.qualifier = utv.getQualifier();
				tbl.owner = utv.getOwner();
				tbl.setShowMappingName(this.isShowMappingName());
				tbl.setDataObj(utv.getConnection());

				// With no field list the table keeps its old columns, because the continue comes
				// before the columns are cleared.
				Vector cols = utv.getFields();
				if (cols == null)
					continue;

				int cols_size = cols.size();

				// remove all PsqlColumn in the PsqlTable.
				tbl.getColumns().removeAllElements();

				// Rebuilds every column from the universe field, so stale columns vanish and new
				// fields appear.
				for (int j = 0; j < cols_size; j++)
				{
					JetUField fld = (JetUField) cols.elementAt(j);

					// The field's precision is given for two arguments; the type, scale,
					// nullability and array flag come from the field as well.
					PsqlColumn pc = new PsqlColumn(
							fld.getFldName(),
							fld.getSqlType(),
							null,
							fld.getPrecision(),
							fld.getPrecision(),
							fld.getScale(),
							10,
							fld.getNullable(),
							null,
							fld.getArray()
					);
					// The field's resource name becomes the mapping name, which the
					// selected-column pass matches when ver > 0.
					pc.setMappingName(fld.getResourceName());
					pc.setShowMappingName(this.isShowMappingName());

					tbl.addPsqlColumn(pc);
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			// Flag reflects all errors so far, not only this pass.
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/** validate the PsqlSelColumn*/
	private void GetTableOrViewByResourceName()
	{
		// Walks selected columns backwards so removals do not shift unvisited entries. Plain
		// columns are tied to a table and then a column, whose type data is copied; formula
		// columns without an expression are tied to a universe formula by name.
		int columns_size = vSelCols.size();

		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			// NOT formula columns
			if (!psc.isCompCol())
			{
				if (psc.table == null)
				{
					// Tries the stored position first, guarded against an index past the end after
					// tables were removed.
					if (psc.tableIndex < vTables.size())
					{
						psc.table = (PsqlTable) vTables.elementAt(psc.tableIndex);

						// ver 1 or higher compares the table's mapping name, ver 0 its real name,
						// with the table name stored on the column.
						String tblName = ((ver >= 1) ? psc.table.getMappingName() : psc.table.getName());

						// A name mismatch discards the guess made by position.
						if (!tblName.equals(psc.getTableName()))
							psc.table = null;
					}

					// Only ver 0 falls back to a search by qualifier, owner, name and correlation
					// name; for later versions a mismatch leaves the column unresolved.
					if (ver == 0 && psc.table == null)
					{
						psc.table = PsqlTable.getTableByName(vTables, psc.getQualifier(), psc.getOwner(), psc
								.getTableName(), psc.getTableCorrName(), false);
					}
				}
				else if (vTables.indexOf(psc.table) < 0)
				{
					// The referenced table object is no longer in vTables, so an equal table is
					// searched by the old table's identity.
					psc.table = PsqlTable.getTableByName(vTables, psc.table.getQualifier(), psc.table.getOwner(),
							psc.table.getName(), psc.table.getCorrelationName(), false);
				}

				if (psc.table == null)
				{
					// The message names the correlation name when one is set, else the table name.
					errors += JResource.getMessage("CAT_PSQL_5", new Object[]
					{ (psc.getTableCorrName() == null) ? psc.getTableName() : psc.getTableCorrName(), psc.getName() }) + "\n";

					if (!checkId)
						vSelCols.removeElementAt(i);

					psc.setNotResolved();

					String tblCorrName = psc.getTableCorrName();

					if (tblCorrName == null || tblCorrName.length() == 0)
						tblCorrName = psc.getTableName();
				}
				else
				{
					PsqlColumn pc;
					// ver > 0 matches by mapping name, ver 0 by real column name.
					if (ver > 0)
					{
						pc = psc.table.getColumnByMappingName(psc.getSuperMappingName());
					}
					else
					{
						pc = psc.table.getColumnByName(psc.getName());
					}

					// check if there`s no such column error
					if (pc != null)
					{
						// resolve PsqlSelColumn
						if (ver > 0)
							psc.setName(pc.getName());

						// Copies type metadata so the column reflects the current universe field.
						psc.type = pc.type;
						psc.precision = pc.precision;
						psc.length = pc.length;
						psc.scale = pc.scale;
						psc.nullable = pc.nullable;
						psc.array = pc.array;
						psc.setShowMappingName(psc.table.isShowMappingName());
						// Stores the column's mapping name back, keeping the two names in step.
						psc.setSuperMappingName(pc.getMappingName());
					}
					else
					{
						// In check mode there is no second lookup; the column is flagged only.
						if (checkId)
						{
							errors += JResource.getMessage("CAT_PSQL_6", new Object[]
							{ psc.getMappingName(),
									(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
											.getMappingName() }) + "\n";

							psc.setNotResolved();
						}
						else if (ver > 0)
						{
							// fall back to the lookup by the real column name
							pc = psc.table.getColumnByName(psc.getName());

							// A second match by real column name handles a changed mapping name
							// where the physical column stayed the same.
							if (pc != null)
							{
								// resolve PsqlSelColumn
								if (ver > 0)
									psc.setName(pc.getName());

								psc.type = pc.type;
								psc.precision = pc.precision;
								psc.length = pc.length;
								psc.scale = pc.scale;
								psc.nullable = pc.nullable;
								psc.array = pc.array;
								psc.setShowMappingName(psc.table.isShowMappingName());
								psc.setSuperMappingName(pc.getMappingName());
							}
							else
							{
								errors += JResource.getMessage("CAT_PSQL_6", new Object[]
								{ psc.getMappingName(),
										(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
												.getMappingName() }) + "\n";

								// Removed only when both lookups fail.
								vSelCols.removeElementAt(i);
								psc.setNotResolved();

								if (C.isErrorEnabled())
								{
									C.error(JResource.getMessage("CAT_PSQL_6", new Object[]
									{ psc.getMappingName(),
											(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
													.getMappingName() }));
								}
							}
						}
					}
				}
			}
			else if (psc.getExpressionOfCompCol() == null)
			{
				// formula columns
				JetUFormula formulaEntity = getDatabase().getFormulaByResourceName(psc.getName());

				// Formula exists in the universe database under the column's name.
				if (formulaEntity != null)
				{
					// An existing formula column only gets its entity refreshed; another computed
					// column is replaced at the same index, keeping its mapping name and
					// vConditions, so the backward walk is not disturbed.
					if (psc instanceof RptPsqlFormulaColumn)
					{
						((RptPsqlFormulaColumn) psc).setUFormulaEntity(formulaEntity);
					}
					else
					{
						// replace the column by a formula column
						RptPsqlFormulaColumn formulaColumn = new RptPsqlFormulaColumn(formulaEntity);
						formulaColumn.setMappingName(psc.getMappingName());
						formulaColumn.vConditions = psc.vConditions;
						vSelCols.setElementAt(formulaColumn, i);
					}
				}
				else
				{
					// Missing formula: reported, flagged and removed in resolve mode only.
					errors += JResource.getMessage("CAT_PSQL_4", psc.getName()) + "\n";
					if (!checkId)
					{
						vSelCols.removeElementAt(i);
					}
					psc.setNotResolved();

					if (C.isErrorEnabled())
					{
						C.error(JResource.getMessage("CAT_PSQL_4", psc.getName()));
					}
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * remove the column with formula not existed in the universe.
	 */
	private void NODE()
	{
		// Re-checks only RptPsqlFormulaColumn entries against the universe formulas; the empty
		// branches leave all other columns as they are.
		int columns_size = vSelCols.size();

		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			if (!psc.isCompCol())
			{
			}
			else if (!(psc instanceof RptPsqlFormulaColumn))
			{
			}
			else
			{
				// Refreshes the entity so the column uses the current formula definition.
				JetUFormula formulaEntity = getDatabase().getFormulaByResourceName(psc.getName());

				// Contains selected formula
				if (formulaEntity != null)
				{
					((RptPsqlFormulaColumn) psc).setUFormulaEntity(formulaEntity);
				}
				else
				{
					errors += JResource.getMessage("CAT_PSQL_4", psc.getName()) + "\n";
					// In check mode the column stays in the list and is only flagged.
					if (!checkId)
					{
						vSelCols.removeElementAt(i);
					}
					psc.setNotResolved();
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * Updates joins through the superclass; both callers run it after the table and
	 * selected-column passes.
	 */
	private void PO_PAIRS()
	{
		super.updatePsqlJoins();

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * Decrement the PsqlSelColumn`s index one by one.
	 */
	private void QOIV(int deletedTableIndex, String deletedTableResourceName)
	{
		// Keeps each column's tableIndex in step after a table removal. Columns above the removed
		// index move down one, e.g. deleting index 2 turns 4 into 3; columns on the removed table
		// are reported and removed or flagged.
		int columns_size = vSelCols.size();

		/**
		 * Need to remove or change selected columns that this table is parent
		 * of.
		 */
		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			if (psc.tableIndex > deletedTableIndex)
			{
				psc.tableIndex--;
			}
			else if (psc.tableIndex == deletedTableIndex)
			{
				// The removed table's resource name is reported, which is null when the removed
				// entry itself was a null slot.
				errors += JResource.getMessage("CAT_PSQL_5", new Object[]
				{ deletedTableResourceName, psc.getMappingName() }) + "\n";
				if (!checkId)
				{
					vSelCols.removeElementAt(i);
				}
				psc.setNotResolved();
			}
		}
	}

	// Convert JetRptPsqlQuery --> PsqlQuery. The opposite operation performed by
	// createJetObject()
	public void getFromJetObject(JetObject obj)
	{
		// Both the object and an already chosen connection are required; otherwise nothing is
		// loaded. Children are appended to the current lists.
		if (obj == null)
			return;
		if (GetTableOrViewByRealName == null)
			return;

		if (obj instanceof JetRptPsqlQuery)
		{
			// Cleared so the next resolveAll resolves the newly loaded content.
			GetQueryByResourceName = false;

			JetRptPsqlQuery jpq = (JetRptPsqlQuery) obj;
			// Kept as the fallback result of createJetObject.
			convertToAndExpressionString = jpq;

			ver = jpq.ver.get();
			mappingName = jpq.mappingName.get();
			bDistinct = jpq.bDistinct.get();
			bIgnorePredicateIfParamIsNull = jpq.bIgnorePredicateIfParamIsNull.get();
			bStateOfUnqualifiedName = jpq.bStateOfUnqualifiedName.get();
			bStateOfJoinOnForeignKeys = jpq.bStateOfJoinOnForeignKeys.get();
			bStateOfJoinOnPrimaryKey = jpq.bStateOfJoinOnPrimaryKey.get();
			bStateOfJoinOnLikeName = jpq.bStateOfJoinOnLikeName.get();
			bStateOfProhibitCartesianProducts = jpq.bStateOfProhibitCartesianProducts.get();
			bStateOfShowTableNames = jpq.bStateOfShowTableNames.get();
			bShowMappingName = jpq.bShowMappingName.get();

			// This name drives the connection lookup on the next resolveAll.
			GetTableOrViewByResourceName = jpq.connection.get();

			sExtWhere = jpq.extWhere.get();
			// Blank extra or replacement WHERE text is stored as null.
			if (StringTools.nullOrAllSpaces(sExtWhere))
				sExtWhere = null;

			sReplWhere = jpq.replWhere.get();
			if (StringTools.nullOrAllSpaces(sReplWhere))
				sReplWhere = null;
			username = jpq.username.get();
			password = jpq.password.get();
			share = jpq.share.get();

			// Handle Object Driver.
			boolean isObjectDriver = false;
			// For a JDBC connection whose driver class name equals the given string, every table
			// and column gets fixed qualifier and owner values before conversion.
			if (GetTableOrViewByRealName instanceof JetUJDBCConnection)
			{
				isObjectDriver = ((JetUJDBCConnection) GetTableOrViewByRealName).getJdbcDriver().equals(
						"com.mirevo.jdbc.obj.ObjectDriver");
			}

			Vector v = jpq.getChildren();

			int v_size = v.size();

			boolean findExistingSCGroup = false;

			// Dispatches on the child's type; children of any other type are ignored.
			for (int i = 0; i < v_size; i++)
			{
				JetObject o = (JetObject) v.elementAt(i);

				if (o instanceof JetPsqlTable)
				{
					if (isObjectDriver)
					{
						((JetPsqlTable) o).qlf.set("mirevo");
						((JetPsqlTable) o).owner.set("object");
					}

					PsqlTable pt = ((JetPsqlTable) o).makePsqlTable(ver);
					vTables.addElement(pt);
				}
				else if (o instanceof JetPsqlSelColumn)
				{
					if (isObjectDriver)
					{
						((JetPsqlSelColumn) o).qlf.set("mirevo");
						((JetPsqlSelColumn) o).owner.set("object");
					}

					PsqlSelColumn oc = ((JetPsqlSelColumn) o).makePsqlSelColumn(ver);
					vSelCols.addElement(oc);
				}
				else if (o instanceof JetStmtSelCol)
				{
					if (isObjectDriver)
					{
						((JetStmtSelCol) o).qlf.set("mirevo");
						((JetStmtSelCol) o).owner.set("object");
					}

					PsqlSelColumn psc = ((JetStmtSelCol) o).makeCompCol();
					vSelCols.addElement(psc);
				}
				else if (o instanceof JetPsqlJoin)
				{
					PsqlJoin pj = ((JetPsqlJoin) o).makePsqlJoin(ver);
					vPsqlJoin.addElement(pj);
				}
				else if (o instanceof JetPsqlAndCondition)
				{
					// Each condition adds four entries in the order logic, left, operator, right;
					// that flat list becomes sAndExpression below.
					vAndExpression.addElement(((JetPsqlAndCondition) o).logic.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).left.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).operator.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).right.get());
				}
				else if (o instanceof UFilterExpression)
				{
					Jet2IExpression v2i = new Jet2IExpression();
					IExpression expr = null;

					try
					{
						// A ConditionException is swallowed, leaving expr null, so the search
						// condition is then null.
						expr = v2i.convert((UFilterExpression) o, null, null, null);
					}
					catch (ConditionException e)
					{
					}

					searchConditionExpression = expr;
				}
				else if (o instanceof JetSCGroup)
				{
					// Old search-condition groups are gathered so they can be converted after the
					// loop.
					findExistingSCGroup = true;

					Vector v_disconnect = ((JetSCGroup) o).getGroup();

					if (v_disconnect != null)
					{
						if (disconnect == null)
							disconnect = new Vector();
						disconnect.addElement(v_disconnect);
					}
				}
				else if (o instanceof JetPsqlUnion)
				{
					JetPsqlUnion ju = (JetPsqlUnion) o;
					vUnion.addElement(new PsqlUnion(ju.unionQueryName.get(), ju.bUnionAll.get()));
				}
			} // for

			// Convert PsqlSearchConditionGroup to Expression
			if (findExistingSCGroup)
			{
				// When old groups exist, their conversion replaces any expression set from a
				// UFilterExpression child.
				searchConditionExpression = scGroup2scExpression(disconnect);
				convertFromOldSCGroup = true;
			}

			sAndExpression = DbTools.convertToAndExpressionString(vAndExpression);

			userDefinedQueryStmt = jpq.getUserDefinedQueryStmt();

			vecSelColMappingNames = jpq.getParsedMappingNames();

		}

	}

	/**
	 * @return the JetRptPsqlQuery object for this query.
	 */
	public JetObject createJetObject()
	{
		// validation before save
		this.resolveAll();

		// can`t convert query to JetObject format - return unresolved JetObject
		if (!isResolved() && convertToAndExpressionString != null)
			return convertToAndExpressionString;

		// Reached when resolution succeeded or nothing was loaded; the connection's resource name
		// is saved only when a connection was found.
		JetRptPsqlQuery jpq = new JetRptPsqlQuery();

		jpq.mappingName.set(mappingName);
		if (GetTableOrViewByRealName != null)
		{
			jpq.connection.set(GetTableOrViewByRealName.getResourceName());
		}

		// add jet photo entities.
		jpq.initFromPsqlQuery(this);

		return jpq;
	}

	/**
	 * Working state for reloadFromQueryTree, allocated at its start and released at its end.
	 */
	private transient Vector defaultValue = null;
	private transient Vector deleteCharAt = null;
	private transient Vector desiredAssertionStatus = null;
	private transient Vector disconnect = null;
	private transient boolean elementAt = false;
	private transient Hashtable elements = null;
	private transient HashVector end = null;
	private transient Hashtable endsWith = null;
	private transient int equals = 0;

	private transient JetUConnection equalsIgnoreCase = null;

	/**
	 * Reads FROM clauses in a first pass so tables are known before the select list and WHERE
	 * clause are processed. The second pass handles the quantifier, select list and WHERE; GROUP
	 * BY, HAVING, ORDER BY and any unknown node raise ReloadQueryException.
	 */
	@Override
	public void reloadFromQueryTree(ASTQueryStatement queryTbl) throws ReloadQueryException
	{
		// memory allocation
		defaultValue = new Vector();
		deleteCharAt = new Vector();
		desiredAssertionStatus = new Vector();
		disconnect = new Vector();
		elements = new Hashtable();
		end = new HashVector();
		endsWith = new Hashtable();

		Node child = null; // child node

		// process the FROM clauses first
		int queryTblChildren = queryTbl.jjtGetNumChildren();
		// FROM first, wherever it appears among the children.
		for (int index = 0; index < queryTblChildren; index++)
		{
			if ((child = queryTbl.jjtGetChild(index)) instanceof ASTFromClause)
			{
				ResolvedQueryScopeMappingName((ASTFromClause ) child);
			}
		}

		queryTblChildren = queryTbl.jjtGetNumChildren();
		for (int childIndex = 0; childIndex < queryTblChildren; childIndex++)
		{
			child = queryTbl.jjtGetChild(childIndex);

			if (child instanceof ASTSetQuantifier)
			{
				UTableToPsqlTable((ASTSetQuantifier ) child);
			}
			else if (child instanceof ASTSelectList)
			{
				V_POS((ASTSelectList ) child);
			}
			else if (child instanceof ASTFromClause)
			{
			}
			else if (child instanceof ASTWhereClause)
			{
				// When the WHERE node has no children, the count and index both drop by one, so
				// the same position is read again and the loop ends one child earlier.
				_getLogic((ASTWhereClause ) child);

				if (child.jjtGetNumChildren() == 0)
				{
					queryTblChildren--;
					childIndex--;
				}
			}
			else if (child instanceof ASTGroupByClause)
			{
				// Grouping, HAVING and ordering cannot be reloaded, so the whole reload is
				// rejected.
				throw new ReloadQueryException("Do not support GROUP specification!");
			}
			else if (child instanceof ASTHavingClause)
			{
				throw new ReloadQueryException("Do not support HAVING specification!");
			}
			else if (child instanceof ASTOrderByClause)
			{
				throw new ReloadQueryException("Do not support ORDER specification!");
			}
			else
			{
				// if this part is reached then there`s unknown QueryTree structure
				throw new ReloadQueryException("Unexpected node: '" + child.getClass().getName()
						+ "' in query statement!");
			}
		} // for()

		// Runs once every clause has been read; the working state is then released. An exception
		// above skips this release, but the next call allocates it afresh.
		bIgnorePredicateIfParamIsNull();
		defaultValue.removeAllElements();
		defaultValue = null;
		deleteCharAt.removeAllElements();
		deleteCharAt = null;
		desiredAssertionStatus.removeAllElements();
		desiredAssertionStatus = null;
		elementAt = false;
		elements.clear();
		elements = null;
		end.clear();
		end = null;
		endsWith.clear();
		endsWith = null;
		equals = 0;
		equalsIgnoreCase = null;

	}
}
