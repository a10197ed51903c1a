// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.tuple.op;
import jet.controls.JetProperty;
public class NotImpl {
}
