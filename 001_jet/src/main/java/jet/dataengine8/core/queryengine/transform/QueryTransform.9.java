package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.relational.datasource.AParameter;
import com.mirevo.dataservice.relational.datasource.Formula;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.NormalParameter;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.ProcedureParameter;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUProcParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

import toolkit.db.DbTools;
import toolkit.db.gui.MappingSQLType;

/**
 * Static helpers that turn universe entities, parameters and formulas into data-service fields and
 * mappings, and turn date values into SQL literals for each database kind.
 */
public class QueryTransform {

	private String containNullValueParameter = null;	

	/**
	 * Builds a data field from a field-like entity. Formulas and parameters yield null. An entity
	 * of no listed kind yields a field with a null name and every number left at -1.
	 * relationModelTable must hold at least four slots: 0 table name, 1 alias, 2 qualifier, 3
	 * owner. Only the JetUField and JetUFldQueryField branches fill all four. File, procedure and
	 * UDS fields fill slots 0 and 1, and computed and formula query fields fill none, so unfilled
	 * slots keep what the caller put there.
	 */
	public static RdbDataField createRdbDataFiledWithoutRebRelationModel(JetUResourceEntity enti, String[] relationModelTable) throws DSException {
		String name = null;
		String aliasName = null;
		int index = -1;
		int type = -1;
		int nullable = -1;
		int precision = -1;
		int scale = -1;
		int length = -1;
		int fromEncoding = -1;
		int baseType = -1;

		boolean isUseExpression = false;
		String expression = null;
		int useEncodingType = 0;

		DbColDesc colDesc;

		if (enti instanceof JetUFormula || enti instanceof JetUParameter) {
			return null;
		} else if (enti instanceof JetUField) {
			JetUField fldEnti = (JetUField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			// An array column gets the array type code 2003 as its type and the element type in
			// baseType; otherwise baseType stays -1.
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else {
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			}
			// Only the JetUField, file, procedure and UDS branches set the column index; query
			// fields keep -1.
			index = colDesc.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			// Length is taken from precision, so both setters below receive the same number.
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTable().getTableName();
			// alias
			relationModelTable[1] = fldEnti.getTable().getResourceName();
			// qualifier
			relationModelTable[2] = fldEnti.getTable().getQualifier();
			// dbuser
			relationModelTable[3] = fldEnti.getTable().getOwner();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			// Encoding mode is 0 when auto-encoding is on, 1 when it is off and encode is set, and
			// 2 when both are off. The same mapping repeats in every branch below.
			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUFileQueryField) {
			// For file fields the alias slot gets the field's own resource name, not a table's.
			JetUFileQueryField fldEnti = (JetUFileQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

		} else if (enti instanceof JetUProcField) {
			JetUProcField fldEnti = (JetUProcField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUUDSField) {
			JetUUDSField fldEnti = (JetUUDSField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUFldQueryField) {
			JetUFldQueryField fldEnti = (JetUFldQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getPsqlSelColumn().getPsqlTable().name;
			// alias
			relationModelTable[1] = fldEnti.getTableAlias();
			// qualifier
			relationModelTable[2] = fldEnti.getTable().getQualifier();
			// dbuser
			relationModelTable[3] = fldEnti.getTable().getOwner();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUCompColQueryField) {
			JetUCompColQueryField fldEnti = (JetUCompColQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();
			expression = fldEnti.getExpression();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

			// A computed column must carry a non-blank expression. Null, empty or whitespace-only
			// text throws an unchecked exception rather than DSException.
			if (StringTools.isEmptyStringWithTrim(expression))
				throw new RuntimeException("jetUCompColQueryField.expression is null or \"\"!");
			isUseExpression = true;
		} else if (enti instanceof JetUFmlQueryField) {
			JetUFmlQueryField fldEnti = (JetUFmlQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();
			expression = fldEnti.getExpression();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

			if (StringTools.isEmptyStringWithTrim(expression)) {
				throw new RuntimeException("JetUFmlQueryField.expression is null or \"\"!");
			}
			isUseExpression = true;
		}

		RdbDataField field = new RdbDataField(name);
		field.setFieldIndex(index);
		field.setDataType(type);
		field.setIsNullable(nullable);
		field.setLength(length);
		field.setPrecision(precision);
		field.setScale(scale);
		field.setAliasName(aliasName);
		field.setFromEncoding(fromEncoding);
		field.setBaseType(baseType);
		field.setUseEncodingType(useEncodingType);

		// Only computed and formula query fields reach here with the flag set, and the field then
		// takes its value from the expression.
		if (isUseExpression) {
			field.setUseExpression(true);
			field.setExpression(expression);
		}

		return field;
	}	

	/**
	 * Collects what a raw query needs, in this order: selected fields, fields the filter refers
	 * to, parameter mappings, formulas among the selected names, constant and pass-1 report
	 * formulas, formulas the filter refers to, the query's where formula, and last the relation
	 * models found while resolving fields. Filter-driven additions are skipped when the container
	 * already holds the name, compared case-insensitively.
	 */
	private static AttributeContainer buildAttributeContainer(JetUUniverse universe, JTransformRelationSchema relationSchema, JRawDataQuery rawDataQuery, String[] fieldsName) throws DSException {

		// This map is passed to every getDataField call below and read back at the end; only
		// entries those calls add here reach the container.
		Hashtable<String, TransformRelationModel> tableToRelationModel = new Hashtable<String, TransformRelationModel>();

		String[] keys = rawDataQuery.getMappingNames();
		AttributeContainer container = new AttributeContainer();
		String dataSourceName = RawDataQueryTools.getDataSourceName(rawDataQuery);
		JetUQueriable resourceEnti = universe.getQueriableByResourceName(dataSourceName, RawDataQueryTools.getQueryName(rawDataQuery));
		IExpression whereExpression = rawDataQuery.getFilters();

		// Attribute
		for (int i = 0; i < fieldsName.length; i++) {
			// Names that do not resolve to an attribute are dropped without notice.
			JAttribute a = RawDataQueryTools.getDataField(relationSchema, universe, dataSourceName, fieldsName[i], tableToRelationModel);
			if (a != null) {
				container.add(a);
			}
		}

		// WHERE
		if (whereExpression != null) {
			String[] whereRefName = ExpressionToolKit.getDependentRefNames(whereExpression);
			if (whereRefName != null) {
				for (int i = 0, len = whereRefName.length; i < len; i++) {
					if (!container.isContainsIgnoreCase(whereRefName[i])) {
						JAttribute a = RawDataQueryTools.getDataField(relationSchema, universe, dataSourceName, whereRefName[i], tableToRelationModel);
						if (a != null) {
							container.add(a);
						}
					}
				}
			}
		}

		// PARAMETER
		ParameterValueList valueList = rawDataQuery.getParameterValues();
		if (valueList != null && valueList.size() > 0) {
			ParamDesc[] paramDescs = valueList.getParameterDescriptions();
			for (ParamDesc paramDesc : paramDescs) {
				ParameterMapping mapping = QueryTransform.createParameterMapping(universe, dataSourceName, resourceEnti, paramDesc);
				if (mapping != null)
					container.add(mapping);
			}
		}

		// DYNAMIC FORMULA
		for (String fieldName : fieldsName) {
			// Added without the case-insensitive presence check used for filter formulas, so a
			// name can be added twice.
			JetUResourceEntity enti = universe.getResourceByName(dataSourceName, null, fieldName);
			if (enti instanceof JetUFormula) {
				container.add(QueryTransform.createFormulaMapping((JetUFormula) enti)); // FormulaMappings
			}
		}

		// CONSTANT FORMULA & PASS I FORMULA
		for (JetUFormula formula : (Collection<JetUFormula>) rawDataQuery.getReportFormulas().values()) {
			if (isConstantFormula(formula) || isPass1Formula(formula)) {
				container.add(QueryTransform.createFormulaMapping(formula));
			}
		}

		// Formula in Filter
		if (whereExpression != null) {
			String[] formulaNames = ExpressionToolKit.getDependentForNames(whereExpression);
			for (int i = 0, len = formulaNames.length; i < len; i++) {
				if (!container.isContainsIgnoreCase(formulaNames[i])) {
					JetUResourceEntity enti = universe.getResourceByName(dataSourceName, null, formulaNames[i]);
					if (enti instanceof JetUFormula) {
						FormulaMapping formulaMapping = QueryTransform.createFormulaMapping((JetUFormula) enti);
						formulaMapping.dump();
						container.add(formulaMapping);
					}
				}
			}
		}

		// Where Formula
		if (resourceEnti instanceof JetUQuery) {
			// The where formula becomes the condition formula = constant "true", so only rows
			// whose formula value equals true pass. A query without a where formula gets a null
			// mapping here and no condition.
			FormulaMapping formulaMapping = createFormulaMapping(((JetUQuery) resourceEnti).getWhereFormula());

			if (formulaMapping != null) {
				try {
					FormulaImpl formulaExpression = new FormulaImpl(formulaMapping.getAliasName());
					EqualsImpl equalsOperator = new EqualsImpl();
					IConstant rightValue = new ConstantImpl("");
					rightValue.setValue("true");

					BinaryConditionExpressionImpl whereFormulaExpression = new BinaryConditionExpressionImpl(equalsOperator, formulaExpression, rightValue);
					container.setWhereFormulaExpression(whereFormulaExpression);
					container.setWhereFormula(formulaMapping);
				} catch (ConditionException e) {
					assert false : "Build where formula expression error!";
				}
			}
		}

		// Hashtable enumeration has no defined order, so relation models are added in hash order.
		Enumeration<String> keysOfhashtable = tableToRelationModel.keys();
		while (keysOfhashtable.hasMoreElements()) {
			String keyValue = keysOfhashtable.nextElement();
			container.addRelationModelFromParse(keyValue, (TransformRelationModel) tableToRelationModel.get(keyValue));
		}

		// Display names come from the query's mapping names, not from fieldsName.
		container.setDisplayMappingNames(keys);

		return container;
	}

	/**
	 * Builds a parameter mapping only for file queries, queries, user data sources and procedures.
	 * Any other queriable, or a name that does not resolve to a JetUParameter, gives null.
	 */
	public static ParameterMapping createParameterMapping(JetUUniverse universe, String containerName, JetUQueriable queriable, ParamDesc desc) throws DSException {
		AParameter p = null;
		ParameterMapping mapping = null;

		if (queriable instanceof JetUFileQuery || queriable instanceof JetUQuery || queriable instanceof JetUUserDataSource) {
			JetUResourceEntity enti = universe.getMaterialByName(containerName, desc.getName());
			if (enti instanceof JetUParameter) {
				JetUParameter jParam = (JetUParameter) enti;
				String paramName = desc.getName();

				p = new NormalParameter(desc.getName(), desc.isReferedBy(), desc.getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(desc.getType())), desc.getFormat(), -1, -1, -1, desc);
				mapping = new ParameterMapping(p.getName(), p);
				mapping.setAliasName(paramName);
				mapping.dump();
			} else
				return null;
		} else if (queriable instanceof JetUProcedure) {
			Vector parameters = ((JetUProcedure) queriable).getParameters();
			JetUResourceEntity enti = universe.getMaterialByName(containerName, desc.getName());
			if (enti instanceof JetUParameter) {
				String paramName = desc.getName();
				JetUParameter jParam = (JetUParameter) enti;
				// A parameter the procedure declares, matched by name ignoring case, takes its
				// index, precision, scale and length from that declaration. Any other parameter
				// becomes a normal parameter with -1 for those three.
				if (QueryTransform.containsProcParameter(parameters, paramName)) {
					JetUProcParameter jprocParameter = QueryTransform.findProcParameter(parameters, paramName);
					p = new ProcedureParameter(desc.getName(), jprocParameter.getIndex(), desc.getValue().getSqlType(), desc.getFormat(), jprocParameter.getPrecision(), jprocParameter.getScale(), jprocParameter.getLength(), desc, desc.getValue());
				} else {
					p = new NormalParameter(desc.getName(), desc.isReferedBy(), desc.getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(desc.getType())), desc.getFormat(), -1, -1, -1, jParam.getParamDesc());
				}
				mapping = new ParameterMapping(p.getName(), p);
				mapping.setAliasName(paramName);
				mapping.dump();
			}
		}

		return mapping;
	}

	/**
	 * A null formula gives null, which lets callers skip an absent where formula. Each call
	 * creates a fresh report formula instance, and the mapping's alias is the formula's resource
	 * name.
	 */
	public static FormulaMapping createFormulaMapping(JetUFormula formula) throws DSException {
		if (formula != null) {
			FormulaMapping mapping = null;
			String formulaName = formula.getResourceName();
			JetRptFormula f = null;

			f = formula.createNewJetRptFmlInstance();
			Formula frm = new Formula(formulaName, f);

			mapping = new FormulaMapping(frm.getName(), frm);
			mapping.setAliasName(formulaName);
			return mapping;
		} else
			return null;
	}

	/**
	 * Returns the first JetUProcParameter whose resource name equals paramName ignoring case, or
	 * null; other element types are skipped. paramName must not be null.
	 */
	private static JetUProcParameter findProcParameter(List list, String paramName) {
		JetUProcParameter jpp = null;
		Object elem;
		int len = list.size();

		for (int i = 0; i < len; i++) {
			elem = list.get(i);
			if ((elem instanceof JetUProcParameter) && paramName.equalsIgnoreCase(((JetUProcParameter) elem).getResourceName())) {
				return (JetUProcParameter) elem;
			}
		}

		return jpp;
	}

	/**
	 * Uses the same match rule as findProcParameter, and callers test this first so the lookup
	 * result is non-null.
	 */
	private static boolean containsProcParameter(List list, String paramName) {
		Object elem;
		int len = list.size();

		for (int i = 0; i < len; i++) {
			elem = list.get(i);
			if ((elem instanceof JetUProcParameter) && paramName.equalsIgnoreCase(((JetUProcParameter) elem).getResourceName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 将表示date的string转换为查询语句能接受的值
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param sqltype
	 *            录入的参数值格式类型
	 * @throws DSException
	 *             如果drv为2且sqltype为93，且字符串不符合连接的getTimestampFormat()中的format类型，报异常
	 */
	public static String convertDateString(String dateStr, JetUSupportInfo jetUSupportInfo, int sqltype) throws DSException {
		// 根据数据库类型构造不同的字符串
		String dateString = "";
		// drv is 0 when no support info is given, which falls to the default quoted literal.
		int drv = drv(jetUSupportInfo);
		String sourcePattern = null;

		// Each drv 5 pattern lines up with the Java pattern the Date overload uses for drv 5. For
		// example, yyyy-MM-dd HH:mm:ss.SSS matches YYYY-MM-DD HH24:MI:SS.FF3, with three fraction
		// digits for milliseconds.
		final String OLAP_TIMESTAMP_DEST_PATTERN = "MM/dd/yyyy HH:mm:ss";
		final String DB_DATE_DEST_PATTERN = "yyyy-MM-dd";
		final String ORACLE_TIME_DEST_PATTERN = "HH24:MI:SS";
		final String ORACLE_TIMESTAMP_DEST_PATTERN = "YYYY-MM-DD HH24:MI:SS.FF3";
		switch (drv) {
		case 2:
			// For drv 2 timestamps the text is parsed with the connection's timestamp format and
			// rewritten as MM/dd/yyyy HH:mm:ss between # signs. Text that does not parse raises
			// DSException 11414 carrying the parse message. The parent must be a JetUConnection.
			if (sqltype == 93) {
				// 获取时间戳格式
				sourcePattern = ((JetUConnection) jetUSupportInfo.getParent()).getTimestampFormat();
				SimpleDateFormat sdf1 = new SimpleDateFormat(sourcePattern);
				SimpleDateFormat sdf2 = new SimpleDateFormat(OLAP_TIMESTAMP_DEST_PATTERN);
				Date date = null;
				try {
					date = sdf1.parse(dateStr);
				} catch (ParseException e) {
					throw new DSException(11414, new String[] { e.getMessage() }, e);
				}
				// 转换为"MM/dd/yyyy HH:mm:ss"
				dateStr = sdf2.format(date);
				// No quote escaping is needed here, because the text was just produced from a
				// fixed pattern of digits and separators.
				dateString = "#" + dateStr + "#";
			} else {
				// Every quoted branch doubles single quotes first, so a'b is emitted as 'a''b'.
				dateString = "cdate('" + escapeQuotes(dateStr) + "')";
			}
			break;
		case 4:
			dateString = "cdate('" + escapeQuotes(dateStr) + "')";
			break;
		case 5:
			if (sqltype == 91) {
				dateString = "to_date('" + escapeQuotes(dateStr) + "','" + DB_DATE_DEST_PATTERN + "')";
			} else if (sqltype == 92) {
				dateString = "to_timestamp('" + escapeQuotes(dateStr) + "','" + ORACLE_TIME_DEST_PATTERN + "')";
			} else if (sqltype == 93) {
				dateString = "to_timestamp('" + escapeQuotes(dateStr) + "','" + ORACLE_TIMESTAMP_DEST_PATTERN + "')";
			} else {
				dateString = "'" + escapeQuotes(dateStr) + "'";
			}
			break;
		default:
			dateString = "'" + escapeQuotes(dateStr) + "'";
			break;
		}
		return dateString;
	}

	/**
	 * Doubles each single quote, so a'b becomes a''b; null stays null.
	 */
	private static String escapeQuotes(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * 将date按sqltype对应的格式转换为string，再转换为数据库可以识别的值
	 */
	public static String convertDateString(Date date, int sqltype, JetUSupportInfo jetUSupportInfo) throws DSException {
		// sqltype must be 91, 92 or 93; any other leaves destPattern null, and the
		// SimpleDateFormat constructor then throws NullPointerException. drv 5 uses fixed patterns
		// that match the to_date and to_timestamp formats in the String overload. Other drivers
		// use the connection's own formats, and the parent must then be a JetUConnection.
		String destPattern = null;
		int drv = drv(jetUSupportInfo);
		switch (sqltype) {
		case 91:
			destPattern = drv == 5 ? "yyyy-MM-dd" : ((JetUConnection) jetUSupportInfo.getParent()).getDateFormat();
			break;
		case 92:
			destPattern = drv == 5 ? "HH:mm:ss" : ((JetUConnection) jetUSupportInfo.getParent()).getTimeFormat();
			break;
		case 93:
			destPattern = drv == 5 ? "yyyy-MM-dd HH:mm:ss.SSS" : ((JetUConnection) jetUSupportInfo.getParent()).getTimestampFormat();
			break;
		default:
			break;
		}

		// For drv 2 timestamps the String overload parses this text back with the same connection
		// timestamp format, so the two patterns must stay identical.
		String dateStr = new SimpleDateFormat(destPattern).format(date);
		return convertDateString(dateStr, jetUSupportInfo, sqltype);
	}

	private static int drv(JetUSupportInfo jetUSupportInfo) {
		int drv = 0;
		if (jetUSupportInfo != null) {
			drv = DbTools.isWhichDB(jetUSupportInfo.getDatabaseName());
		}
		return drv;
	}

	public String getWarning() {
		return containNullValueParameter;
	}
}
