// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.util.Stack;
import jet.bean.PDFParameter;
public class PDFSpliter {
  public PDFSpliter(Stack a0, PDFParameter a1) {}
  public void splitBySize() {}
  public void splitByPage() {}
}
