package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.RelationModel;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.formula.ParamDesc;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/**
 * Builds the set of attributes a raw data query needs from the universe. The set covers data
 * fields, filter references, parameters, formulas and table relation models.
 */
public class QueryTransform
{
    /**
     * Supplies the universe, connection and support info used by encodingPattern, so it must be
     * set before that method is called.
     */
    private JetUConnection chkJoinPath;

    /**
     * Collects the data fields, parameter mappings and formula mappings needed by the raw data query.
     */
    private static AttributeContainer enableSQLStmtCreator(JetUUniverse universe, JRawDataQuery query, String[] valuedExpression, JTransformRelationSchema[] transformRelationSchema)
            throws DSException
    {
        // Maps each table alias (String) to its RelationModel. It is filled as a side effect of
        // resolving data fields and copied into the container at the end.
        Hashtable tableNameAlias = new Hashtable();
        String[] mappingNames = query.getMappingNames();
        AttributeContainer attrContainer = new AttributeContainer();

        IExpression f = query.getFilters();
        // Any query that is neither a data source query nor a demand query yields a container
        // holding only the display mapping names and any relation models.
        if (query instanceof JDataSourceQuery)
        {
            String dsName = ((JDataSourceQuery) query).getDataSourceName();
            JetUQueriable queriable = universe.getQueriableByResourceName(dsName,
                    ((JDataSourceQuery) query).getQueryName());
            // Declared outside the loop and reused for each name. It is assigned before every add,
            // so no value from a previous name is added again.
            JAttribute dataField = null;
            // 1. data field.
            for (int i = 0, len = valuedExpression.length; i < len; i++)
            {
                // find the data field from universe.
                if (transformRelationSchema == null)
                {
                    JetUResourceEntity attr = universe.getResourceByName(dsName, null, valuedExpression[i]);
                    // A name the universe cannot resolve is skipped, so no data field is created
                    // for it.
                    if (attr == null)
                    {
                        continue;
                    }
                    else
                    {
                        dataField = createRdbDataField(attr, tableNameAlias);
                    }
                }
                else
                {
                    dataField = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, valuedExpression[i], tableNameAlias);
                }
                if (dataField != null)
                {
                    attrContainer.add(dataField);
                }
            }

            // 2. check the context filters.
            // 1) determine from filters.
            if (f != null)
            {

                String[] refNames = ExpressionToolKit.getDependentRefNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        // Names already collected are skipped, with case ignored, so a filter
                        // reference to a selected column is not added twice.
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            if (transformRelationSchema == null)
                            {
                                JetUResourceEntity attr = universe.getResourceByName(dsName, null,
                                        refNames[i]);
                                dataField = attr == null ? null : createRdbDataField(attr, tableNameAlias);
                            }
                            else
                            {
                                dataField = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, refNames[i], tableNameAlias);
                            }
                            if (dataField != null)
                            {
                                attrContainer.add(dataField);
                            }
                        }
                    }
                }
            }

            // 3. parameter.
            ParameterValueList parameterValueList = query.getParameterValues();
            // A null or empty parameter list adds no parameter mappings.
            if (parameterValueList != null && parameterValueList.size() > 0)
            {
                ParamDesc[] descs = parameterValueList.getParameterDescriptions();
                ParameterMapping mapping;
                for (ParamDesc desc : descs)
                {
                    mapping = createParameterMapping(universe, dsName, queriable, desc);
                    // A parameter without a mapping is left out rather than added as null.
                    if (mapping != null)
                    {
                        attrContainer.add(mapping);
                    }
                }
            }

            FormulaMapping formulaMapping;
            // 4. formula.
            JetUFormula formula = null;
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                // instanceof is false for null, so names the universe cannot resolve, and names
                // that are not formulas, are skipped.
                if (attr instanceof JetUFormula)
                {
                    formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            // 5. Report formulas -- Pass formulas.
            formula = null;
            Collection collection = query.getReportFormulas().values();
            for (Iterator iter = collection.iterator(); iter.hasNext();)
            {
                formula = (JetUFormula) iter.next();


                // Only constant and pass-1 report formulas are mapped here; all other report
                // formulas are left out of the container. Each value must be a JetUFormula, or the
                // cast on the line above throws ClassCastException.
                if (isConstantFormula(formula) || isPass1Formula(formula))
                {
                    formulaMapping = createFormulaMapping(formula);
                    attrContainer.add(formulaMapping);
                }
            }

            // 6. query level filters.
            if (f != null)
            {
                // These are the formula names the filter depends on. The data field references
                // were handled earlier through getDependentRefNames.
                String[] refNames = ExpressionToolKit.getDependentForNames(f);
                for (int i = 0, len = refNames.length; i < len; i++)
                {
                    if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                    {
                        // find the data field from universe.
                        JetUResourceEntity attr = universe.getResourceByName(dsName, null, refNames[i]);
                        // Only formulas are added here; a referenced name that resolves to a plain
                        // field is left to the earlier filter step.
                        if (attr instanceof JetUFormula)
                        {
                            formulaMapping = createFormulaMapping((JetUFormula) attr);
                            //debugger
                            formulaMapping.dump();
                            attrContainer.add(formulaMapping);
                        }
                    }
                }
            }

            // data source : query
            if (queriable instanceof JetUQuery)
            {
                // The query's where formula becomes a condition "alias = 'true'", where the alias
                // points at the formula mapping and the constant holds the string "true".
                FormulaMapping mapping = createFormulaMapping((((JetUQuery) queriable).getWhereFormula()));
                if (mapping != null)
                {
                    try
                    {
                        // The formula reference is built from the mapping's alias name, so it
                        // resolves to the mapping added through setWhereFormula below.
                        FormulaImpl wherefor = new FormulaImpl(mapping.getAliasName());

                        EqualsImpl equals = new EqualsImpl();
                        IConstant constant = new ConstantImpl("");
                        constant.setValue("true");
                        BinaryConditionExpressionImpl expression = new BinaryConditionExpressionImpl(equals, wherefor, constant);
                        attrContainer.setWhereFormulaExpression(expression);
                        attrContainer.setWhereFormula(mapping);
                    }
                    catch (ConditionException e)
                    {
                        // With assertions disabled this exception is swallowed, and the container
                        // is then left without a where formula or where expression.
                        assert false : "Build where formula expression error!";
                    }
                }
            }
        }

        // the demand query.
        else if (query instanceof JDemandQuery)
        {
            // Mirrors the data source branch, and adds a separate pass over the formulas of the
            // selected columns.
            JDemandQuery dQuery = (JDemandQuery) query;
            String dsName = dQuery.getDataSourceName();
            JetUQueriable queriable = universe.getQueriableByResourceName(dsName, dQuery.getQueryName());

            // 1. data field.
            for (int i = 0; i < valuedExpression.length; i++)
            {
                // find the data field from universe.
                JAttribute data = null;
                if (transformRelationSchema == null)
                {
                    JetUResourceEntity attr = universe.getResourceByName(dsName, null, valuedExpression[i]);
                    data = createRdbDataField(attr, tableNameAlias);
                }
                else
                {
                    data = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, valuedExpression[i], tableNameAlias);
                }
                if (data != null)
                {
                    attrContainer.add(data);
                }
            }



            // 2. check the filters.
            // 1) determine from filters.
            if (f != null)
            {
                String[] refNames = ExpressionToolKit.getDependentRefNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            JAttribute data = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, refNames[i], tableNameAlias);
                            if (data != null)
                            {
                                attrContainer.add(data);
                            }
                        }
                    }
                }
            }

            // 3. parameter.
            ParameterValueList parameterValueList = dQuery.getParameterValues();
            if (parameterValueList != null && parameterValueList.size() > 0)
            {
                ParamDesc[] descs = parameterValueList.getParameterDescriptions();
                for (ParamDesc desc : descs)
                {
                    ParameterMapping mapping = createParameterMapping(universe, dsName, queriable, desc);
                    attrContainer.add(mapping);
                }
            }

            // 4. formula.
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                if (attr instanceof JetUFormula)
                {
                    FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            // 5. Report formulas -- Pass formulas.
            JetUFormula formula = null;
            Collection collection = dQuery.getReportFormulas().values();
            for (Iterator iter = collection.iterator(); iter.hasNext();)
            {
                formula = (JetUFormula) iter.next();
                if (isConstantFormula(formula) || isPass1Formula(formula))
                {
                    FormulaMapping formulaMapping = createFormulaMapping(formula);
                    attrContainer.add(formulaMapping);
                }
            }

            //6. formulas of the selected columns.
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                if (attr instanceof JetUFormula)
                {
                    FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            //7. filters from model level.
            if (f != null)
            {
                String[] refNames = ExpressionToolKit.getDependentForNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            JetUResourceEntity attr = universe.getResourceByName(dsName, null, refNames[i]);
                            if (attr instanceof JetUFormula)
                            {
                                FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                                //debugger
                                formulaMapping.dump();
                                attrContainer.add(formulaMapping);
                            }
                        }
                    }
                }
            }
        }

        // This runs after every branch because createRdbDataField and
        // RawDataQueryTools.getDataField fill tableNameAlias while fields are resolved. Moving it
        // earlier would register fewer or no relation models.
        for (Enumeration e = tableNameAlias.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            RelationModel model = (RelationModel) tableNameAlias.get(key);
            attrContainer.addRelationModelFromParse(key, model);
        }

        // The display names are read from the query before any resolution starts and are stored
        // unchanged.
        attrContainer.setDisplayMappingNames(mappingNames);
        return attrContainer;
    }
    //=================================================================================
    // returns the string form of the value stored under the key.
    //=================================================================================
    private String encodingPattern(Hashtable inputParams, String key)
    {
        // Keys in inputParams are looked up upper-cased, so a value stored under a lower- or
        // mixed-case key is not found. A missing key gives a null DbValue, and the call below then
        // throws NullPointerException.
        DbValue v = (DbValue) inputParams.get(key.toUpperCase());
        return PrepareInfoTools.getStringOfValue(Types.sqlTypeToString(v.getSqlType()), v,
                chkJoinPath.getUniverse(), chkJoinPath, false, chkJoinPath.getSupportInfo());
    }
}
