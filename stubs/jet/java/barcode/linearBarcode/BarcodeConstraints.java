// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package barcode.linearBarcode;
public class BarcodeConstraints {
  public void setBarHRFont(Object a0) {}
  public void setBarHeight(short a0) {}
  public void setBarNarrowWidth(short a0) {}
  public void setBarHRDisplay(boolean a0) {}
  public void setBarRatio(float a0) {}
  public void setBarCheckEnable(boolean a0) {}
  public void setBarQuietZone(short a0) {}
  public void setBarSymbology(int a0) {}
  public void setBar128Type(int a0) {}
  public void setBarSupplement(String a0) {}
  public void setBarScaleMode(int a0) {}
  public void setBarOrientation(int a0) {}
  public Object setBarMessage(String a0) { return null; }
}
