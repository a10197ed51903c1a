package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderUtil;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;

/**
 * <p>
 * Filter control result object, rendered as a list of values.</p>
 *
 */
public class DSFilterControl extends JRVisiableResult {

    /**
     * Written and read as a boolean right after the inherited properties.
     */
    private boolean showTitle = false;

    /**
     * Fetched from the communicator at most once, during the first value-list build, unless it was
     * set beforehand through setBufferData.
     */
    private JDbBufferData bufferData = null;

    /**
     * titleText title text
     */
    private String titleText = null;

    /**
     * Every value from the buffer in read order, include and exclude mixed together; filled only
     * by the first build of the value lists.
     */
    private List allValues = null;

    /**
     * controlValues[0] include and controlValues[1] exclude
     */
    private List[] controlValues = null;

    /**
     * Set only when the first build finds both lists empty, and never cleared afterwards.
     */
    private boolean noData = false;

    /**
     * <p>
     * Description: Constructor</p>
     *
     *
     */
    public DSFilterControl() {
        super();
    }

    /**
     * <p>Getter for the field <code>render</code>.</p>
     *
     * @return a {@link jet.datastream.render.Render} object.
     */
    public Render getRender() {
        return createRender();
    }

    /**
     * <p>
     * Description: creates and fills a list render for this control.</p>
     *
     * @return a {@link jet.datastream.render.Render} object.
     */
    private Render createRender() {
        Integer integer = new Integer(8);
        RenderList res = new RenderList(this);
        fillRender(res, this);
        return res;
    }

    /**
     * <p>
     * Description: sets font, texts, values and selection on the render.</p>
     *
     */
    private void fillRender(Render render, DSFilterControl fc) {

        // fill fonts
        int resolution = fc.getResolution();
        render.setResolution(resolution);
        String fontFace = RenderUtil.getPropertyByName(fc, "FontFace").toString();
        int fontStyle = 0;
        // Faces starting with "*" take neither bold nor italic.
        if (!fontFace.startsWith("*")) {
            if (((Boolean) (RenderUtil.getPropertyByName(fc, "Bold"))).booleanValue()) {
                fontStyle |= Font.BOLD;
            }
            if (((Boolean) (RenderUtil.getPropertyByName(fc, "Italic"))).booleanValue()) {
                fontStyle |= Font.ITALIC;
            }
        }
        // FontSize is in report units and is converted to pixels at this control's resolution,
        // keeping any fraction.
        float fontSize = Unit.convertUnitToPixel((float) (((Number) (RenderUtil.getPropertyByName(fc, "FontSize"))).intValue()), resolution);
        // At resolution 60 a fractional size is rounded up to a whole pixel, e.g. 10.3 becomes 11
        // while 11.0 stays 11. Other resolutions keep the fractional size.
        if (resolution == 60) {
            if (fontSize > (int) fontSize) {
                fontSize += 1;
            }
            render.setFont(RenderGraphicsToolkit.getFont(fontFace, fontStyle, (int) fontSize));
        } else {
            render.setFont(RenderGraphicsToolkit.getFont(fontFace, fontStyle, fontSize));
        }

        // add values
        // include items display first, then exclude items
        Vector[] valman = null;
        Vector texts = null;
        Vector temp = null;
        try {
            // Texts list the include texts first, then the exclude texts. Appending to valman[0]
            // leaves the cache alone because getControlTextList builds new vectors on each call.
            valman = (Vector[]) getControlTextList();
            texts = valman[0];
            if (texts != null) {
                if (valman[1] != null) {
                    texts.addAll(valman[1]);
                }
            } else {
                texts = valman[1];
            }
            ((RenderList) render).setTexts(texts);

            // Values must follow the same include-then-exclude order as the texts, so a position
            // in one list matches the same entry in the other.
            valman = (Vector[]) getControlValueList();
            if (valman == null) {
                valman = new Vector[2];
            }
            temp = valman[0];
            if (temp != null) {
                // copy so the cached include list is not changed
                temp = new Vector(temp);
                if (valman[1] != null) {
                    temp.addAll(valman[1]);
                }
            } else {
                temp = valman[1];
            }
            ((RenderList) render).setValues(temp);
        } catch (DSException ex) {
            JRLog.error(2, "Filter Control get value list error. Exception", ex);
        }
        temp = (Vector) getSelectedValueList();
        ((RenderList) render).setSelectedText(temp);

        // set the index of the selected values within the texts
        if (texts != null && temp != null) {
            String selectedOneValue = null;
            int num = temp.size();
            for (int i = 0; i < num; i++) {
                selectedOneValue = (String) temp.get(i);
                if (texts.contains(selectedOneValue)) {
                    ((RenderList) render).setIndex(texts.indexOf(selectedOneValue));
                }
            }
        }
        // Layout runs last, after font, texts, values and selection are in place.
        render.locate();

    }

