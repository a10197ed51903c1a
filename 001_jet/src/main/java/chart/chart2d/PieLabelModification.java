/*
 * Lays out the value labels of pie slices. Labels are split into a left and a right column,
 * depending on whether a slice's start point lies left of its middle point. Each column is ordered
 * top to bottom by the slices' middle-point Y. Then either setLabelsLocation spaces the columns
 * vertically, or adjustLabelLocation shifts overlapping labels sideways. The two lists,
 * labelSpacing and the sorted flag are shared state: divideLabels must precede sortLabels, and
 * islabelovrlap sets sorted so that both layout methods reuse its ordering. Both layout methods
 * return a list indexed by arc position holding a point or null.
 */
package chart.chart2d;

import chart.ChartEnv;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D.Double;
import java.util.ArrayList;

public class PieLabelModification {
    /**
     * Own list holding the constructor's arcs in the same order, so every arc index stored in the
     * label lists refers to a position here.
     */
    private ArrayList arcs;
    /**
     * Label width plus one per arc index, with 0 for arcs lacking a value label; refilled by
     * setLabelsWidth before each layout pass.
     */
    private ArrayList labelWidths;
    private int hintGap;
    /**
     * Area the labels must stay within; its bottom edge (y + height) limits vertical spreading and
     * its x edges limit sideways shifts.
     */
    Rectangle bounds;
    /**
     * Size of arcs; sizes the returned label lists and the loops in setLabelHeight and
     * setLabelsWidth.
     */
    private int arcCount;
    private Arc2D fullArc;
    /**
     * Tallest label height plus hintGap, used as the minimum vertical distance between
     * neighbouring labels in one column.
     */
    private int labelSpacing = 0;
    private float labelAreaHeight;
    private Double origin;
    // 标签列表按 (弧索引, 标签位置) 成对存放
    private ArrayList leftLabels;
    private ArrayList rightLabels;
    /**
     * Filled by calculatemaxLabelNum; setLabelsLocation cuts a column down to this many labels.
     */
    private int maxLabelsPerLayer = 0;
    /**
     * Set by islabelovrlap so the layout methods skip re-dividing and re-sorting lists that are
     * already ordered.
     */
    private boolean sorted = false;
    /**
     * When false, adjustLabelLocation hides a left label pushed past the left edge; when true it
     * keeps it.
     */
    private boolean preferMiddle;
    /**
     * When false, adjustLabelLocation hides a right label pushed past the right edge; when true it
     * keeps it.
     */
    private boolean preferStart;

    /**
     * The order of assignments matters: arcs, hintGap and arcCount must be set before
     * setLabelHeight reads them. With pieNum 0, the modulo below throws ArithmeticException.
     */
    public PieLabelModification(ArrayList arcs, int hintGap,
                                Rectangle bounds, float labelAreaHeight, Double origin, int minLabelLayer, int minOfLayerCount, int pieNum) {
        this.arcs = new ArrayList();
        this.arcs.addAll(arcs);
        this.hintGap = hintGap;
        this.bounds = bounds;
        arcCount = arcs.size();
        setLabelHeight();
        this.labelAreaHeight = labelAreaHeight;
        this.origin = origin;
        findFirstArc();

        // One pie keeps both overflow preferences. Otherwise minLabelLayer % pieNum picks one. For
        // example, with pieNum 3: remainder 0 gives preferMiddle, remainder 2 gives preferStart,
        // and remainder 1 gives neither. With pieNum 2 every case sets exactly one of the two.
        if (pieNum == 1) {
            this.preferMiddle = true;
            this.preferStart = true;
        } else {
            if (minLabelLayer % pieNum == 0) {
                this.preferMiddle = true;
                this.preferStart = false;
            } else if (minLabelLayer % pieNum == pieNum - 1) {
                this.preferStart = true;
                this.preferMiddle = false;
            } else {
                this.preferStart = false;
                this.preferMiddle = false;
            }
        }
    }

