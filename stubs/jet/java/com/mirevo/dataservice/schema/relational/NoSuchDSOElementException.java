// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational;
public class NoSuchDSOElementException extends RuntimeException {
}
