/*
 * Turns a set of coordinates into a compact list of cell sizes for an editable spreadsheet layout,
 * merging coordinates that lie close together. calculate first adds filler coordinates so no gap
 * exceeds 5374. It then merges level by level through mergeLevel, folding each gap narrower than G
 * times a split factor into its later coordinate, while toMergedCoord tracks where each original
 * coordinate ended up. Span keys from E are spread over the merged cells by fillSpans. The cell
 * edges are rebuilt as running sums and passed to ImageLocMaker, whose coordinate list yields the
 * final F sizes and J span keys.
 */
package jet.export.excel.type1;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

public class ExcelEditableLayoutManager extends ExcelLayoutManager
{
  private IntArrayList positions;
  /**
   * When true, the gap below the first coordinate, measured from 0, is also split.
   */
  private boolean allowZero = false;

  public ExcelEditableLayoutManager(boolean allowZero)
  {
    this.allowZero = allowZero;
    this.positions = new IntArrayList();
  }

  @Override
  public void calculate()
  {
    IntHashtable toMergedCoord = new IntHashtable();
    Hashtable mergeGroup = new Hashtable();

    Hashtable mergePoints = new Hashtable();

    addGapMarkers();
    int size = this.Z.size();

    this.Z.sort();

    for (int i = 0; i < size; i++) {
      int value = this.Z.get(i);

      this.positions.add(value);
      // Every coordinate starts mapped to itself and in a one-element group keyed by its own
      // value.
      toMergedCoord.put(value, value);

      addToGroup(mergeGroup, value, value);
    }

    IntArrayList mergeList = new IntArrayList();

    // Levels are merged from D down to 1 with split 0.5, meaning a gap below half of G. Level 0
    // then uses 1.0, so its merge loop runs until no gap below G remains.
    for (int j = this.D; j > 0; j--) {
      mergeList = mergeLevel(toMergedCoord, mergeGroup, mergePoints, mergeList, j, 0.5D);
    }

    mergeList = mergeLevel(toMergedCoord, mergeGroup, mergePoints, mergeList, 0, 1.0D);

    int at_size = mergeList.size() - 1;
    if (at_size < 0) at_size = 0;
    this.F = new int[at_size];

    this.J = new LongKeyHashtable();

    long[] attrKeys = this.E.getPairs();
    int mergedIdx = 0; int startPos = 0; int endPos = 0; int position = 0; Hashtable spans = new Hashtable();
    for (long attrKey : attrKeys)
    {
      mergedIdx = ExcelToolkit.getFactor1FromKey(attrKey);
      // A key's factor 1 is a coordinate and factor 2 a length. Both ends are mapped to merged
      // coordinates, then to indexes in mergeList, giving a start index and an index span.
      startPos = mergeList.indexOf(toMergedCoord.get(mergedIdx));

      position = ExcelToolkit.getFactor2FromKey(attrKey);
      endPos = mergeList.indexOf(toMergedCoord.get(mergedIdx + position)) - 1;

      long key = ExcelToolkit.createKey(startPos, endPos - startPos);

      // When several keys map to the same index span, only the largest length is kept.
      if (spans.containsKey(new Long(key))) {
        if (((Integer)spans.get(new Long(key))).intValue() < position) {
          spans.remove(new Long(key));
          spans.put(new Long(key), new Integer(position));
        }
      }
      else spans.put(new Long(key), new Integer(position));
    }

    this.F = fillSpans(spans, mergeList, this.F);

    IntArrayList mergeZoom = new IntArrayList();
    mergeList.sort();
    if (mergeList.size() != 0) {
      mergeZoom.add(mergeList.get(0));
      // All groups are removed before any is rekeyed. Otherwise a group moved to a new edge could
      // be picked up again when that edge equals a later old edge.
      IntArrayList[] groups = new IntArrayList[this.F.length];
      for (int i = 0; i < this.F.length; i++) {
        // Edges are running sums of the sizes. For example, a first edge of 100 with sizes 40 and
        // 60 gives edges 100, 140 and 200.
        mergeZoom.add(mergeZoom.get(i) + this.F[i]);
        groups[i] = (IntArrayList)mergePoints.remove(new Integer(mergeList.get(i + 1)));
      }
      for (int i = 0; i < this.F.length; i++) {
        if (groups[i] != null) {
          Hashtable single = new Hashtable();
          single.put(new Integer(mergeList.get(i + 1)), groups[i]);
          redirect(toMergedCoord, single, mergeList.get(i + 1), mergeZoom.get(i + 1));
          appendList(mergePoints, new Integer(mergeZoom.get(i + 1)), groups[i]);
        }
      }
    }
    ImageLocMaker ilm = new ImageLocMaker(this.C, mergeZoom, this.positions, 
      toMergedCoord);
    ilm.makeImageLocation();

    IntArrayList xyList = ilm.getListXY();

    this.A = ilm.getImageInfo();
    IntHashtable xyTable = ilm.getLocateMap();

    // The sizes are recomputed from the coordinate list returned by ImageLocMaker, replacing those
    // built from the merged edges.
    this.F = null;

    xyList.sort();
    at_size = xyList.size() - 1;

    if (at_size < 0) {
      at_size = 0;
    }

    this.F = new int[at_size];

    for (long k : this.E.getPairs()) {
      mergedIdx = ExcelToolkit.getFactor1FromKey(k);
      startPos = xyList.indexOf(xyTable.get(mergedIdx));
      position = ExcelToolkit.getFactor2FromKey(k);
      endPos = xyList.indexOf(xyTable.get(mergedIdx + position)) - 1;
      this.J.put(k, 
        new Long(ExcelToolkit.createKey(startPos, endPos - startPos)));
    }

    for (int i = 0; i < at_size; i++) {
      this.F[i] = (xyList.get(i + 1) - xyList.get(i));
    }

    toMergedCoord = null;
  }

