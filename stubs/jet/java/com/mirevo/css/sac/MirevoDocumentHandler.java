// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac;
public interface MirevoDocumentHandler {
  void charsetRule(String a0);
}
