// Stand-in for the JDK's java.security.acl.NotOwnerException, which JDK 14 removed; it only lets the engine's files that
// name it compile (the JVM refuses to load a java.* class from the class path, and no job runs through it).
package java.security.acl;

public class NotOwnerException extends Exception {
}
