/*
 * Holds a table of value combinations drawn from several source relations, plus one BIT flag
 * column, and evaluates filter expressions against it for on-screen filtering. setOriginalData
 * fixes the field list and a Sort with one true flag per field. buildRelation then feeds the field
 * values of every passing source row into that shared keySort and copies them into a new buffer,
 * skipping a combination equal to the one written just before it. filter must run before
 * getAvailableValues: it rewrites each row into filteredPool with the flag set from an expression.
 * getAvailableValues projects one field and the flag from that pool. appendOriginalData adds
 * sources to the same keySort.
 */
package jet.dataengine8.core;

import java.sql.Types;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterFactory;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.expression.relational.ProjectInformationImpl;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.localrelation.project.ProjectRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;

import jet.connect.DbBit;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;

public class OnScreenFilter extends ValueListTool
{	
  /**
   * Field names in the order fixed by setOriginalData; appendOriginalData reuses them.
   */
  private String fieldNames[];
  private IRelationData relation;
  /**
   * Never reset by buildRelation, so keys from earlier calls stay in it and are written again when
   * more data is appended.
   */
  private Sort keySort = null;
  public synchronized void setOriginalData(OnScreenFilterOriginalData originalData[], String fieldNames[]) throws DSException
  {
    // One true entry per field is passed to Sort.
    boolean ascend[] = new boolean[fieldNames.length];
    for(int i = 0; i < fieldNames.length; i++)
      ascend[i] = true;
    this.keySort = new Sort(ascend);
    this.relation = buildRelation(originalData, fieldNames);
    this.fieldNames = fieldNames;
  }
  /**
   * Cells are cloned because the same record object is refreshed for every row, and the values
   * must outlive that row.
   */
  private DbValue[] readValues(JRecord record, String fieldNames[])
  {
    DbValue values[] = new DbValue[fieldNames.length];
    int i = 0;
    for(String fieldName : fieldNames)
    {
      values[i++] = (DbValue)record.getCell(fieldName).clone();
    }
    return values;
  }
  
  /**
   * Compares element by element with equals, indexing values2 by the position in values1, so
   * values2 must be at least as long as values1.
   */
  private boolean sameValues(DbValue values1[], DbValue values2[])
  {
    int i =0;
    boolean isSame = true;
    for(DbValue value : values1)
    {
      isSame = isSame && value.equals(values2[i++]);
    }
    return isSame;
  }
  
  /**
   * Each value finds its cell by its own column name, so the flag column of the record is left
   * untouched.
   */
  private void fillRecord(JRecord record, DbValue values[])
  {
    for(DbValue value : values)
    {
      record.getCell(value.getColDesc().getColName()).set(value);
    }
    
  }
  /**
   * Built from the field names; for fields a and b it becomes _a_b, and it is used to look up the
   * flag cell in filter and getAvailableValues.
   */
  private String flagColumnName = "";
  private synchronized IRelationData buildRelation(
      OnScreenFilterOriginalData originalData[], String fieldNames[]) throws DSException
  {
    this.flagColumnName = "";
    for(String fieldName : fieldNames)
      this.flagColumnName += "_"+fieldName;
    // Ends as the record of the last source, whose column descriptions define the output columns.
    JRecord templeRecord = null;
    for(OnScreenFilterOriginalData od : originalData)
    {
      DbBufferDataAdapterRelation dbbd = new DbBufferDataAdapterRelation(od.rd,false,new DbValue[0]);
      JDbBufferCursor cursor = dbbd.createCursor();
      
      templeRecord = cursor.createRecord();
      ITuple tuple = new TupleAdapterRecord(templeRecord);
      DetailTupleFilter dtf = null;
      // Each source may carry its own filter expression and parameter values; without one, every
      // row is taken.
      if(null!=od.filterExp)
        dtf = TupleFilterFactory.getFilter(od.filterExp, tuple.getMetaData(), od.pvl);
      while(cursor.next())
      {
        templeRecord.setPosition(cursor.getPosition());
        templeRecord.refresh();
        // Rows for which filterTuple returns false are skipped before their values reach keySort.
        if(null!=dtf && !dtf.filterTuple(tuple)) continue;
        DbValue values[] = readValues(templeRecord, fieldNames);
        Key key = new Key(values);
        keySort.I(key);
      }
    }
    // With no new sources, the current relation supplies the template record for the column
    // descriptions.
    if(null==templeRecord && null!=this.relation)
      templeRecord = new DbBufferDataAdapterRelation(this.relation,false,new DbValue[0]).createCursor().createRecord();
    
    //create relation data
    DbColDesc outColDescs[] = new DbColDesc[fieldNames.length+1];
    int i =0;
    for(String fieldName : fieldNames)
    {
      outColDescs[i++] = (DbColDesc) templeRecord.getCell(fieldName).getColDesc().clone();
    }
    // The extra BIT column goes last, after the field columns, and holds the flag that filter
    // sets.
    outColDescs[i] = new DbColDesc(this.flagColumnName,Types.BIT,15,0,2);
    
    RecordModelInfo rmi = new RecordModelInfo(outColDescs);
    DbBufferDataImpl dao = new DbBufferDataImpl(rmi,0L,0L);
    JDbBufferCursor cursor = dao.createCursor();
    JRecord record = cursor.createRecord();
    DbValue lastValues[] = null;
    boolean sameValues = false;
    
    if(keySort.getRoot()!=null)
    for(SortBlock tempBlock = keySort.I(); tempBlock!=null; tempBlock = tempBlock.C)
    {
      for(int j=0; j< tempBlock.I; j++)
      {
        DbValue values[] = tempBlock.Z[j].Z;
        // The first entry is always written because lastValues starts null; after that, only a
        // combination different from the last written one is added.
        if(null!=lastValues)//don't add repeat value
          sameValues = sameValues(lastValues,values);
        if(!sameValues)
        {
          fillRecord(record,values);
          dao.addRecord(record);
          lastValues = values;
        }
      }
    }
    dao.finish();
    return dao.getRd();
  }
  
