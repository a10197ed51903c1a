/*
 * Builds the runtime result object for one report field template, one record at a time, and keeps
 * the work that does not change between records in instance fields. The constructor runs init,
 * which stores fixed template properties: suppression, word wrap, auto fit, font style, position,
 * border lines and insets. Each is kept either as a tri-state byte or as a -1 sentinel, so that
 * per-record calls only ask the template for values evaluated at run time. createJRObjectResult
 * and createMapAreaLabel get a recycled runtime field and fetch its value from the record, a
 * parameter or a system snapshot. Both then hand it to createField, which sets geometry, applies
 * suppression, formats the text and, when wrapping or fitting is on, measures it to set width,
 * height and line breaks. The font, format, column descriptor and font-height table are cached on
 * first use, so one instance serves one template for a whole run.
 */
package jet.rptengine;

import com.mirevo.awt.JFont;
import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.PDFUnit;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.datastream.DSSystemField;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.datastream.render.RenderUtil;
import jet.exception.NoRecordsFoundException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBarcode;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.TOCNodeCreator;
import jet.util.Converter;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;
import jet.util.UpdLFString;

/**
 * field properties pre calculator
 * quick access for nessecary field information
 */
public class JFieldCreater
{

    /**
     * cache the refered template field 
     */
    JetRptField                 rptField;

    /**
     * cache the field run time property:
     * 1 = on, 0 = off, 16 = evaluated per record
     */
    byte                        suppressMode = 16;

    /**
     * Uses the same 1/0/16 coding as suppressMode, but init only fixes it for DB and parameter
     * fields. For every other field it stays 16, and a null value makes createField ask the
     * template per record.
     */
    byte                        suppressIfNullMode = 16;

    /**
     * Fixed to 1 or 0 by init only when auto fit or word wrap is fixed on. getFont reads it, and
     * 16 makes getFont ask the template.
     */
    byte                        boldMode = 16;

    /**
     * Same rule as boldMode, for the italic style bit that getFont adds.
     */
    byte                        italicMode = 16;

    /**
     * Fixed only when word wrap is fixed on. A shadow adds 3 pixels to the right inset (width) and
     * to the bottom inset in the inset calculations.
     */
    byte                        shadowMode = 16;

    /**
     * Tri-state like suppressMode. createJRObjectResult and createMapAreaLabel reset it to 16 for
     * some field types, and that reset persists into later calls on this instance.
     */
    byte                        autoFitMode = 16;

    /**
     * Tri-state like autoFitMode. When it is fixed to 1, init also caches border width, line
     * styles, shadow and insets for the wrap calculation.
     */
    byte                        wordWrapMode = 16;

    /**
     * Refreshed from the engine on every createField call and passed to ReportFormat when
     * formatValue first builds valueFormat.
     */
    TimeZone                    timeZone = null;

    /**
     * Needed for both kinds of value mapping. setNlsManager clears hasDataMapping when this is set
     * to null.
     */
    private JFieldValueNLSManager nlsManager = null;

    /**
     * When set, its data mapping is tried before the data mapping file in fitText and formatValue,
     * and createField hands it to the runtime field.
     */
    private NLSBundleInfo       nlsBundle = null;

    /**
     * True only when the template's DataMappingFile property holds a non-empty name. It selects
     * the mapping-file lookup in fitText and formatValue.
     */
    private boolean             hasDataMapping = false;

    /**
     * cache runtime font face, font size, border width, inset for text break
     */
    String                      fontFaceOverride = null;

    /**
     * Stays -1 until getFont reads the template size once. Afterwards it holds pixels on either
     * the Unit or the PDFUnit scale, as chosen by useInchScale.
     */
    int                         fontSizePixels = -1;

    /**
     * A value of -1 makes getBorderPixels ask the template per record. init fills it only when
     * word wrap is fixed on.
     */
    int                         borderWidthPixels = -1;

    /**
     * A line style of -1 means it is read from the template per call. topInset and bottomInset
     * become non-negative only when init computes them, and getVerticalInsets then uses them
     * directly.
     */
    int                         topLineOverride = -1, bottomLineOverride = -1,
                                leftLineOverride = -1, rightLineOverride = -1,
                                topInset = -1, bottomInset = -1;

    /**
     * These are pixel values cached by init. When one is not -1, createField skips the matching
     * setter and leaves the recycled object's value untouched.
     */
    int                         xPixels = -1, yPixels = -1, widthPixels = -1,
                                heightPixels = -1;

    /**
     * Taken from the template on the first formatted value and reused for every later record. An
     * empty pattern is replaced by the default pattern for the value's SQL type.
     */
    String                      formatPattern = null;

    /**
     * Built once from the first value's SQL type and locale and then reused. If building it fails
     * it stays null, and values fall back to toString.
     */
    DbValueFormat               valueFormat = null;

    /**
     * Built by the first getFont call and returned unchanged afterwards. Per-record bold, italic
     * or face settings therefore only count on that first call.
     */
    Font                        cachedFont = null;

    /**
     * Recomputed at the start of each create call. When true, formatValue stores the formatted
     * string on the field, and createField formats even without wrap or fit.
     */
    boolean                     beSaved = false;

    /**
     * Name of the mapping resource passed to nlsManager.getFieldBindNLSValue.
     */
    private String              dataMappingFile = null;

    /**
     * Set by getFont when the PDFUnit scale keeps more of the font size than the Unit scale.
     * Widths, heights and the splitter font are then converted between the two scales.
     */
    private boolean             useInchScale = false;

    /**
     * Computed once in init for DB fields by isTextInSection. When true, createField attaches a
     * clone of the DB value to the result.
     */
    private boolean             dbValueSaved = false;

    /**
     * Set from outside. Like dbValueSaved, it makes createField attach the DB value to DB field
     * results.
     */
    private boolean             noBuffer = false;

    /**
     * Starts null and is filled from the first value found by column name. Later reads use it
     * directly, and its SQL type can turn beSaved off.
     */
    private DbColDesc           cellColDesc = null;

    /**
     * Pixel resolution read once in init and used by autoFit for the template's maximum width.
     */
    int                         resolution;

    public static boolean       renderCreatedInLayout = false;

    /**
     * Set by initRenderType. createField measures text (fitText or layoutText) only when it is
     * true.
     */
    boolean                     canSaved = false;

    /**
     * Set by initRenderType for a missing or zero render type. wordWrap runs only when it is true.
     */
    boolean                     charsHeight = false;

    /**
     * High-precision measuring flag, exposed through setHighPrecision and isHighPrecision. It is
     * passed to every TextBreaker and Painter measurement and also gates useInchScale.
     */
    private boolean 			charsWidth = true;
    
    // read data from one encoding and save it in another encoding.
    private int fromEncoding = -1;
    /**
     * Conversion runs only when both this and fromEncoding differ from -1.
     */
    private int toEncoding = -1;
    
    /**
     * Created on the first wrapLines call. It maps a Font to its measured line height as a Float,
     * so repeated wraps with the same font skip measuring.
     */
    private Hashtable fontHeightCache=null;
    

    /**
     * Keeps the template and caches its fixed properties immediately, so every create call finds
     * the modes already set.
     */
    public JFieldCreater( JetRptField field )
    {
        rptField = field;
        this.init();
    }