    /**
     * <p>Reads a set of properties from <var>in</var>.</p>
     *
     * @param in a {@link java.io.DataInput} object.
     * @param dataStream a {@link jet.datastream.DSDataStreamable} object.
     * @throws java.io.IOException if any.
     * @throws jet.JRStopEngineException if any.
     */
    protected void readProperties(DataInput in, DSDataStreamable dataStream)
            throws IOException, JRStopEngineException {
        // Field order must match writeProperties exactly: inherited properties, then showTitle,
        // then titleText.
        super.readProperties(in, dataStream);
        

        showTitle = in.readBoolean();
        titleText = in.readUTF();
    }

    /**
     * <p>Writes a set of properties to <var>out</var>.</p>
     *
     * @param out a {@link java.io.DataOutput} object.
     * @throws java.io.IOException if any.
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        
        out.writeBoolean(showTitle);
        // writeUTF needs a non-null string, so titleText must be set before writing.
        out.writeUTF(titleText);
    }

    /**
     * <p>
     * Description: length of the written properties.</p>
     *
     * @return a int.
     */
    protected int propLength() {
        int len = super.propLength();
        len += 1;
        // 1 byte for the boolean, then the 2-byte length prefix that writeUTF puts ahead of the
        // encoded text.
        len += 2 + utfLength(titleText);

        return len;
    }