    // 判断是否有标签重叠情况
    public boolean islabelovrlap() {
        // Rebuilds and orders both columns, which the later layout calls reuse through the sorted
        // flag.
        divideLabels();
        sortLabels();
        sorted = true;
        Double lastLabel = null;
        Double thisLabel = null;

        if (leftLabels == null && rightLabels == null) {
            return false;
        }
        if (leftLabels != null) {
            for (int i = 0; i < leftLabels.size(); i++) {
                // The extra increment moves i onto odd positions, so each read is a label position
                // rather than an arc index. Consecutive positions are compared in column order.
                i++;
                thisLabel = (Double) leftLabels.get(i);
                if (lastLabel != null && thisLabel != null) {
                    // Columns are ordered by arc middle Y, not label Y, so a negative difference
                    // also counts as overlap. The difference is truncated to int, so 17.9 against
                    // a spacing of 18 reports overlap.
                    if (((int) (thisLabel.getY() - lastLabel.getY())) < (labelSpacing)) {
                        return true;
                    }
                }
                lastLabel = thisLabel;
            }
        }
        lastLabel = null;
        thisLabel = null;

        if (rightLabels != null) {
            for (int i = 0; i < rightLabels.size(); i++) {
                i++;
                thisLabel = (Double) rightLabels.get(i);
                if (lastLabel != null && thisLabel != null) {
                    if (((int) (thisLabel.getY() - lastLabel.getY())) < (labelSpacing)) {
                        return true;
                    }
                }
                lastLabel = thisLabel;
            }
        }
        return false;
    }

    public void setLabelsWidth() {
        labelWidths = new ArrayList();
        for (int i = 0; i < arcCount; i++) {
            // Widths are stored per arc index, not per column entry, so placeLabel and
            // adjustLabelLocation can look them up by arc index.
            if ((arcs.get(i) != null) &&
                    ((Graph2DPieArc) arcs.get(i)).getValueLabel() != null) {
                int w = (((Graph2DPieArc) arcs.get(i)).
                        getValueLabel().getLabelBaseDimension().width) + 1;
                labelWidths.add(new Integer(w));
            } else {
                labelWidths.add(new Integer(0));
            }
        }
    }

    /**
     * Keeps the maximum of label height plus hintGap over all arcs. For example, heights 12 and 15
     * with hintGap 3 give labelSpacing 18. The result is 0 if no arc has a label dimension.
     */
    public void setLabelHeight() {
        Dimension dim = null;
        labelSpacing = 0;
        if (arcs != null) {
            for (int i = 0; i < arcCount; i++) {
                if ((arcs.get(i) != null) &&
                        ((Graph2DPieArc) arcs.get(i)).getValueLabel() != null) {
                    dim = ((Graph2DPieArc) arcs.get(i)).
                            getValueLabel().getLabelBaseDimension();
                    if (dim != null && (dim.height + hintGap) > labelSpacing) {
                        labelSpacing = dim.height + hintGap;
                    }
                }
            }
        }
    }

    // 获得一侧最多可容纳的标签数量
    public int getMaxLayLabelNum() {
        int maxLayLabel = 0;
        int labelSpaceing = 1;
        // Falls back to a divisor of 1 when no label height is known, which avoids dividing by
        // zero.
        if (labelSpacing > 0) {
            labelSpaceing = labelSpacing;
        }
        // Integer division: a bounds height of 200 with spacing 18 allows 11 labels per column.
        maxLayLabel = (bounds.height / labelSpaceing);
        return maxLayLabel;
    }