  private void addGapMarkers()
  {
    IntArrayList needDel = new IntArrayList();

    this.Z.sort();
    // Loops over a copy, so values added to Z are not visited again.
    needDel.addAll(this.Z);

    int befIndex = 1;
    if (this.allowZero) {
      befIndex = 0;
    }

    for (int i = needDel.size() - 1; i >= befIndex; i--)
    {
      int cur = needDel.get(i);

      int bef = i == 0 ? 0 : needDel.get(i - 1);

      // Gaps up to 5374 are left alone. A larger gap gets filler values spaced 5374 below cur,
      // each marked 1 in B. For bef 1000 and cur 12000 the gap is 11000, count is 2, and 6626 and
      // 1252 are added.
      if (cur - bef <= 5374)
      {
        continue;
      }

      int count = (cur - bef) / 5374;

      int base = 0;

      for (int j = 1; j <= count; j++) {
        base = cur - 5374 * j;
        this.Z.add(base);
        this.B.put(base, 1);
      }
    }
  }

  private IntArrayList mergeLevel(IntHashtable toMergedCoord, Hashtable mergeGroup, Hashtable mergePoints, IntArrayList mergeList, int level, double split)
  {
    boolean hasMerge = false;

    for (int i = 0; i < this.Z.size(); i++) {
      int value = this.Z.get(i);

      // Values at this level move from Z into mergeList, and their groups move to mergePoints. The
      // i-- keeps the next element from being skipped after the removal.
      if (this.B.get(value) == level) {
        mergeList.add(value);
        this.B.remove(value);

        this.Z.removeElement(value);
        transferKey(toMergedCoord, mergePoints, mergeGroup, value);

        i--;

        hasMerge = true;
      }
    }
    mergeList.sort();

    // hasMerge never resets inside the loop, so each pass ends only when no gap between neighbours
    // in mergeList is below G times split.
    while ((hasMerge) || (split >= 1.0D)) {
      int midSpace = 2147483647; int start = 0; int end = 0; int index = 0; int count = 0;

      for (int i = 0; i < mergeList.size() - 1; i++) {
        start = mergeList.get(i);

        end = mergeList.get(i + 1);

        count = end - start;
        if ((count < this.G * split) && (count < midSpace)) {
          midSpace = count;
          index = start;
        }
      }

      if (midSpace == 2147483647) {
        break;
      }

      start = index;

      end = mergeList.get(mergeList.indexOf(start) + 1);

      // The narrowest gap is closed by folding start into end. Entries after end are moved by the
      // gap width, and their mappings follow.
      redirect(toMergedCoord, mergePoints, start, end);

      index = mergeList.indexOf(start);

      int anchor = index + 2;

      for (int i = mergeList.size() - 1; i >= anchor; i--) {
        int shiftCount = mergeList.get(i);
        mergeList.set(i, shiftCount + midSpace);
        redirect(toMergedCoord, mergePoints, shiftCount, shiftCount + midSpace);
      }

      for (int i = this.Z.size() - 1; i >= 0; i--) {
        int shiftCount = this.Z.get(i);

        // Unpromoted values between start and end join end's group; values beyond end are shifted
        // like the merged list.
        if ((shiftCount > start) && (shiftCount <= end)) {
          this.Z.remove(i);

          redirect(toMergedCoord, mergeGroup, shiftCount, end);

          transferKey(toMergedCoord, mergePoints, mergeGroup, end);

          this.B.remove(shiftCount);
        }

        if (shiftCount > end) {
          this.Z.set(i, shiftCount + midSpace);
          redirect(toMergedCoord, mergeGroup, shiftCount, shiftCount + midSpace);

          shiftKey(this.B, shiftCount, shiftCount + midSpace);
        }
      }

      mergeList.removeElement(start);
    }

    return mergeList;
  }

