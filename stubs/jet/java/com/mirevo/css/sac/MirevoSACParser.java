// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac;
import java.io.IOException;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SelectorList;
public interface MirevoSACParser {
  void setDocumentHandler(DocumentHandler a0);
  void parseStyleSheet(InputSource a0) throws CSSException, IOException;
  void parseStyleDeclaration(InputSource a0) throws CSSException, IOException;
  void parseRule(InputSource a0) throws CSSException, IOException;
  SelectorList parseSelectors(InputSource a0) throws CSSException, IOException;
  LexicalUnit parsePropertyValue(InputSource a0) throws CSSException, IOException;
  boolean parsePriority(InputSource a0) throws CSSException, IOException;
}
