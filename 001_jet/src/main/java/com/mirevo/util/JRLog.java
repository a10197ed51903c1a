package com.mirevo.util;

import java.util.Arrays;

import jet.log.JRLogger;

/**
 * The engine's trace and error log. A trace has a level from 1 to 6 and is written when the
 * engine debug level (JRLogger.setDebugLevel) is at least that level; errors are always written.
 * Both go to the log4j logger of this class, so each engine's errors also reach its memory
 * appender. Messages given as a number are written as the number and their arguments.
 */
public class JRLog {

    private static final JRLogger logger = JRLogger.getLogger(JRLog.class.getName());

    // nesting depth of indent/deIndent per thread
    private static final ThreadLocal depth = new ThreadLocal();

    public static boolean isTrace(int level) {
        return level <= JRLogger.getDebugLevel() && logger.isDebugEnabled();
    }

    public static boolean isError(int level) {
        return logger.isErrorEnabled();
    }

    /**
     * Additional debug output, above the highest trace level.
     */
    public static boolean isAd() {
        return isTrace(7);
    }

    public static void print(String message) {
        logger.debug(message);
    }

    public static void trace(int level, String message) {
        if (isTrace(level))
            logger.debug(indentOf() + message);
    }

    public static void trace(int level, Throwable t) {
        if (isTrace(level))
            logger.debug(indentOf() + t, t);
    }

    public static void trace(int level, String message, Throwable t) {
        if (isTrace(level))
            logger.debug(indentOf() + message, t);
    }

    public static void trace(int level, int messageId) {
        if (isTrace(level))
            logger.debug(indentOf() + messageId);
    }

    public static void trace(int level, int messageId, Object args) {
        if (isTrace(level))
            logger.debug(indentOf() + text(messageId, args));
    }

    public static void error(int level, String message) {
        logger.error(message);
    }

    public static void error(int level, Throwable t) {
        logger.error(t.getMessage(), t);
    }

    public static void error(int level, String message, Throwable t) {
        logger.error(message, t);
    }

    public static void error(int level, Object[] message, Throwable t) {
        logger.error(Arrays.asList(message).toString(), t);
    }

    public static void error(int level, int messageId) {
        logger.error(String.valueOf(messageId));
    }

    public static void error(int level, int messageId, Object args) {
        if (args instanceof Throwable)
            logger.error(String.valueOf(messageId), (Throwable) args);
        else
            logger.error(text(messageId, args));
    }

    public static void error(int level, int messageId, Object args, Throwable t) {
        logger.error(text(messageId, args), t);
    }

    /**
     * Opens a nested block of trace output under the given name.
     */
    public static void indent(String name) {
        if (isTrace(6))
            trace(6, "> " + name);
        depth.set(new Integer(depth() + 1));
    }

    /**
     * Closes the block that indent opened.
     */
    public static void deIndent(String name) {
        if (depth() > 0)
            depth.set(new Integer(depth() - 1));
        if (isTrace(6))
            trace(6, "< " + name);
    }

    private static int depth() {
        Integer d = (Integer) depth.get();
        return d == null ? 0 : d.intValue();
    }

    private static String indentOf() {
        StringBuffer sb = new StringBuffer();
        for (int i = depth(); i > 0; i--)
            sb.append("  ");
        return sb.toString();
    }

    private static String text(int messageId, Object args) {
        if (args instanceof Object[])
            return messageId + " " + Arrays.asList((Object[]) args);
        return messageId + " " + args;
    }
}
