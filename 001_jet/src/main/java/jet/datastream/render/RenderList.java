/*
 * Renders a list control from one of three sources: a plain field, a multi-value container or a
 * filter control. Each constructor sets only its own source reference, so the other two stay null,
 * and every painting and layout method branches on which reference is non-null. Texts, selected
 * texts and the index are set from outside and passed to the toolkit's list painter, while values
 * and selected values are only stored and returned. For the container and filter-control sources,
 * painting draws the list and then a border sized from that source. The filter-control source can
 * also paint a title strip that pushes the list down.
 */
package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMultiValueContainer;

/**
 * This class is used for rendering List data stream object.
 */
public class RenderList extends Render {

  /**
   * Entries shown in the list; each must be a String, and the vector must be set before
   * calculateAutoSize runs.
   */
  private Vector texts;
  private Vector values;
  private Vector selectedValues;
  private Vector selectedText;

  private boolean disabled;
  private Color background = Color.white;
  private Color foreground = Color.black;

  /**
   * Non-null only when built from a multi-value container; together with fillRect it decides which
   * source every method reads.
   */
  private DSMultiValueContainer drawBorder;
  private DSFilterControl fillRect;
  /**
   * Passed unchanged to the toolkit's list painter; starts at -1 until setIndex is called.
   */
  private int index = -1;

  /**
   * Create new RenderList instance with DSField object.
   * @param dsField <code>DSField</code> object which need rendered.
   */
  public RenderList(DSField dsField) {
    // Leaves drawBorder and fillRect null, so painting uses the stored colours and no border is
    // drawn.
    this.dsField = dsField;
    this.resolution = dsField.getResolution();
  }

  /**
   * Create new RenderList instance with DSMultiValueContainer object.
   * @param drawBorder <code>DSMultiValueContainer</code> object which need rendered.
   */
  public RenderList(DSMultiValueContainer drawBorder) {
    this.drawBorder = drawBorder;
    this.resolution = drawBorder.getResolution();
  }

  /**
   * Create new RenderList instance with DSFilterControl object.
   * @param fillRect <code>DSFilterControl</code> object which need rendered.
   */
  public RenderList(DSFilterControl fillRect) {
    this.fillRect = fillRect;
    this.resolution = fillRect.getResolution();
  }

  /**
   * Width becomes the widest text plus 4 units and height the sum of every text's height plus 4
   * each; for converted sizes 50x12 and 80x12 that gives width 84 and height 32, and an empty
   * vector gives 0 by 0.
   */
  protected void calculateAutoSize() {
    int w = 0;
    int h = 0;
    for (int i = 0; i < texts.size(); i++) {
      // Each text is measured twice, once for width and once for height, and both pixel values are
      // converted with this render's resolution.
      int t = Unit.convertPixelToUnit((int) RenderGraphicsToolkit.getBounds((String) texts.get(i), font).getWidth(), resolution) + 4;
      int th = Unit.convertPixelToUnit((int) RenderGraphicsToolkit.getBounds((String) texts.get(i), font).getHeight(), resolution) + 4;
      if (w < t) {
        w = t;
      }
      h += th;
    }
    this.width = w;
    this.height = h;
  }

  /**
   * Paint concrete render.
   *
   * @param g <code>Graphics</code> for rendering.
   * @param x Left cordinate.
   * @param y Top cordinate.
   * @param width Width for rendering.
   * @param height Height for rendering.
   */
  protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
    // These defaults reach paintList unless a filter control with a shown title replaces them;
    // titleHeight 0 lets the list use the full height.
    int bl_width = -1;
    int titleHeight = 0;
    String titleText = "";
    Color bl_color = null;
    Color pattern_color = null;

