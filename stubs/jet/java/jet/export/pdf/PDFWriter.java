// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfStamper;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.OutputStream;
import java.security.KeyStore;
import jet.bean.PDFParameter;
/**
 * The drawing, link, font and signing methods do nothing. getGraphics, getFontMetrics and getImgID
 * return null, and the static Toolkit field is fixed at null.
 */
public class PDFWriter {
  public void fillRect(int a0, int a1, int a2, int a3, Color a4) {}
  public void dispose() {}
  public Object Z;
  public static void signAndEncrypt(KeyStore a0, PdfStamper a1, PDFParameter a2) {}
  public void open(Dimension a0, Color a1) {}
  public void I(Dimension a0, Color a1) {}
  public PDFWriter(PdfExt a0, OutputStream a1, PDFParameter a2) {}
  public void I() {}
  public void I(float a0, float a1, float a2, float a3) {}
  public void I(float a0, float a1, float a2, float a3, float a4) {}
  public void Z() {}
  public static FontMetrics getFontMetrics(Font a0) { return null; }
  public void fillRect(float a0, float a1, float a2, float a3, Color a4) {}
  public void drawLine(float a0, float a1, float a2, float a3, int a4, int a5, Color a6) {}
  public Graphics2D getGraphics(float a0, float a1) { return null; }
  public void drawImage(Image a0, float a1, float a2, float a3, float a4, String a5) {}
  public String getImgID(Image a0) { return null; }
  public Graphics2D getGraphics(int a0, int a1) { return null; }
  public static final java.awt.Toolkit I = null;
  public void fillRoundRect(float a0, float a1, float a2, float a3, float a4, float a5, Color a6) {}
  public void fillOval(float a0, float a1, float a2, float a3, Color a4) {}
  public void fillArc(float a0, float a1, float a2, float a3, int a4, int a5, Color a6) {}
  public void I(Object a0) {}
  public PDFWriter(PdfExt a0, String a1, PDFParameter a2) {}
  public void drawLine(float a0, float a1, float a2, float a3, float a4, int a5, Color a6) {}
  public void setFont(Font a0, boolean a1) {}
  public void drawString(String a0, int a1, int a2, Color a3) {}
  public void fillRect(Object a0, Object a1, Object a2, Object a3, Color a4) throws ClassNotFoundException, InstantiationException, IllegalAccessException {}
  public void drawFileLink(String a0, Object a1, Object a2, Object a3, Object a4) {}
  public void drawLocalLink(int a0, Object a1, Object a2, Object a3, Object a4) {}
  public void drawURLLink(String a0, Object a1, Object a2, Object a3, Object a4) {}
  public void drawRect(float a0, float a1, float a2, float a3, float a4, int a5, Color a6) {}
  public void drawRoundRect(float a0, float a1, float a2, float a3, float a4, float a5, float a6, int a7, Color a8) {}
  public void drawLine(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6) {}
  public void drawArc(float a0, float a1, float a2, float a3, int a4, int a5, float a6, int a7, Color a8) {}
  public void drawOval(float a0, float a1, float a2, float a3, float a4, int a5, Color a6) {}
  public void drawLine(Object a0, Object a1, Object a2, Object a3, boolean a4, int a5, boolean a6) {}
  public void drawLine(Object a0, Object a1, Object a2, Object a3, float a4, int a5, boolean a6) {}
  public void drawLine(Object a0, Object a1, Object a2, Object a3, float a4, Object a5, boolean a6) {}
  public void fillRect(Object a0, Object a1, Object a2, Object a3, Object a4) {}
  public void drawRoundRect(Object a0, Object a1, Object a2, Object a3, float a4, float a5, boolean a6, Object a7, boolean a8) {}
  public void setEncoding(String a0) {}
  public void I(int a0, float a1, float a2, int a3, float a4) {}
  public void drawString(String a0, BaseFont a1, float a2, float a3, float a4, Color a5) {}
}
