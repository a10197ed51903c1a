/*
 * Builds a concrete Render for a data-stream field from an integer render type.
 * createConcreteRender picks the Render subclass, then setTypeProperties applies the shared
 * border, shadow, font, alignment, wrap and auto-fit settings before a type-specific setter copies
 * field properties (images, barcode settings, parameter texts and values, check state, button
 * state) onto the cast render. Most setters read properties by name and cast them directly, so
 * they rely on the field carrying each property with the expected type. Once the properties are
 * set, the render is located unless the field is a paragraph field, and its type is recorded.
 */
package jet.datastream.render;

import barcode.BarcodeConstants;
import barcode.linearBarcode.BarcodeConstraints;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Image;
import java.util.Vector;

import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbReal;
import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;
import jet.naming.PropertyNameConstant;
import jet.util.ImageLoader;

/**
 * Stateless factory: all members are static, and the only shared value is the shadow width
 * constant.
 */
public class RenderCreator
{
  //Render types
  public static final int TEXT            = 0;
  public static final int RANK            = 1;
  public static final int BARCODE         = 2;
  public static final int IMAGE           = 3;
  public static final int TEXTFIELD       = 4;
  public static final int TEXTAREA        = 5;
  public static final int CHECKBOX        = 6;
  public static final int RADIOBUTTON     = 7;
  public static final int LIST            = 8;
  public static final int DROPDOWNLIST    = 9;
  public static final int IMAGEBUTTON     = 10;
  public static final int BUTTON          = 11;
  public static final int SUBMIT_BUTTON   = 12;
  public static final int RESET_BUTTON    = 13;
  public static final int HIDDEN          = 14;
  public static final int RENDER_ADAPTIT  = 15;
  /**
   * Values are not contiguous; no constant here is defined as 16.
   */
  public static final int DATE_INPUT      = 17;
  public static final int MULTIPLE_VALUES_SELECT = 18;
  public static final int DATE_INPUT_DROPDOWN = 19;

  /**
   * Converted from inches to internal units once, at class load; setCommonRenderProperteis applies
   * it only to renders whose Shadow property is true.
   */
  public static final int DEFAULT_SHADOW_WIDTH =
                              Unit.convertInchToUnit( 0.045777 );

  /** create render by field */
  public static Render createConcreteRender( int renderType,
                                             DSField field )
  {
    Render render = null;

    switch( renderType )
    {
    case TEXT:
      render = new RenderText( field );
      break;
    case RANK:
      render = new RenderRank( field );
      break;
    case BARCODE:
      render = new RenderBarCode( field );
      break;
    case IMAGE:
      render = new RenderImage( field );
      break;
    case TEXTFIELD:
      render = new RenderTextField( field );
      break;
    case TEXTAREA:
      render = new RenderTextArea( field );
      break;
    case CHECKBOX:
      render = new RenderCheckBox( field );
      break;
    case RADIOBUTTON:
      render = new RenderRadioButton( field );
      break;
    case LIST:
      render = new RenderList( field );
      break;
    // DATE_INPUT_DROPDOWN shares the drop-down render class, but setTypeProperties has no case for
    // it, so such a render gets only the common properties and no texts or values.
    case DATE_INPUT_DROPDOWN:
    case DROPDOWNLIST:
      render = new RenderDropDownList( field );
      break;
    case IMAGEBUTTON:
      render = new RenderImageButton( field );
      break;
    case BUTTON:
      render = new RenderButton( field );
      break;
    case SUBMIT_BUTTON:
      render = new RenderSubmitButton( field );
      break;
    case RESET_BUTTON:
      render = new RenderResetButton( field );
      break;
    case HIDDEN:
      render = new RenderHidden( field );
      break;
    case DATE_INPUT:
      render = new RenderDateInput( field );
      break;
    case MULTIPLE_VALUES_SELECT:
      render = new RenderMultipleValuesSelect( field );
      break;

    }

    // Properties are applied before locate() is called, so locate works on a render whose font,
    // borders and content are already set.
    setTypeProperties( render, field, renderType );
    // Paragraph fields are not located here; only their properties and type are set.
    if( !field.isParagraphField() )
      render.locate();

    render.setType( renderType );

    return render;
  }

