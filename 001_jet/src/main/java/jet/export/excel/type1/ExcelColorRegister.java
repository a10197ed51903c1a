/*
 * Walks the result objects of a report page and registers every color they use with the shared
 * ExcelColor palette. While doing so it also records sum information for fields through
 * ExcelFomular. Page objects are unwrapped with ExportUtil.getRealObject, filtered by the
 * ExcelCache export check, and sent to the table, subreport or generic container handlers. Those
 * handlers pass each child to registerObject, which picks a handler by type bits and class and
 * recurses back into the container handlers for nested containers. The formula key is set to the
 * enclosing table or subreport around its children, so sum information is recorded against it.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;

public class ExcelColorRegister
{
  /**
   * Palette that collects the colors; it also extracts colors from objects and supplies the
   * settings used to build chart writers.
   */
  ExcelColor excelColor;
  private ExcelFomular formular;
  private ExportToXlsType1 exporter;
  private ExcelCache cache;

  public ExcelColorRegister(ExportToXlsType1 exporter, ExcelColor excelColor, ExcelFomular formular, ExcelCache cache)
  {
    this.exporter = exporter;
    this.excelColor = excelColor;
    this.formular = formular;
    this.cache = cache;
  }

  public void registerColorForPage(DSPage page) throws IOException
  {
    registerPageColors(page);
  }

  private void registerPageColors(DSPage page) throws IOException
  {
    // Despite its name, this value is passed as the crossType argument of registerContainer, so
    // top-level generic containers use crossType -1.
    int needSum = -1;
    for (int i = 0; i < page.size(); i++) {
      // Wrappers are resolved before the type and export checks, so both see the underlying
      // object.
      JRObjectResult object = getRealObject(page.getObject(i));
      int type = object.getObjectType();

      if (!isExportable(object)) {
        continue;
      }
      if ((object instanceof DSContainer)) {
        if ((object instanceof DSTableObject)) {
          // Top-level tables register with needSum false and subreports with true, the same choice
          // registerObject makes for nested ones.
          registerTable((DSTableObject)object, false);
          continue;
        }
        if ((object instanceof DSSubReport)) {
          registerSubReport((DSSubReport)object, true);
          continue;
        }
        registerContainer((DSContainer)object, false, needSum);
        continue;
      }if ((object instanceof DSShape)) {
        excelColor.registerColor(excelColor.getShapeColor((DSShape)object, type));
      }
    }
  }

  private void registerSubReport(DSSubReport subReport, boolean needSum)
    throws IOException
  {
    // The subreport's index is handed to every child as crossType for the sum information.
    int crossType = subReport.getSubIdx();
    formular.setCurrentKey(subReport);
    // For a subreport the cache marks as split, a JRStopEngineException from exporter.B is logged
    // and reported to each listener, and the children are still registered.
    if (cache.isSplit(subReport)) {
      try {
        exporter.B(subReport);
        // Reached only when exporter.B returns normally.
        this.exporter.setIsLogicSplit(true);
      } catch (JRStopEngineException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, 2405101, e);
        }
        if (this.exporter.getListeners() != null) {
          for (int i = 0; i < this.exporter.getListeners().length; i++) {
            this.exporter.getListeners()[i].noteError(Thread.currentThread(), e, 0, "");
          }
        }
      }
    }

    registerSubReportChildren(subReport, needSum, crossType);
    // Restored because nested tables and subreports among the children set their own key.
    formular.setCurrentKey(subReport);
  }

  private void registerSubReportChildren(DSSubReport subReport, boolean needSum, int crossType) throws IOException {
    Vector children = subReport.getChildren();
    for (int i = 0; i < children.size(); i++) {
      JRObjectResult object = getRealObject((JRObjectResult)children.elementAt(i));
      // Set before and after each child, since a nested table or subreport replaces the key while
      // it runs.
      formular.setCurrentKey(subReport);
      registerObject(subReport, needSum, crossType, object);
      formular.setCurrentKey(subReport);
    }
  }

  private void registerTable(DSTableObject table, boolean needSum)
    throws IOException
  {
    int crossType = table.getSubIdx();
    formular.setCurrentKey(table);
    VisibleRowTable visibleRowTable = VisibleRowTable.getInstance(table, cache, (byte)1);
    while (visibleRowTable.hasMoreChild()) {
      LogicObj child = visibleRowTable.nextChild();
      // Only logic children of type 0 are read as rows; other types are passed over without
      // registering anything.
      switch (child.getType()) {
      case 0:
        LogicRow row = (LogicRow)child;
        while (row.hasMoreChild()) {
          List v = row.nextChild().getChildren();
          for (int j = 0; j < v.size(); j++) {
            JRObjectResult object = ExportUtil.getRealObject((JRObjectResult)v.get(j));
            registerObject(table, needSum, crossType, object);
          }
        }
      }
    }
    formular.setCurrentKey(table);
  }

  private void registerContainer(DSContainer section, boolean needSum, int crossType)
    throws IOException
  {
    // Multi-value containers and maps return early, so neither they nor their children register
    // colors.
    if ((section instanceof DSMultiValueContainer)) {
      return;
    }
    if ((section instanceof DSMap))
    {
      return;
    }if ((section instanceof DSParameterForm)) {
      DSParameterForm pf = (DSParameterForm)section;
      // The title registers a triple of background RGB, foreground RGB and -1, each masked to 24
      // bits to drop alpha. For example, 0xFF336699 becomes 0x336699; with no background the first
      // slot stays 0.
      if (CCUtil.getBooleanPropertyByName(pf, "IsShowTitle")) {
        Color tbk = CCUtil.getColorPropertyByName(pf, "TitleBackground");
        Color tfk = CCUtil.getColorPropertyByName(pf, "TitleForeground");
        int[] ttrgb = new int[3];
        if (tbk != null) {
          ttrgb[0] = (tbk.getRGB() & 0xFFFFFF);
        }
        ttrgb[1] = (tfk.getRGB() & 0xFFFFFF);
        ttrgb[2] = -1;
        excelColor.registerColor(ttrgb);
      }
    }
    // Parameter forms and other containers still have their children registered.
    registerChildren(section, needSum, crossType);
  }

  private void registerChildren(DSContainer section, boolean needSum, int crossType) throws IOException
  {
    Vector children = section.getChildren();
    for (int i = 0; i < children.size(); i++) {
      JRObjectResult object = (JRObjectResult)children.elementAt(i);
      object = getRealObject(object);
      registerObject(section, needSum, crossType, object);
    }
  }

  private void registerObject(DSContainer section, boolean needSum, int crossType, JRObjectResult object) throws IOException
  {
    int type = object.getObjectType();

    // The crosstab check comes before the type bits, and the bits are tested in the order 0x40,
    // 0x80, 0x100. A type carrying several bits therefore goes to the first match.
    if (isExportable(object))
      if ((object instanceof DSCrossTab)) {
        registerCrossTab((DSCrossTab)object);
      }
      else if ((type & 0x40) == 64) {
        // Type 71 (0x47) has the 0x40 bit set, and only that exact type creates chart info; other
        // 0x40 types register nothing.
        if (type == 71) {
          ExcelChartWriter ecw = new ExcelChartWriter(excelColor.getGws(), excelColor.getEncoding(), cache);
          ecw.createChartInfo((DSChartPlatform)object);
        }

      }
      else if ((type & 0x80) == 128) {
        excelColor.registerColor(excelColor.getPictureColor((DSPicture)object, type));
      }
      else if ((type & 0x100) == 256) {
        if (isExportable(object)) {
          DSField field = (DSField)object;
          // Inside a DSSection a field registers its color only when its start line is 0; outside
          // a section every exportable field does. Sum information is recorded either way.
          if ((section instanceof DSSection)) {
            if (field.getStartLine() == 0) {
              excelColor.registerColor(excelColor.getFieldColor(field));
            }

          }
          else {
            excelColor.registerColor(excelColor.getFieldColor(field));
          }
          formular.getSumInfo(field, needSum, crossType);
        }
      }
      else if (type == 4096) {
        excelColor.registerColor(excelColor.getUDOColor((JRVisiableResult)object));
      }
      else if ((object instanceof DSShape)) {
        excelColor.registerColor(excelColor.getShapeColor((DSShape)object, type));
      }
      else if ((object instanceof DSParagraphText)) {
        excelColor.registerColor(excelColor.getParaTextColor((DSParagraphText)object));
      }
      else if ((object instanceof DSContainer)) {
        if ((object instanceof DSTableObject)) {
          registerTable((DSTableObject)object, false);
        }
        else if ((object instanceof DSSubReport)) {
          registerSubReport((DSSubReport)object, true);
        }
        else
          registerContainer((DSContainer)object, needSum, crossType);
      }
      else if ((type != 65540) && (type != 65541))
        JRLog.print("Preserver format, reigister color do not handle this object, its type(" + type + ")");
  }

  private void registerCrossTab(DSCrossTab crossTab)
  {
    // Children are cast to DSCTField, and only exportable ones register a color.
    Vector children = crossTab.getChildren();
    for (int i = 0; i < children.size(); i++) {
      JRObjectResult object = (JRObjectResult)children.elementAt(i);
      if (isExportable(object))
        excelColor.registerColor(excelColor.getCrosstabFieldColor((DSCTField)object));
    }
  }

  private boolean isExportable(JRObjectResult result)
  {
    return this.cache.isExport(result);
  }

  private JRObjectResult getRealObject(JRObjectResult result) {
    return ExportUtil.getRealObject(result);
  }
}
