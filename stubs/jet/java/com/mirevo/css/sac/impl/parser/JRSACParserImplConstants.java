// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.parser;
public interface JRSACParserImplConstants {
  String[] tokenImage = null;
}
