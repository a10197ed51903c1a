// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
public class Attribute extends JAttribute {
  public Attribute(String a0, int a1, int a2, short a3, int a4, short a5, boolean a6) {}
}
