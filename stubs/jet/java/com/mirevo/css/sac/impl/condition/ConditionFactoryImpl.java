// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.condition;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.CombinatorCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionFactory;
import org.w3c.css.sac.ContentCondition;
import org.w3c.css.sac.LangCondition;
import org.w3c.css.sac.NegativeCondition;
import org.w3c.css.sac.PositionalCondition;
/**
 * Implements the SAC ConditionFactory, whose methods build a Condition or throw CSSException for a
 * kind they do not support; here every method returns null and throws nothing, so a supported kind
 * cannot be told from an unsupported one.
 */
public class ConditionFactoryImpl implements ConditionFactory {
  /**
   * The combinator, negative, positional and attribute variants alike ignore their operands,
   * names, values and flags; no argument is checked or kept.
   */
  public CombinatorCondition createAndCondition(Condition a0, Condition a1) { return null; }
  public CombinatorCondition createOrCondition(Condition a0, Condition a1) { return null; }
  public NegativeCondition createNegativeCondition(Condition a0) { return null; }
  public PositionalCondition createPositionalCondition(int a0, boolean a1, boolean a2) { return null; }
  public AttributeCondition createAttributeCondition(String a0, String a1, boolean a2, String a3) { return null; }
  public AttributeCondition createIdCondition(String a0) { return null; }
  public LangCondition createLangCondition(String a0) { return null; }
  public AttributeCondition createOneOfAttributeCondition(String a0, String a1, boolean a2, String a3) { return null; }
  public AttributeCondition createBeginHyphenAttributeCondition(String a0, String a1, boolean a2, String a3) { return null; }
  public AttributeCondition createClassCondition(String a0, String a1) { return null; }
  public AttributeCondition createPseudoClassCondition(String a0, String a1) { return null; }
  public Condition createOnlyChildCondition() { return null; }
  public Condition createOnlyTypeCondition() { return null; }
  public ContentCondition createContentCondition(String a0) { return null; }
}
