/*
 * Builds buffers of the values found in one field of relation data, with one column or a value
 * column plus a flag column. Each method reads rows through DbBufferDataAdapterRelation cursors
 * and feeds cloned cell values into a Sort built with one true flag. It then walks the blocks
 * reached from the Sort, writing a value only when it differs from the last one written. Null cell
 * values are kept only when containsNull is set. A DSException anywhere makes a method return
 * null. getOnScreenFltValLst also reads each relation's last column as a boolean and ORs the flags
 * of equal adjacent values into a single row. OnScreenFilter extends this class.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;

import jet.connect.DbBit;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;

public class ValueListTool
{
  public static JDbBufferData getValueList(IRelationData rd,String fieldName,boolean containsNull)
  {
    JDbBufferData jdb = null;
    try
    {
      DbBufferDataAdapterRelation adapterRelation = new DbBufferDataAdapterRelation(rd,false,new DbValue[0]);
      JDbBufferCursor cursor = adapterRelation.createCursor();
      JRecord record = cursor.createRecord();
      SortBlock tempBlock = null;
      
      Sort sort = new Sort(new boolean[]{true});
      while(cursor.next())
      {
        record.setPosition(cursor.getPosition());
        record.refresh();
        // Cloned because the cursor's record is refreshed in place for each row.
        DbValue value = (DbValue)record.getCell(fieldName).clone();
        if(containsNull || !value.isNull())
          sort.I(new Key(new DbValue[]{value}));
      }
      
      // The column description is taken from the reused record after the loop; this still works on
      // empty data because the record was created before any row was read.
      DbColDesc colDesc = (DbColDesc) record.getCell(fieldName).getColDesc().clone();
      
      RecordModelInfo rmi = new RecordModelInfo(new DbColDesc[]{colDesc});
      DbBufferDataImpl dao = new DbBufferDataImpl(rmi,0L,0L);
      JRecord resultRecord = dao.createCursor().createRecord();
      
      DbValue sValue = null;
      //this is used to skip repeated values
      boolean sameValue = false;
      DbValue tValue = null;
      if(sort.getRoot()!=null)
      for(tempBlock = sort.I(); tempBlock!=null; tempBlock = tempBlock.C)
      {
        for(int j=0; j< tempBlock.I; j++)
        {
          Key key = tempBlock.Z[j];
          tValue = key.Z[0];
          // The first value is always written, since sValue starts null; later values are compared
          // with compareTo against the last written value.
          if(null!=sValue)//don't add repeat value
            sameValue = tValue.compareTo(sValue)==0;
          if(!sameValue)
          {
            resultRecord.getCell(fieldName).set(tValue);
            dao.addRecord(resultRecord);
            sValue = tValue;
          }
          //just clear the old values to help GC
          key.Z = null;
        }
      }
      dao.finish();
      jdb = dao;
    }
    catch (DSException e)
    {
    }
    return jdb;
  }
  
  /**
   * Same as the single-relation version, but it collects values from every non-null relation into
   * one Sort before writing; null array entries are skipped.
   */
  public static JDbBufferData getValueList(IRelationData rd[],String fieldName,boolean containsNull)
  {
    JDbBufferData jdb = null;
    try
    {
      Sort sort = new Sort(new boolean[]{true});
      JDbBufferCursor cursor;
      JRecord record = null;
      for(int i =0; i < rd.length; i++)
      {
        if(rd[i]==null) continue;
        DbBufferDataAdapterRelation adapterRelation = new DbBufferDataAdapterRelation(rd[i],false,new DbValue[0]);
        cursor = adapterRelation.createCursor();
        record = cursor.createRecord();
        
        while(cursor.next())
        {
          record.setPosition(cursor.getPosition());
          record.refresh();
          DbValue value = (DbValue)record.getCell(fieldName).clone();
          if(containsNull || !value.isNull())
            sort.I(new Key(new DbValue[]{value}));
        }
      }
      
      // The column description comes from the record of the last non-null relation, so the
      // relations are expected to share the field's type.
      DbColDesc colDesc = (DbColDesc) record.getCell(fieldName).getColDesc().clone();
      
      RecordModelInfo rmi = new RecordModelInfo(new DbColDesc[]{colDesc});
      DbBufferDataImpl dao = new DbBufferDataImpl(rmi,0L,0L);
      JRecord resultRecord = dao.createCursor().createRecord();
      
      //this is used to skip repeated values
      DbValue sValue = null;
      boolean sameValue = false;
      DbValue tValue = null;
      if(sort.getRoot()!=null)
      for(SortBlock tempBlock = sort.I(); tempBlock!=null; tempBlock = tempBlock.C)
      {
        for(int j=0; j< tempBlock.I; j++)
        {
          Key key = tempBlock.Z[j];
          tValue = key.Z[0];
          if(null!=sValue)//don't add repeat value
            sameValue = tValue.compareTo(sValue)==0;
          if(!sameValue)
          {
            resultRecord.getCell(fieldName).set(tValue);
            dao.addRecord(resultRecord);
            sValue = tValue;
          }
          //just clear the old values to help GC
          key.Z = null;
        }
      }
      dao.finish();
      jdb = dao;
    }
    catch (DSException e)
    {
    }
    return jdb;
  }

  public static JDbBufferData getOnScreenFltValLst(IRelationData rd[],String fieldName,boolean containsNull)
  {
    JDbBufferData jdb = null;
    try
    {
      Sort sort = new Sort(new boolean[]{true});
      JDbBufferCursor cursor;
      JRecord record = null;
      DbBufferDataAdapterRelation adapterRelation = null;
      // Fixed from the first non-null relation as the index of its last column, and reused as the
      // flag column for every relation.
      int boolCol =-1;
      for(int i =0; i < rd.length; i++)
      {
        if(rd[i]==null) continue;
        adapterRelation = new DbBufferDataAdapterRelation(rd[i],false,new DbValue[0]);
        if(boolCol == -1)
          boolCol = adapterRelation.getRecordModel().getColDescs().length-1;
        cursor = adapterRelation.createCursor();
        record = cursor.createRecord();
        
        while(cursor.next())
        {
          record.setPosition(cursor.getPosition());
          record.refresh();
          DbValue value = (DbValue)record.getCell(fieldName).clone();
          if(containsNull || !value.isNull())
          {
            DbBit bit = (DbBit) record.getCell(boolCol);
            // The key carries the row's flag next to the value, so equal values from different
            // rows can later be merged.
            sort.I(new Key(new DbValue[]{value},bit.get()));
          }
        }
      }
      
      DbColDesc colDesc = (DbColDesc) record.getCell(fieldName).getColDesc().clone();
      DbColDesc flagColDesc = (DbColDesc) record.getCell(boolCol).getColDesc().clone();
      
      RecordModelInfo rmi = new RecordModelInfo(new DbColDesc[]{colDesc,flagColDesc});
      DbBufferDataImpl dao = new DbBufferDataImpl(rmi,0L,0L);
      JRecord resultRecord = dao.createCursor().createRecord();
      // The flag is the second output column, index 1, after the value column.
      int flagIndex = rmi.getColDescs().length-1;
      //merges the flags of equal values into one record
      DbValue sValue = null;
      boolean flag = false;
      if(sort.getRoot()!=null)
      {
        for(SortBlock tempBlock = sort.I(); tempBlock!=null; tempBlock = tempBlock.C)
        {
          for(int j=0; j< tempBlock.I; j++)
          {
            Key key = tempBlock.Z[j];
            DbValue tValue = key.Z[0];
            // The first entry only starts a run; nothing is written until a different value
            // appears or the loop ends.
            if(sValue == null)
            {
              sValue = tValue;
              flag = key.I;
            }
            else
            {
              // Runs are detected with equals here, while the other two methods use compareTo.
              if(sValue.equals(tValue))
              {
                // Flags within a run are ORed; for example, A false, A true, B false gives rows A
                // true and B false.
                flag = flag || key.I;
              }
              else
              {
                //write the previous value and move to the next one
                resultRecord.getCell(fieldName).set(sValue);
                ((DbBit)resultRecord.getCell(flagIndex)).set(flag);
                dao.addRecord(resultRecord);
                sValue = tValue;
                flag = key.I;
              }
            }
            //just clear the old values to help GC
            key.Z = null;
          }
        }
        //handle the last value;
        resultRecord.getCell(fieldName).set(sValue);
        ((DbBit)resultRecord.getCell(flagIndex)).set(flag);
        dao.addRecord(resultRecord);
      }
      dao.finish();
      jdb = dao;
    }
    catch (DSException e)
    {
    }
    return jdb;
  }
}