    /**
     * cache the commonly used value from rptField from Getting field's
     * run time properties
     */
    private final void init()
    {
        // Read once here, so later changes to Unit's resolution do not reach autoFit.
        this.resolution = Unit.getResolution();

        // The template must also be a JRObjectTemplate, since the position and size flags are read
        // through this view.
        JRObjectTemplate template = (JRObjectTemplate) this.rptField;

        // A missing property leaves dataMappingFile null and hasDataMapping false.
        Propertiable p = template.getPropertyByName( "DataMappingFile" );
        if( p != null )
        {
            this.dataMappingFile = (String) ( (JetString) p ).getObject();
            if( dataMappingFile != null
                            && dataMappingFile.length() != 0 )
                this.hasDataMapping = true;
        }

        // A false bF flag means the bN value holds for every record, so it is cached as 1 or 0.
        // Otherwise the mode stays 16 and createField asks the template per record. The same
        // pairing is used for each property below.
        if( !template.bFSuppressed )
            this.suppressMode = template.bNSuppressed ? (byte) 1
                            : (byte) 0;

        // Only DB fields and parameter fields carry suppress-if-null flags here.
        if( rptField instanceof JetRptDBField )
        {
            if( !( (JetRptDBField) rptField ).bFSuppressedIfNull )
                this.suppressIfNullMode = ( (JetRptDBField) rptField ).bNSuppressedIfNull ? (byte) 1
                                : (byte) 0;
        }
        else if( rptField instanceof JetRptParameterField )
        {
            if( !( (JetRptParameterField) rptField ).bFSuppressedIfNull )
                this.suppressIfNullMode = ( (JetRptParameterField) rptField ).bNSuppressedIfNull ? (byte) 1
                                : (byte) 0;
        }

        // Starts at 1 and is ANDed with 0 whenever a property examined below is evaluated per
        // record. It therefore stays 1 only if all of them are fixed.
        int bFSuppressedMask = 1;
        if( !rptField.bFAutoFit )
        {
            this.autoFitMode = rptField.bNAutoFit ? (byte) 1
                            : (byte) 0;
        }
        if( !rptField.bFWordWrap )
        {
            this.wordWrapMode = rptField.bNWordWrap ? (byte) 1
                            : (byte) 0;
        }

        // These font and geometry values only feed text measurement, so they are cached only when
        // auto fit or word wrap is fixed on.
        if( this.autoFitMode == 1 ||
                        this.wordWrapMode == 1 )
        {
            bFSuppressedMask &= !rptField.bFBold ? 1 : 0;
            if( !rptField.bFBold )
                this.boldMode = rptField.bNBold ? (byte) 1
                                : (byte) 0;
            bFSuppressedMask &= !rptField.bFItalic ? 1 : 0;
            if( !rptField.bFItalic )
                this.italicMode = rptField.bNItalic ? (byte) 1
                                : (byte) 0;
            bFSuppressedMask &= !rptField.bFFontFace ? 1 : 0;
            if( !rptField.bFFontFace )
                this.fontFaceOverride = rptField.sNFontFace;
            bFSuppressedMask &= !template.bFX ? 1 : 0;
            // Once X is cached, createField no longer sets X on the result unless an explicit x is
            // passed.
            if( !template.bFX )
                this.xPixels = Unit.convertUnitToPixel( template.iNX );
            bFSuppressedMask &= !template.bFY ? 1 : 0;
            if( !template.bFY )
                this.yPixels = Unit.convertUnitToPixel( template.iNY );
            bFSuppressedMask &= !template.bFWidth ? 1 : 0;
            if( !template.bFWidth )
                this.widthPixels = Unit.convertUnitToPixel( template.iNWidth );
            bFSuppressedMask &= !template.bFHeight ? 1 : 0;
            if( !template.bFHeight )
                this.heightPixels = Unit.convertUnitToPixel( template.iNHeight );
            int iNFontSize = -1;
            bFSuppressedMask &= iNFontSize == -1 ? 1 : 0;
            if( iNFontSize == -1 )
                iNFontSize = rptField.iNFontSize;
            if( bFSuppressedMask != 0 )
            {
                int mask = 0;
                if( boldMode == 1 )
                    mask |= Font.BOLD;
                if( italicMode == 1 )
                    mask |= Font.ITALIC;
            }
        }
        // cache border and inset information used by word wrap
        // line styles: 0 = none, 5 = triple
        int bFBorderMask = 1;
        // Border details are cached only for fixed word wrap. Otherwise getHorizontalInsets and
        // getVerticalInsets read line styles from the template on each call.
        if( this.wordWrapMode == 1 )
        {
            this.borderWidthPixels = Unit.convertUnitToPixel( rptField.iNBorderWidth );
            // The four line styles are copied from the template together. getHorizontalInsets and
            // getVerticalInsets then use them instead of the template's values.
            bFBorderMask &= this.topLineOverride == -1 ? 1 : 0;
            if( this.topLineOverride == -1 )
            {
                this.topLineOverride = rptField.iNTopLine;
                this.bottomLineOverride = rptField.iNBottomLine;
                this.leftLineOverride = rptField.iNLeftLine;
                this.rightLineOverride = rptField.iNRightLine;
            }
            bFBorderMask &= !rptField.bFShadow ? 1 : 0;
            if( !rptField.bFShadow )
                this.shadowMode = rptField.bNShadow ? (byte) 1
                                : (byte) 0;
            // A fixed format is cached here. Otherwise formatValue fills formatPattern from the
            // template on first use.
            if( !rptField.bFFormat )
                this.formatPattern = rptField.sNFormat;

            // Each drawn line adds its border width, three times for a triple line, and a shadow
            // adds 3. Example: border 2 px, triple top line, single bottom line, shadow on gives
            // topInset 6 and bottomInset 2 + 3 = 5.
            if( bFBorderMask != 0 )
            {
                int offset = 3;
                topInset = 0;
                bottomInset = 0;
                int widthInset = 0;
                if( this.leftLineOverride != 0 )
                    widthInset += ( this.leftLineOverride == 5 ) ? 3
                                * this.borderWidthPixels
                                    : 1 * this.borderWidthPixels;
                if( this.rightLineOverride != 0 )
                    widthInset += ( this.rightLineOverride == 5 ) ? 3
                                * this.borderWidthPixels
                                    : 1 * this.borderWidthPixels;
                if( this.topLineOverride != 0 )
                    topInset += ( this.topLineOverride == 5 ) ? 3
                                * this.borderWidthPixels
                                    : 1 * this.borderWidthPixels;
                if( this.bottomLineOverride != 0 )
                    bottomInset += ( this.bottomLineOverride == 5 ) ? 3
                                * this.borderWidthPixels
                                    : 1 * this.borderWidthPixels;
                if( this.shadowMode == 1 )
                {
                    widthInset += offset;
                    bottomInset += offset;
                }
            }
        }

        // db field
        if( rptField.getObjectType() == 258 )
        {
            this.dbValueSaved = isTextInSection();
        }

        // Sets canSaved and charsHeight, which createField and fitText check before measuring
        // text.
        this.initRenderType();
    }

    /**
     * create DS instance for this rptField by using setter
     * @param engine JReportEngine
     * @param env JExecuteEnviroment
     * @param record JRecord
     * @param x int
     * @param availWidth int
     * @throws JRStopEngineException
     * @return JRObjectResult
     */
    public final JRObjectResult createJRObjectResult( JReportEngine engine,
                    ExecuteEnv env, JRecord record, int x, int availWidth )
                    throws JRStopEngineException
    {
        // Only non-summary DB fields whose template allows it keep the formatted string. This is
        // reset on every call, so an earlier setBeSave does not carry over.
        if( rptField.getObjectType() == 258 &&
                        ( !( (JetRptDBField) rptField ).checkIsSummary() ) )
            this.beSaved = ( (JetRptDBField) rptField ).canSaved();
        else
            this.beSaved = false;
        // create run time field
        DSField field = null;
        DbValue dbValue = null;
        // The template's object type selects both the recycled object type and the value source
        // below.
        int cacheTypeField = rptField.getObjectType();
        // ////////////////////////////////////////////////////////////
        // set dbValue
        // ////////////////////////////////////////////////////////////
        switch( cacheTypeField )
        {

        case 257:
        case 265:
        case 393473:
            // These types need no value. The recycler returns a reused runtime object of the same
            // type, and geometry is set in createField.
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            break;
        case 258:
        case 266:
            // With no record, dbValue stays null, and createField treats that as a null value for
            // suppress-if-null.
            if( record != null )
                try
                {
                    // Reads by the cached column descriptor. If that lookup throws, the read falls
                    // back to the runtime column name and caches the returned descriptor, so later
                    // records take the direct path.
                    dbValue = record.getCell( this.cellColDesc );
                }
                catch( Exception e )
                {
                    dbValue = record.getCell( ( (JetRptDBField) rptField ).runtimeColumnName.get() );
                    this.cellColDesc = dbValue.getColDesc();
                }
            // Values of these two SQL types are never stored as formatted strings on the result.
            if( cellColDesc != null
                            && ( cellColDesc.getSqlType() == 2005 || cellColDesc.getSqlType() == 2004 ) )
            {
                this.beSaved = false;
            }
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            // Inside a paragraph replace element, the value is also recorded as the previous value
            // unless it is already saved with the field.
            if( !this.dbValueSaved
                            && rptField.getParent() instanceof JetRptParaReplaceElement ) // keep the old value
            {
                ( (DSDBField) field ).setPreviousValue( dbValue );
            }
            break;

        case 260:
            try
            {
                // The system value is the snapshot for this record. Its previous value is attached
                // as well, because formatValue uses it for some null system values.
                dbValue = JSysFieldCreater.getSnapShotValue( engine, env,
                                (JetRptSystemField) rptField, record );
                field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
                ( (JDSSystemField) field ).setValue( dbValue );
                // The pending query ID is handed to this field and then cleared to -1, so the next
                // system field does not pick it up.
                if( env.getCurrentQueryID() != -1 )
                {
                    ( (JDSSystemField) field ).setQueryID( env.getCurrentQueryID() );
                    env.setCurrentQueryID( -1 );
                }
                DbValue previousValue = JSysFieldCreater.getPreviousValue( engine,
                                (JetRptSystemField) rptField, record );
                ( (JDSSystemField) field ).setPreviousValue( previousValue );
                break;
            }
            catch( NoRecordsFoundException e )
            {
            	JRLog.trace(3, "SystemField: " + rptField.getInstName() + " get NoRecordsFoundException");
                return null;
            }
        case 261:
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            // The Parameter property names the engine parameter. An undefined parameter leaves
            // dbValue null, which the suppress-if-null check then sees.
            String parameter = ( (JetColumnName) rptField.getPropertyByName( "Parameter" ) ).get();
            if( engine.getParameter( parameter ) == null )
                dbValue = null;
            else
                dbValue = engine.getParameter( parameter ).getValue();
            
            if( dbValue != null )
            {
                // Array values are attached only when the field sits in a multi-value container. A
                // clone is set rather than the parameter's own value object.
                if( !( dbValue instanceof fArray ) || rptField.getParent() instanceof JetRptMultiValueContainer )
                    ( (DSParameterField) field ).setValue( (DbValue) dbValue.clone() );
            }
            break;
        case 264:
            // A barcode takes its value either from a named parameter or from a record column,
            // read the same way as a DB field.
            if( ( (JetRptBarcode) rptField ).isParamDataSource() )
            {
                dbValue = engine.getParameter( (String) rptField.getPropertyByName( "Parameter" ).getObject() ).getValue() ;
                field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
                ( (DSBarcode) field ).setValue( dbValue );
                break;
            }
            else if( record != null )
                try
                {
                    dbValue = record.getCell( this.cellColDesc );
                }
                catch( Exception e )
                {
                    dbValue = record.getCell( ( (JetRptDBField) rptField ).runtimeColumnName.get() );
                    this.cellColDesc = dbValue.getColDesc();
                }
            if( cellColDesc != null
                            && ( cellColDesc.getSqlType() == 2005 || cellColDesc.getSqlType() == 2004 ) )
            {
                this.beSaved = false;
            }
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            break;
        // For this type, wrap and fit are reset to 16 so the template decides them per record. The
        // reset stays on the instance.
        case 393513:
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            this.wordWrapMode = 16;
            this.autoFitMode = 16;
            break;
        case 393514:
            // Reads the cell like a DB field, with the same descriptor caching and the same
            // SQL-type rule for beSaved.
            if( record != null )
                try
                {
                    dbValue = record.getCell( this.cellColDesc );
                }
                catch( Exception e )
                {
                    dbValue = record.getCell( ( (JetRptDBField) rptField ).runtimeColumnName.get() );
                    this.cellColDesc = dbValue.getColDesc();
                }
            if( cellColDesc != null
                            && ( cellColDesc.getSqlType() == 2005 || cellColDesc.getSqlType() == 2004 ) )
            {
                this.beSaved = false;
            }
            field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
            this.wordWrapMode = 16;
            this.autoFitMode = 16;
            if( !this.dbValueSaved
                            && rptField.getParent() instanceof JetRptParaReplaceElement ) // keep the old value
            {
                ( (DSDBField) field ).setPreviousValue( dbValue );
            }
            break;
        }
        // Every path ends here with a null tag, so any text measurement in createField goes
        // through fitText rather than layoutText.
        return this.createField( engine, env, record, x, availWidth, field,
                        dbValue, cacheTypeField, null );
    }