    /**
     * Builds fresh column lists of flat [arcIndex, position, arcIndex, position, ...] pairs. Arcs
     * without a label position are left out of both columns.
     */
    public void divideLabels() {
        double labelX = 0;
        leftLabels = new ArrayList();
        rightLabels = new ArrayList();
        Double val = null;
        Double labelPosition = null;
        for (int i = 0; i < arcs.size(); i++) {
            val = arcs.get(i) != null ? ((Graph2DPieArc) arcs.get(i)).getLabelPosition() : null;
            if ((arcs.get(i) != null) &&
                    (val != null)) {
                // A start point left of the middle point puts the label in the left column; ties
                // and the reverse case go to the right column.
                if (((Graph2DPieArc) arcs.get(i)).getArcStrPoint().
                        getX() < ((Graph2DPieArc) arcs.get(i)).getArcMiddlePoint().getX()) {
                    leftLabels.add(new Integer(i));
                    labelPosition = ((Graph2DPieArc) arcs.get(i)).getLabelPosition();
                    leftLabels.add(labelPosition);
                } else { //right label
                    rightLabels.add(new Integer(i));
                    labelPosition = ((Graph2DPieArc) arcs.get(i)).getLabelPosition();
                    rightLabels.add(labelPosition);
                }
            }
        }
    }

    /**
     * Scans the even positions of a pair list and returns the list position of the arc index whose
     * middle point has the smallest Y. Ties keep the earliest, and an empty list returns 0.
     */
    public int getTopIndex(ArrayList labelPosis) {
        int idx = 0;
        int pos = 0;
        double topy = java.lang.Double.MAX_VALUE;
        double topx = topy;

        for (int i = 0; i < labelPosis.size(); i = i + 2) {
            idx = (Integer) labelPosis.get(i);
            double thisY = ((Graph2DPieArc) arcs.get(idx)).getArcMiddlePoint().getY();
            if (thisY < topy) { //只比较中心点的高度
                topy = thisY;
                pos = i;
            }
        }
        return pos;
    }

    // 标签排序
    public void sortLabels() {
        int toppos = 0;
        ArrayList sl = new ArrayList();
        ArrayList sr = new ArrayList();
        Integer idx = null;
        Double pos = null;

        if (leftLabels != null) {
            while (leftLabels.size() > 0) {
                toppos = getTopIndex(leftLabels);
                idx = (Integer) leftLabels.get(toppos);
                pos = (Double) leftLabels.get(toppos + 1);
                sl.add(idx);
                sl.add(pos);
                // Removing at the same index twice takes out both the arc index and the position,
                // because the second element shifts down after the first removal.
                leftLabels.remove(toppos);
                leftLabels.remove(toppos);
            }
            leftLabels.clear();
            leftLabels.addAll(sl);
            sl.clear();
        }
        if (rightLabels != null) {
            while (rightLabels.size() > 0) {
                toppos = getTopIndex(rightLabels);
                idx = (Integer) rightLabels.get(toppos);
                pos = (Double) rightLabels.get(toppos + 1);
                sr.add(idx);
                sr.add(pos);
                rightLabels.remove(toppos);
                rightLabels.remove(toppos);
            }
            rightLabels.clear();
            rightLabels.addAll(sr);
            sr.clear();
        }
    }

    /**
     * Removes cutNum pairs from labels in place, each time dropping the pair whose arc has the
     * smallest absolute number; nulls count as 0. For example, values 5, 2 and 9 with cutNum 1
     * drop the pair for 2. Nothing is removed if the list holds fewer than cutNum pairs.
     */
    public ArrayList cutLabels(ArrayList labels, int cutNum) {
        if (!(labels.size() / 2 < cutNum) && labels != null) {
            int arcIdx = 0;
            int arcMinIdx = -1;
            int arcMaxIdx = -1;
            double value = 0.0;
            double valueMin = 0.0;
            double valueMax = 0.0;
            double[] valueMap = null;
            arcCount = arcs.size();
            valueMap = new double[arcCount];
            for (int i = 0; i < arcCount; i++) {
                if ((((Graph2DPieArc) arcs.get(i)) != null) &&
                        (((Graph2DPieArc) arcs.get(i)).getNumber() != null)) {
                    valueMap[i] = Math.abs(((Graph2DPieArc) arcs.get(i)).getNumber().doubleValue());
                } else {
                    valueMap[i] = 0.0;
                }
            }
            while (cutNum > 0) {
                for (int t = 0; t < labels.size(); t = t + 2) {
                    arcIdx = (Integer) labels.get(t);
                    value = valueMap[arcIdx];
                    // Position t == 0 always resets the minimum, so each pass starts fresh. The
                    // strict comparison keeps the first pair among equal values.
                    if (t == 0 || value < valueMin) {
                        valueMin = value;
                        arcMinIdx = t;
                    }
                }
                if (arcMinIdx >= 0) {
                    labels.remove(arcMinIdx);
                    labels.remove(arcMinIdx);
                }
                cutNum--;
            }
        }
        return labels;
    }

