// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class ImageField extends Field {
  public void setImage(int a0, int a1, int a2, int a3, ImageInfo a4) {}
}
