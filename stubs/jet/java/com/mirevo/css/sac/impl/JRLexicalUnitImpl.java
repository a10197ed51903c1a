// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl;
import org.w3c.css.sac.LexicalUnit;
/**
 * Implements the SAC LexicalUnit interface but holds no value: constructors ignore their previous
 * unit, type and payload, every static create method returns null, and each getter returns a fixed
 * null or 0 whatever unit was meant to be built.
 */
public class JRLexicalUnitImpl implements LexicalUnit {
  public JRLexicalUnitImpl(LexicalUnit a0, short a1) {}
  public static LexicalUnit createCounter(LexicalUnit a0, LexicalUnit a1) { return null; }
  public static LexicalUnit createCounters(LexicalUnit a0, LexicalUnit a1) { return null; }
  public static LexicalUnit createAttr(LexicalUnit a0, LexicalUnit a1) { return null; }
  public static LexicalUnit createRect(LexicalUnit a0, LexicalUnit a1) { return null; }
  public static LexicalUnit createRgbColor(LexicalUnit a0, LexicalUnit a1) { return null; }
  /**
   * SAC gives the number of a dimension, percentage or real unit here, while this stub always
   * gives 0, and setFloatValue below discards its argument, so it cannot change that.
   */
  public float getFloatValue() { return 0; }
  public void setFloatValue(int a0) {}
  /**
   * In SAC this gives the unit after this one in the value chain, or null at the end; here it is
   * always null, so any value reads as a single unit.
   */
  public LexicalUnit getNextLexicalUnit() { return null; }
  public static LexicalUnit createNumber(Object a0, int a1) { return null; }
  public static LexicalUnit createComma(LexicalUnit a0) { return null; }
  public static LexicalUnit createNumber(LexicalUnit a0, int a1) { return null; }
  public JRLexicalUnitImpl(LexicalUnit a0, short a1, Object a2) {}
  public static LexicalUnit createEm(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createEx(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createPixel(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createCentimeter(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createMillimeter(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createInch(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createPoint(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createPica(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createDegree(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createRadian(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createGradian(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createMillisecond(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createSecond(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createHertz(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createKiloHertz(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createPercentage(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createNumber(LexicalUnit a0, float a1) { return null; }
  public static LexicalUnit createDimension(LexicalUnit a0, float a1, String a2) { return null; }
  public static LexicalUnit createFunction(LexicalUnit a0, String a1, LexicalUnit a2) { return null; }
  public short getLexicalUnitType() { return 0; }
  /**
   * SAC returns the preceding unit, or null at the start of the chain; this stub returns null even
   * for units created after another one.
   */
  public LexicalUnit getPreviousLexicalUnit() { return null; }
  public int getIntegerValue() { return 0; }
  public String getDimensionUnitText() { return null; }
  public String getFunctionName() { return null; }
  /**
   * For a function unit SAC returns its first parameter, and getSubValues returns an inner chain;
   * both stay null here, so nested content is never reachable.
   */
  public LexicalUnit getParameters() { return null; }
  /**
   * SAC gives the text of identifiers, strings and URIs here; this stub gives null for all of
   * them.
   */
  public String getStringValue() { return null; }
  public LexicalUnit getSubValues() { return null; }
}