    /**
     * Prepares the recycled field with locale, NLS helpers, template and geometry, and returns
     * null when it is suppressed for this record. Otherwise it formats and measures the text,
     * attaches the values and returns the field. A non-null tag is the text measured by layoutText
     * instead of the field's own value.
     */
    private DSField createField( JReportEngine engine, ExecuteEnv env,
                    JRecord record, int x, int availWidth, DSField field,
                    DbValue dbValue, int cacheTypeField, String tag )
    {
        // The bundle and the manager are set independently, so a manager is attached whether or
        // not a bundle exists.
        if( nlsBundle != null )
        {
            field.setNlsBundle( nlsBundle );
            if( nlsManager != null )
                field.setNLSManager( nlsManager );
        }
        else if( nlsManager != null )
            field.setNLSManager( nlsManager );
        field.setLocale( engine.getCommunicator().getLocale() );
        field.setTimeZone( engine.getCommunicator().getTimeZone() );
        // Stored for formatValue. It takes effect only if valueFormat has not been built yet.
        this.timeZone = engine.B;

        field.setTemplate( rptField );
        field.setTemplateIndex( (short) rptField.getTemplateIndex() );

        // An explicit x greater than 0 wins. Otherwise X comes from the template per record, but
        // only when init did not cache it.
        if( x > 0 )
            field.setX( x );
        else if( this.xPixels == -1 )
            field.setX( rptField.getX( field, record ) );

        if( this.yPixels == -1 )
            field.setY( rptField.getY( field, record ) );
        if( this.widthPixels == -1 )
            field.setWidth( rptField.getWidth( field, record ) );
        if( this.heightPixels == -1 )
            field.setHeight( rptField.getHeight( field, record ) );

        // Mode 1 suppresses the field on every record, while mode 16 asks the template for this
        // record. A suppressed field becomes null and skips all later steps.
        if( ( suppressMode == 1 )
                        || ( ( suppressMode == 16 ) && rptField.getSuppressed( field,
                                        record ) ) )
        {
            field = null;
        }
        else if( ( ( dbValue == null ) || dbValue.isNull() )
                        && ( ( suppressIfNullMode == 1 ) || ( suppressIfNullMode == 16 ) ) )
        {
            if( suppressIfNullMode == 1 )
                field = null;
            else if( field.getTemplate().getSuppressedIfNull( field, record ) )
                field = null;
        }

        // Formatting here registers any bundle mapping with the manager. The returned text is not
        // used.
        if( nlsBundle != null && !this.beSaved && field != null && nlsManager != null )
            this.formatValue( field, record, dbValue );
        // Only fields with no render type, or render type 0, are measured or pre-formatted.
        if( field != null
                        && ( field.getPropertyByName( "renderType" ) == null || ( (Integer) field.getPropertyByName( "renderType" ).getObject() ).intValue() == 0 ) )
        {
            boolean wordWrap = this.wordWrapMode == 1
                            || ( ( this.wordWrapMode == 16 ) && rptField.getWordWrap( field,
                                            record ) );
            boolean autoFit = this.autoFitMode == 1
                            || ( ( this.autoFitMode == 16 ) && rptField.getAutoFit( field,
                                            record ) );
            // Measuring also needs canSaved from initRenderType. Without it, the field keeps its
            // template size even when wrap or fit is on.
            if( wordWrap || autoFit )
            {
                if( canSaved )
                {
                    if( tag == null )
                        this.fitText( field, record, dbValue, autoFit,
                                        wordWrap, availWidth );
                    else
                        this.layoutText( field, record, dbValue, autoFit,
                                        wordWrap, availWidth, tag );
                }
            }
            else if( this.beSaved )
                this.formatValue( field, record, dbValue );
        }
        if( field != null )
        {
            if( cacheTypeField == 258 )
            {
                // A DB field carries a clone of its raw value when it is saved with the field, in
                // fast-pass mode, or when noBuffer is set.
                if( this.dbValueSaved || engine.getCommunicator().isFastPass() || noBuffer )
                {
                    ( (DSDBField) field ).setCanBeSaveDbValue( true );
                    ( (DSDBField) field ).setValue( dbValue == null ? null : (DbValue) dbValue.clone() );
                }
            }
            else if( cacheTypeField == 261 )
            {
                // Parameter fields get their option and selection data unless they sit inside the
                // nested container checked by isInNestedContainer.
                if( !isInNestedContainer() )
                {
                    createParameterField( engine, rptField, record,
                                    (JRObjectResult) field, null );
                }
            }
            // for PDF
            Propertiable renderType = field.getPropertyByName( "renderType" );
            if( renderType != null )
            {
                Integer type = (Integer) renderType.getObject();
                // Render types 3 and 10 load an image from a URL. When its Src is changed by
                // another property, the name that supplies Src is registered with the environment.
                if( ( type.intValue() == 3 || type.intValue() == 10 )
                                && ( (Boolean) field.getPropertyByName( "FromURL" ).getObject() ).booleanValue()
                                && field.getTemplate()
                                                .getPropertyByName( "Src" )
                                                .isChangeByOther() )
                {
                    String src = field.getTemplate()
                                    .getPropertyByName( "Src" )
                                    .getObject()
                                    .toString()
                                    .toUpperCase();
                    int rType = field.getTemplate().getObjectType();
                    // Each test holds only when every bit of the mask is present in the object
                    // type. For example, (rType & 0x207) == 519 needs bits 0x200, 0x4, 0x2 and
                    // 0x1, because 519 is 0x207.
                    if( ( rType & 0x207 ) == 519
                                    || ( rType & 0x203 ) == 515
                                    || ( rType & 0x206 ) == 518
                                    || ( rType & 0xa01 ) == 2561
                                    || ( rType & 0xa02 ) == 2562
                                    || ( rType & 0xa04 ) == 2564 )
                    {
                        // Matching types register the upper-cased Src text as a formula name.
                        // Others register the record cell named by it as a picture name.
                        env.addFormulaName( src );
                    }
                    else
                    {
                        env.addPicName( record.getCell( src ).toString() );
                    }
                }
            }
            else
                JRLog.trace( 2, 2300013, field
                                .getTemplate()
                                .getInstName() );
        }

        if( field != null )
        {
            // Every returned field gets runtime conversion turned on and this instance's
            // encodings, including -1 when none are set.
            field.setRuntimeComvert( true );
            field.setFromEncoding( fromEncoding );
            field.setToEncoding( toEncoding );
        }
        return field;
    }

