// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public interface GlobalDoc {
  default Object insertBookMark(Object a0) { return null; }
  default void drawLine(int a0, int a1, int a2, int a3, LineInfo a4) {}
  default void drawShape(int a0, int a1, int a2, int a3, FillInfo a4, LineInfo a5, byte a6) {}
  default void drawShape(int a0, int a1, int a2, int a3, FillInfo a4, Object a5, byte a6) {}
  default void addField(TextField a0) {}
  default void addField(Field a0) {}
  default void writeImage(int a0, int a1, int a2, int a3, ImageInfo a4) {}
  default void addField(ImageField a0) {}
  default void addTable(Table a0) {}
  default int getPageWidth() { return 0; }
  default int getPageHeight() { return 0; }
}