  /**
   * set properties to render
   */
  private static void setTypeProperties( Render render,
                                         DSField field,
                                         int type )
  {

    // Runs first so that type setters can build on its results; the barcode setter reads the font
    // set here, and the check box and radio button setters replace the resolution set here.
    setCommonRenderProperteis( render, field );

    switch( type )
    {
    case TEXT:
      setTextProperties( render, field );
      break;
    case RANK:
      setRankProperties( render, field );
      break;
    case BARCODE:
      setBarCodeProperties( render, field );
      break;
    case IMAGE:
      setImageProperties( render, field );
      break;
    // Text field, hidden and date input renders all take only the field's text.
    case TEXTFIELD:
    case HIDDEN:
    case DATE_INPUT:
      setTextFieldProperties( render, field );
      break;

    case TEXTAREA:
      setTextAreaProperties( render, field );
      break;
    case CHECKBOX:
      setCheckBoxProperties( render, field );
      break;
    case RADIOBUTTON:
      setRadioButtonProperties( render, field );
      break;
    case LIST:
      setListProperties( render, field );
      break;
    case DROPDOWNLIST:
      setDropDownListProperties( render, field );
      break;
    case MULTIPLE_VALUES_SELECT:
      setMultipleValuesProperties( render, field );
      break;
    case IMAGEBUTTON:
      setImageButtonProperties( render, field );
      break;
    case BUTTON:
      setButtonProperties( render, field );
      break;
    case SUBMIT_BUTTON:
      setSubmitButtonProperties( render, field );
      break;
    case RESET_BUTTON:
      setResetButtonProperties( render, field );
      break;
    }
  }

  /**
   * Texts and values are parallel vectors: the text shown for a value is the entry at the same
   * index in texts.
   */
  private static void setMultipleValuesProperties( Render render,
                                                  DSField field )
  {
    if( field instanceof DSParameterField )
    {
      Vector texts = ((DSParameterField)field).getTexts();
      Vector values = ((DSParameterField)field).getValues();
      Vector selected = ((DSParameterField) field).getSelectedValues();
      Vector selText = new Vector();
      String selectedText = "";
      String selectedValue = "";
      int selIndex = -1;
      // Selected texts are collected only when there is a selection and the field is not in
      // show-all mode; the selected values are passed on in either case.
      if( selected != null && !((DSParameterField) field).isShowAll() )
      {
        int size = selected.size();
        if( size > 0 )
        {
          for (int i = 0; i < size; i++)
          {
            // Each selected value is looked up among the values and mapped to its text; selections
            // that are not found are skipped. Example: values [a, b, c], texts [A, B, C], selected
            // [c, x] gives selected texts [C].
            selIndex = values.indexOf((String) selected.get(i));
            if (selIndex != -1)
            {
              selText.add( (String) texts.get(selIndex));
            }
          }
        }
      }
      ((RenderMultipleValuesSelect)render).setTexts( texts );
      ((RenderMultipleValuesSelect)render).setValues( values );
      ((RenderMultipleValuesSelect)render).setSelectedTexts( selText );
      ((RenderMultipleValuesSelect)render).setSelectedValues( selected );

    }
    else
    {
      // For a field that is not a parameter field, the list is the field's own text followed by
      // three fixed "1998" entries, drawn in a bold 10-point font.
      Vector texts = new Vector();
      texts.add( field.toString() );
      texts.add( "1998" );
      texts.add( "1998" );
      texts.add( "1998" );
      ((RenderMultipleValuesSelect)render).setTexts( texts );
      ((RenderMultipleValuesSelect)render).setFont( new Font( "Default",
                                                            Font.BOLD,
                                                            10 ) );
    }
  }

