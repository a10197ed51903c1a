package jet.formula.javacompiler;

import java.io.File;
import java.util.Vector;

import jet.log.JRLogger;

/**
 * This class figures out how to call the Java Compiler from the java runtime environment.
 * Unless the system property "javac_path" is set, the location of javac is derived from
 * the java system property "java.home" as the "bin" directory of the enclosing java installation.
 */
public class CommandLineJavaCompiler implements JavaCompiler
{
    private static JRLogger logger = JRLogger.getLogger(CommandLineJavaCompiler.class.getName());
    private String javacPath = System.getProperty("javac_path");
    /**
     * Depth-first search below path. Returns the first file whose name up to its first dot equals
     * "javac", ignoring case (e.g. "javac.exe"), or null if none is found.
     */
    protected String scanDir4Javac(String path)
    {
        // The trailing separator lets path + name form a child path.
        if (!path.endsWith(File.separator))
        {
            path += (File.separator);
        }
        // get all the files in this directory
        File file = new File(path);
        String[] files = file.list();
        if (files == null)
        {
            return null;
        }
        for (int i = 0; i < files.length; i++)
        {
            String name = files[i];
            file = new File(path + name);
            if (file.isDirectory())
            {
                String pa = scanDir4Javac(file.getAbsolutePath());
                if (pa != null)
                {
                    return pa;
                }
            }
            else
            {
                // indexOf > 0 requires a dot that is not the first character, so a bare "javac"
                // with no extension is not matched here.
                if (name.indexOf('.') > 0 && name.substring(0, name.indexOf('.')).equalsIgnoreCase("javac"))
                {
                    return path + name;
                }
            }
        }
        return null;
    }
    
    /**
     * Derives javac from java.home without checking that the file exists. Examples: "/opt/jdk/jre"
     * gives "/opt/jdk/bin/javac"; "/usr/java" gives "/usr/java/bin/javac"; "/opt/java-17" gives
     * "/opt/java-17/bin/javac"; "/usr/java/jre8" is cut after the "java" directory, giving
     * "/usr/java/bin/javac". Returns null if java.home has none of these forms.
     */
    protected String scan4Javac()
    {
        String jreHome = System.getProperty("java.home");
        String binDir = "";
        String javac = "";
        if (logger.isDebugEnabled())
            logger.info("scan4Javac #1: java.home = " + jreHome);
        // Now come to getting binDir, it could be in 2 cases:
        // 1. jreHome = ..../jdkX/jre
        // 2. jreHome = ..../jreX
        if (!jreHome.endsWith("java"))
        {
            try
            {
                if (jreHome.endsWith("jre"))
                {
                    // Drops only the trailing "jre", keeping its separator: "/opt/jdk/jre" becomes
                    // "/opt/jdk/".
                    String temp = jreHome.substring(0, jreHome.length() - 3);
                    binDir = temp + "bin" + File.separator;
                }
                else if (jreHome.indexOf("java") != -1)
                {
                    // Cuts at the end of the directory name holding "java", not inside that name.
                    int end = jreHome.indexOf(File.separator, jreHome.indexOf("java"));
                    String temp = end == -1 ? jreHome : jreHome.substring(0, end);
                    binDir = temp + File.separator + "bin" + File.separator;
                }
                else
                {
                    if (logger.isDebugEnabled())
                        logger.info("scan4Javac #2: Java Home get error.");
                    // Thrown only to reach the catch below, which logs it and returns null.
                    throw new Exception("Java Home get error");
                }
            }
            catch(Exception e)
            {
                logger.error(e);
                return null;
            }
        }
        else
            binDir = jreHome + File.separator + "bin" + File.separator;

        javac = binDir + "javac";
        if (logger.isDebugEnabled())
            logger.info("scan4Javac #3: javacPath = " + javac);
        return javac;
    }

    /**
     * The "javac_path" property takes precedence. The derived path is used only when that property
     * is unset.
     */
    public CommandLineJavaCompiler()
    {
        if (javacPath==null) {
            // no explicit path given, derive it from java.home
    		javacPath = scan4Javac();
        }
    }

    /**
     * Invoke the Java compiler JAVAC to compile the java files.
     * 
     * @see JavaCompiler#compileJavaFile(String[])
     */
    public String[] compileJavaFile(String[] javaFiles)
    {
    	
        String[] errorMsg = null;

        // Without a path, a single message is returned and no process is started.
        if (javacPath == null)
        {
            String[] errMsg = new String[1];
            errMsg[0] ="Unable to find command line compiler 'javac'.";
            return errMsg;
        }

        // The compiler comes first and each file is a separate argument, so file paths are not
        // split on spaces.
        String[] cmd = new String[javaFiles.length + 1];
        cmd[0] = javacPath;
        System.arraycopy(javaFiles, 0, cmd, 1, javaFiles.length);

        String cStr = "The compile cmd:";
        for (int i=0; i<cmd.length; i++)
            cStr += (" " + cmd[i]);
        logger.debug(cStr);

        try
        {
            Process proc = Runtime.getRuntime().exec(cmd);
            Vector msg = new Vector();
            // Both streams feed the same Vector at the same time, so the child never blocks on a
            // full pipe. Lines from stdout and stderr may interleave.
            StreamGobbler errGobbler = new StreamGobbler(proc.getErrorStream(), msg);
            StreamGobbler msgGobbler = new StreamGobbler(proc.getInputStream(), msg);
            errGobbler.start();
            msgGobbler.start();
            int code = proc.waitFor();
            // wait until all output has been collected
            errGobbler.join();
            msgGobbler.join();
            logger.info("Compiling process returns: " + code);
            // Any output at all, warnings included, is returned as messages; the exit code is only
            // logged. Null means no output.
            if (msg.size() > 0)
            {
                errorMsg = new String[msg.size()];
                for (int i=0; i<msg.size(); i++)
                    errorMsg[i] = (String) msg.elementAt(i);
            }
        }
        catch(Exception ex)
        {
            logger.error("Get exception when compiling java: ", ex);
            errorMsg = new String[1];
            errorMsg[0] = "Get exception when compiling java: " + ex;
        }
        return errorMsg;        
    }

}