    /**
     * Returns true only when the parent has type 262178 and the grandparent has type 262184. Any
     * other chain returns false.
     */
    private boolean isInNestedContainer()
    {
        if( ( (JRObjectTemplate) rptField.getParent() ).getObjectType() == 262178 )
        {
            if( ( (JRObjectTemplate) ( (JRObjectTemplate) rptField.getParent() ).getParent() ).getObjectType() == 262184 )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the field's text and applies auto fit and word wrap to it. Parameter fields start
     * from the raw value's text; other fields use formatValue, which maps and converts the text
     * itself.
     */
    private void fitText( DSField field, JRecord record, DbValue dbValue,
                    boolean Autofit, boolean WordWrap, int availWidth )
    {
        // make base style for textbreak
        String value = null;

        if( field instanceof DSParameterField )
        {
            value = dbValue.toString();
            String sTmp = null;
            if( nlsBundle != null )
            {
                sTmp = nlsBundle.getDataMapped( value );
                if( sTmp != null && nlsManager != null )
                {
                    nlsManager.putSelfDefinedMapping( value, sTmp );
                }
            }
            else if( hasDataMapping )
                sTmp = nlsManager.getFieldBindNLSValue( dataMappingFile, value );
            if( sTmp != null )
                value = sTmp;
            if( fromEncoding != -1 && toEncoding != -1 )
            {
                value = Converter.convertString( value, fromEncoding, toEncoding );
            }
        }
        else
            value = this.formatValue( field, record, dbValue );

        // Empty or null text leaves the field at its template size.
        if( value != null && value.length() > 0 )
        {
            int auoWidth = -1;
            Font font = getFont( field, record );

            int borderWidthPixels = this.getBorderPixels( field );
            int[] horizontalInsets = this.getHorizontalInsets( field,
                            borderWidthPixels );
            int horizontalInset = horizontalInsets[0] + horizontalInsets[1];
            // autoFit returns the fitted pixel width for wrapping. Without auto fit, -1 is passed
            // on, and wordWrap then uses the template width.
            if( Autofit )
            {
                auoWidth = autoFit( field, font, value, horizontalInset,
                                availWidth, auoWidth );
            }
            // Wrapping also needs charsHeight, which initRenderType sets only for a missing or
            // zero render type.
            if( WordWrap && this.charsHeight )
            {
                wordWrap( field, borderWidthPixels, auoWidth, value,
                                horizontalInset, font, record );
            }
        }
    }

    /**
     * Widens the field to its text width plus insets, capped by the template maximum width and by
     * the room in its container or availWidth. It raises the height to one text line if needed and
     * returns the chosen pixel width.
     */
    private int autoFit( DSField field, Font font, String value,
                    int horizontalInset, int availWidth, int maxWidth )
    {
        // consider the parent is TextBox
        int rptMaxWidth = Unit.convertUnitToPixel( rptField.getMaxWidth( field ),
                        resolution );

        FontMetrics metrics = font instanceof JFont ? ( (JFont) font ).getFontMetrics()
                        : TextBreaker.getDefaultToolkit().getFontMetrics( font );
        int textWidth = 0;

        // On the inch scale the text is measured in PDF pixels and converted through inches back
        // to screen pixels, so widths match the font size getFont chose.
        if( this.useInchScale )
            textWidth = Unit.convertInchToPixel( PDFUnit.convertPixelToInch( TextBreaker.charsWidth( value,
                            font, charsWidth ) ) );
        else
            textWidth = TextBreaker.charsWidth( value,
                            font, charsWidth );

        int iNWidth = Unit.convertUnitToPixel( rptField.iNWidth );
        // Example: template width 100 px, text 140 px and insets 10 px give 150. A maximum width
        // property of 120 px then caps it at 120.
        maxWidth = Math.max( iNWidth, textWidth
                        + horizontalInset );
        if( rptMaxWidth != 0 )
            maxWidth = Math.min( rptMaxWidth, maxWidth );
        // With no availWidth, the field is bounded by its container. Starting from a text box with
        // AutoFit on, the climb continues up to the section or to the first tabular whose
        // HorizonalAutoSize is off.
        if( availWidth == -1 )
        {
            JetContainable parent = rptField.getParent();
            boolean isAutoFit = false;
            if( parent instanceof JetRptTextBox )
                isAutoFit = ( (JetBoolean) ( (JetRptTextBox) parent ).getPropertyByName( "AutoFit" ) ).booleanValue();
            while( !( parent instanceof JetRptSection ) && isAutoFit )
            {
                parent = ( (JetObject) parent ).getParent();
                if( parent instanceof JetRptTabular )
                    isAutoFit = ( (JetBoolean) ( (JetRptTabular) parent ).getPropertyByName( "HorizonalAutoSize" ) ).booleanValue();
            }
            // consider the rpfield is in paragraph
            if( parent instanceof JetRptParaReplaceElement )
            {
                if( ( (JetRptParaReplaceElement) parent ).getParent() instanceof JetRptParagraph )
                    maxWidth = Math.min( //width
                                    maxWidth,
                                    Unit.convertUnitToPixel( ( (JRObjectTemplate) ( (JRObjectTemplate) ( (JRObjectTemplate) parent ).getParent() ).getParent() ).iNWidth )
                                                    - Unit.convertUnitToPixel( rptField.iNX ) );
            }
            else
            {
                // Example: container width 200 px and field X 30 px allow 170, so a 150 px fit
                // stays 150.
                maxWidth = Math.min( Unit.convertUnitToPixel( ( (JRObjectTemplate) parent ).iNWidth )
                                - Unit.convertUnitToPixel( rptField.iNX ),
                                maxWidth );
            }
        }
        else
        {
            // availWidth is in units, so it is converted before comparing with pixel widths.
            maxWidth = Math.min( Unit.convertUnitToPixel( availWidth ),
                            maxWidth );
        }
        // The width is only written when it differs from the template width. The availWidth cap is
        // applied again in units to absorb rounding.
        if( maxWidth != iNWidth )
        {
            if( availWidth != -1 )
                field.setWidth( Math.min( Unit.convertPixelToUnit( maxWidth ),
                                availWidth ) );
            else
                field.setWidth( Unit.convertPixelToUnit( maxWidth ) );
        }
        int textHeight = metrics.getHeight();
        if( this.useInchScale )
            textHeight = Unit.convertInchToPixel( PDFUnit.convertPixelToInch( textHeight ) );
        // The height only grows, and only to a single line of text. wordWrap handles taller text.
        if( Unit.convertUnitToPixel( rptField.iNHeight ) < textHeight )
            field.setHeight( Unit.convertPixelToUnit( textHeight ) );

        return maxWidth;
    }

    /**
     * Breaks the text into lines within the available width and grows the height to fit them. It
     * records where each line starts and how long it is, and attaches a splitter to fields that
     * can be split.
     */
    private void wordWrap( DSField field, int borderWidthPixels,
                    int maxWidth, String value, int horizontalInset,
                    Font font, JRecord record )
    {
        Vector lines = new Vector( );

        // A width of -1 means auto fit did not run, so the template width is used. Otherwise the
        // fitted width is applied to the field first.
        if( maxWidth == -1 )
            maxWidth = Unit.convertUnitToPixel( rptField.iNWidth );
        else
            field.setWidth( Unit.convertPixelToUnit( maxWidth ) );
        value = Painter.adjustString( value );
        int zoomProp = 0;
        if( useInchScale )
            zoomProp = PDFUnit.convertPixelToUnit( font.getSize() );
        else
            zoomProp = Unit.convertPixelToUnit( font.getSize() );
        int iSetSize = rptField.iNFontSize;
        int avaliableWidth = maxWidth;
        // When the font's size in units is below the template size, the available width shrinks in
        // proportion. Example: width 200, font 8 and template 10 give 160.
        if( zoomProp < iSetSize )
            avaliableWidth = maxWidth * zoomProp / iSetSize;
        // On the inch scale the width and insets are converted to PDF pixels to match the
        // measurements made by wrapLines.
        if( useInchScale )
        {
            avaliableWidth = PDFUnit.convertInchToPixel( Unit.convertPixelToInch( avaliableWidth ) );
            horizontalInset = PDFUnit.convertInchToPixel( Unit.convertPixelToInch( horizontalInset ) );
        }
        // System fields check
        int nLineCount = 0;
        // System field type 14 breaks after commas, keeps the comma and adds one pixel of leading
        // per line. All other fields break at Painter.WRAPCHAR.
        if( rptField.getObjectType() == 260
                        && ( (JetRptSystemField) rptField ).iNFieldType == 14 )
        {
            nLineCount = wrapLines( lines, value, 1, avaliableWidth
                            - horizontalInset, font, ',', charsWidth );

        }
        else
            nLineCount = wrapLines( lines, value, 0, avaliableWidth
                            - horizontalInset, font, Painter.WRAPCHAR, charsWidth );
        if( useInchScale )
            nLineCount = Unit.convertInchToPixel( PDFUnit.convertPixelToInch( nLineCount ) );
        int[] verticalInsets = this.getVerticalInsets( field,
                        borderWidthPixels );
        // nLineCount holds the text height in pixels rather than a line count, so the vertical
        // insets add directly to it.
        nLineCount += verticalInsets[0] + verticalInsets[1];
        // record start position and length of every line
        int[][] linePos = new int[lines.size()][2];
        int iter = 0;
        for( int i = 0; i < lines.size(); i++ )
        {
            String ss = (String) lines.elementAt( i );
            // Searching from the end of the previous line maps repeated text to successive
            // positions. Example: "ab ab" split into "ab " and "ab" gives [0,3] and [3,2].
            linePos[i][0] = value.indexOf( ss, iter );
            linePos[i][1] = ss.length();
            iter = linePos[i][0] + linePos[i][1];
        }
        field.setLineBreakPos( linePos );
        field.setStartLine( 0 );
        field.setEndLine( lines.size() - 1 );
        // The height only grows. The stretched height is recorded as well, so the field extends to
        // show every line.
        if( nLineCount > Unit.convertUnitToPixel( rptField.iNHeight ) )
        {
            field.setHeight( Unit.convertPixelToUnit( nLineCount ) );
            field.setStretchHeight( field.getHeight() );
        }

        if( useInchScale )
        {
            // On the inch scale the splitter gets a font derived at the converted pixel size, so
            // its line metrics match the wrap.
            font = font.deriveFont( (float) Unit.convertInchToPixel( PDFUnit.convertPixelToInch( this.fontSizePixels ) ) );
        }
        // Here store the alignment info to the awt Flags so that it
        // can be recovered from the Flags in the future.
        int awtAlignFlags = RenderUtil.parseAlignment( ( (JetEnumeration) field.getPropertyByName( "HorizontalAlignment",
                        record ) ).intValue(),
                        ( (JetEnumeration) field.getPropertyByName( "VerticalAlignment",
                                        record ) ).intValue() );
        // A new splitter is created each time the lines are rebuilt, carrying the lines, font,
        // alignment and vertical insets.
        if( field instanceof SplittableDSField )
        {
            // Create the new splitter when the field lines is
            // re-formatted.
            JDSFieldSplitter splitter = new JDSFieldSplitter( field,
                            lines,
                            font,
                            awtAlignFlags,
                            verticalInsets[0],
                            verticalInsets[1] );
            splitter.setHighPrecision( charsWidth );
            ( (SplittableDSField) field ).setSplitter( splitter );
        }
    }

    /**
     * Returns the cached font. On the first call it builds the font from style bits, size and
     * face, so per-record style values only count on that call.
     */
    private Font getFont( DSField field, JRecord record )
    {
        Font font = this.cachedFont;
        if( font == null )
        {
            int styleMask = Font.PLAIN;

            if( ( this.boldMode == 1 )
                            || ( ( this.boldMode == 16 ) && rptField.getBold( field,
                                            record ) ) )
                styleMask |= Font.BOLD;
            if( ( this.italicMode == 1 )
                            || ( ( this.italicMode == 16 ) && rptField.getItalic( field,
                                            record ) ) )
                styleMask |= Font.ITALIC;
            int unitFontSize = -1;
            // The template size is read only while no pixel size is cached, so unitFontSize stays
            // -1 on later builds.
            if( this.fontSizePixels == -1 )
                unitFontSize = rptField.getFontSize( field );
            if( unitFontSize > 0 )
            {
                // Converts the size to pixels and back on both scales. If the Unit round trip
                // loses more, and high precision is on, the PDFUnit scale is used and useInchScale
                // is set for later measurements.
                int fontSizeInInch = PDFUnit.convertPixelToUnit( PDFUnit.convertUnitToPixel( unitFontSize ) );
                int fontSizeInLog = Unit.convertPixelToUnit( Unit.convertUnitToPixel( unitFontSize ) );
                if( fontSizeInLog < fontSizeInInch && charsWidth )
                {
                    this.useInchScale = true;
                    this.fontSizePixels = PDFUnit.convertUnitToPixel( unitFontSize );
                }
                else
                    this.fontSizePixels = Unit.convertUnitToPixel( unitFontSize );
            }
            // A cached face override wins over the template's face for this record.
            font = FontSets.getFont(
                            this.fontFaceOverride != null ? this.fontFaceOverride
                                            : rptField.getFontFace( field,
                                                            record ),
                            styleMask,
                            this.fontSizePixels );
            this.cachedFont = font;
        }
        return font;
    }

    /**
     * Returns the left and right pixel insets used to shrink the wrap width. A line style of 0
     * adds nothing, 5 adds three border widths and any other style adds one; a shadow adds 3 on
     * the right, and the padding properties are added after conversion to pixels.
     */
    private int[] getHorizontalInsets( DSField field, int borderWidthPixels )
    {
        int offset = 3;
        int leftInset = 0;
        int rightInset = 0;
        int leftLine = ( this.leftLineOverride != -1 ) ? this.leftLineOverride
                        : field.getTemplate().getLeftLine( field );
        int rightLine = ( this.rightLineOverride != -1 ) ? this.rightLineOverride
                        : field.getTemplate().getRightLine( field );
        if( leftLine != 0 )
            leftInset += ( ( leftLine == 5 ) ? 3 : 1 )
                            * borderWidthPixels;
        if( rightLine != 0 )
            rightInset += ( ( rightLine == 5 ) ? 3 : 1 )
                            * borderWidthPixels;
        if( ( this.shadowMode == 1 )
                        || ( this.shadowMode == 16 &&
                        ( rptField.getShadow( field ) ) ) )
            rightInset += offset;

        // -----------------------------------
        int leftPadding = ( (Number) field.getPropertyByName( PropertyNameConstant.getNameByID( 1961 ) ).getObject() ).intValue();
        int rightPadding = ( (Number) field.getPropertyByName( PropertyNameConstant.getNameByID( 1962 ) ).getObject() ).intValue();
        leftPadding = Unit.convertUnitToPixel( leftPadding );
        rightPadding = Unit.convertUnitToPixel( rightPadding );
        leftInset += leftPadding;
        rightInset += rightPadding;
        return new int[] {
                        leftInset, rightInset
        };

    }

    /**
     * Returns the top and bottom pixel insets. It uses the insets cached by init when both are
     * set, otherwise it computes them from the line styles and shadow, and it always adds the
     * padding.
     */
    private int[] getVerticalInsets( DSField field, int borderWidthPixels )
    {
        int offset = 3;
        int topInset = 0;
        int bottomInset = 0;
        if( this.topInset == -1 && this.bottomInset == -1 )
        {
            int topLine = ( this.topLineOverride != -1 ) ? this.topLineOverride
                            : field.getTemplate().getTopLine( field );
            int bottomLine = ( this.bottomLineOverride != -1 ) ? this.bottomLineOverride
                            : field.getTemplate().getBottomLine( field );
            if( topLine != 0 )
                topInset += ( ( topLine == 5 ) ? 3 : 1 )
                                * borderWidthPixels;
            if( bottomLine != 0 )
                bottomInset += ( ( bottomLine == 5 ) ? 3 : 1 )
                                * borderWidthPixels;
            if( ( this.shadowMode == 1 )
                            || ( this.shadowMode == 16 &&
                            ( rptField.getShadow( field ) ) ) )
                bottomInset += offset;
        }
        else
        {
            topInset = this.topInset;
            bottomInset = this.bottomInset;
        }
        // -----------------------------------
        int topPadding = 0;
        int bottomPadding = 0;

        // If the padding properties cannot be read, the padding stays 0 and the event is traced at
        // level 6.
        try
        {
            topPadding = ( (Number) field.getPropertyByName( PropertyNameConstant.getNameByID( 1963 ) ).getObject() ).intValue();
            bottomPadding = ( (Number) field.getPropertyByName( PropertyNameConstant.getNameByID( 1960 ) ).getObject() ).intValue();
        }
        catch( Exception e )
        {
            if( JRLog.isTrace( 6 ) )
            {
                JRLog.trace( 6, "No such property : toppadding, bottompadding" );
            }
        }

        topPadding = Unit.convertUnitToPixel( topPadding );
        bottomPadding = Unit.convertUnitToPixel( bottomPadding );
        topInset += topPadding;
        bottomInset += bottomPadding;

        return new int[] {
                        topInset, bottomInset
        };
    }

    /**
     * Uses the border width cached by init, otherwise converts the template's per-record border
     * width to pixels.
     */
    private int getBorderPixels( DSField field )
    {
        return ( borderWidthPixels != -1 ) ? borderWidthPixels
                        : Unit.convertUnitToPixel( field.getTemplate().getBorderWidth( field ) );
    }

    /**
     * Produces the display string for the field. Text fields return their text directly; values go
     * through the cached pattern and format; null values take the null display. The result is then
     * mapped and converted, and stored on the field when beSaved is true.
     */
    private final String formatValue( DSField field, JRecord record,
                    DbValue dbValue )
    {
        String ret = null;
        String valueDelemiter = null;
        int type = field.getObjectType();
        // Text types return before the beSaved step, so their string is never stored on the field
        // here.
        if( type == 257 || type == 393473 )
        {
            Propertiable textInfo = field.getPropertyByName( "DispTextInfo" );
            if( textInfo != null && !textInfo.getObject().equals( "" ) )
            {
                ret = (String) textInfo.getObject();
            }
            else
            {
                ret = field.getTemplate().getText( field, record );
            }
            // text values are neither mapped nor converted
            return ret;
        }
        else if( dbValue != null && !dbValue.isNull() )
        {
            // The pattern found for the first record is cached and reused for all later records,
            // even if the template could vary it.
            if( this.formatPattern == null )
                this.formatPattern = field.getTemplate().getFormat( field,
                                record );
            // An empty pattern is replaced by the default for this SQL type. If that is still
            // empty or the word "null", the raw text is used.
            if( formatPattern.equals( "" ) )
                formatPattern = DataTypeUtils.getDefaultFormat( dbValue.getSqlType() );
            if( formatPattern == null || formatPattern.equals( "" )
                            || formatPattern.equalsIgnoreCase( "null" ) )
            {
                ret = dbValue.toString();
            }
            else
            {
                // The format is built once with the locale and time zone current at that call. A
                // failure is logged, and the raw text is used instead.
                if( this.valueFormat == null )
                {
                    try
                    {
                        this.valueFormat = ReportFormat.getOneFormat( dbValue.getSqlType(),
                                        formatPattern,
                                        field.getLocale(),
                                        this.timeZone );
                    }
                    catch( Exception ex )
                    {
                        if( JRLog.isError( 3 ) )
                            JRLog.error( 3, ex );
                    }

                }
                // Array values are joined with the field's ValueDelimiter after it passes through
                // UpdLFString.
                if( dbValue instanceof DbArray )
                {
                    valueDelemiter = (String) field.getPropertyByName( "ValueDelimiter" ).getObject();
                    valueDelemiter = UpdLFString.getUpdString( valueDelemiter );
                    ret = this.valueFormat != null ? this.valueFormat.format( dbValue,
                                    valueDelemiter )
                                    : dbValue.toString();
                }
                else
                    ret = this.valueFormat != null ? this.valueFormat.format( dbValue )
                                    : dbValue.toString();
            }
        }
        else
        {
            // Some system field types with no current value are formatted from their previous
            // value instead of showing the null display.
            if( type == 260 && this.isAutoFitSystemField( field ) )
            {
                ret = this.formatSystemValue( (DSSystemField) field,
                                record,
                                ( (DSSystemField) field ).getPreviousValue() );
            }
            else
            {
                try
                {
                    // Uses the template's null display text. If reading it throws, the literal
                    // "NULL" is shown.
                    ret = field.getTemplate().getDisplayNull( field, record ); 
                }
                catch( Exception ex )
                {
                    ret = "NULL";
                }
                
            }
        }
        String sTmp = null;
        String toMap = null;
        
        // The bundle mapping is tried first, and a hit is also registered with the manager. The
        // mapping file is used only when there is no bundle.
        if( nlsBundle != null )
        {
            toMap = ret;
            sTmp = nlsBundle.getDataMapped( toMap );
            if( sTmp != null && nlsBundle != null && nlsManager != null )
            {
                nlsManager.putSelfDefinedMapping( toMap, sTmp );
            }
        }
        else if( hasDataMapping )
            sTmp = nlsManager.getFieldBindNLSValue( dataMappingFile, ret );
        if( sTmp != null )
            ret = sTmp;  
        // read data from one encoding and save it in another encoding.
        if (fromEncoding != -1 && toEncoding != -1) {
        	ret = Converter.convertString(ret, fromEncoding, toEncoding);
        }          
                
        // Storing the string lets the result carry formatted text instead of being formatted again
        // later.
        if( this.beSaved )
            field.setStringValue( ret );
        return ret;
    }

    /**
     * Walks up from the field's parent until a section is reached, and decides whether the DB
     * value travels with the result. It returns true at the first paragraph, text box, tabular or
     * tabular cell that does not inherit data, at any multi-value container, or at the report
     * body. It returns false at a table cell or at the section.
     */
    private boolean isTextInSection()
    {
        JetRptDataContainer parent = (JetRptDataContainer) rptField.getParent();
        while( !( parent instanceof JetRptSection ) )
        {
            if( parent instanceof JetRptParagraph
                            || parent instanceof JetRptTextBox
                            || parent instanceof JetRptTabular
                            || parent instanceof JetRptTabularCell
                            || parent instanceof JetRptMultiValueContainer )
            {
                if( !parent.dataInherit.get()
                                || parent instanceof JetRptMultiValueContainer )
                    return true;
            }
            else if( parent instanceof JetRptReportBody )
            {
                return true;
            }
            else if( parent instanceof JetRptTableCell )
            {
                return false;
            }
            parent = (JetRptDataContainer) parent.getParent();
        }
        return false;
    }

    /**
     * Sets the measuring flags from the RenderType property. A barcode returns first and keeps
     * both flags false, so barcodes are never measured.
     */
    private void initRenderType()
    {
        Propertiable renderType = rptField.getPropertyByName( "RenderType" );
        if( rptField.getObjectType() == 264 )
            return;

        // No render type enables both measuring steps, the same as render type 0.
        if( renderType == null )
        {
            this.canSaved = true;
               this.charsHeight = true;
            return;
        }
        switch( ( (Integer) renderType.getObject() ).intValue() )
        {
        case 0:
               this.charsHeight = true;
            this.canSaved = true;
            break;
        // Types 4, 5 and 11 allow auto fit measurement but not word wrap, because charsHeight
        // stays false. Any other value leaves both flags false.
        case 4:
        case 5:
        case 11:
            this.canSaved = true;
            break;
        }
    }

    /**
     * Formats the value passed in only when the field's previous value is non-null; otherwise it
     * returns "NULL". formatValue passes that previous value itself.
     */
    private String formatSystemValue( DSSystemField field, JRecord record,
                    DbValue dbValue )
    {
        String ret = null;
        DbValue pre = field.getPreviousValue();
        if( pre != null && !pre.isNull() )
        {
            ret = formatDbValue( field, record, dbValue );
        }
        else
        {
            ret = "NULL";
        }
        return ret;
    }

    /**
     * Formats like the value branch of formatValue, but builds the format without a time zone and
     * without catching failures. It shares formatPattern and valueFormat with formatValue, so
     * whichever runs first fixes the format for both.
     */
    private String formatDbValue( DSField field, JRecord record,
                    DbValue dbValue )
    {

        String ret = null;
        if( this.formatPattern == null )
            this.formatPattern = field.getTemplate().getFormat( field,
                            record );
        if( formatPattern.equals( "" ) )
            formatPattern = DataTypeUtils.getDefaultFormat( dbValue.getSqlType() );
        if( formatPattern == null || formatPattern.equals( "" )
                        || formatPattern.equalsIgnoreCase( "null" ) )
        {
            ret = dbValue.toString();
        }
        else
        {
            if( this.valueFormat == null )
            {
                this.valueFormat = ReportFormat.getOneFormat( dbValue.getSqlType(),
                                formatPattern,
                                field.getLocale() );
            }
            String valueDelemiter = null;
            if( dbValue instanceof DbArray )
            {
                valueDelemiter = (String) field.getPropertyByName( "ValueDelimiter" ).getObject();
                valueDelemiter = UpdLFString.getUpdString( valueDelemiter );
                ret = this.valueFormat != null ? this.valueFormat.format( dbValue,
                                valueDelemiter )
                                : dbValue.toString();
            }
            else
                ret = this.valueFormat != null ? this.valueFormat.format( dbValue )
                                : dbValue.toString();
        }
        return ret;
    }

    /**
     * Returns true only for system fields whose per-record field type is 8, 2, 3, 12, 16 or 13.
     * For any other field it returns false.
     */
    private boolean isAutoFitSystemField( DSField field )
    {
        boolean ret = false;
        if( field instanceof DSSystemField )
        {
            int sysType = ( (DSSystemField) field ).getTemplate().getFieldType( field );
            if( sysType == 8 ||
                            sysType == 2 ||
                            sysType == 3 ||
                            sysType == 12 ||
                            sysType == 16 ||
                            sysType == 13 )
                ret = true;
        }
        return ret;
    }

    /**
     * remark the field with simplified data output
     * @param b boolean
     */
    public void setNoBuffer( boolean b )
    {
        this.noBuffer = b;
    }

    /**
     * is the data saved by simplifed value
     * @return boolean
     */
    public boolean getNoBuffer()
    {
        return this.noBuffer;
    }

    /**
     * i18n value converder.
     * @param m JFieldValueNLSManager
     */
    public void setNlsManager( JFieldValueNLSManager m )
    {
        // Clearing the manager also disables the mapping file, since lookups need it. Setting a
        // manager again does not restore hasDataMapping.
        this.nlsManager = m;
        if( nlsManager == null )
            hasDataMapping = false;
    }

    /**
     * rarrange if this field should value stored in text format
     * @param b boolean
     */
    public void setBeSave( boolean b )
    {
        // The next createJRObjectResult or createMapAreaLabel call recomputes this, so the
        // override lasts only until then.
        this.beSaved = b;
    }

    /**
     * is the field value been saved
     * @return boolean
     */
    public boolean canBeSaved()
    {
        return this.beSaved;
    }

    /**
     * create the toc node
     * @return TOCNode toc node
     */
    public TOCNode getTOCNode()
    {
        // Delegates to TOCNodeCreator, so each call builds a node from the template.
        return TOCNodeCreator.creatorTocNode( rptField );
    }

    /**
     * is the db value saved with the field
     */
    public boolean canBeSavedDbValue()
    {
        return this.dbValueSaved;
    }

    /**
     * create parameter field
     * @param engine JReportEngine
     * @param param JetRptField
     * @param rec JRecord
     * @param dsField JRObjectResult
     * @param descs ParamDesc[]
     * @return JRObjectResult
     */
    public static JRObjectResult createParameterField( JReportEngine engine,
                    JetRptField param, JRecord rec, JRObjectResult dsField,
                    ParamDesc descs[] )
    {
        // Fills a parameter result with its validity, encodings, option lists, selected values and
        // value. With descs, the descriptor is matched by name ignoring case and the field is
        // marked valid or invalid; without them, the engine's descriptor is used.
        String sFormat = "";
        Vector dataSelected = new Vector( );
        String s = "";
        String tempStr = "";
        DbValue tmpValue = null;
        String parameter = ( (JetColumnName) param.getPropertyByName( "Parameter" ) ).get();
        // distinguish valid and invalid state
        ParamDesc desc = null;
        if( descs != null )
        {
            for( int i = 0; i < descs.length; i++ )
            {
                if( parameter.equalsIgnoreCase( descs[i].getName() ) )
                {
                    desc = descs[i];
                    break;
                }
            }
            if( desc == null )
                ( (DSParameterField) dsField ).setValid( false );
            else
                ( (DSParameterField) dsField ).setValid( true );
        }
        else
            desc = engine.getParameter( parameter );
        ( (DSField) dsField ).setRuntimeComvert( true );
        // read data from one encoding and save it in another encoding.
        ( (DSField) dsField ).setFromEncoding( engine.getCommunicator().getFromEncoding() );
        ( (DSField) dsField ).setToEncoding( engine.getCommunicator().getToEncoding() );
        // render type for optimization
        JetRptMode mode = param.getJetRptMode();
        // The render type comes from the current renderer of the field's mode, and stays -1 when
        // there is no mode or renderer.
        int renderType = -1;
        if( mode != null )
        {
            RptRenderer renderer = mode.getCurrentRender();
            if( renderer != null )
                renderType = renderer.getRenderType();
        }
        if( desc != null )
        {
            // For render types other than 15, 9 and 8, only the show-all flag and the current
            // value's text are filled, skipping the option lists.
            if( renderType != 15
                            && renderType != 9
                            && renderType != 8 ) // optimization
            {
                tmpValue = desc.getValue();
                if( desc.isAllowAll() && desc.isAllSelected() )
                    ( (DSParameterField) dsField ).setShowAll( true );
                else
                    ( (DSParameterField) dsField ).setShowAll( false );
                dataSelected.add( 0, ( (DSParameterField) dsField ).getText( tmpValue,
                                rec ) );
            }

            else
            {
                tempStr = "";
                Vector showValues = null;
                Vector values = null;
                boolean useBindColumns = false;
                int indexDef = 0;
                tmpValue = desc.getValue();
                indexDef = desc.getDefaultIndex();
                // An array value is attached as a clone, and show-all is set only when the
                // parameter allows all and all are selected.
                if( tmpValue instanceof fArray )
                {
                    ( (DSParameterField) dsField ).setValue( (DbValue) tmpValue.clone() );

                    if( desc.isAllowAll() && desc.isAllSelected() )
                        ( (DSParameterField) dsField ).setShowAll( true );
                    else
                        ( (DSParameterField) dsField ).setShowAll( false );
                }
                // create option list, first look into shows
                if( desc.getBeColumn() == 4 )
                {
                    if( showValues == null )
                    {
                        showValues = desc.getShowValues();
                    }
                    if( showValues != null && showValues.size() > 0 )
                    {
                        for( int i = 0; i < showValues.size(); i++ )
                        {
                            tempStr = (String) showValues.get( i );
                            ( (DSParameterField) dsField ).addText( tempStr );
                        }
                    }
                    if( values == null )
                    {
                        values = desc.getValues();
                    }
                    if( values != null && values.size() > 0 )
                    {
                        for( int i = 0; i < values.size(); i++ )
                        {
                            tempStr = (String) values.get( i );
                            ( (DSParameterField) dsField ).addValue( tempStr );
                        }
                    }
                    useBindColumns = true;
                }
                else
                {
                    if( values == null )
                    {
                        values = desc.getValues();
                    }
                    if( values != null && values.size() > 0 )
                    {
                        for( int i = 0; i < values.size(); i++ )
                        {
                            tempStr = (String) values.get( i );
                            ( (DSParameterField) dsField ).add( tempStr );
                        }
                    }
                }

                // With UseRuntimeSelected, selection follows the runtime value. An array
                // contributes all its texts; a scalar contributes its single text.
                if( ( (JetBoolean) param.getPropertyByName( "UseRuntimeSelected" ) ).get() )
                {
                    s = ( (JetString) param.getPropertyByName( "Format" ) ).get();
                    sFormat = "";
                    Vector valueShow = ( (DSParameterField) dsField ).getValues();
                    int nValueCount = 0;
                    Vector texts = new Vector( );
                    if( tmpValue instanceof fArray )
                    {
                        texts = ( (DSParameterField) dsField ).getMutiTexts();
                        if( texts == null )
                            nValueCount = 0;
                        else
                            nValueCount = texts.size();
                        if( dataSelected.size() == 0 && texts != null )
                            dataSelected.addAll( texts );
                    }
                    else
                    {
                        nValueCount = 1;
                        texts.add( tmpValue.toString() );
                    }
                    for( int j = 0; j < nValueCount; j++ )
                    {
                        tempStr = (String) texts.get( j );
                        if( valueShow.size() > 0 )
                        {
                            // The default index is used only if nothing is selected yet and
                            // show-all is off. Example: options A and B with default index 1
                            // select B.
                            if( dataSelected.size() == 0 &&
                                            valueShow.size() > indexDef &&
                                            indexDef != -1 && // null
                                                                 // choosen
                                                                 // index
                                                                 // is
                                                                 // -1
                                            !( (DSParameterField) dsField ).isShowAll() )
                            {
                                dataSelected.add( valueShow.get( indexDef ) );
                            }
                            else if( indexDef == -1 && valueShow.size() > 0 )
                            {
                                // select first
                                dataSelected.add( valueShow.get( 0 ) );
                            }
                        }
                        else
                        {
                            // use DisplayNull
                            Propertiable p = ( (DSParameterField) dsField ).getPropertyByName( "DisplayNull" );
                            // With no option values, a non-empty DisplayNull text becomes an
                            // option with value "null" and is selected first.
                            if( p != null )
                            {
                                String nullDisplay = ( (JetString) p ).get();
                                if( nullDisplay.length() > 0 )
                                {
                                    ( (DSParameterField) dsField ).addText( nullDisplay );
                                    ( (DSParameterField) dsField ).addValue( "null" );
                                    dataSelected.add( 0, nullDisplay );
                                }
                            }
                        }
                    }
                }
                else
                {
                    int type = param.getJetRptMode().getCurrentRender().getRenderType();
                    // Types 9 and 15 select one value. It is read per record when SelectedValue is
                    // changed by another property and a record exists, otherwise from the
                    // template.
                    if( type == 9 || type == 15 )
                    {
                        // for page dependency
                        String showSelected = null;
                        if( param.getPropertyByName("SelectedValue").isChangeByOther() && rec != null)
                        {
                            showSelected = ((JetString)dsField.getPropertyByName("SelectedValue", rec)).get();                            
                        }
                        else
                        {
                            showSelected = ( (JetString) param.getPropertyByName( "SelectedValue" ) ).get();                            
                        }
                        dataSelected.add( 0, showSelected );
                    }
                    else
                    {
                        boolean bMutiValue = ( (JetBoolean) param.getJetRptMode().getCurrentRender().getRenderPropertyByName( "Multiple" ) ).get();

                        dataSelected = ( (JetVector) param.getPropertyByName( "SelectedValues" ) ).get();
                        // For a single-value renderer, the first stored selection is repeated at
                        // the front, so position 0 holds it.
                        if( !bMutiValue )
                        {
                            if( dataSelected.size() > 0 )
                            {
                                dataSelected.add( 0,
                                                (String) dataSelected.get( 0 ) ); // now
                                                                                     // reserve
                                                                                     // first
                                                                                     // value
                            }
                        }
                    }
                }

                // Render type 15 also carries the descriptor's multi-value, type-in, cascading,
                // bind-column, next-level, type and format settings.
                if( renderType == 15 )
                {
                    ( (DSParameterField) dsField ).setAllowMultipleValues( desc.isMultipleValue() );
                    ( (DSParameterField) dsField ).setAllowTypeIn( desc.isAllowTypeIn() );
                    ( (DSParameterField) dsField ).setCascading( desc.isCascading() );
                    ( (DSParameterField) dsField ).setBindColumn( useBindColumns );
                    ( (DSParameterField) dsField ).setNextLevel( desc.getNextLevel() );
                    // pass ptype to dsfield
                    ( (DSParameterField) dsField ).setPType( desc.type );
                    ( (DSParameterField) dsField ).setUserFormat( desc.stringFormat );
                }
            }
        }

        ( (DSParameterField) dsField ).setSelectedValues( dataSelected );
        // The value clone is set only when descriptors were passed and a value was found.
        if( descs != null && tmpValue != null )
            ( (DSParameterField) dsField ).setValue( (DbValue) tmpValue.clone() );

        return dsField;
    }

    public void setHighPrecision( boolean b )
    {
    	this.charsWidth = b;
    }

    public void setNlsBundle( NLSBundleInfo b )
    {
    	this.nlsBundle = b;
    }    
    public boolean isHighPrecision( )
    {
    	return this.charsWidth;
    }

    // read data from one encoding and save it in another encoding.
    public void setFromEncoding(int fromEncoding) {
    	this.fromEncoding = fromEncoding;
    }
    
    public void setToEncoding(int toEncoding) {
    	this.toEncoding = toEncoding;
    }
    
    
    /**
     * Split the input string sourceValue into lines and return the total text height.
     * <p>The string is first cut at every breakChar, then every piece is broken
     * to fit maxWidth.</p>
     * @param lines Vector receiving the lines
     * @param sourceValue String
     * @param extraLeading extra space added to the line height
     * @param maxWidth int
     * @param font Font
     * @param breakChar the character that causes a break; it is kept in the line
     *        unless it is a control character
     * @param charsWidth boolean high precision measuring
     */
    private int wrapLines( Vector lines, String sourceValue, int extraLeading, int maxWidth, Font font, char breakChar, boolean charsWidth )
    {
        // delta marks the last break position found, so the first search starts at index 0.
        int delta = -1;
        boolean keepBreakChar = !Character.isISOControl( breakChar );
        if( sourceValue != null )
        {
            sourceValue = Painter.adjustString( sourceValue );

            Vector tokenVect = new Vector( );
            if( lines == null )
            {
                lines = new Vector( );
            }
            do
            {
                int startPos = delta + 1;
                // Example: "a,b,c" broken at a kept ',' gives the tokens "a,", "b," and "c". A
                // trailing ',' adds no empty token, because the start would equal the length.
                delta = sourceValue.indexOf( breakChar, startPos );
                if( delta >= 0 )
                {
                    if( keepBreakChar )
                    {
                        tokenVect.addElement( sourceValue.substring( startPos,
                                        delta + 1 ) );
                    }
                    else
                    {
                        // A control break character is dropped, so "a\n\nb" gives "a", "" and "b",
                        // and the empty token still produces a line.
                        tokenVect.addElement( sourceValue.substring( startPos,
                                        delta ) );
                    }
                }
                else if( startPos != sourceValue.length() )
                {
                    tokenVect.addElement( sourceValue.substring( startPos ) );
                }
            }
            while( delta >= 0 );

            FontMetrics fontMetrics = null;
            float lineHeight = 0;
            boolean foundFont = false;
            // A height measured earlier for the same Font is reused, and the measuring below is
            // skipped.
            if(fontHeightCache != null)
            {
                Object o=fontHeightCache.get(font);
                if(o!=null)
                {
                    foundFont=true;
                    lineHeight =((Float)o).floatValue();
                }
                else
                    foundFont=false;
            }
            if(!foundFont){
                // Get the height of the font for later use.
                if( charsWidth )
                    lineHeight = TextBreaker.charsHeight( "j", font, charsWidth );
                else
                {
    
                    if( font instanceof JFont )
                        fontMetrics = ( (JFont) font ).getFontMetrics();
                    else
                        fontMetrics = TextBreaker.getDefaultToolkit().getFontMetrics( font );
    
                    lineHeight = (float) fontMetrics.getHeight() +
                                        ( extraLeading > 0 ? extraLeading : 0 );
                }
                if(fontHeightCache==null){
                    fontHeightCache=new Hashtable();
                    fontHeightCache.put(font,new Float(lineHeight));
                }else{
                    fontHeightCache.put(font,new Float(lineHeight));
                }
            }
            // Each token is broken again by Painter.lineBreaker to fit maxWidth, and all resulting
            // lines are appended in order.
            int vectSize = tokenVect.size();
            for( int i = 0; i < vectSize; i++ )
            {
                Vector wrappedLines = Painter.lineBreaker( (String) tokenVect.elementAt( i ),
                                maxWidth,
                                font,
                                charsWidth );
                for( int k = 0; k < wrappedLines.size(); k++ )
                {
                    lines.addElement( (String) wrappedLines.elementAt( k ) );
                }
            }
            int lineCount = lines.size();
            int totalTextHeight = 0;
            // High-precision height rounds each line up. Example: line height 12.3 gives
            // round(12.8) = 13, so 3 lines give 39.
            if( charsWidth )
                totalTextHeight = Math.round( lineHeight + 0.5f ) * lineCount;
            else
            {
                //when the word has not dec line,the fontmetrics.leading is not zero,the string exceed the bottom line
                if( fontMetrics == null )
                {
                    fontMetrics = TextBreaker.getDefaultToolkit().getFontMetrics( font );
                }
                int leading = fontMetrics.getLeading();
                

                // Example: line height 15, 3 lines, no extra leading and leading 2 give 45 - 2 + 4
                // = 47. With leading 0 the result is 45 + 4 = 49.
                if( lineCount > 1 )
                {
                    totalTextHeight = (int)lineHeight * lineCount;
                    totalTextHeight -= extraLeading;
                    totalTextHeight -= leading; // for last line
                    totalTextHeight += ( leading < 1 ) ? 4 : 2 * leading;
                }
                else
                {
                	// A single line drops the leading, so height 15 with leading 2 gives 13.
                	totalTextHeight = (int)lineHeight * lineCount;
                    totalTextHeight -= extraLeading;
                    totalTextHeight -= leading; // last line text over the bottom line of box
                }

            }
            return totalTextHeight;
        }
        return 0;
    }

      /**
       * create mapped label for DFC client
       * @param engine JReportEngine
       * @param env ExecuteEnv
       * @param rec JRecord
       * @param x int
       * @param availWidth int
       * @param value String
       * @return JRObjectResult
       */
    public  JRObjectResult createMapAreaLabel(  JReportEngine engine,
											               ExecuteEnv env, 
											               JRecord rec, 
											               int x, 
											               int availWidth,
											               String value )
    {
    	// Builds a map area label from the given text. beSaved follows the same rule as
    	// createJRObjectResult.
    	if( rptField.getObjectType() == 258 &&
                        ( !( (JetRptDBField) rptField ).checkIsSummary() ) )
            this.beSaved = ( (JetRptDBField) rptField ).canSaved();
        else
            this.beSaved = false;
        // create run time field
        DSField field = null;
        DbValue dbValue = null;
        int cacheTypeField = rptField.getObjectType();
        // No value is read. Wrap and fit are reset to 16 for the template to decide, and the text
        // is passed as the tag, so createField measures it with layoutText.
        field = (DSField) engine.getRecycler().recycleADSObject( cacheTypeField );
        this.wordWrapMode = 16;
        this.autoFitMode = 16;
        return this.createField( engine, env, rec, x, availWidth, field,
                        dbValue, cacheTypeField, value );
    	
    }
    
    // lay out the given map area text
    private void layoutText( DSField field, JRecord record, DbValue dbValue,
            boolean Autofit, boolean WordWrap, int availWidth, String value )
	{
		// make base style for textbreak
		if( value != null && value.length() > 0 )
		{
			// Works like fitText, but measures the given text instead of formatting a value, so no
			// mapping or encoding conversion applies.
			int auoWidth = -1;
			Font font = getFont( field, record );
			
			int borderWidthPixels = this.getBorderPixels( field );
			int[] horizontalInsets = this.getHorizontalInsets( field, borderWidthPixels );
			int horizontalInset = horizontalInsets[0] + horizontalInsets[1];
			if( Autofit )
			{
				auoWidth = autoFit( field, font, value, horizontalInset, availWidth, auoWidth );
			}
			if( WordWrap && this.charsHeight )
			{
				wordWrap( field, borderWidthPixels, auoWidth, value, horizontalInset, font, record );
			}
		}
	}
    

    
}