    /**
     * <p>
     * Description: get a control value list contains
     *              include values and exclude values
     *              return array[0] include values list
     *              array[1] exclude values list</p>
     *
     * @return a {@link java.util.List} object.
     * @throws jet.dataengine.api.DSException if any.
     */
    public List[] getControlValueList() throws DSException {
        
        long begintime = System.currentTimeMillis();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DS FileterControl get value list start.");
        }
        // Once built, the same array and vectors go to every caller, so callers must copy before
        // changing them.
        if (controlValues != null) {
            return controlValues;
        }
        if (allValues == null) {
            Propertiable p = this.getTemplate().getPropertyByName("RuntimeColumnName");
            if (p == null) {
                // Without a RuntimeColumnName property this returns null rather than an empty
                // pair, and nothing is cached.
                return null;
            }
            String runTimeColumnName = (String) p.getObject();
            if (bufferData == null && runTimeColumnName != null) {
                bufferData = getCommunicator().getFieldControlValueList(getTemplate(),
                        runTimeColumnName);
            }
            if (bufferData != null) {
                // The last column of each buffer record carries the row's selected flag.
                int filterColumn = bufferData.getRecordModel().getColDescs().length - 1;
                int length = 2;
                controlValues = new Vector[length];
                int includeIdx = 0;
                int excludeIdx = 1;
                JDbBufferCursor cursor = bufferData.createCursor();
                // Starts at 2 so that a failing isNoRecord check is treated like an empty buffer
                // and yields two empty lists.
                int isNoRecord = 2;
                try {
                    isNoRecord = cursor.isNoRecord();
                } catch (SQLException ex) {
                    JRLog.error(2,
                            "DSFilterControl bufferData cursor.isNoRecord() get exception: ",
                            ex);
                }
                if (isNoRecord == 2) {
                    controlValues[includeIdx] = new Vector();
                    controlValues[excludeIdx] = new Vector();
                } else {
                    // One record object is repositioned for every row, so cells are cloned before
                    // being kept.
                    JRecord record = cursor.createRecord();
                    while (cursor.next()) {
                        record.setPosition(cursor.getPosition());
                        record.refresh();
                        // Only a cell whose text parses as "true", ignoring case, goes to the
                        // include list. Any other text goes to exclude.
                        boolean isSelect = Boolean.parseBoolean(record.getCell(filterColumn).toString());
                        if (isSelect) {
                            if (controlValues[includeIdx] == null) {
                                controlValues[includeIdx] = new Vector();
                            }
                            controlValues[includeIdx].add(((DbValue) record.getCell(
                                    runTimeColumnName)).clone());
                        } else {
                            if (controlValues[excludeIdx] == null) {
                                controlValues[excludeIdx] = new Vector();
                            }
                            controlValues[excludeIdx].add(((DbValue) record.getCell(
                                    runTimeColumnName)).clone());
                        }
                        if (allValues == null) {
                            allValues = new Vector();
                        }
                        allValues.add(((DbValue) record.getCell(runTimeColumnName)).clone());
                    }
                }
            }
            // noData is decided only here. A missing buffer, which leaves controlValues null,
            // leaves noData false.
            if (controlValues != null && (controlValues[0] == null || controlValues[0].size() == 0)
                    && (controlValues[1] == null || controlValues[1].size() == 0)) {
                noData = true;
            }
        }
        // From here on both entries are non-null, even when no buffer was available.
        if (controlValues == null) {
            controlValues = new Vector[2];
            controlValues[0] = new Vector();
            controlValues[1] = new Vector();
        } else {
            if (controlValues[0] == null) {
                controlValues[0] = new Vector();
            }
            if (controlValues[1] == null) {
                controlValues[1] = new Vector();
            }
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    "DS FileterControl get value list end use time: " +
                    (System.currentTimeMillis() - begintime));
        }
        return controlValues;
    }

    /**
     * get List of all values.
     *
     * @return List of all values
     * @throws jet.dataengine.api.DSException if any.
     */
    public List getAllValueList() throws DSException {
        // Forces the one-time build. The result is never null, though it may be empty.
        getControlValueList();
        if (allValues == null) {
            allValues = new Vector();
        }
        return allValues;
    }

    /**
     * get List of the formatted texts of all values.
     *
     * @return List of formatted texts of all values
     * @throws jet.dataengine.api.DSException if any.
     */
    public List getAllTextList() throws DSException {
        boolean noFormat = false;
        getControlValueList();
        Vector temp = new Vector();
        DbValueFormat df = null;
        // A null or empty Format falls back to each value's toString.
        String format = (String) getTemplate().getPropertyByName("Format").getObject();
        if (format == null || format.equals("")) {
            noFormat = true;
        }
        if (allValues != null) {
            DbValue obj;
            int num = allValues.size();
            for (int i = 0; i < num; i++) {
                obj = (DbValue) allValues.get(i);
                if (noFormat) {
                    temp.add(obj.toString());
                } else {
                    if (df == null) {
                        // The formatter is chosen from the first value's SQL type and then reused
                        // for every value.
                        df = ReportFormat.getOneFormat(obj.getSqlType(), format);
                    }
                    temp.add(df.format(obj));
                }
            }
        }
        return temp;
    }

    /**
     * get List of Formated values.
     *
     * @return List of formated values
     * @throws jet.dataengine.api.DSException if any.
     */
    public List[] getControlTextList() throws DSException {
        boolean noFormat = false;
        // Results are new vectors on every call, so callers may change them without touching the
        // cached values.
        List[] values = getControlValueList();
        Vector[] temp = new Vector[2];
        DbValue obj;
        DbValueFormat df = null;
        String format = (String) getTemplate().getPropertyByName("Format").getObject();
        if (format == null || format.equals("")) {
            noFormat = true;
        }
        if (values != null) {
            for (int i = 0; i < 2; i++) {
                // Both lists share one formatter, taken from the first value seen.
                if (values[i] != null) {
                    temp[i] = new Vector();
                    int num = values[i].size();
                    for (int j = 0; j < num; j++) {
                        obj = (DbValue) values[i].get(j);
                        if (noFormat) {
                            temp[i].add(obj.toString());
                        } else {
                            if (df == null) {
                                df = ReportFormat.getOneFormat(obj.getSqlType(), format);
                            }
                            temp[i].add(df.format(obj));
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * <p>Getter for the field <code>selectedValueList</code>.</p>
     *
     * @return a {@link java.util.List} object.
     */
    public List getSelectedValueList() {
        Vector temp = null; 
        // Runtime selections are looked up by the data stream's sub index and this template's
        // instance name.
        int subIndex = ((DSBody) this.findBody(this)).getDataStream().getSubIndex();
        String instName = this.getTemplate().getInstName();


        List objectList = getCommunicator().getListRunTimeInfo(subIndex, instName);
        if (objectList != null) {
            String tempStr;
            int num = objectList.size();
            temp = new Vector();
            for (int i = 0; i < num; i++) {
                tempStr = (String) objectList.get(i);
                temp.add(tempStr);
            }
        }
        // CurrentSelects is used only when the communicator returns no list at all; an empty
        // runtime list wins over it. That property's own vector is returned, not a copy.
        if (temp == null && this.getPropertyByName("CurrentSelects") != null) {
            Vector selectedValues = (Vector) this.getPropertyByName("CurrentSelects").
                    getObject();
            if (selectedValues != null) {
                return selectedValues;
            }
        }
        return temp;
    }

    /**
     * <p>
     * Description: always returns true.</p>
     *
     * @return a boolean.
     */
    public boolean isIterateLastTime() {
        return true;
    }

    /**
     * <p>Getter for the field <code>showTitle</code>.</p>
     *
     * @return a boolean.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * <p>Setter for the field <code>showTitle</code>.</p>
     *
     * @param showTitle a boolean.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * <p>Setter for the field <code>titleText</code>.</p>
     *
     * @param titleText a {@link java.lang.String} object.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * <p>Getter for the field <code>titleText</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * <p>
     * Description: get title height</p>
     *
     * @return a int.
     */
    public int getTitleHeight() {
        float height = 0;
        Font font = null;
        font = getFont();
        // Height is measured on "j" in the title font and truncated to whole pixels before
        // conversion to report units at this resolution.
        height = TextBreaker.charsHeight("j", font, false);
        return Unit.convertPixelToUnit((int) height, this.getResolution());


    }

    /**
     * <p>
     * Description: get Title Font.</p>
     *
     * @return a {@link java.awt.Font} object.
     */
    public Font getFont() {
        int fontStyle = Font.PLAIN;
        if (((Boolean) (getPropertyByName(
                "TitleBold").getObject())).booleanValue()) {
            fontStyle |= Font.BOLD;
        }
        if (((Boolean) (getPropertyByName(
                "TitleItalic").getObject())).booleanValue()) {
            fontStyle |= Font.ITALIC;
        }
        // Unlike the body font in fillRender, this conversion is not passed the control's
        // resolution.
        int fontSize = Unit.convertUnitToPixel(((Integer) getPropertyByName(
                "TitleFontSize").getObject()).intValue());
        return FontSets.getFont((String) getPropertyByName("TitleFontFace").
                getObject(), fontStyle,
                fontSize);

    }

    /**
     * <p>Getter for the field <code>bufferData</code>.</p>
     *
     * @return a {@link jet.dataengine.api.dbbuffer.JDbBufferData} object.
     */
    public JDbBufferData getBufferData() {
        return bufferData;
    }

    /**
     * <p>Setter for the field <code>bufferData</code>.</p>
     *
     * @param data a {@link jet.dataengine.api.dbbuffer.JDbBufferData} object.
     */
    public void setBufferData(JDbBufferData data) {
        bufferData = data;
    }

    /**
     * <p>Getter for the field <code>renderType</code>.</p>
     *
     * @return a int.
     */
    public int getRenderType() {
        return 8;
    }

    /** {@inheritDoc} */
    public void paint(Graphics g) {
        // A new render is built and filled on every paint.
        Render render = getRender();
        render.paintFieldBackground(g);
        render.paint(g); 
        render.setPaintCalledByField(false);
    }

    /**
     * <p>
     * Description: return true if no data, otherwise false</p>
     *
     * @return a boolean.
     */
    public boolean isNoData() {
        return noData;
    }


}