    // 计算最大标签数量
    public void calculatemaxLabelNum() {
        maxLabelsPerLayer = getMaxLayLabelNum();
    }

    /**
     * Resolves overlaps by moving labels rather than spacing them out. The first label of each
     * column stays where it is. Each later one that overlaps its predecessor is pushed down if it
     * is the last in the column. Otherwise it is moved sideways beside the predecessor, or hidden
     * when the predecessor was itself moved. The returned list holds, per arc index, the possibly
     * mutated position object or null.
     */
    public ArrayList adjustLabelLocation() {
        ArrayList labels = new ArrayList();
        setLabelsWidth();
        if (!sorted) {
            divideLabels();
            sortLabels();
        }
        // Pre-filling with null lets results be set by arc index in any order and leaves hidden or
        // absent labels null.
        for (int i = 0; i < arcCount; i++) {
            labels.add(null);
        }

        // left leg
        if (leftLabels.size() == 2 && leftLabels != null) {
            labels.set((Integer) leftLabels.get(0), (Double) leftLabels.get(1));
        }
        if (leftLabels != null && leftLabels.size() > 2) {
            labels.set((Integer) leftLabels.get(0), (Double) leftLabels.get(1));
            Double prev = (Double) leftLabels.get(1);
            int prevL = (Integer) leftLabels.get(0);
            Double now = null;
            int nowL;
            boolean overlapPrev = false;
            for (int i = 2; i < leftLabels.size(); i += 2) {
                now = (Double) leftLabels.get(i + 1);
                nowL = (Integer) leftLabels.get(i);
                if (overlaps(prevL, nowL, prev, now)) {
                    // Last label in the column: it is moved down by the missing distance. For
                    // example, prev.y 100, now.y 110 and spacing 18 give a shortfall of 8, so
                    // now.y becomes 118.
                    if (i == leftLabels.size() - 2) {
                        double d = shortfall(prev, (Double) leftLabels.get(i + 1));
                        now.y += d;
                        labels.set(nowL, now);
                    } else if (!overlapPrev) {
                        placeLabel(true, prev, now, prevL, nowL);
                        // A label shifted past the left bound is hidden unless preferMiddle. A
                        // hidden label leaves prev unchanged, so the next label is compared with
                        // the last one kept.
                        if (now.x < (bounds.x - 1) && (!preferMiddle)) {
                            now = null;
                        } else {
                            overlapPrev = true;
                            prev = now;
                            prevL = nowL;
                        }
                        labels.set(nowL, now);
                    } else {
                        labels.set(nowL, null);
                    }
                } else {
                    // A gap breaks the run, so the next overlapping label may again be moved
                    // sideways.
                    overlapPrev = false;
                    prev = (Double) leftLabels.get(i + 1);
                    prevL = (Integer) leftLabels.get(i);
                    labels.set(nowL, now);
                }
            }
        }

        // right leg
        if (rightLabels.size() == 2 && rightLabels != null) {
            labels.set((Integer) rightLabels.get(0), (Double) rightLabels.get(1));
        }
        if (rightLabels != null && rightLabels.size() > 2) {
            labels.set((Integer) rightLabels.get(0), (Double) rightLabels.get(1));
            Double prev = (Double) rightLabels.get(1);
            int prevL = (Integer) rightLabels.get(0);
            Double now = null;
            int nowL;
            boolean overlapPrev = false;
            for (int i = 2; i < rightLabels.size(); i += 2) {
                now = (Double) rightLabels.get(i + 1);
                nowL = (Integer) rightLabels.get(i);
                if (overlaps(prevL, nowL, prev, now)) {
                    if (i == rightLabels.size() - 2) {
                        double d = shortfall(prev, (Double) rightLabels.get(i + 1));
                        now.y += d;
                        labels.set(nowL, now);
                    } else if (!overlapPrev) {
                        placeLabel(false, prev, (Double) rightLabels.get(i + 1),
                                prevL, (Integer) rightLabels.get(i));
                        // The right edge of the moved label is its x plus its own width; past the
                        // right bound it is hidden unless preferStart.
                        if ((now.x + (
                                (Integer) labelWidths.get(nowL)).intValue()) >
                                (bounds.x + bounds.width + 1) &&
                                (!preferStart)) {
                            now = null;
                        } else {
                            overlapPrev = true;
                            prev = now;
                            prevL = nowL;
                        }
                        labels.set(nowL, now);
                    } else {
                        labels.set(nowL, null);
                    }
                } else {
                    prev = now;
                    prevL = nowL;
                    labels.set(nowL, now);
                    overlapPrev = false;
                }
            }
        }
        return labels;
    }

