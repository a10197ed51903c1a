package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

import jet.datastream.DSField;

/**
* This class is used for rendering MultipleValuesSelect data stream object.
*/
public class RenderMultipleValuesSelect extends Render {

  /** Disabled property. */
  private boolean disabled;

  /** Password property */
  private boolean password;

  /** Texts property. */
  private Vector texts;

  /** Values property. */
  private Vector values;

  /** Selected Values property. */
  private Vector selectedValues;

  /** Selected Texts property. */
  private Vector selectedTexts;

  /**
   * Construct RenderMultipleValuesSelect with DSField object.
   *
   * @param field DSField object which will be rendered.
   */
  public RenderMultipleValuesSelect(DSField field) {
    // The field is the only source of state here; resolution is taken from it once.
    this.dsField = field;
    this.resolution = field.getResolution();
  }

  /**
   * Paint concrete render.
   * @param g <code>Graphics</code> for rendering.
   * @param x Left cordinate.
   * @param y Top cordinate.
   * @param width Width of print zone.
   * @param height Height of print zone.
   */
  protected void paintConcreteRender(Graphics g, int x, int y, int width, int height) {
    Color bg = RenderUtil.getColorPropertyByName(dsField, "Background");
    Color fg = RenderUtil.getColorPropertyByName(dsField, "Foreground");
    Color patternColor = RenderUtil.getColorPropertyByName(dsField, "PatternColor");
    int patternStyle = RenderUtil.getIntPropertyByName(dsField, "PatternStyle");
    // This fallback background and the same colours are reused for the button, so the field and
    // the button always match.
    if (bg == null) {
      bg = Color.white;
    }

    boolean wordWrap = RenderUtil.getBooleanPropertyByName(dsField, "WordWrap");
    boolean underline = RenderUtil.getBooleanPropertyByName(dsField, "Underline");
    boolean strikeout = RenderUtil.getBooleanPropertyByName(dsField, "StrikeOut");

    // password is private and is not assigned anywhere in this class, so rendering goes through
    // paintTextField.
    if (password) {
      RenderGraphicsToolkit
          .paintPassword(g, this.dsField.getText(), this.font, x, y, width - height, height, disabled, bg, fg, wordWrap, underline, strikeout,
                         patternColor, patternStyle, this.layout);
    } else {
      RenderGraphicsToolkit
          .paintTextField(g, this.dsField.getText(), this.font, x, y, width - height, height, disabled, bg, fg, wordWrap, underline, strikeout,
                         patternColor, patternStyle, this.layout);
    }
    
    // The button is a height x height square at the right edge, beside a text area narrowed by
    // height. For example, width 150 and height 20 put the "..." button at x + 130.
    RenderGraphicsToolkit.paintButton(g,
                                      "...",
                                      font,
                                      x + width - height,
                                      y, height, height, disabled, bg, fg, wordWrap,
                                      underline, strikeout, patternColor, patternStyle, layout);
  }

  /**
   * Check whether object is in disabled mode.
   * @return Return <code>true</code> if in "disabled" mode and <code>false</code> otherwise.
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
   * Return <code>java.util.Vector</code> of MultipleValues texts.
   * @return <code>java.util.Vector</code> of MultipleValues texts.
   */
  public Vector getTexts() {
    return texts;
  }

  /**
   * Set MultipleValues texts.
   * @param texts <code>java.util.Vector</code> of MultipleValues texts.
   */
  public void setTexts(Vector texts) {
    this.texts = texts;
  }

  /**
   * Update DSMultipleValuesSelect <code>values</code>.
   * @param values Variable <code>.Vector</code> for keeping corresponding DSMultipleValuesSelect <code>values</code>.
   */
  public void setValues(Vector values) {
    this.values = values;
  }

  /**
   * Return <code>java.util.Vector</code> of values of MultipleValues field.
   * @return <code>java.util.Vector</code> of values of MultipleValues field.
   */
  public Vector getValues() {
    return values;
  }

  /**
   * Return <code>java.util.Vector</code> of selected DSMultipleValuesSelect <code>values</code>.
   * @return <code>java.util.Vector</code> of selected DSMultipleValuesSelect <code>values</code>.
   */
  public Vector getSelectedValues() {
    return selectedValues;
  }

  /**
   * Set Selected DSMultipleValuesSelect <code>values</code>
   * @param selectedValues MultipleValues of selected DSMultipleValuesSelect <code>values</code>.
   */
  public void setSelectedValues(Vector selectedValues) {
    this.selectedValues = selectedValues;
  }

  /**
   * Return <code>java.util.Vector</code> of selected texts.
   * @return <code>java.util.Vector</code> of selected texts.
   */
  public Vector getSelectedTexts() {
    return selectedTexts;
  }

  /**
   * Set selected texts.
   * @param selectedTexts <code>java.util.Vector</code> of selected texts.
   */
  public void setSelectedTexts(Vector selectedTexts) {
    this.selectedTexts = selectedTexts;
  }

}
