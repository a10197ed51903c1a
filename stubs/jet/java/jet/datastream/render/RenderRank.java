// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderRank extends jet.datastream.render.Render {
    public RenderRank(jet.datastream.DSField a0) {
    }
    public String getImageRankTitle() {
        return null;
    }
    public void setDefImageAlt(String a0) {
    }
    public void setDefImageTitle(String a0) {
    }
    public void setDefImg(java.awt.Image a0) {
    }
    public void setDefImgType(int a0) {
    }
    public void setImageAlts(String[] a0) {
    }
    public void setImageRankRotate(double[] a0) {
    }
    public void setImageRankTitles(String[] a0) {
    }
    public void setMaxValue(double[] a0) {
    }
    public void setMinValue(double[] a0) {
    }
    public void setRotation(double a0) {
    }
    public void setScopeImages(java.awt.Image[] a0) {
    }
    public void setScopeImagesType(int[] a0) {
    }
    public void setValue(Object a0) {
    }
}