    // 调整标签位置
    private void placeLabel(boolean left, Double prev, Double now,
                            int prevL, int nowL) {
        if (prev == null || now == null) {
            return;
        }
        if (left) { //left legs
            now.x = prev.x - ChartEnv.STATIC_HINT_GAP -
                    (
                            (Integer) labelWidths.get(nowL)).intValue();
        } else {
            now.x = prev.x + ChartEnv.STATIC_HINT_GAP +
                    (
                            (Integer) labelWidths.get(prevL)).intValue();
        }
    }

    //私有方法
    private boolean overlaps(int pos1L, int pos2L, Double pos1, Double pos2) {
        // Uses the height of the first arc's label plus one, not labelSpacing, so it requires the
        // arc at pos1L to have a value label. A negative Y difference also counts as overlap.
        if (pos1 == null || pos2 == null) {
            return false;
        }
        int labelHeight = (((Graph2DPieArc) arcs.get(pos1L)).
                getValueLabel().getLabelBaseDimension()).height + 1;

        if (pos2.y - pos1.y < labelHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the full arc of the first non-null arc; fullArc stays null when every arc is null.
     */
    private void findFirstArc() {
        boolean gotFullArc = false;
        for (int i = 0; !gotFullArc && i < arcs.size(); i++) {
            if (arcs.get(i) != null) {
                fullArc = ((Graph2DPieArc) arcs.get(i)).getFullArc();
                gotFullArc = true;
            }
        }
    }

    /**
     * Spaces labels vertically. Each column is first cut to maxLabelsPerLayer, keeping the larger
     * values. A lone label keeps its arc's own position. For several labels, points carry x = 0
     * and only Y matters. If the column fits below its first label, original gaps beyond
     * labelSpacing are kept or scaled down. Otherwise labels are stacked at labelSpacing, raised
     * so they end at the bottom bound.
     */
    public ArrayList setLabelsLocation() {
        ArrayList valueLabels = new ArrayList();
        setLabelsWidth();
        if (!sorted) {
            divideLabels();
            sortLabels();
        }
        calculatemaxLabelNum();
        for (int i = 0; i < arcCount; i++) {
            valueLabels.add(null);
        }
        int n = 0;
        //删除过多标签
        if (leftLabels != null && (leftLabels.size() / 2 > maxLabelsPerLayer)) {
            n = leftLabels.size() / 2 - maxLabelsPerLayer;
            cutLabels(leftLabels, n);
        }
        if (rightLabels != null && (rightLabels.size() / 2 > maxLabelsPerLayer)) {
            n = rightLabels.size() / 2 - maxLabelsPerLayer;
            cutLabels(rightLabels, n);
        }

        Double point = null;
        // left legs
        if (leftLabels.size() == 2 && leftLabels != null) { //only one left legs
            int arcIndex = (Integer) leftLabels.get(0);
            point = ((Graph2DPieArc) arcs.get(arcIndex)).getLabelPosition();
            valueLabels.set(arcIndex, point);
        }

        if (leftLabels.size() > 2 && leftLabels != null) { //more than one left legs
            if (fitsBounds(leftLabels)) {
                int arcIndex = (Integer) leftLabels.get(0);
                // Integer division halves the spacing, so 18 lifts the first label by 9.
                double startY = ((Double) leftLabels.get(1)).y -
                        (labelSpacing / 2);
                point = new Double(0, startY);
                valueLabels.set(arcIndex, point);
                double overflowGap = overflowGap(leftLabels);
                double extraSpace = extraSpace(leftLabels);
                // relFactor compares free space with the total of excess gaps. At 1 or above the
                // excess gaps are kept in full; below 1 each is scaled by it. Example: spacing 18,
                // labels at Y 100, 130 and 200, bottom 300. The excess gaps are 12 + 52 = 64, and
                // the extra space is 200 − 54 = 146, so gaps are kept. The placed Y values are 91,
                // 121 and 191.
                double relFactor = extraSpace / overflowGap;
                boolean bCompress = false;
                if (relFactor >= 1) {
                    bCompress = true;
                }
                for (int i = 2; i < leftLabels.size(); i += 2) {
                    Double prev =
                            (Double) leftLabels.get(i - 1);
                    Double now = (Double) leftLabels.get(i + 1);
                    // Gaps come from the original positions of neighbouring labels, not from the Y
                    // values just placed.
                    double gap = gapBetween(prev, now);
                    if (bCompress) {
                        gap += labelSpacing;
                    } else {
                        gap *= relFactor;
                        gap += labelSpacing;
                    }
                    startY += gap;
                    arcIndex = (Integer) leftLabels.get(i);
                    point = new Double(0, startY);
                    valueLabels.set(arcIndex, point);
                }
            } else { // if overflow bounds
                double listHeight = listHeight(leftLabels);
                double overflowGap = 0.0;
                double remainingSpace = remainingSpan(leftLabels);
                // Example: 20 labels at spacing 18 need 360, and the first Y of 100 with bottom
                // 300 leaves 200. The column is raised by the 160 overflow plus hintGap.
                if (listHeight > remainingSpace) {
                    overflowGap = listHeight - remainingSpace;
                }
                int arcIndex = (Integer) leftLabels.get(0);
                double startY = 0;
                if (overflowGap > 0) {
                    startY = ((Double) leftLabels.get(1)).y -
                            overflowGap - hintGap;
                } else {
                    startY = ((Double) leftLabels.get(1)).
                            y;
                }
                point = new Double(0, startY);
                valueLabels.set(arcIndex, point);
                for (int i = 2; i < leftLabels.size(); i += 2) {
                    arcIndex = (Integer) leftLabels.get(i);
                    startY += labelSpacing;
                    point = new Double(0, startY);
                    valueLabels.set(arcIndex, point);
                }
            }
        }

        // 右边的标签
        if (rightLabels.size() == 2 && rightLabels != null) { //only one right legs
            int arcIndex = (Integer) rightLabels.get(0);
            point = ((Graph2DPieArc) arcs.get(arcIndex)).
                    getLabelPosition();
            valueLabels.set(arcIndex, point);
        }
        if (rightLabels.size() > 2 && rightLabels != null) { //more than one right legs
            if (fitsBounds(rightLabels)) {
                int arcIndex = (Integer) rightLabels.get(0);
                double startY = ((Double) rightLabels.get(1)).y -
                        (labelSpacing / 2);
                point = new Double(0, startY);
                valueLabels.set(arcIndex, point);
                double overflowGap = overflowGap(rightLabels);
                double extraSpace = extraSpace(rightLabels);
                double relFactor = extraSpace / overflowGap;
                boolean bCompress = false;
                if (relFactor >= 1) {
                    bCompress = true;
                }
                for (int i = 2; i < rightLabels.size(); i += 2) {
                    Double prev =
                            (Double) rightLabels.get(i - 1);
                    Double now = (Double) rightLabels.get(i + 1);
                    double gap = gapBetween(prev, now);
                    if (bCompress) {
                        gap += labelSpacing;
                    } else {
                        gap *= relFactor;
                        gap += labelSpacing;
                    }
                    startY += gap;
                    arcIndex = (Integer) rightLabels.get(i);
                    point = new Double(0, startY);
                    valueLabels.set(arcIndex, point);
                }
            } else { // if overflow bounds
                double listHeight = listHeight(rightLabels);
                double overflowGap = 0.0;
                double remainingSpace = remainingSpan(rightLabels);
                if (listHeight > remainingSpace) {
                    overflowGap = listHeight - remainingSpace;
                }
                int arcIndex = (Integer) rightLabels.get(0);
                double startY = 0;
                if (overflowGap > 0) {
                    startY = ((Double) rightLabels.get(1)).y -
                            overflowGap - hintGap;
                } else {
                    startY = ((Double) rightLabels.get(1)).
                            y;
                }
                point = new Double(0, startY);
                valueLabels.set(arcIndex, point);
                for (int i = 2; i < rightLabels.size(); i += 2) {
                    arcIndex = (Integer) rightLabels.get(i);
                    startY += labelSpacing;
                    point = new Double(0, startY);
                    valueLabels.set(arcIndex, point);
                }
            }
        }
        return valueLabels;
    }

    /**
     * True when the distance from the first label's Y to the bottom of bounds holds one
     * labelSpacing per pair in the list.
     */
    private boolean fitsBounds(ArrayList points) {
        if (points == null && points.size() <= 2) {
            return false;
        }
        double end = ((Double) points.get(1)).
                y;
        if ((bounds.y + bounds.height - end) >=
                ((points.size() / 2) * labelSpacing)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sums, over consecutive positions, the part of each Y distance beyond labelSpacing. It
     * returns 1.0 instead of 0 so the relFactor division never divides by zero.
     */
    private double overflowGap(ArrayList points) {
        if (points == null && points.size() <= 2) {
            return 1.0;
        }
        double overGap = 0.0;
        double overY = 0;

        for (int i = 3; i < points.size(); i += 2) {
            Double prev = (Double) points.get(i - 2);
            Double now = (Double) points.get(i);
            overY = now.y - prev.
                    y;

            if (overY > labelSpacing) {
                overGap += (overY - labelSpacing);
            }
        }
        if (overGap > 0) {
            return overGap;
        } else {
            return 1.0;
        }
    }

    /**
     * Free space below the first label after reserving labelSpacing per label, clamped at 0. A
     * result of 0 makes relFactor 0, which collapses all gaps so labels sit exactly labelSpacing
     * apart.
     */
    private double extraSpace(ArrayList points) {
        if (points == null) {
            return 1.0;
        }
        double extra = remainingSpan(points) - (points.size() / 2 * labelSpacing);
        if (extra <= 0) {
            return 0.0;
        } else {
            return extra;
        }
    }

    private double remainingSpan(ArrayList points) {
        if (points == null) {
            return 0;
        }
        double start = ((Double) points.get(1)).y;
        return (bounds.y + bounds.height - start);
    }

    private double listHeight(ArrayList points) {
        if (points == null) {
            return 0;
        }
        return (points.size() / 2) * labelSpacing;
    }

    /**
     * Part of the Y distance beyond labelSpacing, or 0 when the labels are closer than that.
     */
    private double gapBetween(Double pos1, Double pos2) {
        double dist = pos2.y - pos1.y;
        return dist <= labelSpacing ? 0 : dist - labelSpacing;
    }

    /**
     * Amount the second label must move down to be labelSpacing below the first, or 0 if it
     * already is.
     */
    private double shortfall(Double pos1, Double pos2) {
        return pos2.y - pos1.y >= labelSpacing ? 0 : labelSpacing -
                (pos2.y - pos1.y);
    }

    /**
     * Moves a label that crosses the side of bounds horizontally back inward, without passing the
     * arc's middle point. The move is the smaller of the overshoot plus the gap and the room left
     * before the middle point. For example, with gap g, start.x 0, bounds.x 10, width 30 and
     * middle X 60, the move is min(10 + g, 30 − g). No move happens when that is not positive.
     */
    public void moveSlimLegLabel(Rectangle bounds, Graph2DPieArc arc,
                                 Double start,
                                 int labelWidth,
                                 boolean left) {
        if (bounds == null || start == null || arc == null) {
            return;
        }
        double ldiff = 0.0;
        double rdiff = 0.0;
        double moveX = 0.0;
        if (left) {
            if (start.x >= bounds.x) {
                return;
            }
            ldiff = bounds.x - start.x + ChartEnv.WORDWRAPPER_GAP;
            rdiff = arc.getArcMiddlePoint().getX() -
                    (start.x + labelWidth) - ChartEnv.WORDWRAPPER_GAP;
            moveX = ldiff <= rdiff ? ldiff : rdiff;
            if (moveX <= 0) {
                return;
            }
            start.x += moveX;
        } else {
            if ((start.x + labelWidth) <= (bounds.x + bounds.width)) {
                return;
            }
            rdiff = start.x + labelWidth - (bounds.x + bounds.width) +
                    ChartEnv.WORDWRAPPER_GAP;
            ldiff = start.x - arc.getArcMiddlePoint().getX();
            moveX = ldiff <= rdiff ? ldiff : rdiff;
            if (moveX <= 0) {
                return;
            }
            start.x -= moveX;
        }
    }

    public void moveSlimLegLabel(Rectangle bounds, Graph2DPieArc arc,
                                 Double start,
                                 int labelWidth,
                                 boolean left,
                                 boolean isMiddle) {
        if (bounds == null || start == null || arc == null) {
            return;
        }
        boolean cond = false;
        // Checks whether the label's vertical centre lies outside the band vertex[0][1] ±
        // vertex[8][1] / 2. Outside it, the plain variant with the middle-point limit is used.
        cond = ((start.y + labelSpacing / 2) < arc.vertex[0][1] - arc.
                vertex[8][1] / 2.0F) ? true : false;
        if (!cond) {
            cond = (start.y + labelSpacing / 2) > (arc.
                    vertex[0][1] + arc.vertex[8][1] / 2.0F) ? true : false;
        }
        if (cond) {
            moveSlimLegLabel(bounds, arc, start, labelWidth, left);
            return;
        }
        double ldiff = 0.0;
        double rdiff = 0.0;
        double moveX = 0.0;

        if (left) {
            if (start.x >= bounds.x) {
                return;
            }
            ldiff = bounds.x - start.x + ChartEnv.WORDWRAPPER_GAP;
            // Inside the band, the left label may move until its right edge is 1.5 hint gaps short
            // of vertex[0][0].
            rdiff = arc.vertex[0][0] - (start.x + labelWidth) - 1.5 * ChartEnv.STATIC_HINT_GAP;
            moveX = ldiff <= rdiff ? ldiff : rdiff;
            if (moveX <= 0) {
                return;
            }
            start.x += moveX;
        } else {
            if ((start.x + labelWidth) <= (bounds.x + bounds.width)) {
                return;
            }
            rdiff = start.x + labelWidth - (bounds.x + bounds.width) +
                    ChartEnv.WORDWRAPPER_GAP;
            // Inside the band, the right label may move until its x is 1.5 hint gaps past
            // vertex[0][0] + vertex[8][0].
            ldiff = start.x -
                    (arc.vertex[0][0] + arc.vertex[8][0]) - 1.5 * ChartEnv.STATIC_HINT_GAP;
            moveX = ldiff <= rdiff ? ldiff : rdiff;
            if (moveX <= 0) {
                return;
            }
            start.x -= moveX;
        }
    }

}
