// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.awt;
import java.awt.Graphics2D;
import java.awt.print.PrinterJob;
public class JPrinterGraphics {
  public JPrinterGraphics(Graphics2D a0, PrinterJob a1) {}
}
