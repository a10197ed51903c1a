// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.objectmanager;
public interface CatalogKey {
  Object getPath();
  default long getLastModified() { return 0; }
}
