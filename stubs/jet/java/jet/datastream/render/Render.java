// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class Render {
    public int bGap;
    public int borderWidth;
    public int bottomPadding;
    public int bottomStyle;
    public jet.datastream.DSField dsField;
    public int dsFieldHeight;
    public int dsFieldWidth;
    public Object font;
    public int height;
    public java.awt.image.ImageObserver imageObserver;
    public boolean isShadow;
    public int lGap;
    public Object layout;
    public int leftPadding;
    public int leftStyle;
    public int rGap;
    public int resolution;
    public int rightPadding;
    public int rightStyle;
    public int shadowWidth;
    public int tGap;
    public Object text;
    public int topPadding;
    public int topStyle;
    public int width;
    public void clearCacheRender() {
    }
    public String getAlt() {
        return null;
    }
    public java.awt.Rectangle getBox() {
        return null;
    }
    public Object getFont() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public java.awt.Image getImage() {
        return null;
    }
    public jet.datastream.JRVisiableResult getParent() {
        return null;
    }
    public String getText() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public boolean isShadow() {
        return false;
    }
    public void locate() {
    }
    public void paint(java.awt.Graphics a0) {
    }
    public void paintFieldBackground(java.awt.Graphics a0) {
    }
    public void setAutoFit(Object a0) {
    }
    public void setBorderWidth(Object a0) {
    }
    public void setBottomPadding(int a0) {
    }
    public void setBottomStyle(Object a0) {
    }
    public void setFont(Object a0) {
    }
    public void setLayout(Object a0) {
    }
    public void setLeftPadding(int a0) {
    }
    public void setLeftStyle(Object a0) {
    }
    public void setPaintCalledByField(boolean a0) {
    }
    public void setResolution(int a0) {
    }
    public void setRightPadding(int a0) {
    }
    public void setRightStyle(Object a0) {
    }
    public void setShadow(Object a0) {
    }
    public void setShadowWidth(int a0) {
    }
    public void setText(String a0) {
    }
    public void setTopPadding(int a0) {
    }
    public void setTopStyle(Object a0) {
    }
    public void setType(int a0) {
    }
    public void setWordwrap(Object a0) {
    }
}
