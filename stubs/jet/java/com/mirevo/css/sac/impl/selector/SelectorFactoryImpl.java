// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.selector;
import org.w3c.css.sac.CharacterDataSelector;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.NegativeSelector;
import org.w3c.css.sac.ProcessingInstructionSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorFactory;
import org.w3c.css.sac.SiblingSelector;
import org.w3c.css.sac.SimpleSelector;
/**
 * Implements the SAC SelectorFactory, whose methods return a new selector or throw CSSException
 * when that selector kind is unsupported; every method here returns null instead and never throws.
 */
public class SelectorFactoryImpl implements SelectorFactory {
  public ConditionalSelector createConditionalSelector(SimpleSelector a0, Condition a1) { return null; }
  public SimpleSelector createAnyNodeSelector() { return null; }
  public SimpleSelector createRootNodeSelector() { return null; }
  public NegativeSelector createNegativeSelector(SimpleSelector a0) { return null; }
  public ElementSelector createElementSelector(String a0, String a1) { return null; }
  public CharacterDataSelector createTextNodeSelector(String a0) { return null; }
  public CharacterDataSelector createCDataSectionSelector(String a0) { return null; }
  public ProcessingInstructionSelector createProcessingInstructionSelector(String a0, String a1) { return null; }
  public CharacterDataSelector createCommentSelector(String a0) { return null; }
  public ElementSelector createPseudoElementSelector(String a0, String a1) { return null; }
  /**
   * The descendant, child and adjacent variants ignore both the selector and the simple selector
   * they are given to combine, so a compound selector built through this factory is null at every
   * level, and createDirectAdjacentSelector also ignores its node type.
   */
  public DescendantSelector createDescendantSelector(Selector a0, SimpleSelector a1) { return null; }
  public DescendantSelector createChildSelector(Selector a0, SimpleSelector a1) { return null; }
  public SiblingSelector createDirectAdjacentSelector(short a0, Selector a1, SimpleSelector a2) { return null; }
}
