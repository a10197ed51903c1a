// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api;
import jet.dataengine.api.DSException;
public interface JDataServiceObjectContainer {
  JDataServiceObject removeContentElement(JDataServiceObject a0) throws DSException;
}
