// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.awt.Color;
import jet.datastream.JRVisiableResult;
import jet.export.util.FillPatternProperties;
/**
 * The constructors and setters store nothing, so the border, fill and shadow fields keep their
 * null, zero or false defaults.
 */
public class ExportRectangle {
  public Box I;
  public ExportRectangle(ExportRectangle a0) {}
  public void setTopBorder(Object a0) {}
  public void setBottomBorder(Object a0) {}
  public void setLeftBorder(Object a0) {}
  public void setRightBorder(Object a0) {}
  public ExportLineStyle D;
  public ExportRectangle(Box a0, Color a1) {}
  public void setTopBorder(ExportLineStyle a0) {}
  public void setBottomBorder(ExportLineStyle a0) {}
  public void setLeftBorder(ExportLineStyle a0) {}
  public void setRightBorder(ExportLineStyle a0) {}
  public void setBorderJoint(int a0) {}
  public void setRoundJointRadius(float a0) {}
  public void setFillPatternProperties(FillPatternProperties a0) {}
  public int L;
  public float M;
  public JRVisiableResult K;
  public boolean J;
  public int H;
  public boolean S;
  public Color F;
  public ExportLineStyle B;
  public ExportLineStyle Z;
  public ExportLineStyle C;
  public Color G;
  public boolean A;
  public boolean E;
  public void setShadow(boolean a0, boolean a1, boolean a2, boolean a3, Object a4, int a5) {}
  public void setShadow(boolean a0, boolean a1, boolean a2, boolean a3, Color a4, int a5) {}
}