  /**
   * A drop-down shows one selection, so only the first selected value is used.
   */
  private static void setDropDownListProperties( Render render,
                                                 DSField field )
  {
    if( field instanceof DSParameterField )
    {
      Vector texts = ((DSParameterField)field).getTexts();
      Vector values = ((DSParameterField)field).getValues();
      Vector selected = ((DSParameterField) field).getSelectedValues();
      String selectedText = "";
      String selectedValue = "";
      int selIndex = -1;
      // With no selection, selectedValue stays "" and is still looked up among the values.
      if( selected.size() > 0 )
      {
        selectedValue = (String) selected.get( 0 );
      }
      // If the value is found its text is taken from the same index; otherwise the first text and
      // value pair becomes the selection. Example: values [a, b], texts [A, B], selected [z] gives
      // selection A / a. With empty texts or values both stay "".
      selIndex = values.indexOf( selectedValue );
      if( selIndex != -1 )
      {
        selectedText = (String) texts.get( selIndex );
      }
      else
      {
        if( (texts.size() > 0) && (values.size() > 0) )
        {
          selectedText = (String)texts.get( 0 );
          selectedValue = (String)values.get( 0 );
        }
      }
      ((RenderDropDownList)render).setTexts( texts );
      ((RenderDropDownList)render).setValues( values );
      ((RenderDropDownList)render).setSelectedTexts( selectedText );
      ((RenderDropDownList)render).setSelectedValues( selectedValue );

    }
    else
    {
      // Same fixed four-entry list and bold 10-point font as in the multiple-values setter.
      Vector texts = new Vector();
      texts.add( field.toString() );
      texts.add( "1998" );
      texts.add( "1998" );
      texts.add( "1998" );
      ((RenderDropDownList)render).setTexts( texts );
      ((RenderDropDownList)render).setFont( new Font( "Default",
                                                      Font.BOLD,
                                                      10 ) );
    }
  }

  private static void setListProperties( Render render, DSField field )
  {
    // Unlike the drop-down, every selected value is mapped to its text, and the selected values
    // are sent to the render unchanged.
    if( field instanceof DSParameterField )
    {
      Vector texts = ((DSParameterField)field).getTexts();
      Vector values = ((DSParameterField)field).getValues();
      Vector selText = new Vector(),selected = null;
      String selectedText = "";
      int selIndex = -1;
      selected = ((DSParameterField)field).getSelectedValues();
      for( int i=0; i < selected.size(); i++)
      {
        // For each match, a null text becomes "" and setIndex is called with that index, once per
        // match in selection order; unmatched values add nothing.
        selIndex = values.indexOf( (String)selected.get(i) );
        if( selIndex != -1 )
        {
          selectedText = (String) texts.get( selIndex );
          if (selectedText == null)
            selectedText = "";
          selText.add( selectedText );
          ((RenderList)render).setIndex( selIndex );
        }
      }
      ((RenderList)render).setSelectedText( selText );
      ((RenderList)render).setTexts( texts );
      ((RenderList)render).setValues( values );
      ((RenderList)render).setSelectedValues( selected );
    }
    else
    {
      // Non-parameter fields get only the fixed list, with no font change or selection.
      Vector texts = new Vector();
      texts.add( field.toString() );
      texts.add( "1998" );
      texts.add( "1998" );
      texts.add( "1998" );
      ((RenderList)render).setTexts( texts );
    }
  }

