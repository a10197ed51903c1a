package jet.universe.psql;

import com.mirevo.api.datatypes.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.formula.ParamDesc;
import jet.formula.SqlwNode;
import jet.formula.fArray;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUniverse;
import jet.util.CharBinaryFormat;

import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlUnion;
import toolkit.db.QueryIntf;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.MappingName;
import toolkit.db.sql.ValueExpressionPrimary;

public class RptPsqlQuery extends PsqlQuery implements QueryIntf
{
    private String rptUserName;
    String dataSourceName = "";

    private transient JetUUniverse GetTableByResourceName = null;

    private transient JetUConnection GetTableOrViewByRealName = null;

    private transient Hashtable addPsqlColumn = new Hashtable(5);
    private transient Hashtable addPsqlJoin = new Hashtable(5);
    private transient Hashtable addUFieldEntity = new Hashtable(5);
    private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);
    private transient CritNode contains = null;

    private transient String convertDateString = null;
    private transient Vector convertStringString = null;

    private transient boolean GetQueryByResourceName = false;

    private transient boolean elementAt = false;
    private String strFormula;

    private static JRLogger C = JRLogger.getLogger(RptPsqlQuery.class.getName());

    private void bStateOfProhibitCartesianProducts()
    {
        JetUQuery uquery = null;
        Enumeration keys = addPsqlJoin.keys();
        while(keys.hasMoreElements())
        {
            Object mappingName = keys.nextElement();
            Object jUParameter = addPsqlJoin.get(mappingName);
            if( jUParameter != null && jUParameter instanceof JetUParameter)
            {
                Object object = addPsqlColumn.get(jUParameter);
                bStateOfShowTableNames(((MappingName[])mappingName)[0], object, (JetUParameter)jUParameter);
            }
        }

        PsqlUnion union = null;
        String qryName = null;
        Object mappingName = null;
        Object xl= null;
        int size = vUnion.size();
        for(int i=0; i< size ; i++)
        {
            union = (PsqlUnion)vUnion.elementAt(i);
            qryName = union.getUnionQuery();
            uquery = GetTableByResourceName.GetQueryByResourceName(dataSourceName, qryName);
            if(uquery != null)
            {
                RptPsqlQuery psqlQuery = uquery.getPsqlQuery();
                keys = psqlQuery.addPsqlJoin.keys();
                while(keys.hasMoreElements())
                {
                    mappingName = keys.nextElement();
                    xl = contains(this.addPsqlJoin, (MappingName[])mappingName);
                    psqlQuery.addPsqlJoin.put( (MappingName[])mappingName, (JetUParameter)xl);
                }

                keys = psqlQuery.addPsqlColumn.keys();
                while(keys.hasMoreElements())
                {
                    mappingName = keys.nextElement();
                    xl= addPsqlColumn.get(mappingName);
                    psqlQuery.addPsqlColumn.put( mappingName, xl);
                }
                psqlQuery.bStateOfProhibitCartesianProducts();
            }
        }
    }

    private void bStateOfShowTableNames(Object target, Object paramObject, JetUParameter parameter)
    {
        if(target != null)
        {
            if(target instanceof MappingName)
            {
                ParamDesc paramDesc = null;
                DbValue value = null;
                if( paramObject != null && paramObject instanceof ParamDesc)
                {
                    // deal with the parameters of formula column
                    paramDesc = (ParamDesc)paramObject;
                    value = paramDesc.getValue();
                }
                else
                {
                    value = parameter.getValue();
                }

                if(value instanceof fArray && ((fArray)value).isAll() )
                    ((MappingName)target).isAll4Parm = true;
                else
                {
                    ((MappingName)target).paramVal = getValueOfRptParameter(parameter.type.get(),
                                                                       value,
                                                                       GetTableByResourceName,
                                                                       GetTableOrViewByRealName,
                                                                       ((MappingName)target).isSqlParam,
                                                                       getSupportInfo());
                    ((MappingName)target).isAll4Parm = false;
                }

                //如果有值，则置为false；
                if(((MappingName)target).paramVal != null)
                    ((MappingName)target).localId = false ;
            }
            else if(target instanceof ValueExpressionPrimary)
            {
                if( paramObject != null && paramObject instanceof ParamDesc)
                {
                    ParamDesc paramDesc = (ParamDesc)paramObject;
                    ValueExpressionPrimary vep = (ValueExpressionPrimary)target;
                    DbValue val = paramDesc.getValue();
                    vep.paramValue = getValueOfRptParameter(paramDesc.type,
                                                            val,
                                                            GetTableByResourceName,
                                                            GetTableOrViewByRealName,
                                                            ((MappingName)target).isSqlParam,
                                                            getSupportInfo());
                }
            }
        }
    }

    //后台创建sql语句
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connect,
                                               JetUJdbcSupportInfo jsi)
    {
        return getSqlStringOfFormula(formula, addUFieldEntity, universe, connect, false, jsi);
    }

    //后台创建sql语句
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connect,
                                               boolean isGetAliasName,
                                               JetUJdbcSupportInfo jsi)
    {
        return getSqlStringOfFormula(formula, addUFieldEntity, universe, connect, isGetAliasName, jsi, "");
    }

    //创建sql语句，增加用户参数
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connection,
                                               boolean isGetAliasName,
                                               JetUJdbcSupportInfo jsi,
                                               String curUser)
    {
        SqlwNode node = null;
        String where = null;
        if( formula.isConstant() )
        {
            where = getSqlStringOfNode(formula, node, addUFieldEntity, universe, connection, isGetAliasName, jsi, curUser);
        }
        else
        {
            try
            {
                node = formula.getSqlWhere();
            }
            catch(Exception e)
            {
                if(C.isErrorEnabled())
                    C.error("", e);
            }

            where = getSqlStringOfNode(formula, node, addUFieldEntity, universe, connection, jsi);
        }
        if(where == null) where = "@" + formula.getResourceName();
        return where;
    }

    public void getSqlWhereOfFormula(Hashtable addUFieldEntity)
    {
        String where = null;
        SqlwNode node = null;

        JetUFormula aFormula= null;
        Enumeration keys = this.addUFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aFormula = (JetUFormula)keys.nextElement();
            if(aFormula == null) continue;
            if( aFormula.isConstant() )
            {
                where = getSqlStringOfNode(aFormula, node, addUFieldEntity, GetTableByResourceName, GetTableOrViewByRealName, (JetUJdbcSupportInfo)getSupportInfo(), this.rptUserName);
                this.addUFieldEntity.put(aFormula, where == null ? "" : where);
            }
            else
            {
                try
                {
                    node = aFormula.getSqlWhere();
                }
                catch(Exception e)
                {
                    if(C.isErrorEnabled())
                        C.error("", e);
                    continue;
                }

                where = getSqlStringOfNode(aFormula, node, addUFieldEntity, GetTableByResourceName, GetTableOrViewByRealName, (JetUJdbcSupportInfo)getSupportInfo(), this.rptUserName);
                this.addUFieldEntity.put(aFormula, where == null ? "" : where);
            }
        }// of while(keys.hasMoreElements())
    }

    public void getSqlWhereOfFormula()
    {
        String where = null;
        SqlwNode node = null;

        JetUFormula aFormula= null;
        Enumeration keys = this.addUFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            //清除上次的where值
            where = null;

            aFormula = (JetUFormula)keys.nextElement();
            if(aFormula == null) continue;

            try
            {
              node = aFormula.getSqlWhere();
            }
            catch(Exception e)
            {
              if(C.isErrorEnabled())
                  C.error("", e);
              continue;
            }

            where = bStateOfUnqualifiedName(aFormula, node);
            this.addUFieldEntity.put(aFormula, where == null ? "" : where);
        }// of while(keys.hasMoreElements())
    }

    /**
     * resolve sql where of formula
     */
    public void resolveFormulaWhere()
    {
        getSqlWhereOfFormula();

        MappingName aMn = null;
        JetUFormula aFormula = null;
        String where = null;

        Enumeration keys = this.addUFldQueryFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aMn = (MappingName)keys.nextElement();
            aFormula = (JetUFormula)this.addUFldQueryFieldEntity.get(aMn);
            if(aFormula == null || aMn == null) continue;
            where = (String)this.addUFieldEntity.get(aFormula);
            if(where != null && where.length() > 0 )
            {
              aMn.paramVal = where;
              aMn.localId = false;
            }
            else
              aMn.localId = true;
        }
    }

    public void resolveFormulaWhere(Hashtable addUFieldEntity)
    {
        getSqlWhereOfFormula(addUFieldEntity);

        MappingName aMn = null;
        JetUFormula aFormula = null;
        String where = null;
        Enumeration keys = this.addUFldQueryFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aMn = (MappingName)keys.nextElement();
            aFormula = (JetUFormula)this.addUFldQueryFieldEntity.get(aMn);
            if(aFormula == null || aMn == null) continue;
            where = (String)this.addUFieldEntity.get(aFormula);
            if(where != null && where.length() > 0 )
            {
              if(where == "ALLVALUE")
                   aMn.isAll4Parm = true;
              else
              {
                aMn.paramVal = where;
                aMn.isAll4Parm = false;
              }
              aMn.localId = false;
            }
            else
              aMn.localId = true;
        }
    }

    public String getFormulaString()
    {
        return this.strFormula;
    }

    public boolean getLocalId(JetUFormula formula)
    {
        if(isMirevoObjProtocal())
            return true;
        boolean localId = false;
        SqlwNode node = null;

        if(formula != null)
        {
            if( formula.isConstant() )
            {
                Vector refParamFld = formula.getRefParamFld();
                String fldId = null;
                for(int i = 0; i<refParamFld.size(); i++)
                {
                    fldId = (String)refParamFld.elementAt(i);
                    addPsqlColumn.put(GetTableByResourceName.getResourceByName(dataSourceName, mappingName, fldId), "");
                }
                return false;
            }

            try
            {
                node = formula.getSqlWhere();

            }
            catch(Exception e)
            {
                return true;
            }

            strFormula = getSqlStringOfNode(formula, node, null, GetTableByResourceName, GetTableOrViewByRealName, getSupportInfo(), rptUserName);

            if(strFormula == null)
            {
                localId = true;
            }
        }

        return localId;
    }

    public static String getValueOfRptParameter(String paramType,
                                                DbValue value,
                                                JetUUniverse universe,
                                                JetUConnection connection,
                                                boolean isSqlParam,
                                                JetUSupportInfo jsi)
    {
        String ret = "";

        if(value.bNull)
        {
            if(value instanceof fArray)
            {
                fArray fA = (fArray)value;
                int sqlType = fA.getSqlType();
                ret = getMutiValueParameterNullStringValue(connection, sqlType, universe, jsi);
            }
            else
                ret = value.toString();
        }
        else
        {
            if (paramType.equalsIgnoreCase("string"))
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        list.append(convertStringString(new CharBinaryFormat("XX").format(xvs[i])));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String v = new CharBinaryFormat("XX").format(value);
                    if (isSqlParam)
                        return v;
                    v = convertStringString(v);
                    return v;
                }
            }
            else if( paramType.equalsIgnoreCase("date") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String dvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getDateFormat());
                        list.append(convertDateString(dvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String value1 = ((DbDateTime)value).toFormatString(connection.getDateFormat());
                    return convertDateString(value1, universe, connection, jsi);
                }
            }
            else if( paramType.equalsIgnoreCase("time") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String tvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getTimeFormat());
                        list.append(convertDateString(tvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String value1 = ((DbDateTime)value).toFormatString(connection.getTimeFormat());
                    return convertDateString(value1, universe, connection, jsi);
                }
            }
            else if( paramType.equalsIgnoreCase("datetime") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String tvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getTimestampFormat());
                        list.append(convertDateString(tvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String value1 = ((DbDateTime)value).toFormatString(connection.getTimestampFormat());
                    return convertDateString(value1, universe, connection, jsi);
                }
            }
            else
            {
                if(value instanceof fArray)
                {
                    if(((fArray)value).isAll())
                    {
                        return "ALLVALUE";
                    }
                    else
                    {
                        DbValue[] xvs = ((fArray)value).value;
                        StringBuffer list = new StringBuffer();
                        list.append("( ");
                        for(int i=0; i<xvs.length; i++)
                        {
                            list.append(xvs[i].toString());
                            list.append(",");
                        }
                        list.deleteCharAt(list.length()-1);
                        list.append(")");
                        return list.toString();
                    }
                }
                return value.toString();
            }
        }

        return ret;
    }

    public static String getMutiValueParameterNullStringValue(JetUConnection connection,
                                                              int sqlType,
                                                              JetUUniverse universe,
                                                              JetUSupportInfo jsi)
    {
        String ret = "";
        if(Types.isNumeric(sqlType) )
        {
            ret = "(1)";
        }
        else if( Types.isStringType(sqlType) )
        {
            ret = "('')";
        }
        else if( Types.isTimeType(sqlType) )
        {
            DateFormat df = null;
            String format = null;
            if(Types.isDate(sqlType))
                format = connection.getDateFormat();
            else if(Types.isTime(sqlType))
                format =connection.getTimeFormat();
            else if(Types.isTimestamp(sqlType))
                format =connection.getTimestampFormat();
            df = new SimpleDateFormat(format);
            String str = df.format(new Date());
            ret = "(" + convertDateString(str, universe, connection, jsi) + ")";
        }
        else if(Types.isBoolean(sqlType))
        {
            ret = "(1)";
        }
        return ret;
    }

    public static String convertDateString(String dateString,
                                           JetUUniverse universe,
                                           JetUConnection connection,
                                           JetUSupportInfo jsi)
    {
        String dbConvertString = null;
        int whichDataBase = isWhichDB(jsi) ;
        switch(whichDataBase)
        {
        case 1:
            dbConvertString = "'" + dateString + "'";
            break;
        case 2:
            dbConvertString = "cdate('" + dateString + "')";
            break;
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
            dbConvertString = "'" + dateString + "'";
            break;
        case 4:
            dbConvertString = "cdate('" + dateString + "')";
            break;
        default:
            dbConvertString = "'" + dateString + "'";
            break;
        }

        return dbConvertString;
    }

    public static String getConcatOP(JetUSupportInfo jsi)
    {
         int whichDataBase = isWhichDB(jsi);

         String dbConvertString = " || ";
         switch (whichDataBase)
         {
             case 2:
             case 1:
                 dbConvertString = " + ";
                 break;
             case 3:
             case 6:
             case 7:
             case 8:
             case 9:
             case 4:
             default:
                 dbConvertString = " || ";
                 break;
       }

       return dbConvertString;
  }


    public String convertDateString(String dateString)
    {
        return convertDateString(dateString, GetTableByResourceName, GetTableOrViewByRealName, getSupportInfo());
    }

    public  static String convertStringString(String string)
    {
        return DbTools.makeSqlString(string);
    }

} // of class
