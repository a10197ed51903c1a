/*
 * Builds, edits and reads back the component tree of a report section object: a section that holds
 * one page panel, whose children are page headers, page footers, nested group panels and detail
 * panels. Creation runs top-down from a SectionObjectInfo description, turning each info into an
 * editable panel attached through basicComponentLogic. getSectionObjectInfo walks a finished tree
 * the other way and rebuilds the info objects. Editing methods insert, pivot, unwrap and remove
 * group and detail panels, and the drill methods rebind a group and narrow the section's filter.
 * The count methods adjust field positions and sizes inside the info objects, sharing a propagate
 * table from field name to DisplayFieldInfo, while the indent methods only compute property
 * changes and return them.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.formula.FormulaInfo;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

/**
 * Members such as basicComponentLogic, simpleComponentLogic, getDataContainer, getUsedDataSet,
 * getHeaderFooterPostion, getAvailabelBodyPos, addHeader, addFooter and the filter-expression
 * helpers are not declared here, so they come from DataContainerLogicImpl or its own supertypes.
 */
class SectionObjectLogicImpl
    extends DataContainerLogicImpl
    implements SectionObjectLogic
{
    /**
     * Carries the running offset and the stop flag from one indent step to the next. Each
     * indentGroupHeader or indentGroupPanel call returns a fresh instance, and the getIndentSize
     * loops pass its two fields into the following call.
     */
    private class IndentInfo
    {
        private int offset = 0;
        /**
         * Once set, later steps no longer add their indent size to the offset, so every remaining
         * group-name field lands at the same clamped offset.
         */
        private boolean done = false;
    }

    /**
     * Every section starts with exactly one editable page panel. The body panels, page headers and
     * page footers added later go under that page rather than directly under the section.
     */
    public JetRptSectionObject createSectionObject() {
        JetRptSectionObject section = new JetRptSectionObject();
        section.setEditable();
        JetRptSectionPagePanel page = new JetRptSectionPagePanel();
        page.setEditable();
        basicComponentLogic.add(section, page);
        return section;
    }

    /**
     * Builds a whole section tree from its info in a fixed order: edit flags, sorts, select
     * options, data set and filter, section headers, page settings, page headers, body children,
     * page footers, section footers and finally style. Headers, footers and body children are
     * attached with position -1 as the loops meet them.
     */
    public JetRptSectionObject createSectionObject(SectionObjectInfo sectionObjectInfo) {
        JetRptSectionObject section = createSectionObject();

        // A horizontal section gets width edit flag 0 and height flag 2, and a vertical one gets
        // the reverse. The flag values go to setEditFlag unchanged.
        if (sectionObjectInfo.isHorizontal()) {
            section.width.setEditFlag(0);
            section.height.setEditFlag(2);
        }
        else {
            section.width.setEditFlag(2);
            section.height.setEditFlag(0);
        }
        // The boolean is written in its string form, "true" or "false", because setProperty takes
        // text and converts it according to the property's kind.
        setProperty(section.horizontal, "" + sectionObjectInfo.isHorizontal());
        AdvanceOption advanceOption = sectionObjectInfo.getAdvOption();

        // Sorts are stored as three parallel vectors, sortBy, sortOrder and branch, all appended
        // in the same iteration, so index i of each vector describes the same sort.
        // getSectionSortInfos reads them back by index. A null sort list counts as zero entries.
        Vector sortInfos = sectionObjectInfo.getSortInfos();
        int sortCount = (sortInfos == null ? 0 : sortInfos.size());
        if (sortCount > 0) {
            for (int i = 0; i < sortCount; i++) {
                SortInfo sortInfo = (SortInfo) sortInfos.get(i);

                String name = sortInfo.getFieldName();
                addToVector(section.sortBy, name);

                int order = sortInfo.getSortType();
                // The numeric sort type is stored as its string name from GroupConstant.
                // getSectionSortInfos converts it back with getOrderForString.
                String order_s = GroupConstant.getStringForOrder(order);
                addToVector(section.sortOrder, order_s);

                String branch = sortInfo.getBranch();
                addToVector(section.branch, branch);
            }//for
        }
        // With a null advance option applySelectOption returns at once, and the section keeps its
        // current select properties.
        applySelectOption(section, advanceOption);

        JetRptDataSet dataSet = sectionObjectInfo.getDataSet();
        section.dataSet.setObject(dataSet);
        section.dataInherit.set(sectionObjectInfo.isInheritDataSet());

        // A null filter leaves the section without an expression; otherwise the inherited
        // setIExpression installs it.
        IExpression filter = sectionObjectInfo.getFilter();
        if (filter != null) {
            setIExpression(section, filter);
        }

        // Section headers are built one per HeaderInfo in list order and attached through
        // addSectionHeader. A null list adds none.
        Vector headerInfos = sectionObjectInfo.getHeaderInfos();
        if (headerInfos != null) {
            int headerCount = headerInfos.size();
            for (int i = 0; i < headerCount; i++) {
                HeaderInfo headerInfo = (HeaderInfo) headerInfos.get(i);
                JetRptSectionHeader header = createSectionHeader(headerInfo);
                addSectionHeader(section, header, -1);
            }
        } //headers

        PageInfo pageInfo = sectionObjectInfo.getPageInfo();
        JetRptSectionPagePanel page = section.getPage();

        // Page settings are copied only when both the page info and the page panel exist;
        // otherwise the page keeps its current values.
        if (pageInfo != null && page != null) {
            setEnumValue(page.pageType, pageInfo.getPageType());
            setEnumValue(page.pageOrient, pageInfo.getOrientation());
            setUnitInt(page.height, pageInfo.getHeight());
            setUnitInt(page.width, pageInfo.getWidth());
            setUnitInt(page.leftmargin, pageInfo.getLeftMargin());
            setUnitInt(page.rightmargin, pageInfo.getRightMargin());
            setUnitInt(page.topmargin, pageInfo.getTopMargin());
            setUnitInt(page.bottommargin, pageInfo.getBottomMargin());
        }

        // Page headers are added straight to the page panel through basicComponentLogic rather
        // than through addSectionPageHeader. This list is read without a null test, so the info
        // must supply a vector, possibly empty.
        Vector pageHeaderInfos = sectionObjectInfo.getPageHeaderInfos();
        HeaderInfo pageHeaderInfo;
        int pageHeaderCount = pageHeaderInfos.size();
        for (int i = 0; i < pageHeaderCount; i++) {
            pageHeaderInfo = (HeaderInfo) pageHeaderInfos.get(i);
            JetRptSectionPageHeader header = createPageHeader(pageHeaderInfo);
            basicComponentLogic.add(section.getPage(), header);
        } //pageHeaders

        // Body children are built in info order. Each GroupInfo becomes a group panel tree built
        // recursively by createGroupPanel, and each DetailInfo becomes a detail panel. Any other
        // object in the list is skipped.
        Vector childInfos = sectionObjectInfo.getChildren();
        for (int i = 0; childInfos != null && i < childInfos.size(); i++) {
            Object obj = childInfos.get(i);
            if (obj instanceof GroupInfo) {
                JetRptGroupPanel
                    groupPanel = createGroupPanel( (GroupInfo) obj,
                                                  sectionObjectInfo.getDataSet());
                addGroupPanel(section, groupPanel, -1);
                // After attaching, setSystemFieldStyle finds the group-name system field inside
                // the new panel's headers or footers and formats it from the section's data set.
                setSystemFieldStyle(groupPanel, sectionObjectInfo.getDataSet());
            }
            else if (obj instanceof DetailInfo) {
                JetRptDetailPanel detailPanel = createDetailPanel( (DetailInfo) obj);
                addDetailPanel(section, detailPanel, -1);
            }
        }

        // Page footers mirror the page header loop and also need a non-null vector.
        Vector pageFooterInfos = sectionObjectInfo.getPageFooterInfos();
        int pageFooterCount = pageFooterInfos.size();
        FooterInfo pageFooterInfo;
        for (int i = 0; i < pageFooterCount; i++) {
            pageFooterInfo = (FooterInfo) pageFooterInfos.get(i);
            JetRptSectionPageFooter footer = createPageFooter(pageFooterInfo);
            basicComponentLogic.add(section.getPage(), footer);
        } //pageFooters

        // Section footers are built one per FooterInfo in list order; a null list adds none.
        Vector footerInfos = sectionObjectInfo.getFooterInfos();
        if (footerInfos != null) {
            FooterInfo sectionFooterInfo;
            int footerCount = footerInfos.size();
            for (int i = 0; i < footerCount; i++) {
                sectionFooterInfo = (FooterInfo) footerInfos.get(i);
                JetRptSectionFooter footer = createSectionFooter(sectionFooterInfo);
                addSectionFooter(section, footer, -1);
            } //footers
        }

        // Style rules. A non-blank name that does not contain "None*.css" is stored as is. A null
        // name, or one containing "None*.css", stores "None*.css". An empty or whitespace-only
        // name matches neither branch and leaves styleFile unchanged.
        section.styleInherit.set(sectionObjectInfo.isStyleInherit());
        String styleFileName = sectionObjectInfo.getStyle();
        if (styleFileName != null &&
            styleFileName.trim().length() > 0 &&
            styleFileName.indexOf("None*.css") < 0) {
            section.styleFile.set(styleFileName);
        }
        else if (styleFileName == null ||
                 (styleFileName != null && styleFileName.trim().length() != 0)) {
            section.styleFile.set("None*.css");
        }
        return section;
    }

    /**
     * Copies the select settings of an advance option onto the section. Unlike applyAdvanceOption
     * for groups, it does not touch othersName or keepOthers.
     */
    private void applySelectOption(JetRptSectionObject section,
                                   AdvanceOption adv) {
        if (adv == null) {
            return;
        }
        // selectType must be written first, because the start position is only written when the
        // stored select type then reads back as 3.
        setProperty(section.selectType, adv.getSelectType());
        // 3: select by start and end position
        if (section.selectType.intValue() == 3) {
            setProperty(section.selectStartPosition,
                        "" + adv.getSelectStartPosition());
        }
        // A parameter name takes precedence over the numeric count. When it is present, selectN is
        // bound to that parameter through setChangeByObject and getSelectN is not read.
        // getSectionAdvOption reverses this by testing isChangeByOther.
        String parameterNameForSelectN = adv.getParameterNameForSelectN();
        if (parameterNameForSelectN != null) {
            section.selectN.setChangeByObject(parameterNameForSelectN);
        }
        else {
            int selectN = adv.getSelectN();
            setProperty(section.selectN, "" + selectN);
        }

    }

    /**
     * Builds an editable page footer: the info's property map first, then the explicit height and
     * width, so those override any size the map wrote, then one field per display info.
     */
    private JetRptSectionPageFooter createPageFooter(FooterInfo pageFooterInfo) {
        JetRptSectionPageFooter footer = new JetRptSectionPageFooter();
        footer.setEditable();
        setPropertiesFromMap(footer, pageFooterInfo.getProperties(), null);

        int height = pageFooterInfo.getHeight();
        setUnitInt(footer.height, height);

        int width = pageFooterInfo.getWidth();
        setUnitInt(footer.width, width);

        Vector pageFooterFields = pageFooterInfo.getDisplayInfos();
        // A footer without display infos is returned with no fields.
        if (pageFooterFields == null || pageFooterFields.size() == 0) {
            return footer;
        }

        DisplayFieldInfo displayFieldInfo;
        int sz = pageFooterFields.size();
        for (int i = 0; i < sz; i++) {
            displayFieldInfo = (DisplayFieldInfo) pageFooterFields.get(i);
            // A field with no size of its own falls back to the footer size capped at 6000 wide
            // and 1037 high. A footer 8000 by 500 gives a zero-sized field 6000 by 500.
            JetRptField field = createField(displayFieldInfo,
                                            (6000 < footer.width.getUnit() ?
                                             6000 : footer.width.getUnit()),
                                            (1037 <
                                             footer.height.getUnit() ? 1037 :
                                             footer.height.getUnit()));
            basicComponentLogic.add(footer, field);
        }
        return footer;
    }

    /**
     * Mirrors createPageFooter for page headers: map, explicit size, then fields.
     */
    private JetRptSectionPageHeader createPageHeader(HeaderInfo pageHeaderInfo) {
        JetRptSectionPageHeader header = new JetRptSectionPageHeader();
        header.setEditable();
        setPropertiesFromMap(header, pageHeaderInfo.getProperties(), null);

        int height = pageHeaderInfo.getHeight();
        setUnitInt(header.height, height);

        int width = pageHeaderInfo.getWidth();
        setUnitInt(header.width, width);

        Vector pageHeaderFields = pageHeaderInfo.getDisplayInfos();
        if (pageHeaderFields == null || pageHeaderFields.size() == 0) {
            return header;
        }

        DisplayFieldInfo displayFieldInfo;
        int sz = pageHeaderFields.size();
        for (int i = 0; i < sz; i++) {
            displayFieldInfo = (DisplayFieldInfo) pageHeaderFields.get(i);
            // A header 4000 wide and 2000 high gives a zero-sized field a fallback of 4000 by
            // 1037.
            JetRptField field = createField(displayFieldInfo,
                                            6000 < header.width.getUnit() ?
                                            6000 : header.width.getUnit(),
                                            1037 <
                                            header.height.getUnit() ? 1037 :
                                            header.height.getUnit());
            basicComponentLogic.add(header, field);
        }
        return header;
    }

    /**
     * Creates a plain or parallel detail panel according to the info's parallel flag. It then
     * applies the property map, the explicit size, the two tile flags and one field per display
     * info. The display info vector must be non-null.
     */
    public JetRptDetailPanel createDetailPanel(DetailInfo detailInfo) {
        JetRptDetailPanel detail = createDetailPanel(detailInfo.isParallel());
        setPropertiesFromMap(detail, detailInfo.getProperties(), null);

        int width = detailInfo.getWidth();
        int height = detailInfo.getHeight();
        setUnitInt(detail.height, height);
        setUnitInt(detail.width, width);
        //Detail Tile
        setProperty(detail.tileHorizontal, "" + detailInfo.isTileHorizontal());
        setProperty(detail.tileDetail, "" + detailInfo.isTileDetail());

        Vector displayFieldInfos = detailInfo.getDisplayInfos();
        int sz = displayFieldInfos.size();

        for (int i = 0; i < sz; i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo)
                displayFieldInfos.get(i);
            // The fallback depends only on the panel, so every field in the loop gets the same
            // one: the panel size capped at 6000 by 1037.
            int def_width = (6000 < detail.width.getUnit() ? 6000 :
                             detail.width.getUnit());
            int def_height = (1037 < detail.height.getUnit() ? 1037 :
                              detail.height.getUnit());

            JetRptField field = createField(displayFieldInfo, def_width,
                                            def_height);
            basicComponentLogic.add(detail, field);
        }
        return detail;
    }

    /**
     * Public entry point that uses the info's own size as the fallback and substitutes 6000 or
     * 1037 when that size is not positive. A field info 0 by 400 therefore becomes 6000 by 400.
     */
    public JetRptField createField(DisplayFieldInfo displayFieldInfo) {
        int w = displayFieldInfo.getWidth();
        int h = displayFieldInfo.getHeight();
        return createField(displayFieldInfo, (w > 0 ? w : 6000), (h > 0 ? h : 1037));
    }

    /**
     * Creates a field; width and height are used when the info gives none.
     */
    private JetRptField createField(DisplayFieldInfo displayFieldInfo,
                                    int width, int height) {
        // The component is created by simpleComponentLogic from a name, the business-logic name,
        // the field type and the render type, so the concrete field class follows from the type.
        JetRptField field = null;
        String fieldName = displayFieldInfo.getFieldName();
        String blName = displayFieldInfo.getBLName();
        int fieldType = displayFieldInfo.getFieldType();
        int renderType = displayFieldInfo.getRenderType();
        String displayName = displayFieldInfo.getDisplayName();
        // type 9: text field, created from its display name
        field = simpleComponentLogic.createSimpleField(
            (fieldType == 9 ? displayName : fieldName),
            blName, fieldType, renderType);
        // For types other than 9, the field name drives creation and the display name is then set
        // on the field separately.
        if (fieldType != 9) {
            field.setDisplayName(displayName);
        }
        int fieldx = displayFieldInfo.getX();
        int fieldy = displayFieldInfo.getY();

        int fieldwidth = displayFieldInfo.getWidth();
        int fieldheight = displayFieldInfo.getHeight();

        // Only a size of exactly zero takes the caller's fallback; any other value from the info
        // is written as given.
        if(fieldwidth == 0){
           fieldwidth = width;
        }
        if(fieldheight == 0){
           fieldheight = height;
        }
        // Position enumeration 2 and HAlignment 0 are set before the property map is applied. A
        // map entry for either property therefore replaces these starting values, and so do map
        // entries for position or size.
        setEnumInt(field.position, 2);
        setEnumInt(field.HAlignment, 0);

        setUnitInt(field.x, fieldx);
        setUnitInt(field.y, fieldy);

        setUnitInt(field.width, fieldwidth);
        setUnitInt(field.height, fieldheight);
        // The marks table decides, per property name, whether the map value is bound by name with
        // setChangeByObject or set as a plain value.
        setPropertiesFromMap(field, displayFieldInfo.getProperties(),
                             displayFieldInfo.getMarks());
        // Here gotoDetail is switched on only for summary fields that name a non-blank break
        // field. The group header and footer builders in createGroupPanel switch it on for every
        // summary field.
        if (displayFieldInfo.isSummary() &&
            displayFieldInfo.getBreakFieldName() != null &&
            displayFieldInfo.getBreakFieldName().trim().length() != 0) {
            field.gotoDetail.set(true);
        }
        return field;
    }

    /**
     * Converts an object's property table into a name-to-unit-string table, the reverse of
     * setPropertiesFromMap. Entries that are not JetProperty, or whose unit string is null, are
     * left out. A null property table gives an empty result.
     */
    private Hashtable toPropertyMap(JetRptObject object) {
        Hashtable result = new Hashtable();
        Map map = object.getProperties();
        if (map == null) {
            return result;
        }
        String key;
        JetProperty property;
        Object obj;
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            obj = entry.getValue();
            String value;
            if (obj instanceof JetProperty) {
                property = (JetProperty) obj;
                value = property.toUnitString();
                if (value != null) {
                    result.put(key, value);
                }
            }

        }
        return result;
    }

    /**
     * Applies a name-to-value map onto an object's properties. Values may be JetProperty
     * instances, converted through toUnitString, or plain strings; any other value is skipped. A
     * null map does nothing.
     */
    public void setPropertiesFromMap(JetRptObject object, Map properties,
                                     Map marks) {
        if (properties == null) {
            return;
        }

        String key;
        JetProperty property;
        Object obj;
        for (Iterator iter = properties.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            obj = entry.getValue();
            String value;
            if (obj instanceof JetProperty) {
                property = (JetProperty) obj;
                value = property.toUnitString();
            }
            else if (obj instanceof String) {
                value = (String) obj;
            }
            else {
                continue;
            }
            // Names the object does not resolve, column-typed properties and reference properties
            // are all skipped and keep their current values.
            property = object.nameToProperty(key);
            if (property == null ||
                ( (property instanceof JetColumnable) ||
                 (property instanceof JetReference))) {
                continue;
            }
            // refMode is excluded by name even when the object knows it.
            if (key.equals("refMode")) { //Not include
                continue;
            }
            // A key marked true binds the property to the object whose name is the value, through
            // setChangeByObject. Unmarked or unlisted keys, and every key when marks is null, are
            // set as plain values. Example: marks {Width=true} with Width "p1" binds Width to p1
            // instead of parsing "p1" as a size.
            if (marks != null) {
                Boolean mark = (Boolean) marks.get(key);
                if (mark != null && mark.booleanValue()) {
                    property.setChangeByObject(value);
                }
                else {
                    setProperty(property, value);
                }
            } else {
                setProperty(property, value);
            }
        }
    }

    /**
     * Builds a group panel tree recursively from a GroupInfo. Steps in order: property map and
     * special function, type-specific sort or spec settings, headers with their fields, nested
     * groups and details, footers, group-by binding, an optional group-name field, group filters,
     * and a final write of groupType.
     */
    public JetRptGroupPanel createGroupPanel(GroupInfo groupInfo,
                                             DataSet srcDataSet) {
        // get all group properties
        Vector headerInfos = null;
        Vector footerInfos = null;
        Vector filterInfos = null;
        Vector childInfos = null;
        String groupBy = null;
        int groupType;
        String groupOrder = null;

        groupBy = groupInfo.getGroupFieldName();

        //create a group panel
        JetRptGroupPanel groupPanel = newGroupPanel(groupInfo.isParallel());

        //set all properties
        setPropertiesFromMap(groupPanel, groupInfo.getProperties(), null);
        groupPanel.setSpecialFunction(groupInfo.getSpecialFunction());
        //group panel properties
        groupType = groupInfo.getGroupType();
        // Type 1 stores sorts in the same three parallel vectors the section uses and then applies
        // the advance options. Type 2 stores specified groups. Any other type stores one sort
        // order, writes groupType 0, and applies the advance options.
        if (groupType == 1) {
            Vector sortInfos = groupInfo.getSortInfos();
            int sortCount = (sortInfos == null ? 0 : sortInfos.size());
            if (sortCount > 0) {
                for (int i = 0; i < sortInfos.size(); i++) {
                    SortInfo sortInfo = (SortInfo) sortInfos.get(i);

                    String name = sortInfo.getFieldName();
                    addToVector(groupPanel.sortBy, name);

                    int order = sortInfo.getSortType();
                    String order_s = GroupConstant.getStringForOrder(order);
                    addToVector(groupPanel.sortOrder, order_s);

                    String branch = sortInfo.getBranch();
                    addToVector(groupPanel.branch, branch);
                }//for
            }
            applyAdvanceOption(groupPanel, groupInfo.getAdvOption());
        }
        else if (groupType == 2) {
            //process the specified groups here
            applySpecifieldOption(groupPanel, groupInfo.getSpecOption());
        }
        else {
            groupOrder = GroupConstant.getStringForOrder(groupInfo.getSortType());
            setProperty(groupPanel.groupOrder, groupOrder);
            setProperty(groupPanel.groupType, "" + 0);
            applyAdvanceOption(groupPanel, groupInfo.getAdvOption());
        }

        // header panel
        headerInfos = groupInfo.getHeaderInfos();
        // Each HeaderInfo becomes a group header panel with the map, explicit size and one field
        // per display info using the capped fallback size. Every summary field here gets
        // gotoDetail. The header list must be non-null.
        int cnt = headerInfos.size();
        for (int i = 0; i < cnt; i++) {
            HeaderInfo headerInfo = (HeaderInfo) headerInfos.get(i);
            JetRptGroupHeaderPanel headerPanel = new JetRptGroupHeaderPanel();
            headerPanel.setEditable();
            setPropertiesFromMap(headerPanel, headerInfo.getProperties(), null);
            setUnitInt(headerPanel.width, headerInfo.getWidth());
            setUnitInt(headerPanel.height, headerInfo.getHeight());
            Vector headerFields = headerInfo.getDisplayInfos();
            if (headerFields != null && headerFields.size() != 0) {
                sumMaxRight(headerPanel.getChildren());
                for (int j = 0; j < headerFields.size(); j++) {
                    DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo)
                        headerFields.get(j);
                    int def_width = (6000 <
                                     headerPanel.width.getUnit() ? 6000 :
                                     headerPanel.width.getUnit());
                    int def_height = (1037 <
                                      headerPanel.height.getUnit() ? 1037 :
                                      headerPanel.height.getUnit());
                    JetRptField field = createField(displayFieldInfo,
                        def_width, def_height);
                    if (displayFieldInfo.isSummary()) {
                        field.gotoDetail.set(true);
                    }
                    basicComponentLogic.add(headerPanel, field);
                } //for j
            }
            // The header is attached only after its fields are in place, using position -1.
            addGroupHeader(groupPanel, headerPanel, -1);

        }//for

        //Children
        childInfos = groupInfo.getChildren();
        // Nested GroupInfos recurse with the same source data set and are attached at position -1,
        // and DetailInfos become detail panels. The children list must be non-null.
        cnt = childInfos.size();
        for (int i = 0; i < cnt; i++) {
            Object obj = childInfos.get(i);
            if (obj instanceof GroupInfo) {
                JetRptGroupPanel childPanel = createGroupPanel( (GroupInfo) obj,
                    srcDataSet);
                addGroupPanel(groupPanel, childPanel, -1);
            }
            else if (obj instanceof DetailInfo) {
                JetRptDetailPanel detailPanel = createDetailPanel( (DetailInfo)
                    obj);
                addDetailPanel(groupPanel, detailPanel, -1);
            }
        } //children

        footerInfos = groupInfo.getFooterInfos();
        // Footers follow the same steps as headers, again setting gotoDetail on summary fields;
        // the footer list must be non-null.
        cnt = footerInfos.size();
        for (int i = 0; i < cnt; i++) {
            FooterInfo footerInfo = (FooterInfo) footerInfos.get(i);
            JetRptGroupFooterPanel footerPanel = new JetRptGroupFooterPanel();
            footerPanel.setEditable();
            setPropertiesFromMap(footerPanel, footerInfo.getProperties(), null);
            setUnitInt(footerPanel.height, footerInfo.getHeight());
            setUnitInt(footerPanel.width, footerInfo.getWidth());

            Vector headerFields = footerInfo.getDisplayInfos();
            if (headerFields != null && headerFields.size() != 0) {
                for (int j = 0; j < headerFields.size(); j++) {
                    DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo)
                        headerFields.get(j);
                    int def_width = (6000 <
                                     footerPanel.width.getUnit() ? 6000 :
                                     footerPanel.width.getUnit());
                    int def_height = (1037 <
                                      footerPanel.height.getUnit() ? 1037 :
                                      footerPanel.height.getUnit());
                    JetRptField field = createField(displayFieldInfo,
                        def_width, def_height);
                    if (displayFieldInfo.isSummary()) {
                        field.gotoDetail.set(true);
                    }
                    basicComponentLogic.add(footerPanel, field);
                } //for j
            }
            addGroupFooter(groupPanel, footerPanel, -1);
        }//Footer

        // setGroupBy must come after the headers and footers exist, because it appends "(" + tag +
        // ")" to the labels of the header and footer children already present. The tag is the BL
        // name, or the group field name when the BL name is null or empty.
        setGroupBy(groupPanel, groupBy, groupInfo.getBLName());
        // When requested, a system field of type 37 is created under the presentation name for
        // special type 9. It gets flow position 2 and the group field info's position, size,
        // properties and marks. If the name lookup throws, the name stays empty and the exception
        // is only traced.
        if (groupInfo.doseCreateWithGroupName()) {
            String styleName = "";
            try {
                styleName = JetRptSystemField.getPresentationName(9);
            }
            catch (JRUnSupportedSpecialTypeException e) {
                JRLog.trace(2, e);
            }
            JetRptSystemField field = (JetRptSystemField)
                simpleComponentLogic.createSimpleField(
                    styleName,
                    37);
            field.position.set(EnumerationConstant.FLOW_POSITION[2]);
            field.x.setUnitValue(groupInfo.getGroupFieldInfo().getX());
            field.y.setUnitValue(groupInfo.getGroupFieldInfo().getY());
            field.width.setUnitValue(groupInfo.getGroupFieldInfo().getWidth());
            field.height.setUnitValue(groupInfo.getGroupFieldInfo().getHeight());
            setPropertiesFromMap(field,
                                 groupInfo.getGroupFieldInfo().getProperties(),
                                 groupInfo.getGroupFieldInfo().getMarks());
            // The field goes into the header returned by getHeader. If that is null, a new
            // editable header is first inserted at child index 0.
            JetRptGroupHeaderPanel header = groupPanel.getHeader();
            if (header == null) {
                header = new JetRptGroupHeaderPanel();
                header.setEditable();
                basicComponentLogic.add(groupPanel, header, 0);
            }
            basicComponentLogic.add(header, field);
            // setSystemFieldStyle then locates this field again through findSystemField and
            // formats it from srcDataSet.
            setSystemFieldStyle(groupPanel, srcDataSet);
        }

        //group filters
        filterInfos = groupInfo.getGroupFilterInfos();
        // Each FilterInfo becomes a JetRptGroupFilter child of the panel. The filter list must be
        // non-null.
        cnt = filterInfos.size();
        for (int i = 0; i < cnt; i++) {
            FilterInfo filterInfo = (FilterInfo) filterInfos.get(i);
            JetRptGroupFilter filter = createGroupFilter(filterInfo);
            basicComponentLogic.add(groupPanel, filter);
        }
        // groupType is written last, so the panel ends with the info's type even though
        // applySpecifieldOption and the default branch write 2 or 0 earlier.
        setProperty(groupPanel.groupType, "" + groupType);
        return groupPanel;
    }

    /**
     * Formats the group-name system field found by findSystemField. Without a data set the field
     * only gets bold and HAlignment 0, and styleSystemField ignores a missing field. With a data
     * set and no field found, nothing happens.
     */
    public void setSystemFieldStyle(JetRptGroupPanel groupPanel,
                                    DataSet srcDataSet) {
        JetRptField field = findSystemField(groupPanel);
        if (srcDataSet == null) {
            styleSystemField( (JetRptSystemField) field);
            return;
        }
        if (field == null) {
            return;
        }
        String refBLName = groupPanel.blColumnName.get();
        String refFieldName = groupPanel.groupBy.get();
        String aggFunName = null;
        // With a BL column set, the data set resolves it to a BL node. A node that is not a
        // DataElementInfo ends the method without styling. Otherwise its mapping name replaces the
        // group-by name, and a MeasureInfo also supplies its aggregation function.
        if (refBLName != null && refBLName.trim().length() != 0) {
            BLNode blNode = ObjectLogicFactory.getDataSetLogic()
                .getRefDataElement(srcDataSet, refBLName);
            // field style, format
            if ( !(blNode instanceof DataElementInfo)) {
                return;
            }
            refFieldName = ( (DataElementInfo) blNode).getRefMappingName();
            if (blNode instanceof MeasureInfo) {
                aggFunName = ( (MeasureInfo) blNode).getAggFunction();
            }
        }
        if (field == null) {
            return;
        }
        if (srcDataSet != null) {
            // setFieldStyle copies the data set's style for the referenced field onto the system
            // field. The default format is then chosen from the field name and the aggregation
            // function, which is null for plain group-by names and non-measure nodes.
            ObjectLogicFactory.getDataSetLogic().setFieldStyle(srcDataSet,
                refFieldName, field);
            field.format.set(ObjectLogicFactory.getDataSetLogic().
                             getDefaultFormat(srcDataSet, refFieldName,
                aggFunName));
        }
        // Bold and HAlignment 0 are applied after the data set style, so they replace whatever
        // setFieldStyle put in those two properties.
        if (field instanceof JetRptSystemField) {
            styleSystemField( (JetRptSystemField) field);
        }

    }

    private void styleSystemField(JetRptSystemField field) {
        if (field != null) {
            field.bold.set(true);
            field.HAlignment.set(new Integer(0));
        }
    }

    /**
     * Searches only the panel's direct header and footer children, in child order, and returns the
     * first system field whose fieldType is 9. Nested group panels are not searched, and null
     * means no such field was found.
     */
    private JetRptField findSystemField(JetRptGroupPanel groupPanel) {
        Vector children = groupPanel.getChildren();
        JetRptField field = null;
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptGroupHeaderPanel ||
                obj instanceof JetRptGroupFooterPanel) {
                Vector headoot = ( (JetContainable) obj).getChildren();
                for (int j = 0; j < headoot.size(); j++) {
                    Object o = headoot.get(j);
                    if (o instanceof JetRptSystemField) {
                        // 9: group name system field
                        if ( ( (Integer) ( (JetRptSystemField) o).fieldType.get()).
                            intValue() == 9) {
                            field = (JetRptSystemField) o;
                            // break leaves only the inner loop; the test after it returns as soon
                            // as one header or footer produced a match.
                            break;
                        }
                    }
                }
                if (field != null) {
                    return field;
                }
            }
        }
        return field;
    }

    /**
     * Returns the largest x plus width among JRObjectTemplate children, or 0 when there are none.
     * Children at x 0 width 500 and x 400 width 300 give 700.
     */
    private int sumMaxRight(Vector vec) {
        int max_right = 0;
        for (int i = 0; i < vec.size(); i++) {
            Object obj = vec.elementAt(i);
            if (obj instanceof JRObjectTemplate) {
                int tmp = ( (JRObjectTemplate) obj).x.getUnit() +
                    ( (JRObjectTemplate) obj).width.getUnit();
                max_right = (tmp > max_right ? tmp : max_right);
            }
        }
        return max_right;
    }

    /**
     * Stores the group field and the BL column, then tags each header and footer label. The
     * children are walked from last to first, and each label changes independently of the others.
     */
    private void setGroupBy(JetRptGroupPanel groupPanel, String groupBy,
                            String refField) {
        setProperty(groupPanel.groupBy, groupBy);
        setProperty(groupPanel.blColumnName, refField);

        // Example: groupBy "Region" with a null BL name gives the tag "Region", so each header and
        // footer label gets "(Region)" appended to its string form.
        String tagName = (refField == null || refField.equals("") ? groupBy :
                          refField);
        Vector children = groupPanel.getChildren();
        for (int i = children.size(); i-- > 0; ) {
            Object obj = children.get(i);
            if (obj instanceof JetRptHeaderPanel) {
                setProperty( ( (JetRptHeaderPanel) obj).label,
                            "" + ( (JetRptHeaderPanel) obj).label + "(" + tagName + ")");
            }
            else if (obj instanceof JetRptFooterPanel) {
                setProperty( ( (JetRptFooterPanel) obj).label,
                            "" + ( (JetRptFooterPanel) obj).label + "(" + tagName + ")");
            }
        }
    }

    /**
     * Copies each FilterInfo part into the filter property for the same role, which getFilterInfo
     * reads back. Field name 1 goes to dbField, field name 2 to exp1 and the value to exp2.
     */
    private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
        boolean not = filterInfo.isNot();
        String dbfield = filterInfo.getFieldName1();
        String exp1 = filterInfo.getFieldName2();
        String func = filterInfo.getFunction();
        String more = filterInfo.getMore();
        String oper = filterInfo.getOperator();
        String exp2 = filterInfo.getValue();

        JetRptGroupFilter filter = new JetRptGroupFilter();
        filter.setEditable();
        setProperty(filter.not, "" + not);
        setProperty(filter.dbField, dbfield);
        setProperty(filter.exp1, exp1);
        setProperty(filter.oper, oper);
        setProperty(filter.exp2, exp2);
        setProperty(filter.func, func);
        setProperty(filter.more, more);
        return filter;
    }

    /**
     * Group version of applySelectOption that also stores othersName and keepOthers. A null option
     * leaves the panel untouched.
     */
    private void applyAdvanceOption(JetRptGroupPanel dst, AdvanceOption adv) {
        if (adv == null) {
            return;
        }
        setProperty(dst.othersName, adv.getOtherName());
        setProperty(dst.keepOthers, "" + adv.isKeepOthers());
        setProperty(dst.selectType, adv.getSelectType());
        // 3: select by start and end position
        if (dst.selectType.intValue() == 3) {
            setProperty(dst.selectStartPosition,
                        "" + adv.getSelectStartPosition());
        }

        // The same rule holds as for sections: a parameter name binds selectN by name, and only
        // without one is the numeric count written.
        String parameterNameForSelectN = adv.getParameterNameForSelectN();
        if (parameterNameForSelectN != null) {
            dst.selectN.setChangeByObject(parameterNameForSelectN);
        }
        else {
            int selectN = adv.getSelectN();
            setProperty(dst.selectN, "" + selectN);
        }

    }

    /**
     * Stores specified groups as four parallel vectors: one name and one operator per group, one
     * operand count per group, and all operands flattened in order. Groups A with operands 1 and 5
     * and B with 9 give specOpNum ["2","1"] and specOprands ["1","5","9"]. getSpecifieldOption
     * splits them again by those counts.
     */
    private void applySpecifieldOption(JetRptGroupPanel dst, SpecifieldOption spec) {
        if (spec == null) {
            return;
        }
        String othersName = spec.getOtherName();
        // othersName is written only when non-null and otherwise keeps its current value, while
        // keepOthers is written every time.
        if (othersName != null) {
            setProperty(dst.othersName, othersName);
        }
        setProperty(dst.keepOthers, "" + spec.isKeepOthers());

        Vector specifieldDescs = spec.getSpecifieldDescs();
        Vector records = new Vector();
        // A first pass keeps only descriptors whose operator has a presentation name and that
        // carry at least one operand, so descriptors failing either check leave no trace in the
        // vectors.
        int rCnt = (specifieldDescs == null ? 0 : specifieldDescs.size());
        for (int i = 0; i < rCnt; i++) {
            SpecifieldDesc sp = (SpecifieldDesc) specifieldDescs.get(i);
            int operator = sp.getOperator();
            String optName = RangGroupBreaker.getPresentationName(operator);
            Vector oprands = sp.getOperands();
            int oCnt = oprands.size();

            if (optName == null || oCnt <= 0) {
                continue;
            }
            records.add(sp);
        }
        // The old vectors are cleared and groupType set to 2 only when at least one descriptor
        // passed. With none, the panel keeps its previous specified groups.
        if (records.size() > 0) {
            dst.specNames.clear();
            dst.specOperators.clear();
            dst.specOpNum.clear();
            dst.specOprands.clear();
            int cnt = records.size();
            for (int i = 0; i < cnt; i++) {
                SpecifieldDesc sp = (SpecifieldDesc) records.get(i);
                int operator = sp.getOperator();
                String optName = RangGroupBreaker.getPresentationName(operator);
                Vector oprands = sp.getOperands();
                int oCnt = oprands.size();

                String groupName = sp.getGroupName();
                addToVector(dst.specNames, groupName);
                addToVector(dst.specOperators, optName);
                addToVector(dst.specOpNum, "" + oCnt);
                for (int oi = 0; oi < oCnt; oi++) {
                    // Operands are stored through toString, so non-string operands are kept as
                    // their text form.
                    addToVector(dst.specOprands, oprands.get(oi).toString());
                }
            }
            setProperty(dst.groupType, "" + 2);
        }
    }

    /**
     * Builds the section's own footer with the same steps as a page footer: map, explicit size,
     * then fields with the capped fallback size.
     */
    private JetRptSectionFooter createSectionFooter(FooterInfo sectionFooterInfo) {
        JetRptSectionFooter footer = new JetRptSectionFooter();
        footer.setEditable();
        setPropertiesFromMap(footer, sectionFooterInfo.getProperties(), null);
        setUnitInt(footer.width, sectionFooterInfo.getWidth());
        setUnitInt(footer.height, sectionFooterInfo.getHeight());

        Vector headerFields = sectionFooterInfo.getDisplayInfos();

        if (headerFields == null || headerFields.size() == 0) {
            return footer;
        }
        for (int i = 0; i < headerFields.size(); i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo)
                headerFields.get(i);
            int def_width = (6000 <
                             footer.width.getUnit() ? 6000 : footer.width.getUnit());
            int def_height = (1037 < footer.height.getUnit() ? 1037 :
                              footer.height.getUnit());
            JetRptField field = createField(displayFieldInfo, def_width,
                                            def_height);
            basicComponentLogic.add(footer, field);
        }
        return footer;
    }

    /**
     * Builds the section's own header with the same steps as a page header.
     */
    private JetRptSectionHeader createSectionHeader(HeaderInfo sectionHeaderInfo) {
        JetRptSectionHeader header = new JetRptSectionHeader();
        header.setEditable();
        setPropertiesFromMap(header, sectionHeaderInfo.getProperties(), null);
        setUnitInt(header.width, sectionHeaderInfo.getWidth());
        setUnitInt(header.height, sectionHeaderInfo.getHeight());
        Vector headerFields = sectionHeaderInfo.getDisplayInfos();
        if (headerFields == null || headerFields.size() == 0) {
            return header;
        }
        for (int i = 0; i < headerFields.size(); i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo)
                headerFields.get(i);
            int def_width = (6000 <
                             header.width.getUnit() ? 6000 :
                             header.width.getUnit());
            int def_height = (1037 <
                              header.height.getUnit() ? 1037 :
                              header.height.getUnit());
            JetRptField field = createField(displayFieldInfo, def_width,
                                            def_height);
            basicComponentLogic.add(header, field);
        }
        return header;
    }

    /**
     * If success then return a JetRptSectionObject,
     * else return a null.
     */
    public JetRptSectionObject removeSectionObject(JetRptObject object) {
        // Looks up the enclosing section through getSectionObject and returns what
        // basicComponentLogic.remove returns for it. Returns null when no section is found.
        JetRptSectionObject section = getSectionObject(object);
        if (section != null) {
            return (JetRptSectionObject) basicComponentLogic.remove(section);
        }
        return null;
    }

    /**
     * Three-argument form; passes true as the add flag.
     */
    public JetRptSectionObject addGroupPanel(JetRptSectionObject dst,
        JetRptGroupPanel groupPanel, int position) {
        return addGroupPanel(dst, groupPanel, position, true);
    }
     /**
      * Adds the group to the section's page, not to the section itself. The child index is
      * computed by getAvailabelBodyPos from the page's header and footer positions and the
      * requested position. The add flag goes straight to basicComponentLogic.add; the move
      * operations in this class pass false when re-adding a panel they just removed.
      */
     public JetRptSectionObject addGroupPanel(JetRptSectionObject dst,
        JetRptGroupPanel groupPanel, int position,boolean add) {
        JetRptSectionPagePanel page = dst.getPage();
        int[] headerFooterPostion = getHeaderFooterPostion(page);
        basicComponentLogic.add(page, groupPanel,
                                getAvailabelBodyPos(headerFooterPostion,
                position), add);
        return dst;
    }

    /**
     * Both modes end with newPanel enclosing what it takes over: either curPanel's body children
     * or curPanel itself.
     */
    public JetRptSectionObject insertGroupPanel(JetRptGroupPanel curPanel,
                                                JetRptGroupPanel newPanel,
                                                int position) {
        // 99 and 97 insert in front of curPanel, other positions insert below it
        if (position != 99 &&
            position != 97) {
            // newPanel is added first, so the loop below must recognise it and skip it.
            addGroupPanel(curPanel, newPanel, -1);
            Vector children = curPanel.getChildren();
            // Walking from the last child to the first keeps the indices still to visit valid as
            // moved panels leave the list. Headers, footers and newPanel itself stay; every other
            // group or detail panel is removed and re-added inside newPanel at requested body
            // position 0 with the add flag false.
            for (int i = children.size(); i-- > 0; ) {
                JetRptObject obj = (JetRptObject) children.get(i);
                if (obj == newPanel ||
                    obj instanceof JetRptGroupFooterPanel ||
                    obj instanceof JetRptGroupHeaderPanel) {
                    continue;
                }

                if (obj instanceof JetRptGroupPanel) {
                    JetObject curObj = basicComponentLogic.
                        remove((JetRptGroupPanel) obj);
                    JetRptGroupPanel groupPanel = (JetRptGroupPanel) curObj;

                    addGroupPanel(newPanel, groupPanel, 0, false);
                }
                else if (obj instanceof JetRptDetailPanel) {
                    JetObject curObj = basicComponentLogic.
                        remove((JetRptDetailPanel) obj);
                    JetRptDetailPanel detailPanel = (JetRptDetailPanel) curObj;

                    addDetailPanel(newPanel, detailPanel, 0, false);
                }
            }
        }
        else {
            // The index is read before newPanel is added, so newPanel takes curPanel's old index.
            // curPanel is then removed and placed inside newPanel with the add flag false.
            JetContainable parent = curPanel.getParent();
            int pos = parent.getChildren().indexOf(curPanel);

            basicComponentLogic.add(parent, newPanel, pos);
            JetObject obj = basicComponentLogic.remove(curPanel);
            addGroupPanel(newPanel, (JetRptGroupPanel) obj, -1, false);
        }
        // The section is looked up from curPanel after the move.
        return getSectionObject(curPanel);

    }

    /**
     * Returns null when the panel is not inside a section. With bRemoveChildren false,
     * unwrapGroupPanel first moves the panel's group and detail children up into its parent at the
     * panel's index. With true, the panel is removed together with its children.
     */
    public JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel,
                                                boolean bRemoveChildren) {
        JetRptSectionObject section = getSectionObject(groupPanel);
        if (section == null) {
            return null;
        }
        if (!bRemoveChildren) {
            unwrapGroupPanel(groupPanel);
        }
        else {
            basicComponentLogic.remove(groupPanel);
        }
        groupPanel = (JetRptGroupPanel) basicComponentLogic.remove(groupPanel);
        return section;
    }

    /**
     * Computes where each top-level group's name field should move so that group names indent step
     * by step; nothing is changed. The result maps JetProperty objects, the field's X or Y and the
     * panel's IndentX, to their new values as strings. Horizontal sections step along Y, limited
     * by the section height; vertical ones step along X, limited by the width.
     */
    public Hashtable getIndentSize(JetRptSectionObject sod, SectionObjectInfo soi) {
        Hashtable result = new Hashtable();

        if ( (sod.horizontal).get()) {
            //compute horizontal indent size
            int detailY = sod.height.getUnit();
            // Panels and infos are matched by index, so soi must list a GroupInfo for each panel
            // getGroupPanels returns, in the same order.
            Vector groupPanels = sod.getGroupPanels(); //available section object

            Vector groupInfos = soi.getGroupInfos(); //available group info
            JetRptGroupPanel _groupPanel;
            GroupInfo _groupInfo;
            int indentSize;

            IndentInfo indentInfo = new IndentInfo();
            for (int i = 0; i < groupPanels.size(); i++) {
                _groupPanel = (JetRptGroupPanel) groupPanels.get(i);
                _groupInfo = (GroupInfo) groupInfos.get(i);
                indentSize = _groupInfo.getIndentSize();
                // A group that does not indent its name advances by a default field height of 1037
                // instead of its own indent size.
                if (_groupInfo.isIndentGroupName() == false) {

                    indentSize = 1037;
                }

                // Each step's returned offset and done flag feed the next step, so each group
                // starts where the previous one left off.
                indentInfo = indentGroupPanel(_groupPanel,
                                              indentInfo.offset, indentSize,
                                              indentInfo.done, detailY, result);
            } //for i
        }
        else {
            //compute vertical  indent size
            int detailX = sod.width.getUnit();
            Vector groupPanels = sod.getGroupPanels(); //available section object

            Vector groupInfos = soi.getGroupInfos(); //available group info
            JetRptGroupPanel _groupPanel;
            GroupInfo _groupInfo;
            int indentSize;
            IndentInfo indentInfo = new IndentInfo();
            for (int i = 0; i < groupPanels.size(); i++) {
                _groupPanel = (JetRptGroupPanel) groupPanels.get(i);
                _groupInfo = (GroupInfo) groupInfos.get(i);
                indentSize = _groupInfo.getIndentSize();
                // In the vertical case a group that does not indent its name advances by the
                // default width of 6000.
                if (_groupInfo.isIndentGroupName() == false) {
                    indentSize = 6000;
                }

                indentInfo = indentGroupHeader(_groupPanel,
                                               indentInfo.offset, indentSize,
                                               indentInfo.done, detailX,
                                               result);
            } //for i

        }
        return result;
    }

    /**
     * Same walk without group infos. Horizontal sections always pass a step of 0, so their fields
     * all target offset 0 or the clamped value, and the indentSize argument is used only for
     * vertical sections.
     */
    public Hashtable getIndentSize(JetRptSectionObject sod, int indentSize) {
        Hashtable result = new Hashtable();
        if ( (sod.horizontal).get()) {
            //compute horizontal indent size
            int detailY = sod.height.getUnit();
            Vector groupPanels = sod.getGroupPanels(); //available section object

            JetRptGroupPanel _groupPanel;

            IndentInfo indentInfo = new IndentInfo();
            for (int i = 0; i < groupPanels.size(); i++) {
                _groupPanel = (JetRptGroupPanel) groupPanels.get(i);
                indentInfo = indentGroupPanel(_groupPanel,
                                              indentInfo.offset, 0,
                                              indentInfo.done, detailY, result);
            } //for i
        }
        else {
            //compute vertical  indent size
            int detailX = sod.width.getUnit();
            Vector groupPanels = sod.getGroupPanels(); //available section object

            JetRptGroupPanel _groupPanel;

            IndentInfo indentInfo = new IndentInfo();
            for (int i = 0; i < groupPanels.size(); i++) {
                _groupPanel = (JetRptGroupPanel) groupPanels.get(i);
                indentInfo = indentGroupHeader(_groupPanel,
                                               indentInfo.offset, indentSize,
                                               indentInfo.done, detailX,
                                               result);
            } //for i

        }
        return result;
    }

    /**
     * One vertical indent step. A negative indentSize skips the group and passes offset and done
     * through unchanged.
     */
    private IndentInfo indentGroupHeader(JetRptGroupPanel groupPanel,
                                         int offset, int indentSize,
                                         boolean done, int limit,
                                         Hashtable result) {
        IndentInfo indentInfo = new IndentInfo();
        if (indentSize < 0) {
            indentInfo.offset = offset;
            indentInfo.done = done;
            return indentInfo;
        }

        JetRptSystemField sysField = (JetRptSystemField) findSystemField(
            groupPanel);

        // When no system field is found, curx is -1 and width is 6000. The panel then takes part
        // only if its IndentX is also -1, and only IndentX gets an entry.
        int curx = -1;
        int width = 6000;

        if (sysField != null) {
            curx = sysField.x.getUnit();
            width = sysField.width.getUnit();
        }

        int newx = 0;
        // The field is repositioned only when the panel's recorded IndentX equals the field's
        // current x. Otherwise nothing is recorded, but the offset still advances below.
        if (groupPanel.getIndentX() != curx) {
            //do nothing
        }
        else {
            // The first time offset plus width would pass the limit, the offset is pulled back to
            // limit minus width, clamped at 0, and done is set, which fixes the offset for this
            // and every later group. Limit 10000, width 6000 and offset 4500 give 10500, so the
            // offset becomes 4000.
            if (!done && offset + width > limit) {
                offset = limit - width;
                if (offset < 0) {
                    offset = 0;
                }
                done = true;
            }
            newx = offset;
            // An entry is recorded only for a real change, and the same value goes to the field's
            // X and the panel's IndentX, keeping the equality that the test above relies on.
            if (newx != curx) {
                if (sysField != null) {
                    result.put(sysField.nameToProperty("X"), String.valueOf(newx));
                }
                result.put(groupPanel.nameToProperty("IndentX"),
                           String.valueOf(newx));
            }
        }
        // Until done, the next group starts this group's indent size further on; a step of 720
        // gives offsets 0, 720 and 1440 for three groups.
        if (!done) {
            offset += indentSize;
        }
        indentInfo.offset = offset;
        indentInfo.done = done;
        return indentInfo;
    }

    /**
     * Horizontal counterpart of indentGroupHeader. It reads the field's y and height, with a
     * default height of 1037, writes the field's Y, and still records the value under the panel's
     * IndentX property.
     */
    private IndentInfo indentGroupPanel(
        JetRptGroupPanel groupPanel, int offset, int indentSize,
        boolean done, int limit, Hashtable result) {
        IndentInfo indentInfo = new IndentInfo();
        if (indentSize < 0) {
            indentInfo.offset = offset;
            indentInfo.done = done;
            return indentInfo;
        }

        JetRptSystemField sysField = (JetRptSystemField) findSystemField(
            groupPanel);
        int curx = -1;
        int height = 1037;
        if (sysField != null) {
            curx = sysField.y.getUnit();
            height = sysField.height.getUnit();
        }

        int newx = 0;
        if (groupPanel.getIndentX() != curx) {
            //do nothing
        }
        else {
            if (!done && offset + height > limit) {
                offset = limit - height;
                if (offset < 0) {
                    offset = 0;
                }
                done = true;
            }
            newx = offset;
            if (newx != curx) {
                if (sysField != null) {
                    result.put(sysField.nameToProperty("Y"), String.valueOf(newx));
                }
                result.put(groupPanel.nameToProperty("IndentX"),
                           String.valueOf(newx));
            }
        }
        if (!done) {
            offset += indentSize;
        }
        indentInfo.offset = offset;
        indentInfo.done = done;
        return indentInfo;
    }

    /**
     * Moves the group and detail children of the panel to its parent and
     * removes the panel.
     */
    private JetRptGroupPanel unwrapGroupPanel(JetRptGroupPanel groupPanel) {
        JetContainable parent = groupPanel.getParent();
        // The index is read once, before anything moves.
        int pos = parent.getChildren().indexOf(groupPanel);

        Vector children = groupPanel.getChildren();
        // Each group or detail child is inserted at the same index pos while the walk runs from
        // last to first, so the moved children keep their original order ahead of the panel.
        for (int i = children.size(); i-- > 0; ) {
            Object obj = children.get(i);
            if (!(obj instanceof JetRptGroupPanel) &&
                !(obj instanceof JetRptDetailPanel)) {
                // Headers, footers and filters are not moved and are removed along with the panel.
                continue;
            }
            JetObject removedChild = basicComponentLogic.remove( (JetRptObject) obj);
            basicComponentLogic.add(parent, removedChild, pos, false);
        }
        // The removed panel is returned so that pivotGroupPanel can insert it elsewhere.
        JetObject removedPanel = basicComponentLogic.remove(groupPanel);
        return (JetRptGroupPanel) removedPanel;
    }

    public JetRptSectionObject addDetailPanel(JetRptGroupPanel dst,
                                              JetRptDetailPanel detailPanel,
                                              int position) {
        // Three-argument form; passes true as the add flag.
        return addDetailPanel(dst, detailPanel, position, true);
    }

    public JetRptSectionObject addDetailPanel(JetRptGroupPanel dst,
                                              JetRptDetailPanel detailPanel,
                                              int position, boolean add) {
        // Adds into a group panel at an index computed from that panel's header and footer
        // positions, then returns the enclosing section.
        int[] headerFooterPostion = getHeaderFooterPostion(dst);
        basicComponentLogic.add(dst, detailPanel,
                                getAvailabelBodyPos(headerFooterPostion, position),
                                add);
        return getSectionObject(dst);
    }

    /**
     * Removes the detail panel together with every ancestor group that would otherwise be left
     * without children, as chosen by findRemovableObject. When the detail is the last body of its
     * section, nothing is removed and null is returned. The section is looked up before removal,
     * while the object is still attached.
     */
    public JetRptSectionObject removeDetailPanel(JetRptDetailPanel
                                                 detailPanel) {
        JetRptObject parent = null;
        JetRptSectionObject result = null;
        parent = findRemovableObject(detailPanel);
        if (parent != null) {
            result = getSectionObject(parent);
            basicComponentLogic.remove(parent);
        }
        return result;
    }

    /**
     * Returns the topmost object that can be removed together with the
     * detail panel, or null when it is the only body of the section.
     */
    private JetRptObject findRemovableObject(JetRptDetailPanel detailPanel) {
        JetRptObject pObj =
            (JetRptObject) detailPanel.getParent();
        JetRptObject curObj = detailPanel;
        // Example: page > G1 > G2 > D, where G2 holds only D and G1 holds only G2. The walk climbs
        // to G1, and G1 is returned if the page has another child. Headers and footers count as
        // children in these size tests.
        while (pObj instanceof JetRptGroupPanel) {
            //pObj has other children besides curObj
            if (pObj.getChildren().size() > 1) {
                return curObj;
            }
            else { //pObj only has curObj, so go up
                curObj = pObj;
                pObj = (JetRptObject) pObj.getParent();
            }
        }
        // At the page, the chain is removable only when the page holds another child; a lone
        // chain, or a chain ending under anything else, gives null.
        if (pObj instanceof JetRptSectionPagePanel) {
            if (pObj.getChildren().size() > 1) {
                return curObj;
            }
        }
        return null;
    }

    /**
     * The walk starts at the object itself, so a group panel passed in is returned as is. Returns
     * null when no enclosing group panel exists.
     */
    public JetRptGroupPanel getGroupPanel(JetRptObject field) {
        JetRptObject pObj = field;
        while (pObj != null && !(pObj instanceof JetRptGroupPanel)) {
            pObj = (JetRptObject) pObj.getParent();
        }
        return pObj == null ? null : (JetRptGroupPanel) pObj;
    }

    /**
     * Delegates to the inherited getDataContainer with type code 519.
     */
    public JetRptDetailPanel getDetailPanel(JetRptObject field) {
        return (JetRptDetailPanel) getDataContainer(
            field, 519);
    }

    public JetRptSectionObject addDetailPanel(JetRptSectionObject dst,
                                              JetRptDetailPanel detailPanel,
                                              int position) {
        // Three-argument form; passes true as the add flag.
        return addDetailPanel(dst, detailPanel, position, true);
    }

    public JetRptSectionObject addDetailPanel(JetRptSectionObject dst,
                                              JetRptDetailPanel detailPanel,
                                              int position, boolean add) {
        // Adds the detail to the section's page like addGroupPanel does. This overload returns
        // null rather than the section.
        JetRptSectionPagePanel page = dst.getPage();
        int[] headerFooterPostion = getHeaderFooterPostion(page);
        basicComponentLogic.add(page, detailPanel,
                                getAvailabelBodyPos(headerFooterPostion,
            position), add);
        return null;
    }

    public JetRptSectionObject addGroupPanel(JetRptGroupPanel dst,
                                             JetRptGroupPanel srcPanel,
                                             int position) {
        // Three-argument form; passes true as the add flag.
        return addGroupPanel(dst, srcPanel, position, true);
    }
    public JetRptSectionObject addGroupPanel(JetRptGroupPanel dst,
                                             JetRptGroupPanel srcPanel,
                                             int position, boolean add) {
        // Nests srcPanel inside dst at an index computed from dst's header and footer positions,
        // then returns dst's section.
        int[] headerFooterPostion = getHeaderFooterPostion(dst);
        basicComponentLogic.add(dst, srcPanel,
                                getAvailabelBodyPos(headerFooterPostion,
                position), add);
        return getSectionObject(dst);
    }

    public JetRptGroupPanel createGroupPanel() {
        // Non-parallel group with a default header and footer.
        return createGroupPanel(false);
    }

    public JetRptDetailPanel createDetailPanel() {
        // Non-parallel detail with the default height.
        return createDetailPanel(false);
    }

    public JetRptSectionObject drillTo(JetRptSystemField field, String groupBy,
                                       String fromTable) {
        // Resolves the group enclosing a system field and drills it; returns null when the field
        // is outside any group.
        JetRptGroupPanel groupPanel = getGroupPanel(field);
        if (groupPanel == null) {
            return null;
        }
        return drillTo(groupPanel, groupBy, fromTable);
    }

    public JetRptSectionObject drillToByValue(JetRptSystemField field,
                                              String groupBy, String fromTable,
                                              String value) {
        // Same resolution as drillTo, then filters by value before drilling.
        JetRptGroupPanel groupPanel = getGroupPanel(field);
        if (groupPanel == null) {
            return null;
        }
        return drillToByValue(groupPanel, groupBy, fromTable, value);
    }

    public JetRptSectionObject getSectionObject(JetRptObject field) {
        // Delegates to the inherited getDataContainer with type code 45.
        return (JetRptSectionObject) getDataContainer(field,
            45);
    }

    /**
     * Creates a non-parallel group with a default header and footer, binds it to groupBy and
     * fromTable, and so tags both labels. When create is true, it also adds a bold group-name
     * system field to the header.
     */
    public JetRptGroupPanel createGroupPanel(String groupBy,
                                             String fromTable, boolean create) {
        JetRptGroupPanel jetRptGroupPanel = null;
        jetRptGroupPanel = createGroupPanel();
        setGroupBy(jetRptGroupPanel, groupBy, fromTable);
        if (create) {
            String styleName = "";
            try {
                styleName = JetRptSystemField.getPresentationName(9);
            }
            catch (JRUnSupportedSpecialTypeException e) {
                JRLog.trace(2, e);
            }
            JetRptSystemField field = (JetRptSystemField)
                simpleComponentLogic.createSimpleField(
                    styleName,
                    37);
            // Only the flow position and the bold, HAlignment 0 style are set; position and size
            // stay at the field's defaults.
            field.position.set(EnumerationConstant.FLOW_POSITION[2]);

            styleSystemField(field);
            JetRptGroupHeaderPanel header = jetRptGroupPanel.getHeader();
            if (header == null) {
                header = new JetRptGroupHeaderPanel();
                header.setEditable();
                basicComponentLogic.add(jetRptGroupPanel, header, 0);
            }
            basicComponentLogic.add(header, field);

        }
        return jetRptGroupPanel;
    }

    /**
     * Moves groupPanel next to curGroup. It is first unwrapped, so its nested groups and details
     * stay where it was, and then inserted around curGroup according to position. Returns null and
     * changes nothing for the same panel, for a panel outside any section, or for panels in
     * different sections.
     */
    public JetRptSectionObject pivotGroupPanel(JetRptGroupPanel groupPanel,
                                               JetRptGroupPanel curGroup,
                                               int position) {
        //can't pivot to it self
        if (groupPanel == curGroup) {
            return null;
        }

        JetRptSectionObject groupSOD = getSectionObject(groupPanel);
        if (groupSOD == null) {
            return null;
        }
        JetRptSectionObject curSOD = getSectionObject(curGroup);
        if (curSOD == null) {
            return null;
        }

        //each on a different section object, can't pivot
        if (groupSOD != curSOD) {
            return null;
        }

        groupPanel = unwrapGroupPanel(groupPanel);
        insertGroupPanel(curGroup, groupPanel, position);

        return curSOD;
    }

    /**
     * Moves a section next to a sibling: after dstRptSection for positions other than 99 and 97,
     * and at its index, ahead of it, for those two. Non-siblings give null.
     */
    public JetRptSectionObject pivotRptSection(JetRptSection srcRptSection,
                                               JetRptSection dstRptSection,
                                               int position) {
        if (!basicComponentLogic.isSibling(srcRptSection, dstRptSection)) {
            return null;
        }
        JetRptSectionObject curSOD = getSectionObject(dstRptSection);
        JetObject removedSection = basicComponentLogic.remove(srcRptSection);

        JetContainable parent = dstRptSection.getParent();
        // The destination index is read after the source was removed, so it is right even when the
        // source stood earlier in the same parent.
        int pos = parent.getChildren().indexOf(dstRptSection);
        basicComponentLogic.add(parent, removedSection,
                                (position != 99 &&
                                position != 97) ?
                                pos + 1 : pos);
        return curSOD;
    }

    /**
     * Wraps a detail panel in a group. The group takes the detail's index in its parent, then the
     * detail is removed and re-added inside the group with the add flag false. The index is read
     * before the group is inserted.
     */
    public JetRptSectionObject insertGroupPanel(JetRptDetailPanel detailPanel,
                                                JetRptGroupPanel groupPanel) {
        //get detailPanel's parent
        JetContainable parent = detailPanel.getParent();

        int pos = parent.getChildren().indexOf(detailPanel);
        //add groupPanel into parent
        basicComponentLogic.add(parent, groupPanel, pos);

        //remove detailPanel from parent;
        JetObject removedPanel = basicComponentLogic.remove(detailPanel);
        //add removedPanel into groupPanel
        addDetailPanel(groupPanel, (JetRptDetailPanel) removedPanel, -1, false);

        return getSectionObject(groupPanel);
    }

    public JetRptSectionObject drillTo(JetRptGroupPanel groupPanel,
                                       String groupBy, String fromTable) {
        // The group-by property is fetched by its name GroupBy and cast to JetString before being
        // set.
        JetString js = (JetString) groupPanel.getPropertyByName("GroupBy");
        js.set(groupBy);
        if (fromTable != null && !fromTable.equals("")) {
            //set refField
            groupPanel.blColumnName.set(fromTable);
        }
        //change systemField style.
        JetRptField systemField = findSystemField(groupPanel);
        // Without a non-empty fromTable, the format is looked up under groupBy itself. With one,
        // the data set maps fromTable to its field name first, so a data set must then be present.
        // Unlike setGroupBy, labels are left unchanged.
        JetRptDataContainer dc = getDataContainer(groupPanel, true);
        DataSet ds = getUsedDataSet(dc);
        String fieldName = groupBy;
        if (fromTable != null && !fromTable.equals("")) {
            fieldName = ds.getRefMappingName(fromTable);
        }
        String format = ObjectLogicFactory.getDataSetLogic().
            getDefaultFormat(ds, fieldName, null);
        // Only the format of the group-name field changes here; its bold and alignment stay as
        // they were.
        if (systemField != null) {
            systemField.format.set(format);
        }
        return getSectionObject(groupPanel);
    }

    public JetRptSectionObject addSectionHeader(
        JetRptSectionObject dst,
        JetRptSectionHeader sectionHeader,
        int position) {
        JetRptSectionObject jetRptSectionObject = null;
        jetRptSectionObject = dst;
        // Section headers go to the section itself through the inherited addHeader.
        addHeader(jetRptSectionObject, sectionHeader, position);
        return jetRptSectionObject;
    }

    public JetRptSectionObject addSectionFooter(JetRptSectionObject dst,
                                                JetRptSectionFooter sectionFooter,
                                                int position) {
        JetRptSectionObject jetRptSectionObject = null;
        jetRptSectionObject = dst;
        // Section footers go to the section itself through the inherited addFooter.
        addFooter(jetRptSectionObject, sectionFooter, position);
        return jetRptSectionObject;
    }

    public JetRptSectionObject addSectionPageHeader(JetRptSectionObject dst,
        JetRptSectionPageHeader sectionPageHeader, int position) {
        JetRptSectionObject jetRptSectionObject = dst;
        JetRptSectionPagePanel sectionPagePanel =
            jetRptSectionObject.getPage();
        // A section without a page panel returns null and adds nothing.
        if (sectionPagePanel == null) {
            return null;
        }
        addHeader(sectionPagePanel, sectionPageHeader, position);
        return jetRptSectionObject;
    }

    public JetRptSectionObject addSectionPageFooter(
        JetRptSectionObject dst,
        JetRptSectionPageFooter sectionPageFooter,
        int position) {
        JetRptSectionObject jetRptSectionObject = dst;

        JetRptSectionPagePanel sectionPagePanel = jetRptSectionObject.getPage();
        // A section without a page panel returns null and adds nothing.
        if (sectionPagePanel == null) {
            return null;
        }
        addFooter(sectionPagePanel, sectionPageFooter, position);

        return jetRptSectionObject;
    }

    public JetRptSectionObject addGroupHeader(JetRptGroupPanel dst,
                                              JetRptGroupHeaderPanel
                                              groupHeader, int position) {
        // Delegates to the inherited addHeader, then returns the enclosing section.
        addHeader(dst, groupHeader, position);
        return getSectionObject(dst);
    }

    public JetRptSectionObject addGroupFooter(JetRptGroupPanel dst,
                                              JetRptGroupFooterPanel groupFooter,
                                              int position) {
        // Delegates to the inherited addFooter, then returns the enclosing section.
        addFooter(dst, groupFooter, position);
        return getSectionObject(dst);
    }

    public JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel,
                                              String groupBy, String fromTable,
                                              String value) {
        JetRptSectionObject jetRptSectionObject = null;

        if ( (jetRptSectionObject = getSectionObject(groupPanel)) == null) {
            return null;
        }

        // The filter is added before drillTo, because addDrillFilter reads the group's current
        // groupBy and spec settings, which drillTo then replaces.
        addDrillFilter(jetRptSectionObject, groupPanel, value);
        return drillTo(groupPanel, groupBy, fromTable);
    }

    /**
     * Adds a filter on the group value to the section object's filter.
     */
    private void addDrillFilter(JetRptSectionObject sectionObject,
                                JetRptGroupPanel groupPanel, String value) {
        JetFilterExpression right = null;
        // left is the section's current filter, possibly null. The new condition is either used
        // alone or combined with left through createBinaryLogicExpression.
        JetFilterExpression left = getJetFilterExpression(sectionObject);
        // The reference side of every condition built here is the group's current group-by name.
        String refMappingName = groupPanel.groupBy.get();
        // 2: specified group
        if (groupPanel.groupType.get() == 2) {
            // For a specified group, the descriptor whose group name equals value supplies the
            // operator and operands. Only the first match is used, and the loop stops after it
            // whether or not its operator is handled.
            SpecifieldOption soption = getSpecifieldOption(groupPanel);
            List specifieldDescs = soption.getSpecifieldDescs();
            int cnt = specifieldDescs.size();
            for (int i = 0; i < cnt; i++) {
                SpecifieldDesc desc = (SpecifieldDesc) specifieldDescs.get(i);
                if (!value.equals(desc.getGroupName())) {
                    continue;
                }
                int operator = desc.getOperator();
                List operands = desc.getOperands();
                // The first operand is the compared value. One pair of surrounding double quotes
                // is stripped, so "\"East\"" becomes East.
                String operand = (String) operands.get(0);
                if (operand.startsWith("\"") && operand.endsWith("\"")) {
                    operand = operand.substring(1, operand.length() - 1);
                }
                JetReferenceExpression ref = JetFilterExpressionFactory.
                    createReferenceExpression(refMappingName, refMappingName);
                JetConstantExpression cons = JetFilterExpressionFactory.
                    createConstantExpression(operand, operand);
                // operator codes of RangGroupBreaker mapped to filter operators
                switch (operator) {
                    // Two of the handled operators read a second operand as the upper bound and
                    // build a three-part condition; the others build a two-part condition from the
                    // first operand. An unhandled operator leaves right null, so no filter is
                    // added and the specified groups stay.
                    case -2147483648: //2 operands
                        // The upper bound gets the same quote stripping as the first operand.
                        String high = (String) operands.get(1);
                        if (high.startsWith("\"") && high.endsWith("\"")) {
                            high = high.substring(1, high.length() - 1);
                        }
                        JetConstantExpression consHigh = JetFilterExpressionFactory.
                            createConstantExpression(high, high);
                        right = JetFilterExpressionFactory.
                            createTripleConditionExpression(1093664770,
                            ref, cons, consHigh);
                        break;
                    case -2147483646:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556794368, ref, cons);
                        break;
                    case -2147483645:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556793984, ref, cons);
                        break;
                    case -2147483644:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556793888, ref, cons);
                        break;
                    case 0: //2 operands
                        String highe = (String) operands.get(1);
                        if (highe.startsWith("\"") && highe.endsWith("\"")) {
                            highe = highe.substring(1, highe.length() - 1);
                        }
                        JetConstantExpression consHighe = JetFilterExpressionFactory.
                            createConstantExpression(highe, highe);
                        right = JetFilterExpressionFactory.
                            createTripleConditionExpression(1093664769,
                            ref, cons, consHighe);
                        break;
                    case 2:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556793920, ref, cons);
                        break;
                    case 3:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556794112, ref, cons);
                        break;
                    case 4:
                        right = JetFilterExpressionFactory.
                            createBinaryConditionExpression(
                            556793872, ref, cons);
                        break;
                    default:
                        break;
                }
                break;
            }
            if (right != null) {
                // The spec settings are cleared only when a condition was built, resetting the
                // spec vectors and groupType to 0.
                clearSpecifield(groupPanel);
            }
        } //special
        else {
            // Other group types compare the group-by reference with value through
            // createNameCondition.
            right = createNameCondition(refMappingName, value);
        }
        // When no condition was built, the section filter stays as it was.
        if (right != null) {
            setJetFilterExpresstion(sectionObject,
                left == null ? right :
                JetFilterExpressionFactory.createBinaryLogicExpression(
                -2125463550, left, right));
        }
    }

    private void clearSpecifield(JetRptGroupPanel groupPanel) {
        // Acts only on type 2 groups. The spec vectors receive empty strings and the count "0"
        // through setProperty, and groupType becomes 0.
        if (groupPanel.groupType.get() == 2) {
            setProperty(groupPanel.specNames, "");
            setProperty(groupPanel.specOperators, "");
            setProperty(groupPanel.specOprands, "");
            setProperty(groupPanel.specOpNum, "0");
            setProperty(groupPanel.groupType, "0");
        }
    }

    /**
     * Builds a binary condition between a reference named lv and a constant rv; each expression
     * receives the same text for both of its name arguments.
     */
    private JetFilterExpression createNameCondition(String lv, String rv) {
        return JetFilterExpressionFactory.createBinaryConditionExpression(
            556793872,
            JetFilterExpressionFactory.createReferenceExpression(lv, lv),
            JetFilterExpressionFactory.createConstantExpression(rv, rv));
    }

    public JetRptParallelGroupPanel createParallelGroupPanel() {
        // The cast holds because createGroupPanel(true) builds a JetRptParallelGroupPanel.
        return (JetRptParallelGroupPanel) createGroupPanel(true);
    }

    public JetRptParallelDetailPanel createParallelDetailPanel() {
        // The cast holds because createDetailPanel(true) builds a JetRptParallelDetailPanel.
        return (JetRptParallelDetailPanel) createDetailPanel(true);
    }

    /**
     * Unlike the info-driven builder, this gives the panel one editable header and one editable
     * footer, each 1037 high, attached in that order.
     */
    public JetRptGroupPanel createGroupPanel(boolean isParallel) {
        JetRptGroupPanel groupPanel = newGroupPanel(isParallel);

        JetRptGroupHeaderPanel header = new JetRptGroupHeaderPanel();
        header.setEditable();
        header.height.setUnitValue(1037);

        JetRptGroupFooterPanel footer = new JetRptGroupFooterPanel();
        footer.setEditable();
        footer.height.setUnitValue(1037);

        addGroupHeader(groupPanel, header, -1);
        addGroupFooter(groupPanel, footer, -1);

        return groupPanel;
    }

    /**
     * Bare editable panel with no children; callers add the headers and footers.
     */
    private JetRptGroupPanel newGroupPanel(boolean isParallel) {
        JetRptGroupPanel groupPanel;
        if (isParallel) {
            groupPanel = new JetRptParallelGroupPanel();
        }
        else {
            groupPanel = new JetRptGroupPanel();
        }
        groupPanel.setEditable();
        return groupPanel;
    }

    /**
     * Only the height is set, to 1037; the width keeps the panel's default.
     */
    public JetRptDetailPanel createDetailPanel(boolean parallel) {
        JetRptDetailPanel detailPanel;
        if (parallel) {
            detailPanel = new JetRptParallelDetailPanel();
        }
        else {
            detailPanel = new JetRptDetailPanel();
        }
        detailPanel.setEditable();
        detailPanel.height.setUnitValue(1037);
        return detailPanel;
    }

    /**
     * Collects the distinct branch names of parallel panels directly under the page, in first-seen
     * order. A parallel detail counts only when it has at least one section field; a parallel
     * group counts regardless.
     */
    public Vector getBranchNamesInFirstLevelParallelNode(JetRptSectionObject
        sectionObject) {
        Vector result = new Vector();
        Vector children = sectionObject.getPage().getChildren();
        for (int i = 0, cnt = children.size(); i < cnt; i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptParallelDetailPanel) {
                int cs = ((JetRptParallelDetailPanel) obj).getSectionFields().
                    size();
                if (cs > 0) {
                    String branchName = ( (JetRptParallelDetailPanel) obj).
                        branchName.get();
                    if (!result.contains(branchName)) {
                        result.add(branchName);
                    }
                }
            }
            else if (obj instanceof JetRptParallelGroupPanel) {
                String branchName = ( (JetRptParallelGroupPanel) obj).branchName.
                    get();
                if (!result.contains(branchName)) {
                    result.add(branchName);
                }
            }
        }
        return result;
    }

    /**
     * Returns the first parallel panel for each branch name among the page's direct children. The
     * scan starts just after pos, or at the start when pos is null. A pos that is not a child
     * gives indexOf -1, so the scan also starts at 0.
     */
    public Vector getFirstLevelParallelNode(JetRptSectionObject sectionObject,
                                            Object pos) {

        Vector result = new Vector();
        Vector branchNames = new Vector();
        Vector children = sectionObject.getPage().getChildren();
        int start = 0;
        if (pos != null) {
            start = children.indexOf(pos) + 1;
        }
        for (int i = start; i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptParallelDetailPanel ||
                obj instanceof JetRptParallelGroupPanel) {
                String branchName;
                if (obj instanceof JetRptParallelDetailPanel) {
                    branchName = ( (JetRptParallelDetailPanel) obj).branchName.
                        get();
                }
                else {
                    branchName = ( (JetRptParallelGroupPanel) obj).branchName.
                        get();
                }
                if (!branchNames.contains(branchName)) {
                    branchNames.addElement(branchName);
                    result.addElement(obj);
                }
            }
        }
        return result;
    }

    /**
     * Returns true as soon as two parallel panels directly under the page carry different branch
     * names. One branch only, or no parallel panel, gives false. Unlike
     * getBranchNamesInFirstLevelParallelNode, a parallel detail counts here even with no section
     * fields.
     */
    public boolean hasFirstLevelParallelNode(JetRptSectionObject sectionObject) {
        boolean result = false;
        String firstBranchName = null;
        Vector children = sectionObject.getPage().getChildren();
        for (int i = 0, cnt = children.size(); i < cnt; i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptParallelDetailPanel) {
                String branchName = ( (JetRptParallelDetailPanel) obj).
                    branchName.get();
                if (firstBranchName == null) {
                    firstBranchName = branchName;
                }
                else if (!firstBranchName.equals(branchName)) {
                    return true;
                }
            }
            else if (obj instanceof JetRptParallelGroupPanel) {
                String branchName = ( (JetRptParallelGroupPanel) obj).
                    branchName.get();
                if (firstBranchName == null) {
                    firstBranchName = branchName;
                }
                else if (!firstBranchName.equals(branchName)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Dispatches on the property's kind: unit numbers and enumerations parse the text through
     * their unit-value setters, and anything else takes the string through set. Each path does
     * nothing when the property has no parent.
     */
    private void setProperty(JetProperty property, String str) {
        if (property instanceof JetUnitNumber) {
            setUnitProperty( (JetUnitNumber) property, str);
        }
        else if (property instanceof JetEnumeration) {
            setEnumValue( (JetEnumeration) property, str);
        }
        else {
            if (property.getParent() == null) {
                return;
            }
            property.set(str);
        }
    }

    /**
     * The small setters below share that rule: a property whose getParent() is null is ignored and
     * nothing is written.
     */
    private void setUnitProperty(JetUnitNumber jue, String value) {
        if (jue.getParent() == null) {
            return;
        }
        jue.setUnitValue(value);
    }

    private void setUnitInt(JetUnitNumber jue, int value) {
        if (jue.getParent() == null) {
            return;
        }
        jue.setUnitValue(value);
    }

    private void setEnumInt(JetEnumeration je, int value) {
        if (je.getParent() == null) {
            return;
        }
        je.set(new Integer(value));
    }

    private void setEnumValue(JetEnumeration je, String value) {
        if (je.getParent() == null) {
            return;
        }
        je.setUnitValue(value);
    }

    private void addToVector(JetVector vector, String str) {
        vector.add(str);
    }

    /**
     * Reverse of createSectionObject: reads the section tree into a fresh SectionObjectInfo. The
     * data set from getUsedDataSet is passed down so each field info gets its SQL type and summary
     * details. Section headers and footers come from the section's direct children; page headers,
     * page footers, groups and details come from the page panel's children.
     */
    public SectionObjectInfo getSectionObjectInfo(JetRptSectionObject section) {
        SectionObjectInfo sectionInfo = new SectionObjectInfo();

        // The data set returned by getUsedDataSet is cast to JetRptDataSet, which the info stores.
        JetRptDataSet ds = (JetRptDataSet) getUsedDataSet(section);
        sectionInfo.setDataSet( ds);
        sectionInfo.setInheritDataSet(section.dataInherit.get());

        IExpression filter = null;
        // A filter that cannot be turned back into an IExpression is logged and recorded as null,
        // so the rest of the read still completes.
        try {
            filter = getIExpression(section);
        }
        catch (ConditionException e) {
            JRLog.error(3, e);
            filter = null;
        }
        sectionInfo.setFilter(filter);
        sectionInfo.setHeight(section.height.get());
        sectionInfo.setWidth(section.width.get());
        sectionInfo.setHorizontal(section.horizontal.get());

        sectionInfo.setAdvOption(getSectionAdvOption(section));

        Vector countVector = null;
        countVector = getSectionSortInfos(section);
        sectionInfo.setSortInfos(countVector);

        Vector headerInfos = new Vector();
        Vector footerInfos = new Vector();

        // Among the section's direct children, only headers and footers are read; anything else is
        // looked for under the page.
        Vector sections = section.getChildren();
        for (int i = 0, cnt = sections.size(); i < cnt; i++) {
            Object obj = sections.get(i);
            //Header and Footer
            if (obj instanceof JetRptSectionHeader) {
                headerInfos.add(getHeaderInfo( (JetRptSectionHeader) obj, ds));
            }
            else if (obj instanceof JetRptSectionFooter) {
                footerInfos.add(getFooterInfo( (JetRptSectionFooter) obj, ds));
            }
        }

        sectionInfo.setHeaderInfos(headerInfos);
        sectionInfo.setFooterInfos(footerInfos);

        JetRptSectionPagePanel page = section.getPage();
        PageInfo pageInfo = new PageInfo();
        // PageInfo.set fills the page info from the page panel.
        pageInfo.set(page);
        sectionInfo.setPageInfo(pageInfo);

        Vector pageHeaderInfos = new Vector();
        Vector pageFooterInfos = new Vector();
        Vector childInfos = new Vector();

        Vector children = page.getChildren();
        for (int i = 0, cnt = children.size(); i < cnt; i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptSectionPageHeader) {
                pageHeaderInfos.add(getHeaderInfo( (JetRptSectionPageHeader) obj,
                    ds));
            }
            else if (obj instanceof JetRptSectionPageFooter) {
                pageFooterInfos.add(getFooterInfo( (JetRptSectionPageFooter) obj,
                    ds));
            }
            else if (obj instanceof JetRptGroupPanel) {
                childInfos.add(getGroupInfo( (JetRptGroupPanel) obj, ds));
            }
            else if (obj instanceof JetRptDetailPanel) {
                childInfos.add(getDetailInfo( (JetRptDetailPanel) obj, ds));
            }
        }
        sectionInfo.setPageFooterInfos(pageFooterInfos);
        sectionInfo.setPageHeaderInfos(pageHeaderInfos);
        sectionInfo.setChildren(childInfos);
        sectionInfo.setStyle(section.styleFile.get());

        sectionInfo.setStyleInherit(section.styleInherit.get());
        return sectionInfo;
    }

    /**
     * Records the detail's parallel kind, tile flags, field infos, property map, size and instance
     * name.
     */
    private DetailInfo getDetailInfo(JetRptDetailPanel detailPanel, DataSet ds) {
        boolean parallel = (detailPanel instanceof JetRptParallelDetailPanel);
        boolean tileDetail = detailPanel.tileDetail.get();
        boolean tileHorizontal = detailPanel.tileHorizontal.get();

        Vector displayFieldInfos = getDisplayInfos(detailPanel.getChildren(), ds);
        DetailInfo detailInfo = new DetailInfo(displayFieldInfos, parallel,
                                               tileDetail, tileHorizontal);
        detailInfo.setProperties(toPropertyMap(detailPanel));
        int height = detailPanel.height.getUnit();
        int width = detailPanel.width.getUnit();
        detailInfo.setHeight(height);
        detailInfo.setWidth(width);
        String instName = detailPanel.getInstName();
        detailInfo.setObjectInstName(instName);
        return detailInfo;
    }

    /**
     * Keeps, in child order, the JetRptField children whose object type is not 4096.
     */
    private Vector getDisplayInfos(Vector children, DataSet ds) {
        Vector v = new Vector();
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptField &&
                ( (JetRptField) obj).getObjectType() != 4096) {
                v.add(getDisplayFieldInfo( (JetRptField) obj, ds));
            }
        }
        return v;
    }

    /**
     * Describes a field by its kind: system fields by class name, text fields by their text as the
     * display name, DB fields by column, BL column and display name, and parameter fields by
     * parameter and display name. SQL type, summary data, component type, render type and every
     * property are added after that.
     */
    public DisplayFieldInfo getDisplayFieldInfo(JetRptField field, DataSet ds) {
        String blName, fieldName, displayName, instName;
        blName = null;
        fieldName = null;
        displayName = null;
        instName = null;

        int x = field.x.getUnit();
        int y = field.y.getUnit();
        int width = field.width.getUnit();
        int height = field.height.getUnit();

        if (field instanceof JetRptSystemField) {
            instName = field.getClass().getName();
        }
        else if (field instanceof JetRptTextField) {
            displayName = ( (JetRptTextField) field).text.get();
        }
        else if (field instanceof JetRptDBField) {
            fieldName = ( (JetRptDBField) field).columnName.getDispName();
            blName = ( (JetRptDBField) field).blColumnName.get();
            displayName = ( (JetRptDBField) field).getDisplayName();
        }
        else if (field instanceof JetRptParameterField) {
            fieldName = ( (JetRptParameterField) field).param.getDispName();
            displayName = ( (JetRptParameterField) field).getDisplayName();
        }

        DisplayFieldInfo displayInfo = new DisplayFieldInfo(blName, fieldName,
            displayName, instName, width, height, x, y);

        // System fields also record their own field type, which getGroupInfo later uses to pick
        // out the group-name field.
        if (field instanceof JetRptSystemField) {
            displayInfo.setSystemFieldType( ( (JetRptSystemField) field).
                                           getFieldType());
        }
        displayInfo.setSqlType(getFieldSqlType(ds, field));

        if (field instanceof JetRptDBField) {
            fillSummaryInfo(displayInfo, (JetRptDBField) field, ds);
        }

        displayInfo.setFieldType(simpleComponentLogic.getSimpleComponentType(
            field));
        // The render type is 0 when the mode renderer logic reports no current renderer for the
        // field.
        int renderType = 0;
        RptRenderer curRenderer = ObjectLogicFactory.getModeRendererLogic().
            getComponentCurrentRenderer(field);
        if (curRenderer != null) {
            renderType = curRenderer.getRenderType();
        }
        displayInfo.setRenderType(renderType);

        Hashtable properties = field.getProperties();
        String propertyName;
        if (properties != null) {
            for (Iterator iter = properties.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                propertyName = (String) entry.getKey();
                JetProperty property = (JetProperty) entry.getValue();

                String propertyValue = property.toUnitString();
                // A property bound to another object or to business logic is marked, flagged 2 in
                // the business-logic case, and stored as the bound object's name instead of its
                // value; setPropertiesFromMap reverses this through the marks.
                if (property.isChangeByOther() || property.isChangeByBL()) {
                    displayInfo.setMark(propertyName, true);
                    if (property.isChangeByBL()) {
                        displayInfo.setFlag(propertyName,
                                            2);
                    }
                    propertyValue = property.getChangeByObjectName();
                }
                if (propertyName != null) {
                    if (propertyValue != null) {
                        displayInfo.setProperty(propertyName, propertyValue);
                    }
                }
            }
        }
        displayInfo.setInstName(field.getInstName());
        displayInfo.setActionStatus(0);
        return displayInfo;
    }

    /**
     * Starts from -26803, which is returned unchanged without a data set or for fields that are
     * neither DB nor parameter fields. When the column or parameter resolves to a JetUSummary in
     * the data set, getFuncSqlType adjusts the type for the summary's function.
     */
    public int getFieldSqlType(DataSet ds, JetRptField field) {
        int sqlType = -26803;
        if (ds == null) {
            return sqlType;
        }
        Object openerOfField = null;
        if (field instanceof JetRptDBField) {
            sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(ds.
                getCurrentUniverse(), ds.getDataSourceName(), ds.getQueryName(),
                false,
                ( (JetRptDBField) field).columnName.get());
            openerOfField = ds.getResourceByName(
                ( (JetRptDBField) field).columnName.get());
        }
        else if (field instanceof JetRptParameterField) {
            sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(ds.
                getCurrentUniverse(), ds.getDataSourceName(), ds.getQueryName(),
                false,
                ( (JetRptParameterField) field).param.get());
            openerOfField = ds.getResourceByName(
                ( (JetRptParameterField) field).param.get());
        }
        if (openerOfField instanceof JetUSummary) {
            JetUSummary summary = (JetUSummary) openerOfField;
            sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(
                summary.getFunction(), sqlType);
        }
        return sqlType;
    }

    /**
     * When the DB field's column resolves to a JetUSummary, the info is marked as a summary with
     * its function, group-by field and summed field. When it resolves to a JetUFormula, the info
     * is marked as a formula. Nothing happens without a data set.
     */
    private void fillSummaryInfo(DisplayFieldInfo displayInfo,
                                 JetRptDBField field, DataSet ds) {
        if (ds == null) {
            return;
        }
        String colName = field.columnName.get();
        Object openerOfField = ds.getResourceByName(colName);
        if (openerOfField instanceof JetUSummary) {
            JetUSummary summary = (JetUSummary) openerOfField;
            displayInfo.setSummaryInfo(true, summary.getFunction(),
                                       summary.getGroupByFld());
            displayInfo.setSumOnFieldName(summary.getFieldName());
        }
        if (openerOfField instanceof JetUFormula) {
            displayInfo.setFormula(true);
        }
    }

    /**
     * Reverse of createGroupPanel for one group and, by recursion, for all groups nested in it.
     */
    public GroupInfo getGroupInfo(JetRptGroupPanel groupPanel, DataSet ds) {
        Vector headerInfos = null;
        Vector footerInfos = null;
        Vector groupFilterInfos = null;
        Vector childrenInfos = null;
        String groupBy = null;
        String blName = null;
        int groupType;
        int sortType; //group's sort type
        String instName;

        JetString jetStr = groupPanel.groupBy;

        // A group-by bound to another object is stored by that object's name, otherwise by its
        // display name. Both paths cast the property to JetColumnName.
        if (jetStr.getChangeBy() != null) {
            groupBy = ( (JetColumnName) jetStr).getChangeByObjectName();
        }
        else {
            groupBy = ( (JetColumnName) jetStr).getDispName();
        }
        blName = groupPanel.blColumnName.get();
        groupType = groupPanel.groupType.get();
        String groupOrder = groupPanel.groupOrder.get();
        // 2: specified group, which has no sort order
        sortType = (groupType == 2 ? -1 :
                    GroupConstant.getOrderForString(groupOrder));

        GroupInfo gi = new GroupInfo(blName, groupBy, sortType);
        gi.setGroupType(groupType);

        //setProperties
        gi.setProperties(toPropertyMap(groupPanel));
        gi.setParallel(groupPanel instanceof JetRptParallelGroupPanel);

        gi.setSpecialFunction(groupPanel.getSpecialFunction());

        // The -1 sort type picks the branch: specified groups store their spec option, and all
        // other groups store their advance option.
        if (sortType != -1) {
            gi.setAdvOption(getGroupAdvOption(groupPanel));
        }
        else {
            gi.setSpecOption(getSpecifieldOption(groupPanel));
        }

        // Sort infos are read for every group type.
        gi.setSortInfos(getSortInfos(groupPanel));

        headerInfos = new Vector();
        footerInfos = new Vector();
        childrenInfos = new Vector();
        groupFilterInfos = new Vector();

        Vector children = groupPanel.getChildren();
        // Children are sorted into headers, footers, nested groups and details, and group filters.
        // Nested groups recurse with the same data set.
        for (int i = 0, cnt = children.size(); i < cnt; i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptGroupHeaderPanel) {
                headerInfos.add(getHeaderInfo( (JetRptGroupHeaderPanel) obj, ds));
            }
            else if (obj instanceof JetRptGroupFooterPanel) {
                footerInfos.add(getFooterInfo( (JetRptGroupFooterPanel) obj, ds));
            }
            else if (obj instanceof JetRptGroupPanel) {
                childrenInfos.add(getGroupInfo( (JetRptGroupPanel) obj, ds));
            }
            else if (obj instanceof JetRptDetailPanel) {
                childrenInfos.add(getDetailInfo( (JetRptDetailPanel) obj, ds));
            }
            else if (obj instanceof JetRptGroupFilter) {
                groupFilterInfos.add(getFilterInfo( (JetRptGroupFilter) obj));
            }

        }

        // take the group name system field out of the header or footer.
        DisplayFieldInfo groupFiledInfo = null;

        //find from the header
        if (headerInfos.size() > 0) {
            // In each header, the first type 37 field with system type 9 is removed from that
            // header's info. Because groupFiledInfo is reassigned per header, the one from the
            // last header that holds such a field is kept.
            HeaderInfo headerInfo;
            for (int i = 0; i < headerInfos.size(); i++) {
                headerInfo = (HeaderInfo) headerInfos.get(i);
                Vector headerFieldInfos = headerInfo.getDisplayInfos();
                for (int j = 0;
                     headerFieldInfos != null && j < headerFieldInfos.size();
                     j++) {
                    DisplayFieldInfo displayInfo = (DisplayFieldInfo)
                        headerFieldInfos.get(j);
                    if (displayInfo.getFieldType() ==
                        37 &&
                        displayInfo.getSystemFieldType() ==
                        9) {
                        groupFiledInfo = displayInfo;
                        headerInfo.removeDisplayInfo(displayInfo);
                        break;
                    }
                }
            }
        }
        //if not in the header, find it from footer.
        if (groupFiledInfo == null && footerInfos.size() > 0) {
            FooterInfo footerInfo;
            for (int i = 0; i < footerInfos.size(); i++) {
                footerInfo = (FooterInfo) footerInfos.get(i);
                Vector footerFieldInfos = footerInfo.getDisplayInfos();
                for (int j = 0;
                     footerFieldInfos != null && j < footerFieldInfos.size();
                     j++) {
                    DisplayFieldInfo displayInfo = (DisplayFieldInfo)
                        footerFieldInfos.get(j);
                    if (displayInfo.getFieldType() ==
                        37 &&
                        displayInfo.getSystemFieldType() ==
                        9) {
                        groupFiledInfo = displayInfo;
                        footerInfo.removeDisplayInfo(displayInfo);
                        break;
                    }
                }
            }
        }

        //Set the system field info
        if (groupFiledInfo != null) {
            gi.getGroupFieldInfo();
            // The group field name read before setGroupFieldInfo is written back after it, so the
            // stored name stays the group-by name whatever setGroupFieldInfo does to it.
            String oldGroupFieldName = gi.getGroupFieldName();
            gi.setGroupFieldInfo(groupFiledInfo);
            gi.setGroupFieldName(oldGroupFieldName);
        }
        gi.setFooterInfos(footerInfos);
        gi.setHeaderInfos(headerInfos);
        gi.setChildren(childrenInfos);
        gi.setGroupFilterInfos(groupFilterInfos);
        gi.setActionStatus(0);

        instName = groupPanel.getInstName();
        gi.setInstName(instName);

        return gi;
    }

    /**
     * Reverse of createGroupFilter. The FilterInfo constructor takes func second and dbField
     * third.
     */
    private FilterInfo getFilterInfo(JetRptGroupFilter groupFilter) {
        boolean not = groupFilter.not.get();
        String dbField = groupFilter.dbField.get();
        String exp1 = groupFilter.exp1.get();
        String oper = groupFilter.oper.get();
        String exp2 = groupFilter.exp2.get();
        String func = groupFilter.func.get();
        String more = groupFilter.more.get();

        return new FilterInfo(not, func, dbField, exp1, oper, exp2, more);
    }

    /**
     * Accepts any header panel kind: section, page or group header.
     */
    private HeaderInfo getHeaderInfo(JetRptHeaderPanel sectionHeader, DataSet ds) {
        Vector headerFieldInfos = getDisplayInfos(sectionHeader.getChildren(), ds);
        HeaderInfo headerInfo = new HeaderInfo(headerFieldInfos);
        headerInfo.setProperties(toPropertyMap(sectionHeader));
        int height = sectionHeader.height.getUnit();
        int width = sectionHeader.width.getUnit();
        headerInfo.setHeight(height);
        headerInfo.setWidth(width);
        return headerInfo;
    }

    /**
     * Rebuilds descriptors from the four parallel vectors written by applySpecifieldOption. The
     * other name is kept only when keepOthers is set.
     */
    private SpecifieldOption getSpecifieldOption(JetRptGroupPanel groupPanel) {
        String otherName = null;
        if (groupPanel.keepOthers.get()) {
            otherName = groupPanel.othersName.get();
        }
        SpecifieldOption op = new SpecifieldOption(otherName);
        op.setKeepOthers(groupPanel.keepOthers.get());
        Vector names = groupPanel.specNames.get();
        Vector operators = groupPanel.specOperators.get();
        Vector opNums = groupPanel.specOpNum.get();
        Vector operands = groupPanel.specOprands.get();

        Vector specifieldDescs = new Vector();
        int k = 0;
        for (int i = 0, cnt = names.size(); i < cnt; i++) {
            String groupName = (String) names.get(i);
            int operator = RangGroupBreaker.getOperatorByName( (String)
                operators.get(i));
            // k walks the flat operand vector: with counts ["2","1"], the first group takes
            // operands 0 and 1 and the second takes operand 2. A non-numeric count makes
            // Integer.parseInt throw NumberFormatException.
            int operandCount = Integer.parseInt( (String) opNums.get(i));
            Vector opers = new Vector();
            for (int j = 0; j < operandCount; j++) {
                opers.add(operands.get(k + j));
            }
            k += operandCount;
            SpecifieldDesc desc = new SpecifieldDesc(groupName, operator, opers);
            specifieldDescs.add(desc);
        }
        op.setSpecifieldDescs(specifieldDescs);
        return op;
    }

    /**
     * Index i of sortBy and sortOrder forms one SortInfo. A branch is attached only when the
     * branch vector is long enough, so a shorter branch vector leaves the later sorts without one.
     */
    private Vector getSortInfos(JetRptGroupPanel groupPanel) {
        Vector sortInfos = new Vector();

        SortInfo sortInfo;
        Vector fields = groupPanel.sortBy.get();
        Vector orders = groupPanel.sortOrder.get();
        Vector branchs = groupPanel.branch.get(); ;
        int cnt = fields.size();
        for (int i = 0; i < cnt; i++) {
            String fieldName = (String) fields.get(i);
            int order = GroupConstant.getOrderForString( (String) orders.get(i));
            sortInfo = new SortInfo(fieldName, order);
            if (branchs != null) {
                if (i < branchs.size()) {
                    String branch = (String) branchs.get(i);
                    sortInfo.setBranch(branch);
                }
            }
            sortInfos.add(sortInfo);
        }
        return sortInfos;
    }

    /**
     * Section version of getSortInfos over the section's own three sort vectors.
     */
    private Vector getSectionSortInfos(JetRptSectionObject section) {
        Vector sortInfos = new Vector();
        SortInfo sortInfo;
        Vector fields = section.sortBy.get();
        Vector orders = section.sortOrder.get();
        Vector branchs = section.branch.get();
        int cnt = fields.size();
        for (int i = 0; i < cnt; i++) {
            String fieldName = (String) fields.get(i);
            int order = GroupConstant.getOrderForString( (String) orders.get(i));
            sortInfo = new SortInfo(fieldName, order);
            if (branchs != null) {
                if (i < branchs.size()) {
                    String branch = (String) branchs.get(i);
                    sortInfo.setBranch(branch);
                }
            }
            sortInfos.add(sortInfo);
        }
        return sortInfos;
    }

    /**
     * keepOthers is always read, and the other name is kept only when it is set. selectN is
     * recorded either as a parameter name or as a number, matching how applyAdvanceOption wrote
     * it.
     */
    private AdvanceOption getGroupAdvOption(JetRptGroupPanel groupPanel) {
        AdvanceOption adv = new AdvanceOption();
        String otherName = groupPanel.othersName.get();
        adv.setKeepOthers(groupPanel.keepOthers.get());
        if (adv.isKeepOthers()) {
            adv.setOtherName(otherName);
        }
        // selectType is recorded by its current key, the same form that setProperty accepts when
        // the info is applied again.
        adv.setSelectType(groupPanel.selectType.getCurKey());
        adv.setSelectStartPosition(groupPanel.selectStartPosition.get());
        JetNumber selectN = groupPanel.selectN;
        String parameterNameForSelectN = null;
        if (selectN.isChangeByOther()) {
            parameterNameForSelectN = selectN.getChangeByObjectName(); ;
            adv.setParameterNameForSelectN(parameterNameForSelectN);
        }
        else {
            int value = selectN.get();
            adv.setSelectN(value);
        }

        return adv;
    }

    /**
     * Section version without othersName or keepOthers.
     */
    private AdvanceOption getSectionAdvOption(JetRptSectionObject section) {
        AdvanceOption adv = new AdvanceOption();
        adv.setSelectType(section.selectType.getCurKey());
        adv.setSelectStartPosition(section.selectStartPosition.get());
        JetNumber selectN = section.selectN;
        String parameterNameForSelectN = null;
        if (selectN.isChangeByOther()) {
            parameterNameForSelectN = selectN.getChangeByObjectName(); ;
            adv.setParameterNameForSelectN(parameterNameForSelectN);
        }
        else {
            int value = selectN.get();
            adv.setSelectN(value);
        }
        return adv;
    }

    /**
     * Accepts any footer panel kind: section, page or group footer.
     */
    private FooterInfo getFooterInfo(JetRptFooterPanel sectionFooter, DataSet ds) {
        Vector footFieldInfos = getDisplayInfos(sectionFooter.getChildren(), ds);
        FooterInfo footerInfo = new FooterInfo(footFieldInfos);
        footerInfo.setProperties(toPropertyMap(sectionFooter));
        int height = sectionFooter.height.getUnit();
        int width = sectionFooter.width.getUnit();
        footerInfo.setHeight(height);
        footerInfo.setWidth(width);
        return footerInfo;
    }

    /**
     * Instance names follow the order returned by getGroupPanels.
     */
    public Vector getGroupPanelInstNames(JetRptSectionObject sectionObject) {
        Vector result = null;
        Vector groupPanels = sectionObject.getGroupPanels();
        result = new Vector();
        for (int i = 0; i < groupPanels.size(); i++) {
            result.add( ( (JetRptGroupPanel) groupPanels.elementAt(i)).
                       getInstName());
        }

        return result;
    }

    /**
     * Returns null, after tracing, when instName does not resolve to a group panel or resolves to
     * a report panel.
     */
    public String getGroupByName(JetRptSectionObject sod, String instName) {
        JetObject field = sod.nameToObject(instName);
        if (!(field instanceof JetRptGroupPanel) ||
            field instanceof JetRptReportPanel) {
            JRLog.trace(6, "get groupBy's value.");
            JRLog.trace(6, 3215010);
            return null;
        }
        int sd_type = ObjectLogicFactory.getDataContainerLogic().
            getDataContainerType(sod);
        // type 2: the data container uses business logic column names
        boolean sdType = (sd_type == 2 ?
                          true : false);
        String objName = null;
        JetRptGroupPanel groupPanel = (JetRptGroupPanel) field;
        // Data container type 2 returns the group's BL column; any other type returns its group-by
        // name.
        objName = (sdType == true ? groupPanel.blColumnName.get() :
                   groupPanel.groupBy.get());
        return objName;
    }

    /**
     * Horizontal sections sum their sections' widths and take their own height; vertical ones sum
     * heights and take their own width. Invisible sections add 0 unless
     * SectionObjectInfo.countInvisibleSection is set. Widths 3000, 2000 (invisible) and 1000 give
     * 4000 when invisible sections are not counted.
     */
    public int[] getSectionObjectWidthHeight(JetRptSectionObject section) {
        Vector sections = section.getSections();
        int width = 0;
        int height = 0;
        if (section.horizontal.booleanValue()) {
            int sz = sections.size();
            for (int i = 0; i < sz; i++) {
                JetRptSection subSection = (JetRptSection) sections.get(i);
                width +=
                    ( (subSection.invisible.booleanValue()) &&
                     (!SectionObjectInfo.countInvisibleSection) ? 0 :
                     subSection.width.getUnit());
            }
            height = section.height.getUnit();
        }
        else {
            int sz = sections.size();
            for (int i = 0; i < sz; i++) {
                JetRptSection subSection = (JetRptSection) sections.get(i);
                height +=
                    ( (subSection.invisible.booleanValue()) &&
                     (!SectionObjectInfo.countInvisibleSection) ? 0 :
                     subSection.height.getUnit());
            }
            width = section.width.getUnit();
        }
        return new int[] {
            width, height};

    }

    public void count(SectionObjectInfo sectionObjectInfo, boolean needTile,
                      boolean initBL) {
        // initBL is not read; the call reduces to the two-argument form.
        count(sectionObjectInfo, needTile);
    }

    /**
     * Lays out fields inside the info tree, changing positions and sizes in place. All headers,
     * footers and details, including those of nested groups, are first gathered into objectInfos.
     * Details go first because their titles and field lists feed the header and footer layout.
     * With several details, only the last one's results reach the later steps.
     */
    public void count(SectionObjectInfo sectionObjectInfo, boolean tiling) {
        // position fields
        Vector objectInfos = new Vector();

        addAllInfos(objectInfos, sectionObjectInfo.getHeaderInfos());
        addAllInfos(objectInfos, sectionObjectInfo.getFooterInfos());
        addAllInfos(objectInfos, sectionObjectInfo.getPageHeaderInfos());
        addAllInfos(objectInfos, sectionObjectInfo.getPageFooterInfos());

        collectGroupInfos(objectInfos, sectionObjectInfo.getChildren());
        // Shared across every layout step: field name to DisplayFieldInfo, later read by
        // qualifySumFields.
        Hashtable propagate = new Hashtable();
        Vector detailFlds = new Vector();
        Vector detailSummaries = new Vector(0);
        for (int i = 0, sz = objectInfos.size(); i < sz; i++) {
            Object obj = objectInfos.get(i);
            if (obj instanceof DetailInfo) {

                // Tiling runs layoutDetail over every field; otherwise layoutDetailSubset
                // repositions only the moved fields chosen by selectSummaries.
                if (tiling) {
                    detailSummaries =
                        layoutDetail(sectionObjectInfo, (DetailInfo) obj,
                                     propagate);
                }
                else {
                    detailSummaries = layoutDetailSubset(sectionObjectInfo,
                        (DetailInfo) obj, propagate);
                }
                detailFlds = getDetailDisplayInfos( (DetailInfo) obj);
            }
        }

        // With tiling, each header and each footer whose footer type is not 0 is laid out.
        // Vertically aligned summaries go through applySummaryField, and the rest through
        // fillHeaderSummary or fillSummaryHashtable. Group-name fields are then placed, and
        // summaries are qualified.
        if (tiling) {
            for (int i = 0, sz = objectInfos.size(); tiling && i < sz; i++) {
                Object obj = objectInfos.get(i);
                if (obj instanceof DetailInfo) {
                    continue;
                }
                else if (obj instanceof HeaderInfo) {
                    if (sectionObjectInfo.isAlignSummaryVertically()) {
                        createSummaryHeader(sectionObjectInfo, (HeaderInfo) obj,
                                            propagate, detailSummaries);
                    }
                    else {
                        fillHeaderSummary(sectionObjectInfo, (HeaderInfo) obj,
                                          propagate, detailFlds,
                                          detailSummaries);
                    }
                }
                else if (obj instanceof FooterInfo) {
                    if ( ( (FooterInfo) obj).getFooterType() == 0) {
                        continue;
                    }
                    else {
                        if (sectionObjectInfo.isAlignSummaryVertically()) {
                            createSummaryFooter(sectionObjectInfo,
                                                (FooterInfo) obj, propagate,
                                                detailSummaries);
                        }
                        else {
                            fillSummaryHashtable(sectionObjectInfo,
                                                 (FooterInfo) obj, propagate,
                                                 detailFlds, detailSummaries);
                        }
                    }
                }
            }
            if (tiling) {
                layoutGroups(sectionObjectInfo, sectionObjectInfo.getChildren(),
                             propagate, 0);
                qualifySumFields(sectionObjectInfo, propagate);
            }
        }
        else { //!tiling
            // Without tiling only heights change. Each header or footer grows to computeHeight's
            // result when that is larger, and only in vertical sections. A header inside a group
            // counts its group-name field height as the starting height.
            for (int i = 0, sz = objectInfos.size(); i < sz; i++) {
                Object obj = objectInfos.get(i);
                if (obj instanceof DetailInfo) {
                    continue;
                }
                else if (obj instanceof HeaderInfo) {
                    DisplayFieldInfo groupField = null;
                    Object parent = ( (HeaderInfo) obj).getParent();
                    if (parent instanceof GroupInfo) {
                        groupField = ( (GroupInfo) parent).getGroupFieldInfo();
                    }
                    int layoutHeaderHeight = computeHeight(sectionObjectInfo,
                        ( (HeaderInfo) obj).getDisplayInfos(), groupField);
                    if (!sectionObjectInfo.isHorizontal()) {
                        if (layoutHeaderHeight > 0 &&
                            layoutHeaderHeight >
                            ( (HeaderInfo) obj).getHeight()) {
                            ( (HeaderInfo) obj).setHeight(layoutHeaderHeight);
                        }
                    }
                }
                else if (obj instanceof FooterInfo) {
                    int layoutFooterHeight = computeHeight(sectionObjectInfo,
                        ( (FooterInfo) obj).getDisplayInfos(), null);
                    if (!sectionObjectInfo.isHorizontal()) {
                        if (layoutFooterHeight > 0 &&
                            layoutFooterHeight >
                            ( (FooterInfo) obj).getHeight()) {
                            ( (FooterInfo) obj).setHeight(layoutFooterHeight);
                        }
                    }
                }
            }
        }
    } //count

    /**
     * Returns the bottom of the laid-out content. It first takes the largest y plus height among
     * the ordinary fields, starting from the group field height, then stacks the moved fields
     * below in list order. Example: an ordinary bottom of 1200 and two moved fields 300 high put
     * them at y 1200 and 1500 and return 1800.
     */
    private int computeHeight(SectionObjectInfo sectionObjectInfo, Vector displayInfos,
                              DisplayFieldInfo groupField) {
        //Compute the layout height
        int height = 0;
        if (groupField != null) {
            height = groupField.getHeight();
        }
        Vector tileDisplayInfos = new Vector(0);
        for (int i = 0; i < displayInfos.size(); i++) {
            DisplayFieldInfo fieldInfo = (DisplayFieldInfo) displayInfos.get(i);
            // moved summary (10) and formula (45) fields are stacked below the others
            if ( (fieldInfo.getFieldType() != 10 &&
                  fieldInfo.getFieldType() != 45) ||
                fieldInfo.getActionStatus() != 1) {
                int maxBottom = fieldInfo.getY() + fieldInfo.getHeight();
                if (maxBottom > height) {
                    height = maxBottom;
                }
            }
            else {
                tileDisplayInfos.add(fieldInfo);
            }
        }
        for (int r = 0; r < tileDisplayInfos.size(); r++) {
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) tileDisplayInfos.
                get(r);
            displayInfo.setY( height);
            height += displayInfo.getHeight();
        }
        return height;
    }

    private void createSummaryHeader(SectionObjectInfo sectionObjectInfo,
                                     HeaderInfo headerInfo, Hashtable
                                     propagate, Vector allDetailSummary) {
        // Header case of applySummaryField.
        applySummaryField(sectionObjectInfo, headerInfo, propagate,
                          allDetailSummary);
    }

    private void createSummaryFooter(SectionObjectInfo sectionObjectInfo,
                                     FooterInfo footerInfo, Hashtable
                                     propagate, Vector allDetailSummary) {
        // Footer case of applySummaryField.
        applySummaryField(sectionObjectInfo, footerInfo, propagate,
                          allDetailSummary);
    }

    /**
     * Stacks the fields of one header or footer in a single column. Detail titles are skipped, and
     * plain fields are stacked at their current x. Each summary, or each field whose title belongs
     * here, gets a new text title at x 0, with the field shifted right by the title's width on the
     * same row.
     */
    private void applySummaryField(SectionObjectInfo sectionObjectInfo,
                                   Object object, Hashtable propagate,
                                   Vector allDetailSummary) {
        HeaderInfo headerInfo = null;
        FooterInfo footerInfo = null;
        Vector allSummaries = new Vector(0);

        Vector allFields = new Vector(0);
        boolean Header;
        if (object instanceof HeaderInfo) {
            headerInfo = (HeaderInfo) object;
            allFields = headerInfo.getDisplayInfos();
            Header = true;
        }
        else if (object instanceof FooterInfo) {
            footerInfo = (FooterInfo) object;
            allFields = footerInfo.getDisplayInfos();
            Header = false;
        }
        else {
            return;
        }
        // collectSummaryFields also removes the summaries' existing titles from their parents, so
        // old titles are dropped before the new ones are made.
        allSummaries = collectSummaryFields(allFields);

        int footer_right = 0;
        int footer_bottom = 0;
        Vector displayFieldInfo;

        if (Header == true) {
            displayFieldInfo = headerInfo.getDisplayInfos();
        }
        else {
            displayFieldInfo = footerInfo.getDisplayInfos();
        }

        Vector flds = new Vector();
        // New titles are appended to the same list this loop walks. flds lets the loop recognise
        // them when it reaches them, so they are not stacked again below everything else.
        for (int i = 0; i < displayFieldInfo.size(); i++) {
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) displayFieldInfo.
                get(i);
            if (allDetailSummary.contains(displayInfo)) {
                continue;
            }
            if ( (!allSummaries.contains(displayInfo)) &&
                (displayInfo.getTitleAttachingPlace() == null ||
                 displayInfo.getTitleAttachingPlace() != object)) {
                if (!flds.contains(displayInfo)) {
                    displayInfo.setY(footer_bottom);
                    footer_bottom += displayInfo.getHeight();
                }
                continue;
            }
            int x = 0;
            int width = displayInfo.getWidth();
            int height = displayInfo.getHeight();
            DisplayFieldInfo titleDisplayInfo = new DisplayFieldInfo(null, null,
                displayInfo.getDisplayName(), null, width, height, x,
                footer_bottom);
            flds.add(titleDisplayInfo);
            titleDisplayInfo.setFieldType(9);
            Hashtable hashtable = copyTitleProperties(displayInfo);
            titleDisplayInfo.setProperties(hashtable);
            if (Header == true) {
                headerInfo.addDisplayInfo(titleDisplayInfo);
            }
            else {
                footerInfo.addDisplayInfo(titleDisplayInfo);
            }
            displayInfo.setTitle(titleDisplayInfo);

            x += width;
            displayInfo.setX(x);
            displayInfo.setY(footer_bottom);
            footer_bottom += height;
            footer_right = x + width;
        }

        // Horizontal sections set the height to the right edge of the last title-and-field row,
        // twice the field width; vertical ones set it to the stack's total height. A result of
        // zero leaves the height unchanged.
        if (sectionObjectInfo.isHorizontal()) {
            if (footer_right != 0) {
                if (Header == true) {
                    headerInfo.setHeight(footer_right);
                }
                else {
                    footerInfo.setHeight(footer_right);
                }
            }
        }
        else {
            if (footer_bottom != 0) {
                if (Header == true) {
                    headerInfo.setHeight(footer_bottom);
                }
                else {
                    footerInfo.setHeight(footer_bottom);
                }
            }
        }

        // The final reordering puts each title directly before its field in the list.
        if (Header == true) {
            moveTitlesBeforeFields(headerInfo.getDisplayInfos());
        }
        else {
            moveTitlesBeforeFields(footerInfo.getDisplayInfos());
        }
    }

    /**
     * Returns the summary fields in list order.
     */
    private Vector collectSummaryFields(Vector allFields) {
        Vector result = new Vector(0);
        for (int i = 0; i < allFields.size(); i++) {
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) allFields.get(i);
            if (displayInfo.isSummary()) {
                if (displayInfo.getTitle() != null) {
                    Object parent = displayInfo.getParent();
                    if (parent instanceof HeaderInfo) {
                        ( (HeaderInfo) parent).removeDisplayInfo(displayInfo.
                            getTitle());
                    }
                    else if (parent instanceof FooterInfo) {
                        ( (FooterInfo) parent).removeDisplayInfo(displayInfo.
                            getTitle());
                    }
                    else if (parent instanceof DetailInfo) {
                        ( (DetailInfo) parent).removeDisplayInfo(displayInfo.
                            getTitle());
                    }
                }
                result.add(displayInfo);
            }
        }
        return result;
    }

    /**
     * Shallow copy of a detail's field list; a null detail gives an empty vector.
     */
    private Vector getDetailDisplayInfos(DetailInfo detailInfo) {
        Vector result = new Vector(0);
        if (detailInfo != null) {
            Vector allFields = detailInfo.getDisplayInfos();
            for (int i = 0; i < allFields.size(); i++) {
                result.add( (DisplayFieldInfo) allFields.get(i));
            }
        }
        return result;
    }

    /**
     * For a summary info, returns the index of the first entry summing the same field name, or,
     * when the info has no field name, the first entry with the same BL name. Returns -1 for
     * non-summary infos or when nothing matches.
     */
    private int findMatchingIndex(Vector allfields, DisplayFieldInfo dfi) {
        // 10: summary field
        if (dfi.getFieldType() != 10) {
            return -1;
        }
        String sumOnName = null;
        sumOnName = dfi.getFieldName();
        if (sumOnName != null && sumOnName.trim().length() != 0) {
            for (int i = 0; i < allfields.size(); i++) {
                DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) allfields.
                    get(i);
                if (displayFieldInfo.getSumOnFieldName().equals(sumOnName)) {
                    return allfields.indexOf(displayFieldInfo);
                }
            }
        }
        else {
            for (int i = 0; i < allfields.size(); i++) {
                DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) allfields.
                    get(i);
                if (displayFieldInfo.getBLName().equals(dfi.getBLName())) {
                    return allfields.indexOf(displayFieldInfo);
                }
            }
        }
        return -1;
    }

    /**
     * Footer counterpart of fillHeaderSummary. It lays the footer out horizontally or vertically,
     * then creates titles for fields whose title belongs elsewhere, and records every named field
     * in propagate.
     */
    private void fillSummaryHashtable(SectionObjectInfo sectionObjectInfo,
                                      FooterInfo footerInfo,
                                      Hashtable propagate, Vector effectFields,
                                      Vector tileFields) {
        DisplayFieldInfo displayFieldInfo, titleDisplayInfo = null;
        Vector displayFieldInfos = footerInfo.getDisplayInfos();
        if (displayFieldInfos == null || displayFieldInfos.size() == 0) {
            return;
        }
        moveTitlesBeforeFields(displayFieldInfos);
        int fieldSize = displayFieldInfos.size();
        if (sectionObjectInfo.isHorizontal()) {
            layoutHorizontal(sectionObjectInfo, footerInfo, displayFieldInfos,
                             tileFields);
        }
        else {
            layoutVertical(sectionObjectInfo, footerInfo, displayFieldInfos,
                           effectFields);
        }
        for (int i = 0; i < fieldSize; i++) {
            displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);
            int width = displayFieldInfo.getWidth();
            int height = displayFieldInfo.getHeight();
            if ( (displayFieldInfo.getTitleAttachingPlace() != footerInfo)) {
                titleDisplayInfo = displayFieldInfo.getTitle();
                // A title is created only when the field has none and names a place for one.
                // attachTitle adds it there and, in vertical sections, raises that place's height
                // to the title's height.
                if (titleDisplayInfo == null &&
                    displayFieldInfo.getTitleAttachingPlace() != null) {
                    titleDisplayInfo = new DisplayFieldInfo(null,
                        null, displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    titleDisplayInfo.setProperties(copyTitleProperties(
                        displayFieldInfo));
                    attachTitle(sectionObjectInfo,
                                displayFieldInfo.getTitleAttachingPlace(),
                                titleDisplayInfo);
                }
            }
            if (titleDisplayInfo != null) {
                titleDisplayInfo.setFieldType(9);
            }

            if (displayFieldInfo.getFieldName() != null) {
                propagate.put(displayFieldInfo.getFieldName(),
                              displayFieldInfo);
            }
        }
    }

    /**
     * Lays out rows for a horizontal section. Each row is either the next ordinary field, preceded
     * by a new title when it has type 10, or all summaries sharing one aggregation function
     * together with their title. Rows stack downward, and within each row fields go left to right
     * with heights scaled to fit the panel height. The panel widens to the widest row.
     */
    private void layoutHorizontal(SectionObjectInfo sectionObjectInfo,
                                  Object object, Vector
                                  displayFieldInfos, Vector tileFields) {
        HeaderInfo headerInfo = null;
        FooterInfo footerInfo = null;
        DisplayFieldInfo displayFieldInfo, titleDisplayField;
        int x, width, height, maxWidth;
        x = maxWidth = 0;
        int refY = 0;

        if (object instanceof HeaderInfo) {
            headerInfo = (HeaderInfo) object;
            width = headerInfo.getWidth();
            height = headerInfo.getHeight();

        }
        else if (object instanceof FooterInfo) {
            footerInfo = (FooterInfo) object;
            width = footerInfo.getWidth();
            height = footerInfo.getHeight();
        }
        else {
            return;
        }

        Object[] grouped = groupSummaries(sectionObjectInfo, displayFieldInfos);
        Hashtable local = (Hashtable) grouped[0];
        Hashtable summaryTitles = (Hashtable) grouped[1];
        Vector otherFields = (Vector) grouped[2];

        Vector line = new Vector(0);
        Enumeration keys = local.keys();
        // Ordinary fields are drained first, one row each, then one row per aggregation function.
        while (otherFields.size() > 0 || keys.hasMoreElements()) {
            line.clear();

            if (otherFields.size() > 0) {
                displayFieldInfo = (DisplayFieldInfo) otherFields.get(0);

                // Fields listed in tileFields, the detail titles, are dropped without forming a
                // row.
                if (tileFields.contains(displayFieldInfo)) {
                    otherFields.remove(0);
                    continue;
                }

                if (displayFieldInfo.getFieldType() ==
                    10) {
                    titleDisplayField = new DisplayFieldInfo(null, null,
                        displayFieldInfo.getDisplayName(), null,
                        displayFieldInfo.getWidth(),
                        displayFieldInfo.getHeight(), displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    titleDisplayField.setFieldType(9);
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayField.setProperties(hashtable);

                    line.add(titleDisplayField);
                    // The new title is inserted into displayFieldInfos at the field's index, just
                    // before the field.
                    displayFieldInfos.add(displayFieldInfos.indexOf(
                        displayFieldInfo), titleDisplayField);
                }
                line.add(displayFieldInfo);
                otherFields.remove(0);
            }
            else {
                String optName = (String) keys.nextElement();
                DisplayFieldInfo title = (DisplayFieldInfo) summaryTitles.get(
                    optName);
                if (title != null) {
                    line.add(title);
                }
                Vector summaries = (Vector) local.get(optName);
                line.addAll(summaries);
            }

            x = 0;

            for (int j = 0; j < line.size(); j++) {
                displayFieldInfo = (DisplayFieldInfo) line.get(j);
                displayFieldInfo.setY(displayFieldInfo.getY() + refY);
            }

            int[] t = measure(object, line, false);
            // The ratio shrinks but does not enlarge: a panel height of 500 and a row height of
            // 1000 give 0.5, so a 1000-high field becomes 500, while a 300-high row keeps ratio 1.
            double ratio = ratio(height, t[1]);
            if (maxWidth < t[0]) {
                maxWidth = t[0];
            }
            for (int j = 0; j < line.size(); j++) {
                displayFieldInfo = (DisplayFieldInfo) line.get(j);
                int newHeight = (int) (displayFieldInfo.getHeight() * ratio);
                int fieldWidth = displayFieldInfo.getWidth();
                displayFieldInfo.setHeight(newHeight);
                displayFieldInfo.setX(x);
                x += fieldWidth;
            } //for j
            // refY moves down by the row's unscaled height.
            refY += t[1];
        } //while
        if (width < maxWidth) {
            if (footerInfo != null) {
                footerInfo.setWidth(maxWidth);
            }
            else if (headerInfo != null) {
                headerInfo.setWidth(maxWidth);
            }
        }
    } //layoutHorizontal

    /**
     * Vertical counterpart of layoutHorizontal. Rows go top to bottom, and within each row widths
     * are scaled to the panel width and fields placed left to right. The panel grows to the total
     * height. Header or footer type 0 puts all ordinary fields in one row.
     */
    private void layoutVertical(SectionObjectInfo sectionObjectInfo,
                                Object object, Vector
                                displayFieldInfos, Vector tileFields
                                ) {
        HeaderInfo headerInfo = null;
        FooterInfo footerInfo = null;

        DisplayFieldInfo displayFieldInfo = null;
        DisplayFieldInfo titleDisplayField = null;

        int width, height;
        double ratio = 0;
        boolean showAll = false;
        int refX = 0;

        if (object instanceof HeaderInfo) {
            headerInfo = (HeaderInfo) object;
            // 0: basic field display type
            if (headerInfo.getHeaderType() == 0) {
                showAll = true;
            }
            width = headerInfo.getWidth();
            height = headerInfo.getHeight();
            if (headerInfo.getParent() instanceof GroupInfo) {
                ( (GroupInfo) headerInfo.getParent()).getGroupFieldInfo();
            }
        }
        else if (object instanceof FooterInfo) {
            footerInfo = (FooterInfo) object;
            if (footerInfo.getFooterType() == 0) {
                showAll = true;
            }
            width = footerInfo.getWidth();
            height = footerInfo.getHeight();
            if (footerInfo.getParent() instanceof GroupInfo) {
                ( (GroupInfo) footerInfo.getParent()).getGroupFieldInfo();
            }
        }
        else {
            return;
        }

        Object[] grouped = groupSummaries(sectionObjectInfo, displayFieldInfos);
        Hashtable local = (Hashtable) grouped[0];
        Hashtable summaryTitles = (Hashtable) grouped[1];
        Vector otherFields = (Vector) grouped[2];
        // reorderFields moves the summaries in displayFieldInfos to follow the detail field order
        // and returns summary-to-detail-field pairs. groupSummaries runs again so local reflects
        // the new order, while otherFields and summaryTitles keep the first run's result.
        Hashtable map = reorderFields(displayFieldInfos, local, tileFields);
        grouped = groupSummaries(sectionObjectInfo, displayFieldInfos);
        local = (Hashtable) grouped[0];

        Vector line = new Vector(0);
        int refY = 0;
        Enumeration keys = local.keys();
        Vector moveToBottom = new Vector(0);
        // Fields flagged for special layout, which are the BL-based summaries, are held back in
        // their original order. They fill one row after the ordinary fields and before the
        // aggregation rows.
        for (int i = otherFields.size() - 1; i >= 0; i--) {
            DisplayFieldInfo fi = (DisplayFieldInfo) otherFields.get(i);
            if (fi.isSpecialLayout()) {
                moveToBottom.add(0, fi);
                otherFields.remove(fi);
            }
        }
        while (moveToBottom.size() > 0 || otherFields.size() > 0 ||
               keys.hasMoreElements()) {
            line.clear();
            DisplayFieldInfo reuseTitle = null;
            if (showAll == true && otherFields.size() > 0) {
                line.addAll(otherFields);
                otherFields.clear();
            }
            else if (otherFields.size() > 0) { //unsummary
                displayFieldInfo = (DisplayFieldInfo) otherFields.get(0);
                if (displayFieldInfo.getFieldType() ==
                    10 &&
                    displayFieldInfo.getTitleAttachingPlace() == object) {
                    titleDisplayField = new DisplayFieldInfo(null, null,
                        displayFieldInfo.getDisplayName(), null,
                        displayFieldInfo.getWidth(),
                        displayFieldInfo.getHeight(), displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    titleDisplayField.setFieldType(9);
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayField.setProperties(hashtable);
                    line.add(titleDisplayField);
                    displayFieldInfos.add(displayFieldInfos.indexOf(
                        displayFieldInfo), titleDisplayField);
                }
                line.add(displayFieldInfo);
                otherFields.remove(0);
            }
            else if (moveToBottom.size() > 0) {
                line.addAll(moveToBottom);
                moveToBottom.clear();
            }
            else { //Summary
                String optName = (String) keys.nextElement();
                DisplayFieldInfo title = (DisplayFieldInfo) summaryTitles.get(
                    optName);
                if (title != null) {
                    line.add(title);
                }
                Vector summaries = (Vector) local.get(optName);
                line.addAll(summaries);
            }

            for (int j = 0; j < line.size(); j++) {
                displayFieldInfo = (DisplayFieldInfo) line.get(j);
                displayFieldInfo.setY(displayFieldInfo.getY() + refY);
            }
            int[] t = measure(object, line, false);
            // The ratio comes from the panel width over the row's summed width and is capped at 1.
            ratio = ratio(width, t[0]);
            refY += t[1];

            refX = 0;
            if (reuseTitle != null) {
                refX =
                    (reuseTitle.getX() + reuseTitle.getWidth());
            }
            for (int j = 0; j < line.size(); j++) {
                displayFieldInfo = (DisplayFieldInfo) line.get(j);
                // A summary paired with a detail field makes refX jump forward to its x when refX
                // is behind it, so it starts no further left than its paired column.
                if (map.containsKey(displayFieldInfo)) {
                    if (refX < displayFieldInfo.getX()) {
                        refX = displayFieldInfo.getX();
                    }
                }
                int newWidth = (int) (displayFieldInfo.getWidth() * ratio);
                displayFieldInfo.setWidth(newWidth);
                displayFieldInfo.setX(refX);
                refX += newWidth;
            } //for j
        }
        // The panel grows to the total row height when that exceeds its height; it does not
        // shrink.
        if (height < refY) {
            if (footerInfo != null) {
                footerInfo.setHeight(refY);
            }
            else if (headerInfo != null) {
                headerInfo.setHeight(refY);
            }
        }
    } //layoutVertical

    /**
     * For each aggregation group, walks the detail fields from the second one on. Each detail
     * field matched by findMatchingIndex moves its summary within allFields relative to the
     * group's first summary, and procidedSum counts the detail fields visited. When the group has
     * no more summaries than those detail fields, each matched summary also takes its detail
     * field's x.
     */
    private Hashtable reorderFields(Vector allFields, Hashtable sumHash,
                                    Vector tileFields) {
        Hashtable map = new Hashtable();
        Enumeration iter = sumHash.keys();
        while (iter.hasMoreElements()) {
            String optionName = (String) iter.nextElement();
            Vector vector = (Vector) sumHash.get(optionName);
            if (vector.size() <= 0) {
                continue;
            }

            int insertAfterIndex = allFields.indexOf(vector.get(0));
            int procidedSum = 0;
            for (int j = 1; j < tileFields.size(); j++) {
                DisplayFieldInfo tileDisplayInfo = (DisplayFieldInfo)
                    tileFields.get(j);
                int index = findMatchingIndex(vector, tileDisplayInfo);
                if (index >= 0) {
                    DisplayFieldInfo dfi = (DisplayFieldInfo) vector.get(index);
                    if (vector.size() <= tileFields.size() - 1) {
                        setPosition(dfi, tileDisplayInfo.getX(), dfi.
                                    getY());
                    }
                    int newPos = insertAfterIndex + procidedSum;
                    int oldPos = allFields.indexOf(dfi);
                    if (procidedSum > vector.size() - 1) {
                        allFields.add(insertAfterIndex + vector.size(), dfi);
                        allFields.remove(oldPos);
                    }
                    else if (procidedSum > vector.indexOf(dfi)) {
                        allFields.add(insertAfterIndex + procidedSum + 1, dfi);
                        allFields.remove(oldPos);
                    }
                    else if (procidedSum < vector.indexOf(dfi)) {
                        allFields.add(newPos, dfi);
                        allFields.remove(oldPos + 1);
                    }
                    map.put(dfi, tileDisplayInfo);
                }
                procidedSum++;
            }
        }
        return map;
    }

    /**
     * Lays out a header horizontally or vertically, then creates titles for fields whose title
     * belongs elsewhere and records every named field in propagate.
     */
    private void fillHeaderSummary(SectionObjectInfo sectionObjectInfo,
                                   HeaderInfo headerInfo, Hashtable
                                   propagate, Vector effectFields,
                                   Vector tileFields) {
        DisplayFieldInfo displayFieldInfo, titleDisplayInfo = null;
        Vector displayFieldInfos = headerInfo.getDisplayInfos();
        if (displayFieldInfos == null || displayFieldInfos.size() == 0) {
            return;
        }
        moveTitlesBeforeFields(displayFieldInfos);
        int fieldSize = displayFieldInfos.size();
        if (sectionObjectInfo.isHorizontal()) {
            layoutHorizontal(sectionObjectInfo, headerInfo, displayFieldInfos,
                             tileFields);
        }
        else {
            layoutVertical(sectionObjectInfo, headerInfo, displayFieldInfos,
                           effectFields);
        }

        for (int i = 0; i < fieldSize; i++) {
            displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);
            int width = displayFieldInfo.getWidth();
            int height = displayFieldInfo.getHeight();
            if ( (displayFieldInfo.getTitleAttachingPlace() != headerInfo)) {
                titleDisplayInfo = displayFieldInfo.getTitle();
                if (titleDisplayInfo == null &&
                    displayFieldInfo.getTitleAttachingPlace() != null) {
                    titleDisplayInfo = new DisplayFieldInfo(null,
                        null, displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    titleDisplayInfo.setProperties(copyTitleProperties(
                        displayFieldInfo));
                    attachTitle(sectionObjectInfo,
                                displayFieldInfo.getTitleAttachingPlace(),
                                titleDisplayInfo);
                }
            }
            if (titleDisplayInfo != null) {
                titleDisplayInfo.setFieldType(9);
            }
            if (displayFieldInfo.getFieldName() != null) {
                propagate.put(displayFieldInfo.getFieldName(),
                              displayFieldInfo);
            }
        }
    }

    /**
     * Lays out every field of a detail and returns the title infos made or found for its fields.
     * count passes them on as tileFields and allDetailSummary, so the header and footer layouts
     * skip them.
     */
    private Vector layoutDetail(SectionObjectInfo sectionObjectInfo,
                                DetailInfo detailInfo,
                                Hashtable propagate) {
        Vector resultantSums = new Vector(0);
        DisplayFieldInfo displayFieldInfo = null;
        DisplayFieldInfo titleDisplayInfo = null;
        Vector displayFieldInfos = detailInfo.getDisplayInfos();
        moveTitlesBeforeFields(displayFieldInfos);
        if (displayFieldInfos == null || displayFieldInfos.size() == 0) {
            return resultantSums;
        }
        int fieldSize = displayFieldInfos.size();
        int[] dims;
        // Tile size: the average field width, raised to the widest right edge, by all field
        // heights stacked plus the bottom edge, then plus the gaps. Three fields 1000 wide and 300
        // high with right edge 2500 and bottom 300 give 2500 by 1200 before gaps. The width is
        // updated only when it is already nonzero.
        if (detailInfo.isTileDetail()) { //Compute boundary .
            dims = bounds(detailInfo, displayFieldInfos);
            int[] tileWH = measure(detailInfo, displayFieldInfos, false);
            if (displayFieldInfos.size() != 0) {
                tileWH[0] = tileWH[0] / displayFieldInfos.size();
            }
            if (tileWH[0] < dims[0]) {
                tileWH[0] = dims[0];
            }
            tileWH[1] = tileWH[1] * displayFieldInfos.size() + dims[1];

            if (tileWH[1] != 0) {
                detailInfo.setHeight(tileWH[1] + detailInfo.getVerticalGap());
            }
            if (detailInfo.getWidth() != 0) {
                detailInfo.setWidth(tileWH[0] + detailInfo.getHorizontalGap());
            }

        } //Compute boundary
        else if (sectionObjectInfo.isHorizontal()) {
            // Horizontal: a measure with stacking gives the total height, and each field's height
            // is scaled by the detail height over that total, capped at 1. Widths above the detail
            // width are cut to it. Marked sizes are left alone.
            dims = measure(detailInfo, displayFieldInfos, true);
            double ratio = ratio(detailInfo.getHeight(), dims[1]);
            for (int i = 0; i < fieldSize; i++) {
                displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);
                if (displayFieldInfo.getWidth() > detailInfo.getWidth() &&
                    !isMarked(displayFieldInfo, "Width")) {
                    displayFieldInfo.setWidth(detailInfo.getWidth());
                }
                int height = (int) (displayFieldInfo.getHeight() * ratio);
                if (!isMarked(displayFieldInfo, "Height")) {
                    displayFieldInfo.setHeight(height);
                }
            }
        }
        else {
            // Vertical: widths are scaled by the detail width over their sum, and the detail grows
            // to the tallest field's height. Marked widths are left alone.
            dims = measure(detailInfo, displayFieldInfos, false);
            double ratio = ratio(detailInfo.getWidth(), dims[0]);
            if (detailInfo.getHeight() < dims[1]) {
                detailInfo.setHeight(dims[1]);
            }
            for (int i = 0; i < fieldSize; i++) {
                displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);
                int width = (int) (displayFieldInfo.getWidth() * ratio);
                if (!isMarked(displayFieldInfo, "Width")) {
                    displayFieldInfo.setWidth(width);
                }
            }
        }
        // Tile and horizontal layouts stack fields down at x 0; vertical layouts line them up left
        // to right at y 0.
        int x = 0, y = 0;
        for (int i = 0; i < fieldSize; i++) {
            displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);

            // text fields (titles) are not laid out
            if (displayFieldInfo.getFieldType() == 9) {
                continue;
            }
            int width = displayFieldInfo.getWidth();
            int height = displayFieldInfo.getHeight();
            if (detailInfo.isTileDetail()) {
                setPosition(displayFieldInfo, 0, y);
                y += height;
                if (detailInfo.getHeight() < y) {
                    detailInfo.setHeight(y);
                }
            }
            else if (sectionObjectInfo.isHorizontal()) {
                setPosition(displayFieldInfo, 0, y);
                y += height;
            }
            else {
                setPosition(displayFieldInfo, x, 0);
                x += width;
            }

            // A title kept in the detail splits the field. In tile mode the field is limited to
            // half the detail width; otherwise its width is halved. The title takes the left part
            // at the field's position, and the field shifts right by that width. A 2000-wide field
            // becomes a 1000-wide title at x and a 1000-wide field at x plus 1000.
            if (displayFieldInfo.getTitleAttachingPlace() == detailInfo) {
                if (detailInfo.isTileDetail()) {
                    if (width * 2 > detailInfo.getWidth()) {
                        width = detailInfo.getWidth() / 2;
                    }
                    displayFieldInfo.setWidth(width);
                    titleDisplayInfo =
                        new DisplayFieldInfo(null, null,
                                             displayFieldInfo.getDisplayName(),
                                             null, width, height,
                                             displayFieldInfo.getX(),
                                             displayFieldInfo.getY());
                    Hashtable hashtable = copyTitleProperties(
                        displayFieldInfo);
                    titleDisplayInfo.setProperties(hashtable);
                    displayFieldInfo.setX(displayFieldInfo.getX() + width);

                }
                else {
                    width = width / 2;
                    displayFieldInfo.setWidth(width); ;
                    titleDisplayInfo = new DisplayFieldInfo(null, null,
                        displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayInfo.setProperties(hashtable);
                    displayFieldInfo.setX(displayFieldInfo.getX() +
                                          width);
                }
                if (titleDisplayInfo != null) {
                    titleDisplayInfo.setActionStatus(displayFieldInfo.
                        getActionStatus());
                    detailInfo.addDisplayInfo(titleDisplayInfo);
                }
            }
            else {
                // A title belonging elsewhere is created only when missing; attachTitle adds it
                // there, and growHeight raises that place to the title's bottom.
                titleDisplayInfo = displayFieldInfo.getTitle();
                if (titleDisplayInfo == null &&
                    displayFieldInfo.getTitleAttachingPlace() != null) {
                    titleDisplayInfo = new DisplayFieldInfo(null,
                        null, displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayInfo.setProperties(hashtable);
                    titleDisplayInfo.setActionStatus(displayFieldInfo.
                        getActionStatus());
                    Object obj = displayFieldInfo.getTitleAttachingPlace();
                    attachTitle(sectionObjectInfo, obj, titleDisplayInfo);
                    growHeight(obj, titleDisplayInfo.getY() +
                               titleDisplayInfo.getHeight());
                }
            }
            if (titleDisplayInfo != null) {
                titleDisplayInfo.setFieldType(9);
                resultantSums.add(titleDisplayInfo);
            }
            // Every named field is recorded in propagate, with later fields of the same name
            // replacing earlier ones.
            if (displayFieldInfo.getFieldName() != null) {
                propagate.put(displayFieldInfo.getFieldName(),
                              displayFieldInfo);
            }
        }
        return resultantSums;
    }

    /**
     * Non-tiling variant. Only the summaries chosen by selectSummaries are repositioned. Other
     * fields keep their places and only push the running x or y to their far edge, so later
     * summaries follow them.
     */
    private Vector layoutDetailSubset(SectionObjectInfo sectionObjectInfo,
                                      DetailInfo detailInfo,
                                      Hashtable propagate) {
        Vector resultantSums = new Vector(0);
        DisplayFieldInfo displayFieldInfo = null;
        DisplayFieldInfo titleDisplayInfo = null;
        Vector displayFieldInfos = detailInfo.getDisplayInfos();
        moveTitlesBeforeFields(displayFieldInfos);

        Vector summaries = selectSummaries(displayFieldInfos);

        if (displayFieldInfos == null || displayFieldInfos.size() == 0) {
            return resultantSums;
        }
        int fieldSize = displayFieldInfos.size();
        int[] dims;
        // Tile sizing stacks only the summaries and takes the bounds from the remaining fields.
        if (detailInfo.isTileDetail()) { //Compute boundary.
            Vector otherFields = new Vector();
            for (int i = 0; i < displayFieldInfos.size(); i++) {
                if (!summaries.contains(displayFieldInfos.elementAt(i))) {
                    otherFields.add(displayFieldInfos.elementAt(i));
                }
            }
            dims = bounds(detailInfo, otherFields);
            int[] tileWH = measure(detailInfo, summaries, false);
            if (summaries.size() != 0) {
                tileWH[0] = tileWH[0] / summaries.size();
            }
            if (tileWH[0] < dims[0]) {
                tileWH[0] = dims[0];
            }
            tileWH[1] = tileWH[1] * summaries.size() + dims[1];

            if (tileWH[1] != 0) {
                detailInfo.setHeight(tileWH[1] + detailInfo.getVerticalGap());
            }
            if (detailInfo.getWidth() != 0) {
                detailInfo.setWidth(tileWH[0] + detailInfo.getHorizontalGap());
            }
        }
        int x = 0, y = 0;
        for (int i = 0; i < fieldSize; i++) {
            displayFieldInfo = (DisplayFieldInfo) displayFieldInfos.get(i);
            // text fields (titles) are not laid out
            if (displayFieldInfo.getFieldType() == 9) {
                continue;
            }
            int width = displayFieldInfo.getWidth();
            int height = displayFieldInfo.getHeight();
            if (detailInfo.isTileDetail()) {
                if (summaries.contains(displayFieldInfo)) {
                    setPosition(displayFieldInfo, 0, y);
                    y += height;
                }
                else {
                    y += height;
                }
                if (detailInfo.getHeight() < y) {
                    detailInfo.setHeight(y);
                }
            }
            else if (sectionObjectInfo.isHorizontal()) {
                if (summaries.contains(displayFieldInfo)) {
                    setPosition(displayFieldInfo, 0, y);
                    y += height;
                }
                else {
                    y = displayFieldInfo.getY() + displayFieldInfo.getHeight();
                }
            }
            else {
                if (summaries.contains(displayFieldInfo)) {
                    setPosition(displayFieldInfo, x, 0);
                    x += width;
                }
                else {
                    x = displayFieldInfo.getX() + displayFieldInfo.getWidth();
                }
            }

            if (displayFieldInfo.getTitleAttachingPlace() == detailInfo) {
                if (detailInfo.isTileDetail()) {
                    if (summaries.contains(displayFieldInfo)) {
                        if (width * 2 > detailInfo.getWidth()) {
                            width = detailInfo.getWidth() / 2;
                        }
                        displayFieldInfo.setWidth(width);
                        titleDisplayInfo =
                            new DisplayFieldInfo(null, null,
                                                 displayFieldInfo.
                                                 getDisplayName(),
                                                 null, width,
                                                 height,
                                                 displayFieldInfo.getX(),
                                                 displayFieldInfo.getY());
                        Hashtable hashtable = copyTitleProperties(
                            displayFieldInfo);
                        titleDisplayInfo.setProperties(hashtable);
                        displayFieldInfo.setX(displayFieldInfo.getX() +
                            width);

                    }
                    else {
                        // In tile mode a non-summary keeps its own size and place, and its title
                        // goes to its left at x minus width, clamped at 0.
                        titleDisplayInfo =
                            new DisplayFieldInfo(null, null,
                                                 displayFieldInfo.
                                                 getDisplayName(),
                                                 null, width,
                                                 height,
                                                 displayFieldInfo.getX() -
                                                 width > 0 ?
                                                 displayFieldInfo.getX() -
                                                 width : 0,
                                                 displayFieldInfo.getY());
                        Hashtable hashtable = copyTitleProperties(
                            displayFieldInfo);
                        titleDisplayInfo.setProperties(hashtable);
                    }
                }
                else {
                    width = width / 2;
                    displayFieldInfo.setWidth(width);
                    titleDisplayInfo = new DisplayFieldInfo(null, null,
                        displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayInfo.setProperties(hashtable);
                    displayFieldInfo.setX(displayFieldInfo.getX() +
                                          width);
                }
                if (titleDisplayInfo != null) {
                    titleDisplayInfo.setActionStatus(displayFieldInfo.
                        getActionStatus());
                    detailInfo.addDisplayInfo(titleDisplayInfo);
                }
            }
            else {
                titleDisplayInfo = displayFieldInfo.getTitle();
                if (titleDisplayInfo == null &&
                    displayFieldInfo.getTitleAttachingPlace() != null) {
                    titleDisplayInfo = new DisplayFieldInfo(null,
                        null, displayFieldInfo.getDisplayName(), null,
                        width, height, displayFieldInfo.getX(),
                        displayFieldInfo.getY());
                    Hashtable hashtable = copyTitleProperties(displayFieldInfo);
                    titleDisplayInfo.setProperties(hashtable);
                    titleDisplayInfo.setActionStatus(displayFieldInfo.
                        getActionStatus());
                    Object obj = displayFieldInfo.getTitleAttachingPlace();
                    attachTitle(sectionObjectInfo, obj, titleDisplayInfo);
                    growHeight(obj, titleDisplayInfo.getY() +
                               titleDisplayInfo.getHeight());
                }
            }
            if (titleDisplayInfo != null) {
                titleDisplayInfo.setFieldType(9);
                resultantSums.add(titleDisplayInfo);
            }
            if (displayFieldInfo.getFieldName() != null) {
                propagate.put(displayFieldInfo.getFieldName(),
                              displayFieldInfo);
            }
        }
        return resultantSums;
    }

    /**
     * Returns false when the field has no marks table or no entry for the name.
     */
    private boolean isMarked(DisplayFieldInfo displayInfo, String
                             propertyName) {
        Hashtable mark = displayInfo.getMarks();
        if (mark != null) {
            Boolean marked = (Boolean) mark.get(propertyName);
            return (marked == null ? false : marked.booleanValue());
        }
        return false;
    }

    /**
     * Only raises a height, and ignores objects that are not header, footer or detail infos.
     */
    private void growHeight(Object object, int newHeight) {
        if (object instanceof HeaderInfo) {
            if ( ( (HeaderInfo) object).getHeight() < newHeight) { ((HeaderInfo)
                object).setHeight(newHeight);
            }
        }
        else if (object instanceof FooterInfo) {
            if ( ( (FooterInfo) object).getHeight() < newHeight) { ((FooterInfo)
                object).setHeight(newHeight);
            }
        }
        else if (object instanceof DetailInfo) {
            if ( ( (DetailInfo) object).getHeight() < newHeight) { ((DetailInfo)
                object).setHeight(newHeight);
            }
        }
    }

    /**
     * Returns the non-text fields from the first moved field on.
     */
    private Vector selectSummaries(Vector allFields) {
        // Once a non-text field with action status 1 is met, it and every later non-text field are
        // selected whatever their status. Non-text statuses 0, 1, 0 select the last two.
        Vector resultantSums = new Vector(0);
        boolean started = false;
        for (int i = 0; i < allFields.size(); i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) allFields.
                get(i);
            if (started == true &&
                displayFieldInfo.getFieldType() != 9) {
                resultantSums.add(displayFieldInfo);
            }
            else if (displayFieldInfo.getActionStatus() == 1 &&
                     displayFieldInfo.getFieldType() !=
                     9) {
                started = true;
                resultantSums.add(displayFieldInfo);
            }
        }
        return resultantSums;
    }

    /**
     * Splits fields into three results. Index 0 holds non-BL summaries grouped by aggregation
     * function, and index 1 the title for each function group, the last one found winning. Index 2
     * holds everything else except those titles and grouped summaries, including text fields,
     * non-summaries and the BL-based summaries flagged here for special layout. A null list
     * returns null.
     */
    private Object[] groupSummaries(SectionObjectInfo sectionObjectInfo,
                                    Vector allFields) {
        if (allFields == null) {
            return null;
        }
        Object[] result = new Object[3];
        String aggFunName;
        Hashtable localSums = new Hashtable(0);
        Hashtable sumTitles = new Hashtable(0);
        Vector others = new Vector(0);
        for (int i = 0; i < allFields.size(); i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) allFields.
                get(i);
            if (displayFieldInfo.getFieldType() ==
                9 || !displayFieldInfo.isSummary()) {
                continue;
            }

            if (displayFieldInfo.getBLName() != null &&
                displayFieldInfo.getBLName().trim().length() != 0) {
                displayFieldInfo.setSpecialLayout(true);
                if (displayFieldInfo.getTitle() != null) {
                    displayFieldInfo.getTitle().setSpecialLayout(true);
                }
                continue;
            }
            // initSummary sets the summary details that getAggFunc then reads, so a data set is
            // needed here.
            initSummary(sectionObjectInfo.getDataSet(), displayFieldInfo);
            aggFunName = displayFieldInfo.getAggFunc();

            Vector displayForTag = (Vector) localSums.get(aggFunName);
            if (displayForTag == null) {
                displayForTag = new Vector(0);
                localSums.put(aggFunName,
                              displayForTag);
            }
            displayForTag.add(displayFieldInfo);

            if (displayFieldInfo.getTitle() != null &&
                allFields.contains(displayFieldInfo.getTitle())) {
                sumTitles.put(aggFunName,
                              displayFieldInfo.getTitle());
            }
        }
        for (int i = 0; i < allFields.size(); i++) {
            DisplayFieldInfo displayFieldInfo = (DisplayFieldInfo) allFields.
                get(i);
            if (sumTitles.containsValue(displayFieldInfo)) {
                continue;
            }
            if (isGrouped(localSums, displayFieldInfo)) {
                continue;
            }
            others.add(displayFieldInfo);
        }
        result[0] = localSums;
        result[1] = sumTitles;
        result[2] = others;
        return result;
    }

    /**
     * Moves each field's title to just before the field. moved makes a shared title move only
     * once. [F, T], with T as F's title, becomes [T, F].
     */
    private void moveTitlesBeforeFields(Vector allFields) {
        Vector moved = new Vector(0);
        for (int i = 0; i < allFields.size(); i++) {
            DisplayFieldInfo fld = (DisplayFieldInfo) allFields.get(i);
            DisplayFieldInfo lab = fld.getTitle();
            if (lab != null && !moved.contains(lab)) {

                allFields.remove(lab);
                allFields.add(allFields.indexOf(fld), lab);
                moved.add(lab);
            }
        }
    }

    /**
     * Returns true when obj appears in any of the grouped vectors.
     */
    private boolean isGrouped(Hashtable vectors, Object obj) {
        Enumeration e = vectors.keys();
        while (e.hasMoreElements()) {
            String aggFunName = (String) e.nextElement();
            Vector vector = (Vector) vectors.get(aggFunName);
            if (vector.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends every element; a null or empty source adds nothing.
     */
    private void addAllInfos(Vector totalInfos, Vector addedInfos) {
        if (addedInfos == null || addedInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < addedInfos.size(); i++) {
            totalInfos.add(addedInfos.get(i));
        }
    }

    /**
     * With bFlag true, fields are stacked: the widest width and the summed heights. With false
     * they are lined up: the summed widths and the tallest height. A field whose title attaches to
     * the measured panel counts twice along the summing axis. With false, widths 1000 and 500,
     * where the second has its title here, and heights 300 and 400 give 2000 by 400.
     */
    private int[] measure(Object headerPanel, Vector displayFieldInfos,
                          boolean bFlag) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0, sz = displayFieldInfos.size(); i < sz; i++) {
            DisplayFieldInfo fi = (DisplayFieldInfo) displayFieldInfos.get(i);
            if (bFlag) { //Vertical
                maxWidth = (fi.getWidth() > maxWidth ? fi.getWidth() :
                            maxWidth);
                maxHeight += fi.getHeight();
                if (fi.getTitleAttachingPlace() == headerPanel) {
                    maxHeight += fi.getHeight();
                }

            }
            else { //Horizontal
                maxWidth += fi.getWidth();
                maxHeight = (fi.getHeight() > maxHeight ? fi.getHeight() :
                             maxHeight);
                if (fi.getTitleAttachingPlace() == headerPanel) {
                    maxWidth += fi.getWidth();
                }
            }
        }
        return new int[] {
            maxWidth, maxHeight};
    }

    /**
     * Returns the largest right edge and bottom edge among the fields, 0 and 0 for none.
     */
    private int[] bounds(Object headerPanel, Vector displayFields) {
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0, sz = displayFields.size(); i < sz; i++) {
            DisplayFieldInfo fi = (DisplayFieldInfo) displayFields.get(i);
            maxRight = (fi.getX() + fi.getWidth() > maxRight ?
                        fi.getX() + fi.getWidth() : maxRight);
            maxBottom = (fi.getY() + fi.getHeight() > maxBottom ?
                         fi.getY() + fi.getHeight() : maxBottom);
        }
        return new int[] {
            maxRight, maxBottom};
    }

    /**
     * Double division by zero gives Infinity, which is capped to 1, while 0 over 0 gives NaN,
     * which passes through because NaN > 1 is false.
     */
    private double ratio(double maxWidth, double width) {
        // avoid to enlarge  it
        double ratio = maxWidth / width;
        if (ratio > 1) {
            ratio = 1;
        }
        return ratio;
    }

    private void setPosition(DisplayFieldInfo field, int x, int y) {
        field.setX(x);
        field.setY(y);
    }

    /**
     * The place only grows in vertical sections, to the title's height.
     */
    private void attachTitle(SectionObjectInfo sectionObjectInfo,
                             Object obj, DisplayFieldInfo
                             titleDisplayInfo) {
        if (obj instanceof HeaderInfo) {
            HeaderInfo headerInfo = (HeaderInfo) obj;
            headerInfo.addDisplayInfo(titleDisplayInfo);
            if (!sectionObjectInfo.isHorizontal() &&
                headerInfo.getHeight() < titleDisplayInfo.getHeight()) {
                headerInfo.setHeight(titleDisplayInfo.getHeight());
            }
        }
        else if (obj instanceof FooterInfo) {
            FooterInfo footerInfo = (FooterInfo) obj;
            footerInfo.addDisplayInfo(titleDisplayInfo);
            if (!sectionObjectInfo.isHorizontal() &&
                footerInfo.getHeight() < titleDisplayInfo.getHeight()) {
                footerInfo.setHeight(titleDisplayInfo.getHeight());
            }

        }
        else if (obj instanceof DetailInfo) {
            DetailInfo detailInfo = (DetailInfo) obj;
            detailInfo.addDisplayInfo(titleDisplayInfo);
            if (!sectionObjectInfo.isHorizontal() &&
                detailInfo.getHeight() < titleDisplayInfo.getHeight()) {
                detailInfo.setHeight(titleDisplayInfo.getHeight());
            }
        }
    }

    /**
     * Recursively places each group's name field in its first header, using a running offset for
     * nesting. It copies the universe resource's properties onto the name field info when a data
     * set exists, registers the field in propagate, and lays out the header fields after it.
     */
    private void layoutGroups(SectionObjectInfo sectionObjectInfo,
                              Vector children, Hashtable propagate,
                              int sumX) {
        // The single incoming offset serves as sumY in horizontal sections and as sumX in vertical
        // ones.
        int sumY = sumX;
        int sumY_;
        HeaderInfo headerInfo;
        DisplayFieldInfo systemInfo;
        JetRptDataSet ds = sectionObjectInfo.getDataSet();
        for (int i = 0, sz = children.size(); i < sz; i++) {
            Object obj = children.get(i);
            if (obj instanceof DetailInfo) {
                continue;
            }
            else {
                // Only groups with at least one header place a name field; groups without one
                // still indent and recurse below.
                if ( ( (GroupInfo) obj).getHeaderInfos().size() > 0) {
                    headerInfo = (HeaderInfo) ( (GroupInfo) obj).getHeaderInfos().
                        get(0);
                    systemInfo = ( (GroupInfo) obj).getGroupFieldInfo();

                    if (ds != null) {
                        // The universe resource is looked up by the field name, or by the BL
                        // name's mapping name when the field name is null.
                        JetUResourceEntity uObject = ds.getCurrentUniverse().
                            getResourceByName(systemInfo.getFieldName() == null ?
                            ds.getRefMappingName(systemInfo.getBLName()) :
                            systemInfo.getFieldName());
                        if (uObject instanceof JetUResourceEntity) {
                            for (Enumeration ppe = uObject.
                                 getProperties().keys();
                                 ppe.hasMoreElements(); ) {
                                String name = (String) ppe.nextElement();
                                systemInfo.setProperty(name,
                                    uObject.
                                    nameToProperty(name).toUnitString());
                            }
                        }
                    }

                    int headerWidth = headerInfo.getWidth();
                    int headerHeight = headerInfo.getHeight();
                    if (sectionObjectInfo.isHorizontal()) { //Horizontal

                        sumY_ = sumY;
                        // Horizontal: the width is cut to the header width. If the offset plus the
                        // field height does not fit the header, the field is pinned to the header
                        // bottom and the offset stays. Otherwise it sits at the offset, which then
                        // grows by its height. In a 1000-high header, a 400-high field at offset
                        // 800 is pinned at y 600.
                        if (headerWidth > 0 &&
                            headerWidth < systemInfo.getWidth()) {
                            systemInfo.setWidth(headerWidth);
                        }
                        if (headerHeight > 0 &&
                            headerHeight < sumY_ + systemInfo.getHeight()) {
                            systemInfo.setY(headerHeight -
                                            systemInfo.getHeight());
                        }
                        else {
                            systemInfo.setY(sumY);
                            sumY += systemInfo.getHeight();
                        }
                    }
                    else { //Vertical
                        // Vertical follows the same rule along x, and the header grows to the
                        // field's height when it is lower.
                        if (headerWidth > 0 &&
                            headerWidth < sumX + systemInfo.getWidth()) {
                            systemInfo.setX(headerWidth - systemInfo.getWidth());
                        }
                        else {
                            systemInfo.setX(sumX);
                            sumX += systemInfo.getWidth();
                        }
                        if (headerHeight > 0 &&
                            headerHeight < systemInfo.getHeight()) {
                            headerInfo.setHeight(systemInfo.getHeight());
                        }
                    } //Vertical

                    String groupName = systemInfo.getFieldName();
                    if (groupName == null) {
                        groupName = systemInfo.getBLName();
                    }

                    // Only the first field registered for a name stays in propagate.
                    if (!propagate.containsKey(groupName)) { //Not exist
                        propagate.put(groupName, systemInfo);
                    }

                    //Parent
                    int parentWidth = systemInfo.getWidth();
                    int parentHeight = systemInfo.getHeight();
                    if (sectionObjectInfo.isHorizontal()) {
                        layoutGroupHeaders(sectionObjectInfo,
                                           (GroupInfo) obj, 0, sumY);
                    }
                    else {
                        layoutGroupHeaders(sectionObjectInfo,
                                           (GroupInfo) obj,
                                           sumX + parentWidth, 0);
                    }

                }
                // An indenting group moves the offset by its indent size minus the field's extent.
                // When placement already added that extent, the net move is the indent size:
                // indent 1500 with a 300-high field moves the offset 1500 in all.
                if ( ( (GroupInfo) obj).isIndentGroupName()) {
                    systemInfo = ( (GroupInfo) obj).getGroupFieldInfo();
                    if (sectionObjectInfo.isHorizontal()) {
                        sumY = sumY +
                            ( (GroupInfo) obj).getIndentSize() -
                            systemInfo.getHeight();
                    }
                    else { //Vertical
                        sumX = sumX +
                            ( (GroupInfo) obj).getIndentSize() -
                            systemInfo.getWidth();
                    }

                } //Indent

                // Nested groups continue from the current offset.
                layoutGroups(sectionObjectInfo,
                             ( (GroupInfo) obj).getChildren(),
                             propagate,
                             sectionObjectInfo.isHorizontal() ? sumY : sumX);
            } //else

        } //for

    } //layoutGroups

    /**
     * Handles only headers of groups that carry a name field; footers are not changed.
     */
    private void layoutGroupHeaders(SectionObjectInfo sectionObjectInfo,
                                    GroupInfo groupInfo,
                                    int sumX, int sumY) {
        Vector groups = new Vector();
        addAllInfos(groups, groupInfo.getHeaderInfos());
        addAllInfos(groups, groupInfo.getFooterInfos());

        for (int i = 0; i < groups.size(); i++) {
            Object obj = groups.get(i);
            if (obj instanceof HeaderInfo) {
                if (!groupInfo.doseCreateWithGroupName()) { //Not Need SystemField
                }
                else { //Need System Field
                    // Horizontal headers scale and shift their fields, then set IndentX to the
                    // name field's y.
                    if (sectionObjectInfo.isHorizontal()) {
                        scaleGroupFields(sectionObjectInfo, groupInfo,
                                         sumX, sumY,
                                         ( (HeaderInfo) obj).getDisplayInfos());
                        groupInfo.setProperty("IndentX",
                                              String.valueOf(groupInfo.
                            getGroupFieldInfo().
                            getY()));
                    }
                    else {
                        // Vertical headers shift their fields down, grow by the name field's
                        // height when they hold fields, and set IndentX to the name field's x.
                        Vector fields = ( (HeaderInfo) obj).getDisplayInfos();
                        scaleGroupFields(sectionObjectInfo, groupInfo,
                                         sumX, sumY, fields);

                        if (fields.size() > 0) {
                            ( (HeaderInfo) obj).setHeight(( (HeaderInfo) obj).
                                getHeight() +
                                groupInfo.getGroupFieldInfo().
                                getHeight());
                        }
                        groupInfo.setProperty("IndentX", String.valueOf(
                            groupInfo.getGroupFieldInfo().getX()));
                    }
                }
            }
            else if (obj instanceof FooterInfo) {
            }
        } //for
    }

    /**
     * Horizontal: when the offset plus the total height of the fields, excluding the name field
     * and counting zero heights as 1037, exceeds the section height, heights are scaled by the
     * remaining height over that total. Every field also moves down by sumY. Vertical: every field
     * moves down by the name field's height.
     */
    private void scaleGroupFields(SectionObjectInfo sectionObjectInfo,
                                  GroupInfo groupInfo, int sumX, int
                                  sumY, Vector fields) {
        int wasted;
        float ratio = 1;
        DisplayFieldInfo displayFieldInfo;
        if (fields == null || fields.size() == 0) {
            return;
        }

        if (sectionObjectInfo.isHorizontal()) {
            wasted = sumHeights(fields, groupInfo.getGroupFieldInfo());
            if (sectionObjectInfo.getHeight() > 0 &&
                sumY + wasted > sectionObjectInfo.getHeight()) {
                // Section height 5000, sumY 1000 and fields totalling 6000 give 4000 over 6000, so
                // a 3000-high field becomes 2000.
                ratio = (float) (sectionObjectInfo.getHeight() - sumY) /
                    wasted;
            }
        }
        else {
            wasted = sumWidths(fields, groupInfo.getGroupFieldInfo());
            if (sectionObjectInfo.getWidth() > 0 &&
                sumX + wasted > sectionObjectInfo.getWidth()) {
                ratio = (float) (sectionObjectInfo.getWidth() - sumX) / wasted;
            }
        }

        int rx, ry, rwidth, rheight;
        if (sectionObjectInfo.isHorizontal()) {
            for (int i = 0; i < fields.size(); i++) {
                displayFieldInfo = (DisplayFieldInfo) fields.get(i);
                rwidth = displayFieldInfo.getWidth();
                rheight = displayFieldInfo.getHeight();
                rx = displayFieldInfo.getX();
                ry = displayFieldInfo.getY() + sumY;
                if (ratio != 1) {
                    rheight = (int) (displayFieldInfo.getHeight() * ratio);
                }
                setPosition(displayFieldInfo, rx, ry);
                displayFieldInfo.setHeight(rheight);
            }
        }
        else {
            for (int i = 0; i < fields.size(); i++) {
                displayFieldInfo = (DisplayFieldInfo) fields.get(i);
                ry = displayFieldInfo.getY() +
                    groupInfo.getGroupFieldInfo().getHeight();
                displayFieldInfo.setY(ry);
            }
        }
    }

    /**
     * Sums widths, counting zero widths as 6000 and skipping the system field. A null system info
     * makes the total 0.
     */
    private int sumWidths(Vector fields, DisplayFieldInfo systemInfo) {
        // fit in page.
        int maxWidth = 0;
        DisplayFieldInfo fi;
        for (int k = 0, sz = fields.size(); k < sz; k++) {
            fi = (DisplayFieldInfo) fields.get(k);
            if (systemInfo != null && fi != systemInfo) {
                maxWidth += (fi.getWidth() > 0 ? fi.getWidth() : 6000);
            }
        }
        return maxWidth;
    }

    /**
     * Sums heights, counting zero heights as 1037 and skipping the system field. A null system
     * info makes the total 0.
     */
    private int sumHeights(Vector fields, DisplayFieldInfo systemInfo) {
        // fit in page.
        int maxHeight = 0;
        DisplayFieldInfo fi;
        for (int k = 0, sz = fields.size(); k < sz; k++) {
            fi = (DisplayFieldInfo) fields.get(k);
            if (systemInfo != null && fi != systemInfo) {
                maxHeight += (fi.getHeight() > 0 ? fi.getHeight() : 1037);
            }
        }
        return maxHeight;
    }

    /**
     * For each propagated name that the universe knows as a JetUSummary, follows
     * summary-of-summary links in the data set down to the first non-summary field. If that base
     * field is also propagated, the display info records it as its summed field. S2 summing S1,
     * which sums Amount, gives S2 the summed field Amount when Amount is in propagate.
     */
    private void qualifySumFields(SectionObjectInfo sectionObjectInfo, Hashtable propagate) {
        JetRptDataSet ds = sectionObjectInfo.getDataSet();
        if (ds == null) {
            return;
        }
        for (Enumeration e = propagate.keys(); e.hasMoreElements(); ) {
            String fieldName = (String) e.nextElement();
            DisplayFieldInfo displayInfo = (DisplayFieldInfo) propagate.get(
                fieldName);
            Object sum = ds.getCurrentUniverse().getResourceByName(fieldName);
            if (sum instanceof JetUSummary) {
                String sumName = ( (JetUSummary) sum).getFieldName(); ;
                Object field = ds.getResourceByName(sumName);
                while (field instanceof JetUSummary) {
                    sumName = ( (JetUSummary) field).getFieldName();
                    field = ds.getResourceByName(sumName);
                }
                if ( (DisplayFieldInfo) propagate.get(sumName) != null) {
                    displayInfo.setSumOnFieldName(sumName);
                }
            }
        }
    }

    /**
     * For a universe summary, records its function with an empty group-by, then follows summary
     * chains to the base field and records it as the summed field. For a BL name, records a type 5
     * node's aggregation function with a null group-by. Fields matching neither get no summary
     * info.
     */
    private void initSummary(DataSet ds, DisplayFieldInfo displayFieldInfo) {
        String sumOnFieldName = null;
        String refMappingName = null;
        String aggFn = null;
        sumOnFieldName = displayFieldInfo.getFieldName();
        if (sumOnFieldName != null) {
            JetUResourceEntity resource = ds.getCurrentUniverse().
                getResourceByName(sumOnFieldName);
            if (resource instanceof JetUSummary) {
                JetUSummary summary = (JetUSummary) resource;
                refMappingName = summary.getFieldName();
                aggFn = summary.getFunction();
                displayFieldInfo.setSummaryInfo(true, aggFn, "");
                Object last = ds.getResourceByName(refMappingName);
                while (last instanceof JetUSummary) {
                    refMappingName = ( (JetUSummary) last).getFieldName();
                    last = ds.getResourceByName(refMappingName);
                }
                sumOnFieldName = refMappingName;
                displayFieldInfo.setSumOnFieldName(sumOnFieldName);
            }
        }
        else {
            sumOnFieldName = displayFieldInfo.getBLName();
            if (sumOnFieldName != null) {
                BLNode node = ObjectLogicFactory.getDataSetLogic().
                    getRefDataElement(ds, sumOnFieldName);
                // 5: measure
                if (node.getElementType() == 5) {
                    MeasureInfo measure = (MeasureInfo) node;
                    aggFn = measure.getAggFunction();
                    displayFieldInfo.setSummaryInfo(true, aggFn, null);
                }
            }
        }
    }

    /**
     * Only these four properties pass to a title; every other property is left unset on it.
     */
    private Hashtable copyTitleProperties(DisplayFieldInfo displayFieldInfo) {
        Hashtable hashtable = new Hashtable();

        if (displayFieldInfo.getProperty("FontFace") != null) {
            hashtable.put("FontFace", displayFieldInfo.getProperty("FontFace"));
        }

        if (displayFieldInfo.getProperty("FontSize") != null) {
            hashtable.put("FontSize", displayFieldInfo.getProperty("FontSize"));
        }

        if (displayFieldInfo.getProperty("HorizontalAlignment") != null) {
            hashtable.put("HorizontalAlignment",
                          displayFieldInfo.getProperty("HorizontalAlignment"));
        }

        if (displayFieldInfo.getProperty("VerticalAlignment") != null) {
            hashtable.put("VerticalAlignment",
                          displayFieldInfo.getProperty("VerticalAlignment"));
        }

        return hashtable;
    }

    /**
     * Depth first: a group's headers and footers are added before its children's infos, and
     * details are added where they are met. Every non-detail child is treated as a GroupInfo.
     */
    private void collectGroupInfos(Vector objectInfos, Vector children) {
        Object obj;
        for (int i = 0, sz = children.size(); i < sz; i++) {
            obj = children.get(i);
            if (obj instanceof DetailInfo) {
                objectInfos.add(obj);
            }
            else {
                addAllInfos(objectInfos, ( (GroupInfo) obj).getHeaderInfos());
                addAllInfos(objectInfos, ( (GroupInfo) obj).getFooterInfos());
                collectGroupInfos(objectInfos, ( (GroupInfo) obj).getChildren());
            }
        }
    }

    /**
     * Lists names usable in a field's conditional formula. Returns null when the field's bound
     * container is not a section. Without BL it returns the upper-case names of valid universe
     * resources. With BL it returns qualified names of valid type 4 or 7 nodes whose resource is
     * available, every type 5 node, valid on-the-fly formulas and every on-the-fly measure.
     */
    public java.util.List getAvailableRscListForConditionFM(JetRptField field,
        boolean depOnBL) {
        JetRptDataContainer parent = getBindDataContainer(field);
        List result = null;
        if (! (parent instanceof JetRptSectionObject)) {
            return null;
        }

        result = new Vector();
        JetRptReport rpt = JetRptReport.getReport(field);
        DataSet ds = getUsedDataSet( (JetRptSectionObject) parent);
        Vector allEntities = ds.getCurrentUniverse().getAvailableResourceEntitys(ds.
            getDataSourceName(), ds.getQueryName());

        if (!depOnBL) {
            JetUResourceEntity entity;
            for (int i = 0; i < allEntities.size(); i++) {
                entity = (JetUResourceEntity) allEntities.get(i);
                // The field's direct parent is cast to JetRptSection, so the field must sit
                // directly in a section.
                if (!isValid(ds, entity, (JetRptSection) field.getParent())) {
                    continue;
                }
                result.add(entity.getResourceNameInUpperCase());
            }
        }
        else {
            JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().
                getBusinessLogic(ds);
            TreeIterater iter = new TreeIterater(bl, false);
            Object curObj;
            while ( (curObj = iter.next()) != null) {
                if (! (curObj instanceof BLNode)) {
                    continue;
                }
                BLNode blNode = (BLNode) curObj;
                if (blNode.getElementType() == 4 ||
                    blNode.getElementType() == 7) {
                    String fieldName = ( (DataElementInfo) blNode).getRefMappingName();
                    String blName = ( (DataElementInfo) blNode).getBLQualifyName();
                    JetUResourceEntity entity = (JetUResourceEntity)
                        ds.getResourceByName(fieldName);
                    // BL fields whose resource is not among the data source's available entities
                    // are skipped.
                    if (!allEntities.contains(entity)) {
                        continue;
                    }
                    if (!isValid(ds, entity, (JetRptSection) field.getParent())) {
                        continue;
                    }
                    result.add(blName);
                }
                else if (blNode.getElementType() == 5) {
                    result.add( ( (DataElementInfo) blNode).getBLQualifyName());
                } //measure

            }
            // On-the-fly formulas and measures are fetched for the scope of this report and data
            // set.
            Scope scope = new Scope(rpt, ds);
            OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.
                getOnTheFlyFormulaMeasureLogic();
            Vector formulaList = logic.getJetRptFlyFormulaList(scope);
            for (int i = 0; i < formulaList.size(); i++) {
                JetRptFlyFormula formula = (JetRptFlyFormula) formulaList.
                    elementAt(i);
                JetUResourceEntity entity = ObjectLogicFactory.getDataSetLogic().
                    getResourceEntity(ds.getCurrentUniverse(), rpt,
                                      ds.getDataSourceName(),
                                      ds.getQueryName(), ds.getBlName(),
                                      ds.getDataResourceType(), formula);
                if (!isValid(ds, entity, (JetRptSection) field.getParent())) {
                    continue;
                }
                result.add(formula.getBLQualifyName());
            }
            Vector flyMeasures = logic.getJetRptFlyMeasureList(scope);
            for (int i = 0; i < flyMeasures.size(); i++) {
                JetRptFlyMeasure measure = (JetRptFlyMeasure) flyMeasures.
                    elementAt(i);
                result.add(measure.getBLQualifyName());
            }
        }
        return result;
    }

    /**
     * DB fields are valid, parameters invalid, summaries and formulas follow their own rules, and
     * anything else is invalid.
     */
    private boolean isValid(DataSet ds, JetUResourceEntity entity,
                            JetRptSection section) {
        if (entity instanceof JetUDBField) {
            return true;
        }
        else if (entity instanceof JetUParameter) {
            return false;
        }
        else if (entity instanceof JetUSummary) {
            if (isValid( (JetUSummary) entity, section)) {
                return true;
            }
        }
        else if (entity instanceof JetUFormula) {
            if (isValid(ds, (JetUFormula) entity, section)) {
                return true;
            }
        }

        return false;

    }

    private boolean isValid(JetUSummary jetSummary, JetRptSection section) {
        String groupBy = jetSummary.getGroupByFld();
        // A dynamic summary keeps a depth in its group-by text. 0 is valid anywhere. -n is valid
        // only when the section's parent group has at least n minus 1 enclosing groups, and
        // positive values are invalid. -2 in a group with one enclosing group gives 1 + 1 >= 2, so
        // it is valid. Non-numeric text makes parseInt throw.
        if (ReportTools.isUseDynamicSummary(jetSummary)) {
            int n = Integer.parseInt(groupBy);
            if (n == 0) {
                return true;
            }
            else if (n < 0) {
                int nn = -n;
                JetRptObject panel = (JetRptObject) section.getParent();
                if (panel instanceof JetRptGroupPanel) {
                    int depth = getDepth( (JetRptGroupPanel) panel);
                    if (depth + 1 >= nn) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            // A static summary is invalid in a detail. Outside group headers and footers it is
            // valid only without a group-by.
            if (section instanceof JetRptDetailPanel) {
                return false;
            }

            if (! (section instanceof JetRptGroupFooterPanel) &&
                ! (section instanceof JetRptGroupHeaderPanel)) {
                if (groupBy != null && groupBy.trim().length() != 0) {
                    return false;
                }
                return true;
            }

            // Inside a group header or footer, it is valid when its group-by equals the group's
            // field ignoring case, or when the group field is null and the group-by is blank or
            // null.
            String groupName = ( (JetRptGroupPanel) section.getParent()).
                groupBy.get();
            if (groupName != null && groupBy != null &&
                groupBy.equalsIgnoreCase(groupName)) {
                return true;
            }
            else if (groupName == null && (groupBy == null || groupBy.trim().
                                           length() == 0)) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    /**
     * Counts the enclosing group panels above the panel, not counting the panel itself: in page >
     * G1 > G2, G2 has depth 1.
     */
    private int getDepth(JetRptGroupPanel panel) {
        int i = 0;
        JetContainable parent = panel.getParent();
        while (parent instanceof JetRptGroupPanel) {
            i++;
            parent = ( (JetRptGroupPanel) parent).getParent();
        }
        return i;
    }

    /**
     * A parsed formula is valid when each formula it references is a DB field, a valid summary, or
     * a formula of type 100. A parameter, an unknown name or a failed parse makes it invalid. A
     * parsed formula with no references is valid.
     */
    private boolean isValid(DataSet ds, JetUFormula jetFormula,
                            JetRptSection section) {
        FormulaInfo formulaInfo = jetFormula.getFormulaInfo();
        if (formulaInfo.parseOK) {
            Vector refFormulas = formulaInfo.refFormula;
            String fieldName;
            JetUResourceEntity entity;
            for (int i = 0; refFormulas != null && i < refFormulas.size(); i++) {
                fieldName = (String) refFormulas.elementAt(i);
                entity = (JetUResourceEntity) ds.getResourceByName(fieldName);
                if (entity instanceof JetUDBField) {
                    // database fields are always valid
                }
                else if (entity instanceof JetUSummary) {
                    if (! (isValid( (JetUSummary) entity, section))) {
                        return
                            false;
                    }
                }
                else if (entity instanceof JetUFormula) {
                    int type = ReportTools.getFormulaType(ds.getCurrentUniverse(),
                        ds.getDataSourceName(), (JetUFormula) entity);
                    if (type != 100) {
                        return false;
                    }
                }
                else { //parameter or unknown
                    return false;
                }
            }
            return true;
        }
        return false;

    }

}