  /**
   * Image options are read directly from the field's properties; each cast needs the property to
   * be present and of that type.
   */
  private static void setImageButtonProperties( Render render,
                                               DSField field )
  {
    boolean fromurl = ( (Boolean)field.getPropertyByName( "FromURL" ).
                         getObject() ).booleanValue();
    ((RenderImageButton)render).setFromURL( ( (Boolean)field.getPropertyByName( "FromURL" ).
                             getObject() ).booleanValue() );
    ((RenderImageButton)render).setWidth( ( (Integer)field.getPropertyByName( "Image_Display_Width" ).
                             getObject()).intValue() );
    ((RenderImageButton)render).setHeight( ( (Integer)field.getPropertyByName( "Image_Display_Height" ).
                              getObject() ).intValue() );
    ((RenderImageButton)render).setOriginalSize( ( (Boolean)field.getPropertyByName( "Original_Size" ).getObject() ).booleanValue() );
    ((RenderImageButton)render).setScaleMode( ( (Integer)field.getPropertyByName( "ScalingMode" ).
                            getObject() ).intValue() );
    ((RenderImageButton)render).setMaxRatio( ( (Number)field.getPropertyByName( "MaxScalingRatio" ).
                             getObject() ).floatValue() );
    // With FromURL the image comes from the Src property, and its type is found by ImageLoader;
    // otherwise a database field passes its current value for the render to turn into an image.
    if(fromurl)
    {
      Image image = (Image)field.getPropertyByName( "Src" ).getObject();
      ((RenderImageButton)render).setImageType( ImageLoader.getImageType( image ));
      ((RenderImageButton)render).setImage( image );
    }
    else
    {
      if (field instanceof DSDBField)
      {
        DbValue value = ((DSDBField) field).getValue();
        ((RenderImageButton) render).setValue(value);
      }
      else
      {
        // Other field kinds get no image, and an error code is logged when error logging is
        // enabled.
        if (JRLog.isError(3))
        {
          JRLog.error(3, 3300017);
        }
      }
    }
  }

  /**
   * The four paddings are read in one try block, so if any read or cast throws, the later sides
   * keep their previous values and an error code is logged.
   */
  static private void setTextProperties( Render render, DSField field )
  {
    try
    {
      // The property names for the padding sides are found through PropertyNameConstant by numeric
      // id, not written as strings.
      render.setTopPadding( ( (Number) RenderUtil.getPropertyByName( field,
          PropertyNameConstant.getNameByID( 1963 ) ) ).intValue() );
      render.setBottomPadding( ( (Number) RenderUtil.getPropertyByName( field,
          PropertyNameConstant.getNameByID( 1960 ) ) ).intValue() );
      render.setLeftPadding( ( (Number) RenderUtil.getPropertyByName( field,
          PropertyNameConstant.getNameByID( 1961 ) ) ).intValue() );
      render.setRightPadding( ( (Number) RenderUtil.getPropertyByName( field,
          PropertyNameConstant.getNameByID( 1962 ) ) ).intValue() );
    }
    catch( Exception ex )
    {
        if( JRLog.isError( 3 ) )
        {
          JRLog.error( 3, 3300018 );
        }
    }
    ((RenderText)render).setText( field.toString() );
    ((RenderText)render).setStartLine( field.getStartLine() );
    ((RenderText)render).setEndLine( field.getEndLine() );
    ((RenderText)render).setLineBreakPos( field.getLineBreakPos() );
  }