  public synchronized void appendOriginalData(OnScreenFilterOriginalData originalData[]) throws DSException
  {
    this.relation = buildRelation(originalData, this.fieldNames);
  }
  
  private RelationPool filteredPool = null;

  public synchronized boolean filter(IExpression expression, ParameterValueList pvl) throws DSException
  {
    // A new pool is created on each call, using the relation's name and metadata, so each filter
    // result replaces the previous one.
    this.filteredPool = new RelationPool(this.relation.getName(),this.relation.getMetaData());
    // Stays true only if an expression was given and filterTuple returned false for every row; for
    // example, rows with results false, true give false, and an empty relation with an expression
    // gives true.
    boolean cleared = true;
    DetailTupleFilter dtf = null;
    DbBufferDataAdapterRelation dbbd = new DbBufferDataAdapterRelation(this.relation,false,new DbValue[0]);
    JDbBufferCursor cursor = dbbd.createCursor();
    JRecord record = cursor.createRecord();
    ITuple tuple = new TupleAdapterRecord(record);
    if(null!=expression)
      dtf = TupleFilterFactory.getFilter(expression, tuple.getMetaData(), pvl);
    else
      cleared = false;
    while(cursor.next())
    {
      record.setPosition(cursor.getPosition());
      record.refresh();
      if(null != dtf)
      {
        // The flag stores the raw filterTuple result; without an expression, every row's flag is
        // true.
        boolean isFilteredAway = dtf.filterTuple(tuple);
        if(isFilteredAway)
          cleared = false;
        ((DbBit)record.getCell(this.flagColumnName)).set(isFilteredAway);
      }
      else
      {
        ((DbBit)record.getCell(this.flagColumnName)).set(true);
      }
      // The tuple wraps record, so the flag that was just set is part of the row appended to the
      // pool.
      this.filteredPool.appendRecord(tuple);
    }
    this.filteredPool.appendFinished();
    return cleared;
  }
  
  /**
   * Reads filteredPool, so filter must have been called since the last setOriginalData or clear.
   */
  public synchronized IRelationData getAvailableValues(String fieldName, boolean isNeededNull) throws ConditionException, DSException
  {
    // Both rows of the array name the requested field and the flag column.
    String orgColumns[][] = new String[2][2];
    orgColumns[0][0] = fieldName;
    orgColumns[0][1] = this.flagColumnName;
    orgColumns[1][0] = fieldName;
    orgColumns[1][1] = this.flagColumnName;
    
    ProjectInformationImpl pinfo =
      new ProjectInformationImpl(orgColumns);
    IExpressionExecutorEnv env = new IExpressionExecutorEnv();
    JAttribute attrs[] = new JAttribute[2];
    JRelationMetaData tmpMetaData = this.filteredPool.getMetaData();
    // Attributes are looked up by name in the pool's metadata, field first and flag second, to
    // match the projection.
    attrs[0] = tmpMetaData.getAttribute(tmpMetaData.findColumn(fieldName));
    attrs[1] = tmpMetaData.getAttribute(tmpMetaData.findColumn(this.flagColumnName));
    RelationMetaData meta = new RelationMetaData("",attrs);
    return new ProjectRelationData("",pinfo,this.filteredPool,meta,env);
  }
  

  /**
   * After this, setOriginalData must be called again before appending, filtering or reading
   * values.
   */
  public void clear()
  {
    this.filteredPool = null;
    this.relation = null;
    this.keySort = null;
  }
}
