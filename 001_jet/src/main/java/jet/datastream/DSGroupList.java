package jet.datastream;

import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;

/**
 * <p>
 * The <code>DSGroupList</code> is an implementation of the <code>Groupable</code>
 * interface that fetches group branches from the <code>Communicator</code>
 * and caches them per record index.</p>
 *
 */
public class DSGroupList implements Groupable {
    /**
     * <p>Constructor for DSGroupList.</p>
     *
     * @param communicator a {@link jet.datastream.Communicator} object.
     * @param branchIndex a int.
     * @param recordCount a int.
     */
    public DSGroupList(Communicator communicator, int branchIndex, int recordCount) {
        // Pre-sized with null slots so any index from 0 to recordCount - 1 can be set directly.
        // Other indexes throw.
        groups = new Vector(recordCount);
        groups.setSize(recordCount);
        this.branchIndex = branchIndex;
        this.communicator = communicator;
    }

    /** {@inheritDoc} */
    public void getValues(int recordIndex, Record record) {
        DSLeafGroup group = (DSLeafGroup)groups.elementAt(recordIndex);
        // The communicator is asked once per record index. A null answer is not cached and is
        // asked for again on the next call.
        if (group == null) {
          group = communicator.getGroupBranch(branchIndex, recordIndex);
          groups.setElementAt(group, recordIndex);
        }
        while (group != null) {
          group.I((JRecord) record);
          group = group.Z;
        }
    }

    /**
     * <p>getValuesByRecordNumber.</p>
     *
     * @param record a {@link jet.connect.Record} object.
     */
    public void getValuesByRecordNumber(Record record) {
        // Always throws here; records are reached only by index through getValues.
        throw new RuntimeException(
            "Can not access this method on client commuicator. Record number is " +
            record.getRecordIndex());
    }

    /**
     * {@inheritDoc}
     */
    public int size() {
        return groups.size();
    }

    /**
     * <p>peekGroupValues.</p>
     *
     * @param recordIndex a int.
     * @param range a int.
     * @return an array of {@link jet.connect.DbValue} objects.
     * @throws jet.dataengine.api.DSException if any.
     */
    public DbValue[] peekGroupValues(int recordIndex, int range) throws DSException {
        // Reads only branches already cached by getValues. An unfetched index gives a null leaf,
        // which ends in DSException 4080.
        DSLeafGroup leaf = (DSLeafGroup)groups.elementAt(recordIndex);
        DSLeafGroup tempLeaf = null;
        try {
          tempLeaf = leaf;
          int levelsEndOfLeaf = 0;
          while (tempLeaf.getParent()!=null){
            levelsEndOfLeaf++;
            tempLeaf = tempLeaf.getParent();
          }
          tempLeaf = leaf;
          // Example: a leaf with three ancestors and range 2 gives diff 1. The walk starts at the
          // first ancestor and returns it and the second, deeper level first. The root is included
          // only when range is the ancestor count plus one; a larger range runs into null and
          // becomes DSException 4080.
          int diff = levelsEndOfLeaf - range;
          while (diff>0){
            tempLeaf = tempLeaf.getParent();
            diff--;
          }
          DbValue[] groupValues = new DbValue[range];
          for (int i=0; i<groupValues.length; i++) {
            groupValues[i] = tempLeaf.getGroupValue();
            tempLeaf = tempLeaf.getParent();
          }
          return groupValues;
        } catch (Exception ex) {
            throw new DSException(4080,
                                  new Integer[] {new Integer(recordIndex), new Integer(range)},
                                  ex);
        }
    }

    /**
     * <p>peekGroupLocation.</p>
     *
     * @param recordIndex a int.
     * @param range a int.
     * @return an array of {@link int} objects.
     * @throws jet.dataengine.api.DSException if any.
     */
    public int[][] peekGroupLocation(int recordIndex, int range) throws DSException {
        return null;
    }

    /**
     * <p>peekGroupNames.</p>
     *
     * @param recordIndex a int.
     * @param range a int.
     * @return an array of {@link java.lang.String} objects.
     * @throws jet.dataengine.api.DSException if any.
     */
    public String[] peekGroupNames(int  recordIndex, int range) throws DSException {
        DSLeafGroup leaf = (DSLeafGroup)groups.elementAt(recordIndex);
        DSLeafGroup tempLeaf = null;
        try {
          tempLeaf = leaf;
          int levelsEndOfLeaf = 0;
          while (tempLeaf.getParent()!=null){
            levelsEndOfLeaf++;
            tempLeaf = tempLeaf.getParent();
          }
          tempLeaf = leaf;
          // Same level walk as peekGroupValues, returning names instead of values.
          int diff = levelsEndOfLeaf - range;
          while (diff>0){
            tempLeaf = tempLeaf.getParent();
            diff--;
          }
          String[] groupValues = new String[range];
          for (int i=0; i<groupValues.length; i++) {
            groupValues[i] = tempLeaf.getDSGroupName();
            tempLeaf = tempLeaf.getParent();
          }
          return groupValues;
        } catch (Exception ex) {
            throw new DSException(4080,
                                  new Integer[] {new Integer(recordIndex), new Integer(range)},
                                  ex);
        }
    }

    /**
     * <p>peekGroupInfo.</p>
     *
     * @param recordIndex a int.
     * @param range a int.
     * @return an array of {@link jet.dataengine.api.group.GroupInfo} objects.
     */
    public GroupInfo[] peekGroupInfo(int  recordIndex, int range) {
        // Always throws here.
        throw new UnsupportedOperationException("Can not access this method on client commuicator!");
    }

    Vector groups;
    Communicator communicator;
    int branchIndex;
}