  /**
   * Copies barcode settings from the field's properties onto the render's BarcodeConstraints.
   */
  private static void setBarCodeProperties( Render render,
                                            DSField field )
  {
    BarcodeConstraints barcode = ((RenderBarCode)render).getBarCode();
    // The human-readable font is the render's font, which setCommonRenderProperteis has already
    // set.
    barcode.setBarHRFont(render.getFont());
    barcode.setBarHeight(
        ((Integer)field.getPropertyByName( "BarHeight" ).
                              getObject()).shortValue());
    barcode.setBarNarrowWidth(
        ((Integer)field.getPropertyByName( "NarrowWidth" ).
                             getObject()).shortValue());
    barcode.setBarHRDisplay( ( (Boolean)field.getPropertyByName( "HRDisplay" )
                            .getObject()).booleanValue());
    // Ratio, check digit and quiet zone are read together; if one fails the rest of these three
    // are skipped and the stack trace is printed, while the settings that follow are still
    // applied.
    try
    {
      barcode.setBarRatio(
          ((Number)field.getPropertyByName( "Ratio" ).
          getObject()).floatValue());
      barcode.setBarCheckEnable(
          ( (Boolean)field.getPropertyByName( "CheckEnable" ).getObject()).
          booleanValue());
      barcode.setBarQuietZone(((Integer)field.getPropertyByName( "QuietZone" ).
          getObject()).shortValue());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Symbology values up to the number of built-in types are used directly; larger values select
    // symbology 5 with a 128 sub-type equal to the excess. Example: with 6 built-in types, 8 gives
    // symbology 5, sub-type 2.
    int inst = ( (Integer)field.getPropertyByName( "Symbology" ).getObject() ).intValue();
    if( inst >= BarcodeConstants.BUILTINTYPES.length )
    {
      barcode.setBarSymbology( 5 );
      barcode.setBar128Type( inst - BarcodeConstants.BUILTINTYPES.length );
    }
    else
    {
      barcode.setBarSymbology(inst);
    }
    //special for 128 code.
    if (inst == 5)
    {
      barcode.setBarSymbology(5);
      barcode.setBar128Type(3);
    }
    barcode.setBarSupplement(
        (String)field.getPropertyByName( "Supplement" ).
                           getObject());
    barcode.setBarScaleMode(
        ((Integer)field.getPropertyByName( "ScaleMode" ).
                           getObject()).intValue());
    // The orientation goes to both the barcode and the render.
    int orient = (
        (Integer)field.getPropertyByName( "Orientation" ).getObject() ).intValue();
    barcode.setBarOrientation( orient );
    ((RenderBarCode)render).setOrientation(orient);

    // When UseDefaultMessage is true the encoded text is the Message property; otherwise it is the
    // field's value text.
    if(
        ( (Boolean)field.getPropertyByName( "UseDefaultMessage" ).
                      getObject() ).booleanValue() )
      barcode.setBarMessage(
        (String)field.getPropertyByName( "Message" ).
                           getObject() );
    else
      barcode.setBarMessage(field.toString());


  }

  /**
   * Configures a rank render: numeric ranges paired with images, alt texts, rotations and titles,
   * plus the numeric value to rank.
   */
  static private void setRankProperties( Render render, DSField field )
  {
    Vector maxVector =
       (Vector)field.getPropertyByName( "MaxValueVector" ).getObject();
    Vector minVector =
       (Vector)field.getPropertyByName( "MinValueVector" ).getObject();
    // Both range arrays are sized from the max vector, and each entry must be a numeric string;
    // the min vector is read at the same indexes.
    int size = (maxVector == null)?0:maxVector.size();
    double maxValue[] = new double[size];
    double minValue[] = new double[size];
    for( int i=0; i<size; i++ )
    {
      maxValue[i] = Double.parseDouble( (String)maxVector.get( i ) );
      minValue[i] = Double.parseDouble( (String)minVector.get( i ) );
    }
    ((RenderRank)render).setMaxValue( maxValue );
    ((RenderRank)render).setMinValue( minValue );

    Image defaultImage = (Image)
      field.getPropertyByName( "DefaultImagePath" ).getObject();
    ((RenderRank)render).setDefImgType( ImageLoader.getImageType(defaultImage));
    Vector imgvector =
      (Vector)field.getPropertyByName( "ImagePathVector" ).getObject();

    String defaultImageAlt =
      (String)field.getPropertyByName( "DefaultName" ).getObject();
    Vector altvector =
      (Vector)field.getPropertyByName( "NameVector" ).getObject();

    double rotate = ((Number)field.getPropertyByName( "DefaultRotate" ).
                             getObject()).floatValue();
    Vector rotatevector =
      (Vector)field.getPropertyByName( "ImageRotateVector" ).getObject();

    String defaultTitle =
      (String)field.getPropertyByName( "DefaultTitle" ).getObject();
    Vector titlevector =
      (Vector)field.getPropertyByName( "ImageTitleVector" ).getObject();

    Image[] images = null;
    int[] imgTypes = null;
    // A null entry in the image vector gets the image type -100 in place of a type from
    // ImageLoader.
    if( imgvector != null )
    {
      size = imgvector.size();
      images = new Image[size];
      imgTypes = new int[size];
      for( int i=0; i<size; i++ )
      {
        images[i] = (Image)imgvector.get( i );
        if (images[i] != null)
        {
          imgTypes[i] = ImageLoader.getImageType(images[i]);
        }
        else
        {
          imgTypes[i] = -100;
        }
      }
    }

    // The variable size is reused, so each later array takes the length of its own vector when
    // that vector is present, and the last length set otherwise.
    String[] altarray = null;
    if( altvector != null )
    {
      size = altvector.size();
      altarray = new String[size];
      for( int i=0; i<size; i++ )
        altarray[i] = ((String)altvector.get( i )).trim();
    }

    // Without a rotation vector, rotarray and angle keep the previous size and are left with null
    // and 0.0 entries; each rotation string must parse as a double.
    if( rotatevector != null )
      size = rotatevector.size();
    String[] rotarray = new String[size];
    double[] angle = new double[size];
    for( int i=0; rotatevector != null && i<size; i++ )
    {
      rotarray[i] = ((String)rotatevector.get( i )).trim();
      angle[i]  = Double.parseDouble( rotarray[i] );
    }

    // Titles follow the same rule: without a title vector the array keeps the last size and holds
    // nulls.
    if( titlevector != null )
      size = titlevector.size();
    String[] titlearray = new String[size];
    for( int i=0; titlevector != null && i<size; i++ )
      titlearray[i] = ((String)titlevector.get( i )).trim();

    ((RenderRank)render).setScopeImages( images );
    ((RenderRank)render).setScopeImagesType( imgTypes );
    ((RenderRank)render).setDefImg( defaultImage );
    ((RenderRank)render).setDefImageAlt( defaultImageAlt );
    ((RenderRank)render).setImageAlts( altarray );
    ((RenderRank)render).setRotation( rotate );
    ((RenderRank)render).setImageRankRotate( angle );
    ((RenderRank)render).setImageRankTitles( titlearray );
    ((RenderRank)render).setDefImageTitle( defaultTitle );

    // A database field supplies the value only when it is a non-null DbNumber; anything else is
    // logged at trace level and leaves the render's value unset.
    if (field instanceof DSDBField)
    {
      DbValue value = ((DSDBField) field).getValue();
      if (value == null || value.isNull() || !(value instanceof DbNumber))
      {
        if (JRLog.isTrace(6))
        {
          JRLog.trace(6, 6300065);
        }
      }
      else
      {
        ((RenderRank) render).setValue(((DbNumber) value).doubleValue());
      }
    }
    else
    if (field instanceof DSParameterField)
    {
      Object  v = null, value = null;
      double  doubleValue;
      // For a parameter field the first selected value is ranked, so the selection must not be
      // empty.
      value = ((DSParameterField) field).getSelectedValues().get(0);
      if (value instanceof Number)
      {
        // A Number is wrapped in the matching DbValue kind (Integer to DbInteger, Float to DbReal,
        // anything else to DbDouble) and read back as a double.
        if (value instanceof Integer)
          v = new DbInteger();
        else if (value instanceof Float)
          v = new DbReal();
        else
          v = new DbDouble();
        (( DbValue)v).setValue(value.toString());
        ((RenderRank) render).setValue(((DbNumber) v).doubleValue());
      }
      else if (value instanceof String)
      {
         // A String value is passed to the render only if it parses as a double; otherwise the
         // exception is caught and traced.
         doubleValue = -1;
         try {
           // validates the string as a number before it is used
           Double.parseDouble( (String) value );
           v = new DbDouble();
           ( (DbValue) v).setValue(value.toString());
           ( (RenderRank) render).setValue( ( (DbNumber) v).doubleValue());
         }
         catch (Exception e) {
           if (JRLog.isTrace(6)) {
             JRLog.trace(6, 6300065);
           }
         }

      }
      else
      {
        if (JRLog.isTrace(6))
        {
          JRLog.trace(6, 6300065);
        }
      }
    }
    else
    {
      // Fields that are neither database nor parameter fields set no value.
      if (JRLog.isTrace(6))
      {
        JRLog.trace(6, 6300066);
      }
    }
  }

  /**
   * Same image options as the image button, plus a Rotation property.
   */
  private static void setImageProperties( Render render, DSField field )
  {
    boolean fromurl = ( (Boolean)field.getPropertyByName( "FromURL" ).
                        getObject() ).booleanValue();
     ( (RenderImage)render ).setFromURL( fromurl );
    ( (RenderImage)render ).setWidth( ( (Integer)field.getPropertyByName( "Image_Display_Width" ).
                          getObject() ).intValue());
    ((RenderImage)render).setHeight( ( (Integer)field.getPropertyByName( "Image_Display_Height" ).
                         getObject() ).intValue());
    ((RenderImage)render).setOriginalSize( ( (Boolean)field.getPropertyByName( "Original_Size" ).
                          getObject() ).booleanValue());
    ((RenderImage)render).setScaleMode( ( (Integer)field.getPropertyByName( "ScalingMode" )
                         .getObject() ).intValue());
    ((RenderImage)render).setMaxRatio( ( (Number)field.getPropertyByName( "MaxScalingRatio" ).
                          getObject() ).floatValue());
    ((RenderImage)render).setRotation( ( (Number)field.getPropertyByName( "Rotation" ).getObject()).floatValue() );

    if( fromurl )
    {
      Object img = field.getPropertyByName( "Src" ).getObject();
      // The Src property is used only when it is an Image; any other object leaves the image
      // unset.
      if (img instanceof Image)
      {
        Image image = (Image) img;
        ( (RenderImage) render).setImageType(ImageLoader.getImageType(image));
        ( (RenderImage) render).setImage(image);
      }
    }
    else
    {
      if (field instanceof DSDBField)
      {
        DbValue value = ((DSDBField) field).getValue();
        ((RenderImage) render).setValue(value);
      }
      else
      {
        if (JRLog.isError(3))
        {
          JRLog.error(3, 3300017);
        }
      }
    }
  }
  /**
   * Text field, hidden and date input renders only need the field's text.
   */
  private static void setTextFieldProperties(Render render, DSField field)
  {
    render.setText(field.toString());
  }
  /**
   * Plain, submit and reset buttons all take the field's text and Disabled flag on a RenderButton.
   */
  private static void setButtonProperties( Render render, DSField field )
  {
    ((RenderButton) render).setText(field.toString());
    ((RenderButton) render).setDisabled(((Boolean) field.getPropertyByName(
        "Disabled").getObject()).booleanValue());
  }
  private static void setCheckBoxProperties(Render render, DSField field)
  {
    // Replaces the resolution taken from the field with 96; the font, which
    // setCommonRenderProperteis already computed at the field's resolution, is not recomputed.
    render.setResolution(96);
     ((RenderCheckBox)render).setChecked( (
        (Boolean)field.getPropertyByName( "Check_Condition" ).getObject() ).booleanValue() );
    ((RenderCheckBox)render).setText( field.toString() );

  }
  private static void setRadioButtonProperties(Render render, DSField field)
  {
    // Same resolution override as the check box; the checked state comes from the Check_Condition
    // property.
    render.setResolution( 96 );
    ((RenderRadioButton)render).setChecked( (
        (Boolean)field.getPropertyByName( "Check_Condition" ).getObject() ).booleanValue() );
    ((RenderRadioButton)render).setText( field.toString() );
  }

  /**
   * Only the field's text is set.
   */
  private  static void setTextAreaProperties(Render render, DSField field)
  {
    render.setText(field.toString());
  }

  private static void setSubmitButtonProperties(
      Render render, DSField field)
  {
    ((RenderButton)render).setText(field.toString());
    ((RenderButton)render).setDisabled(((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue());
  }

  private static void setResetButtonProperties(
      Render render, DSField field)
  {
    ((RenderButton)render).setText(field.toString());
    ((RenderButton)render).setDisabled(((Boolean)field.getPropertyByName("Disabled").getObject()).booleanValue());
  }

  /**
   * Applies the properties shared by every render type: resolution, border width and styles,
   * shadow, font, alignment, word wrap and auto-fit.
   */
  public static void setCommonRenderProperteis(Render render, DSField field )
  {
    int resolution = field.getResolution();
    render.setResolution(resolution);

    render.setBorderWidth( RenderUtil.getIntPropertyByName(
                            field, "BorderWidth" ) );

    render.setLeftStyle(
      RenderUtil.getIntPropertyByName(field,"LeftLine"));
    render.setRightStyle(
      RenderUtil.getIntPropertyByName(field,"RightLine"));
    render.setTopStyle(
      RenderUtil.getIntPropertyByName(field,"TopLine"));
    render.setBottomStyle(
      RenderUtil.getIntPropertyByName(field,"BottomLine"));

    render.setShadow( RenderUtil.getBooleanPropertyByName( field, "Shadow" ) );
    if( render.isShadow() )
      render.setShadowWidth( DEFAULT_SHADOW_WIDTH );

    String fontface =
            RenderUtil.getStringPropertyByName(field, "FontFace" );

    int style = Font.PLAIN;
    // A font face starting with "*" keeps a plain style and ignores the Bold and Italic
    // properties.
    if( !fontface.startsWith( "*" ) )
    {
      if( RenderUtil.getBooleanPropertyByName( field, "Bold" ) )
        style |= Font.BOLD;
      if( RenderUtil.getBooleanPropertyByName( field, "Italic" ))
        style |= Font.ITALIC;
    }

    float fontsize =
        RenderUtil.getIntPropertyByName( field, "FontSize" );

    // The size in units is converted to pixels at the field's resolution before one of the two
    // rounding rules below.
    float tfontsize = Unit.convertUnitToPixel( fontsize, resolution );

    // At resolution 60 any fractional pixel size is rounded up: 12.3 becomes 13.
    if( resolution == 60 )
    {
      if( tfontsize > (int)tfontsize )
        tfontsize++;
      render.setFont(
          RenderGraphicsToolkit.getFont( fontface, style, (int)tfontsize ) );
    }
    else
    {
      // non-precision text uses the font size rounded to whole inches
      // (1 inch is 80 units)
      if( field.getRenderType() == RenderCreator.TEXT &&
          !((RenderText)render).isPrecision())
      {
        // The unit size is rounded by roundFontSize, converted again, then rounded to the nearest
        // whole pixel: 12.3 plus 0.5 truncates to 12, and 12.6 gives 13. Other render types, and
        // precision text, keep the fractional size.
        float rfontsize = roundFontSize( fontsize );
        tfontsize = Unit.convertUnitToPixel(rfontsize, resolution);
        if( tfontsize > (int)tfontsize )
          tfontsize += 0.5f;
        tfontsize = (int)tfontsize;
      }
      render.setFont( RenderGraphicsToolkit.getFont( fontface, style,
                                                        tfontsize ) );
    }

    // Separate horizontal and vertical alignment values are tried first; if reading or casting
    // either one throws, the combined Alignment property is used.
    try
    {
      render.setLayout(
        RenderUtil.parseAlignment(
          ( (Number)RenderUtil.getPropertyByName( field,
                    "HorizontalAlignment" ) ).intValue(),
          ( (Number)RenderUtil.getPropertyByName( field,
                    "VerticalAlignment" ) ).intValue() ) );
    }
    catch( Exception ex )
      {
        render.setLayout( RenderUtil.getIntPropertyByName(
                                   field, "Alignment" ) );
      }

    render.setWordwrap(
        RenderUtil.getBooleanPropertyByName( field, "WordWrap" ) );

    //the template may not have an AutoFit property
    if( field.getTemplate().getPropertyByName( "AutoFit" ) == null )
    {
      render.setAutoFit( false );
    }
    else
      render.setAutoFit( RenderUtil.getBooleanPropertyByName( field, "AutoFit" ));

  }

  /**
   * Rounds a unit size to a whole multiple of 80, rounding up only when the remainder is more than
   * 40. Example: 130 has remainder 50, so it becomes 160; 120 has remainder 40, so it becomes 80.
   */
  private static float roundFontSize( float fontsize )
  {
    int halfround = 40;  // 0.5 inch

    int defperinch = 80;  // 1 inch

    float roundsize = 0;
    if( (fontsize % defperinch) > halfround )
      roundsize = fontsize + ( defperinch - (fontsize % defperinch) );
    else
      roundsize = fontsize - (fontsize % defperinch);

    return roundsize;
  }

}