    // Container and filter-control sources overwrite the colour fields on every paint, while a
    // plain field keeps whatever they last held, white and black at first.
    if (drawBorder != null) {
      foreground = RenderUtil.getColorPropertyByName(drawBorder, "Foreground");
      background = RenderUtil.getColorPropertyByName(drawBorder, "Background");
    } else if (fillRect != null) {
      foreground = RenderUtil.getColorPropertyByName(fillRect, "Foreground");
      background = RenderUtil.getColorPropertyByName(fillRect, "Background");
      // Pattern colour is set only for the filter-control source; every other source passes null.
      pattern_color = new Color(0xFFB56A);
      if (fillRect.isShowTitle()) {
        titleText = fillRect.getTitleText();
        titleHeight = Unit.convertUnitToPixel(fillRect.getTitleHeight());
        Color title_bg = (Color) fillRect.getPropertyByName("TitleBackground").getObject();
        Color title_fg = (Color) fillRect.getPropertyByName("TitleForeground").getObject();
        Font title_font = fillRect.getFont();

        // Border width and colour for the list are read only when the title is shown, and the
        // width must be stored as an Integer.
        bl_width = Unit.convertUnitToPixel(((Integer) fillRect.getPropertyByName("BorderWidth").getObject()).intValue());
        bl_color = (Color) fillRect.getPropertyByName("BorderColor").getObject();
        RenderGraphicsToolkit.paintTitle(titleText,
                                         g,
                                         title_bg,
                                         title_fg,
                                         title_font,
                                         new Rectangle(x, y, width, titleHeight));
      }
    }
    // The list starts below the title, so with height 100 and a 20-pixel title it is drawn at y+20
    // with height 80.
    RenderGraphicsToolkit.paintList(g, texts, index, font, x, y+titleHeight, width, height-titleHeight, disabled, foreground, background, pattern_color,
                                    selectedText, bl_width, bl_color);
    // The border is drawn after the list so it lies on top of it.
    paintBorder(g);
  }

  /**
   * Draws the frame around the container or filter-control source, using a rectangle at 0,0 sized
   * from that source's own width and height rather than the paint arguments; a plain field gets no
   * border.
   */
  private void paintBorder(Graphics g) {
    if ((this.drawBorder == null) && (this.fillRect == null)) {
      return;
    }
    Color borderColor = null;
    int res;
    Rectangle rect;
    Color bg;
    Color border;
    Color shadow;
    int left, right, top, bottom;
    int bw;
    int shadowWidth;
    boolean hasShadow;
    if (this.drawBorder!=null) {
      res = this.drawBorder.getResolution();
      rect = new Rectangle(0, 0,
                           Unit.convertUnitToPixel(this.drawBorder.getWidth(), res),
                           Unit.convertUnitToPixel(this.drawBorder.getHeight(), res));
      bg = RenderUtil.getColorPropertyByName(this.drawBorder, "Background");
      border = RenderUtil.getColorPropertyByName(this.drawBorder, "BorderColor");
      shadow = RenderUtil.getColorPropertyByName(this.drawBorder, "ShadowColor");

      left = RenderUtil.getIntPropertyByName(this.drawBorder, "LeftLine");
      right = RenderUtil.getIntPropertyByName(this.drawBorder, "RightLine");
      top = RenderUtil.getIntPropertyByName(this.drawBorder, "TopLine");
      bottom = RenderUtil.getIntPropertyByName(this.drawBorder, "BottomLine");

      bw = RenderUtil.getIntPropertyByName(this.drawBorder, "BorderWidth");
      shadowWidth = Unit.convertUnitToPixel(RenderCreator.DEFAULT_SHADOW_WIDTH, res);

      hasShadow = RenderUtil.getBooleanPropertyByName(this.drawBorder, "Shadow");
    } else {
      res = this.fillRect.getResolution();
      rect = new Rectangle(0, 0,
                           Unit.convertUnitToPixel(this.fillRect.getWidth(), res),
                           Unit.convertUnitToPixel(this.fillRect.getHeight(), res));
      bg = RenderUtil.getColorPropertyByName(this.fillRect, "Background");
      border = RenderUtil.getColorPropertyByName(this.fillRect, "BorderColor");
      left = RenderUtil.getIntPropertyByName(this.fillRect, "LeftLine");
      right = RenderUtil.getIntPropertyByName(this.fillRect, "RightLine");
      top = RenderUtil.getIntPropertyByName(this.fillRect, "TopLine");
      bottom = RenderUtil.getIntPropertyByName(this.fillRect, "BottomLine");

      bw = RenderUtil.getIntPropertyByName(this.fillRect, "BorderWidth");
      shadowWidth = Unit.convertUnitToPixel(RenderCreator.DEFAULT_SHADOW_WIDTH, res);

      // The filter control may lack the Shadow and ShadowColor properties, so a missing one means
      // no shadow and a null shadow colour.
      hasShadow = this.fillRect.getPropertyByName("Shadow") != null ?
                  ((Boolean) this.fillRect.getPropertyByName("Shadow").getObject()).booleanValue() : false;
      shadow = this.fillRect.getPropertyByName("ShadowColor") != null ?
               (Color) this.fillRect.getPropertyByName("ShadowColor").getObject() : null;
    }

    boolean bgFilled = bg != null;
    // The graphics colour is saved here and restored after drawBorder so later painting is not
    // affected.
    Color oldColor = g.getColor();

    // The border width is kept in units and converted to pixels only at this call, with the
    // source's resolution.
    RenderGraphicsToolkit.drawBorder(g, rect, (bgFilled) ? bg : null, border,
                                     Unit.convertUnitToPixel(bw, res),
                                     top, bottom, left, right, hasShadow, shadow, shadowWidth);
    g.setColor(oldColor);

  }

  /**
   * A plain field uses the inherited background, a filter control fills its own area, and a
   * container paints no background here.
   */
  public void paintFieldBackground(Graphics g) {
    if ((this.drawBorder == null) && (this.fillRect == null)) {
      super.paintFieldBackground(g);
    } else if (this.fillRect != null) {
      Object currentColor = null;
      Rectangle r = new Rectangle(0, 0,
                                  Unit.convertUnitToPixel(this.fillRect.getWidth(), resolution),
                                  Unit.convertUnitToPixel(this.fillRect.getHeight(), resolution));
      Color bg = RenderUtil.getColorPropertyByName(this.fillRect, "Background");
      if (bg != null) {
        g.setColor(bg);
        // The fill is cut short by the inherited shadow width, converted to pixels, so the shadow
        // strip on the right and bottom stays unpainted.
        int shadow = Unit.convertUnitToPixel(shadowWidth, resolution);
        g.fillRect(r.x, r.y, r.width - shadow, r.height - shadow);
      }
    }
  }

  /**
   * Starts from the source's size, checking the filter control before the container, and records
   * it in dsFieldWidth and dsFieldHeight before padding, border gaps and shadow are taken off.
   */
  protected void calculatePadding(Box workArea) {
    workArea.x = 0;
    workArea.y = 0;
    if (fillRect != null) {
      workArea.width = dsFieldWidth = this.fillRect.getWidth();
      workArea.height = dsFieldHeight = this.fillRect.getHeight();
    } else if (drawBorder != null) {
      workArea.width = dsFieldWidth = this.drawBorder.getWidth();
      workArea.height = dsFieldHeight = this.drawBorder.getHeight();
    } else {
      workArea.width = dsFieldWidth = this.dsField.getWidth();
      workArea.height = dsFieldHeight = this.dsField.getHeight();
    }
    workArea.x += leftPadding;
    workArea.width -= (leftPadding + rightPadding);
    workArea.y += topPadding;
    workArea.height -= (topPadding + bottomPadding);
    
    // Border style 5 takes three border widths and any other non-zero style takes one, so
    // borderWidth 2 with leftStyle 5 gives lGap 6, moving x by 6 and cutting width by 6.
    if (leftStyle != 0) {
      lGap = ((leftStyle == 5) ? 3 : 1) * borderWidth;
      workArea.x += lGap;
      workArea.width -= lGap;
    }
    if (topStyle != 0) {
      tGap = ((topStyle == 5) ? 3 : 1) * borderWidth;
      workArea.y += tGap;
      workArea.height -= tGap;
    }
    // Right and bottom gaps only shrink the size, since the origin is set by the left and top
    // gaps.
    if (rightStyle != 0) {
      rGap = ((rightStyle == 5) ? 3 : 1) * borderWidth;
      workArea.width -= rGap;
    }
    if (bottomStyle != 0) {
      bGap = ((bottomStyle == 5) ? 3 : 1) * borderWidth;
      workArea.height -= bGap;
    }

    // With a shadow, its width comes off both dimensions so the content does not overlap the
    // shadow strip.
    workArea.width -= isShadow ? shadowWidth : 0;
    workArea.height -= isShadow ? shadowWidth : 0;
  }

  /**
   * return <code>true</code> if in "disabled" mode and <code>false</code> otherwise.
   * @return <code>true</code> if in "disabled" mode and <code>false</code> otherwise.
   */
  public boolean isDisabled() {
    return disabled;
  }

  /**
   * Set "disabled" mode.
   * @param disabled Set disabled mode if <code>true</code>.
   */
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Return <code>java.util.Vector</code> of list texts.
   * @return <code>java.util.Vector</code> of list texts.
   */
  public Vector getTexts() {
    return texts;
  }

  /**
   * Set List texts.
   * @param texts <code>java.util.Vector</code> of list texts.
   */
  public void setTexts(Vector texts) {
    this.texts = texts;
  }

  /**
   * Update DSListInput <code>values</code>.
   * @param values Variable <code>.Vector</code> for keeping corresponding DSListInput <code>values</code>.
   */
  public void setValues(Vector values) {
    this.values = values;
  }

  /**
   * Return <code>java.util.Vector</code> of values of List input field.
   * @return <code>java.util.Vector</code> of values of List input field.
   */
  public Vector getValues() {
    return values;
  }

  /**
   * Return <code>java.util.Vector</code> of selected DSListInput <code>values</code>.
   * @return <code>java.util.Vector</code> of selected DSListInput <code>values</code>.
   */
  public Vector getSelectedValues() {
    return selectedValues;
  }

  /**
   * Set Selected DSListInput <code>values</code>
   * @param selectedValues List of selected DSListInput <code>values</code>.
   */
  public void setSelectedValues(Vector selectedValues) {
    this.selectedValues = selectedValues;
  }

  /**
   * Return <code>java.util.Vector</code> of selected texts.
   * @return <code>java.util.Vector</code> of selected texts.
   */
  public Vector getSelectedText() {
    return selectedText;
  }

  /**
   * Set selected texts.
   * @param selectedText <code>java.util.Vector</code> of selected texts.
   */
  public void setSelectedText(Vector selectedText) {
    this.selectedText = selectedText;
  }

  /**
   * Sets the index passed to the list painter on the next paint.
   */
  public void setIndex(int index) {
    this.index = index;
  }
}