  private void redirect(IntHashtable toMergedCoord, Hashtable mergeGroup, int start, int end)
  {
    Integer startInt = new Integer(start);

    // Every original coordinate in the group at start is remapped to end, and the group is
    // appended under end.
    IntArrayList list = (IntArrayList)mergeGroup.get(startInt);

    if (list != null) {
      for (int i = list.size() - 1; i >= 0; i--) {
        int value = list.get(i);
        if (toMergedCoord.containsKey(value)) {
          toMergedCoord.put(value, end);
        }
      }
      mergeGroup.remove(startInt);
      appendList(mergeGroup, new Integer(end), list);
    }
  }

  private void transferKey(IntHashtable toMergedCoord, Hashtable mergePoints, Hashtable mergeGroup, int newKey)
  {
    Integer newKeyInt = new Integer(newKey);
    if (mergeGroup.containsKey(newKeyInt))
    {
      IntArrayList list = (IntArrayList)mergeGroup.get(newKeyInt);
      mergeGroup.remove(newKeyInt);
      appendList(mergePoints, newKeyInt, list);
    }
  }

  private void shiftKey(IntHashtable t, int from, int to)
  {
    if (t.containsKey(from)) {
      int value = t.get(from);
      t.remove(from);
      t.put(to, value);
    }
  }

  private int[] fillSpans(Hashtable spans, IntArrayList mergeZoom, int[] fArray)
  {
    int len = 0;
    int dis = 0;
    while ((this.G > 0) && (!spans.isEmpty())) {
      Enumeration enum1 = spans.keys();
      while (enum1.hasMoreElements()) {
        long key = ((Long)enum1.nextElement()).longValue();
        len = ExcelToolkit.getFactor2FromKey(key);
        // Spans are processed in order of index length, from 0 upward, so shorter spans fix cell
        // sizes first. Longer spans only fill cells still at 0, sharing what remains of their size
        // among them. For example, start 2, len 1, size 1000 and F[2]=400 leave 600, which goes to
        // F[3].
        if (Math.abs(len) == dis) {
          int size = ((Integer)spans.get(new Long(key))).intValue();
          int start = ExcelToolkit.getFactor1FromKey(key);
          int remaining = len;
          for (int i = 0; i <= len; i++) {
            int count = fArray[(start + i)];
            if (count != 0) {
              size -= count;
              remaining--;
            }
          }
          if ((size > 0) && (remaining >= 0)) {
            int distance = size / (remaining + 1);
            for (int i = 0; i <= len; i++) {
              if (fArray[(start + i)] == 0)
                fArray[(start + i)] = distance;
            }
          }
          spans.remove(new Long(key));
        }
      }
      dis++;
    }
    // Cells no span filled take the raw gap between neighbouring merged coordinates.
    for (int i = 0; i < fArray.length; i++) {
      if (fArray[i] == 0) {
        fArray[i] = (mergeZoom.get(i + 1) - mergeZoom.get(i));
      }
    }
    return fArray;
  }

  private void addToGroup(Hashtable table, int key, int value)
  {
    Integer keyInt = new Integer(key);
    if (table.containsKey(keyInt)) {
      IntArrayList list = (IntArrayList)table.get(keyInt);
      list.add(value);
      table.put(keyInt, list);
    }
    else {
      IntArrayList list = new IntArrayList();
      list.add(value);
      table.put(keyInt, list);
    }
  }

  private void appendList(Hashtable table, Integer key, IntArrayList list)
  {
    if (table.containsKey(key)) {
      IntArrayList target = (IntArrayList)table.get(key);
      // The existing list is extended in place. When no list exists, the given list object itself
      // is stored, so later appends also change it.
      target.addAll(list);
      table.put(key, target);
    }
    else {
      table.put(key, list);
    }
  }

}
