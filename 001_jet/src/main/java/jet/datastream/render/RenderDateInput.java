package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import jet.datastream.DSField;

/**
* This class is used for rendering DateInput data stream object.
*/
public class RenderDateInput extends Render {
  /** Disabled. */
  private boolean disabled;

  /** If this property set TextFieldType of DateInput will be password. */
  private boolean password = false;
  

  /**
   * Constructor for <code>RenderDateInput</code> .
   * 
   * @param dsField <code>DSField</code> object which need rendered.
   */
  public RenderDateInput(DSField dsField) {
    // The field and its resolution are captured once here; later changes to the field's resolution
    // are not picked up by this render.
    this.dsField = dsField;
    this.resolution = dsField.getResolution();
  }

  /**
   * Paint concrete render.
   *
   * @param g <code>Graphics</code> for rendering.
   * @param x Left cordinate.
   * @param y Top cordinate.
   * @param width Display width.
   * @param height Display height.
   */
  protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
    Color bg = RenderUtil.getColorPropertyByName(dsField, "Background");
    Color fg = RenderUtil.getColorPropertyByName(dsField, "Foreground");
    Color patternColor = RenderUtil.getColorPropertyByName(dsField, "PatternColor");
    int patternStyle = RenderUtil.getIntPropertyByName(dsField, "PatternStyle");
    // Only the background gets a fallback. Foreground and pattern colour may stay null and are
    // passed on as they are.
    if (bg == null) {
      bg = Color.white;
    }

    boolean wordWrap = RenderUtil.getBooleanPropertyByName(dsField, "WordWrap");
    boolean underline = RenderUtil.getBooleanPropertyByName(dsField, "Underline");
    boolean strikeout = RenderUtil.getBooleanPropertyByName(dsField, "StrikeOut");
    
    // TextFieldType must be present and hold a Number. It is re-read on every paint, so a value
    // given to setPassword lasts only until the next paint.
    int textFieldType = ((Number) dsField.getPropertyByName("TextFieldType").getObject()).intValue();
    this.password = (textFieldType == 1);
    
    // The text area is narrowed by height to leave a square slot of side height on the right for
    // the calendar icon. For example, width 120 and height 20 give a 100 px text area, with the
    // icon at x + 100.
    if (password) {
      RenderGraphicsToolkit
          .paintPassword(g, this.text, this.font, x, y, width - height, height, disabled, bg, fg, wordWrap, underline, strikeout,
                         patternColor, patternStyle, this.layout);
    } else {
      RenderGraphicsToolkit
          .paintTextField(g, this.text, this.font, x, y, width - height, height, disabled, bg, fg, wordWrap, underline, strikeout,
                          patternColor, patternStyle, this.layout);
    }
    
    // The image is loaded from the classpath on every paint. When it cannot be loaded, the
    // right-hand slot is left without an icon.
    Image resource = getResource();
    if (resource != null) {
      g.drawImage(resource, x + width - height, y, this.imageObserver);
    }
  }

  /**
   * return <code>true</code> if disabled and <code>false</code> otherwise.
   * @return <code>true</code> if disabled and <code>false</code> otherwise.
   */
  public boolean isDisabled() {
    return disabled;
  }

  /**
   * Set disabled.
   * @param disabled If <code>true</code> then set "disabled" mode.
   */
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public boolean isPassword() {
    return password;
  }

  public void setPassword(boolean password) {
    this.password = password;
  }
  
  public String getAlt() {
    return RenderUtil.getStringPropertyByName(dsField, "Alt");
  }

  public Image getResource() {
    // This is an absolute classpath path. If no such resource exists, the method returns null
    // instead of failing.
    InputStream fileInputStream = this.getClass().getResourceAsStream("/resource/images/calendar16.gif");
    if (fileInputStream == null) {
      return null;
    }
    BufferedImage result = null;
    try {
        result = ImageIO.read(fileInputStream);
    }
    catch(IOException e) {
    }
    finally {
      // The stream is closed whether or not decoding succeeded. A read failure leaves result null.
      try {
        fileInputStream.close();
      }
      catch(IOException e) {
      }
    }
    
    return result;
  }

}
