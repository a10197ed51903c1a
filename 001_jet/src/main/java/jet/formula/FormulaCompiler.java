/*
 * Turns a list of report formulas into a compiled Java class. translate parses every formula into
 * a FormulatoJava generator that writes a .java file in the temporary directory. compileJava then
 * builds a classpath from the user-defined classes the parsed formulas reference, plus filtered
 * entries of the running classpath, and runs the provided JavaCompiler. Both steps signal failure
 * by returning null, judged by whether the expected output file exists. checkFormulas only parses
 * and writes no file, while loadJavaFormula instantiates a class from its bytes. The generator
 * created last is kept in CodeEnd and returned by getFormulatoJava.
 */
package jet.formula;

import com.mirevo.util.loader.DynamicClassManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import jet.ReportEnv;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.javacompiler.JavaCompiler;
import jet.formula.javacompiler.JavaCompilerProvider;
import jet.log.JRLogger;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.FullClassPath;

public class FormulaCompiler {
    private static JRLogger log = JRLogger.getLogger(FormulaCompiler.class.getName());
    protected FormulaCompilerListener compilerListener;
    /**
     * Prefix that the generated file name is appended to directly, so it needs a trailing
     * separator to name a directory: "/tmp/" plus "F1" gives "/tmp/F1.java".
     */
    protected String tmpDir = null;

    public FormulaCompiler(FormulaCompilerListener compilerListener) {
        this.compilerListener = compilerListener;

        tmpDir = ReportEnv.temporaryPath;
        // With no configured path the prefix is empty and the .java file lands relative to the
        // working directory.
        tmpDir = (tmpDir == null) ? "" : tmpDir;
    }

    /**
     * Replaced by each call to translate or checkFormulas, so getFormulatoJava returns whichever
     * generator was made last.
     */
    private FormulatoJava CodeEnd = null;

    public FormulatoJava getFormulatoJava() {
        return CodeEnd;
    }

    //region : protected method translate
    protected String translate(Vector expArr, String fileName, VarsTable oGTable) {
        assert (tmpDir != null) : "tmpDir should not be null";
        // output to java file should use full path
        String javaFilename = tmpDir + fileName + ".java";

        JetRptFormula nJetRptFormula = null;
        // Filled only on the second pass, so it stays empty when every formula parses on the first
        // pass.
        Vector errors = new Vector();
        boolean isok = true;
        PrintStream ps = null;

        try {
            ps = new PrintStream(new FileOutputStream(javaFilename));
        } catch (FileNotFoundException e) {
            log.error("Can not open printStream: " + javaFilename, e);
            return null;
        }

        // The generator is handed the open stream, so the stream must stay open until CodeEnd()
        // below has run.
        CodeEnd = new FormulatoJava(fileName, ps);
        CodeEnd.FormulaClass();

        // process each formula; the second pass only runs if the first one failed and collects the errors
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < expArr.size(); j++) {
                nJetRptFormula = (JetRptFormula) expArr.elementAt(j);
                try {
                    nJetRptFormula.parseFormula(CodeEnd);
                } catch (FormulaSyntaxErrorException pe) {
                    if (i == 0) {
                        isok = false;
                    } else {
                        errors.addElement(pe);
                    }
                }
            }
            if (isok == true) {
                break;
            }
        }

        //  declares variables
        CodeEnd.declareVar(oGTable);

        //  declares fields
        CodeEnd.declareField();

        CodeEnd.declareAggDesc();

        // declares temporary variables
        CodeEnd.declareTempVar(oGTable);

        // invokes schedule to get formula list
        CodeEnd.schedule(expArr);

        // sub routine of invoke() definition
        CodeEnd.CodeEnd();

        // Closed only after the last generator call so that all generated code is flushed into the
        // file.
        ps.close();

        // The listener gets the error list even when it is empty or the output file is missing.
        if (compilerListener != null)
            compilerListener.translateComplete(errors);
        // Reports success by the existence of the file rather than by the parse result.
        return new File(javaFilename).exists() ? javaFilename : null;
    }
    //endregion

    //region : protected method
    protected Vector parseRefUDFName(Vector expArr) {
        JetRptFormula nJetRptFormula = null;
        Vector jArr = new Vector();
        Vector refUDF = null;
        String udfName = null;

        for (int i = 0; i < expArr.size(); i++) {
            nJetRptFormula = (JetRptFormula) expArr.elementAt(i);

            // no grammar error
            if (nJetRptFormula.isparsedOK()) {
                refUDF = nJetRptFormula.formulainfo.refUDFClass;

                // get all referenced udf full name
                for (int j = 0; j < refUDF.size(); j++) {
                    udfName = (String) refUDF.elementAt(j);
                    if (jArr.contains(udfName) == false) {
                        if (udfName.length() > 0) {
                            jArr.add(udfName);
                        }
                    }
                }
            }
        }

        return jArr;
    }

    /**
     * Finds the classpath root that target was loaded from, as a path with platform separators. It
     * expects the class file to be visible as a resource through clz.
     */
    protected String reflectClasspath(ClassLoader clz, Class target) {
        String resource = target.getName().replace('.', '/') + ".class";
        URL klassurl = clz.getResource(resource);
        // Plus signs are escaped first because URLDecoder would otherwise turn a literal '+' in a
        // path into a space.
        String filepath = URLDecoder.decode(klassurl.getPath().replaceAll("\\+", "%2B"));

        String protocl = klassurl.getProtocol();
        if (protocl.equals("jar") || protocl.equals("wsjar") || protocl.equals("zip")) {		//NOI18N
            if (filepath.startsWith("file:")) {		//NOI18N
                // "file:/d:/lib/x.jar!/jet/A.class" has ':' at index 7, so substring(6) gives
                // "d:/lib/x.jar!...". "file:/opt/x.jar!..." keeps the leading slash through
                // substring(5).
                if (filepath.charAt(7) == ':')
                    filepath = filepath.substring(6);	// for jar:file:/d:/  => d:/
                else filepath = filepath.substring(5);	// for jar:file:/unix/ => /unix/
            }
            // The archive path ends at '!', so "d:/lib/x.jar!/jet/A.class" becomes "d:/lib/x.jar".
            int idx = filepath.indexOf('!');
            filepath = filepath.substring(0, idx);
            return filepath.replace('/', File.separatorChar);
        } else {
            if (filepath.length() >= 3) {
                // A directory URL such as "/d:/classes/jet/A.class" loses its leading slash before
                // the drive letter.
                if (filepath.charAt(0) == '/' && filepath.charAt(2) == ':')
                    filepath = filepath.substring(1);
            }
            // Cutting off the resource name leaves the root: "d:/classes/jet/A.class" minus
            // "jet/A.class" is "d:/classes/".
            return filepath.substring(0, filepath.length() - resource.length()).replace('/', File.separatorChar);
        }
    }

    /**
     * True only when file is an existing regular file that opens as a zip and has an entry with
     * exactly this name. Every failure to open or read it yields false.
     */
    private boolean containsEntry(File file, String jethttp) {
        boolean found = false;
        if (file.exists() && file.isFile()) {
            ZipFile zf = null;
            try {
                zf = new ZipFile(file);
                if (zf.getEntry(jethttp) != null) {
                    found = true;
                }

            } catch (ZipException zfe) {
                //ignore
            } catch (IOException ie) {
                //ignore
            } catch (Throwable t) {
                //ignore
            } finally {
                if (zf != null) {
                    try {
                        zf.close();
                    } catch (Throwable e) {
                        if (log.isDebugEnabled()) {
                            log.debug(e);
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns the running classpath minus JDK entries and archives without a "jet" entry. Each
     * kept token is followed by a path separator, and the result is empty if nothing is kept.
     */
    protected String filterClassPath() {
        String classpaths = "";
        String java_home = System.getProperty("java.home");
        String cp = FullClassPath.getFullClassPath();
        StringTokenizer tokenizer = new StringTokenizer(cp, File.pathSeparator);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // For java.home "/usr/jdk/jre" the test string is "/usr/jdk", so entries under both
            // the JRE and the JDK directory are dropped.
            if (token.indexOf(java_home.substring(0, java_home.length() - 4)) < 0) { // -4 for /jre
                // a jar or zip is only added to the classpath when it contains a "jet" entry
                if (token.endsWith(".zip") || token.endsWith(".jar")) {
                    File jar = new File(token);
                    if (jar.exists() && jar.isFile() && containsEntry(jar, "jet")) {
                        classpaths += token + File.pathSeparator;
                    }
                } else {
                    classpaths += token + File.pathSeparator;
                }
            }
        }
        return classpaths;
    }

    /**
     * Joins classpath entries in a fixed order: dependency resources of the referenced classes,
     * the roots those classes were loaded from, resources of three framework classes, then the
     * filtered runtime classpath.
     */
    protected String constructClassPath(Vector refClassList) {
        String classpath = "";

        String[] classNames = new String[refClassList.size()];

        for (int i = 0; i < refClassList.size(); i++) {
            String clsName = (String) refClassList.elementAt(i);
            // Bare names are resolved in the default formula package, so "MyUdf" becomes
            // "jet.formula.javaformula.MyUdf".
            if (clsName.indexOf('.') < 0) {
                clsName = "jet.formula.javaformula." + clsName;
            }
            classNames[i] = clsName;
        }

        DynamicClassManager dyManager = DynamicClassManager.getInstance();
        String[] depNames = dyManager.getResourceName(classNames);
        for (int i = 0; i < depNames.length; i++) {
            // A separator is added unless one is already at the end. Since classpath starts empty,
            // the first entry gets a leading separator.
            if (classpath.endsWith(File.pathSeparator)) {
                classpath += depNames[i];
            } else {
                classpath += File.pathSeparator + depNames[i];
            }
        }

        for (int i = 0; i < refClassList.size(); i++) {
            try {
                Class cls = Class.forName(classNames[i]);
                ClassLoader loa = cls.getClassLoader();
                String path = reflectClasspath(loa, cls);
                if (classpath.endsWith(File.pathSeparator)) {
                    classpath += path;
                } else {
                    classpath += File.pathSeparator + path;
                }
            } catch (ClassNotFoundException e) {
                if (log.isErrorEnabled()) {
                    log.error(e);
                }
            }
        }

        String[] classes = dyManager.getResourceName(new String[]{
                "jet.formula.FormulaClassLoader",
                "jet.util.FullClassPath",
                "jet.connect.DbQuery"});
        for (int i = 0; i < classes.length; i++) {
            if (classpath.endsWith(File.pathSeparator)) {
                classpath += classes[i];
            } else {
                classpath += File.pathSeparator + classes[i];
            }
        }
        if (classpath.endsWith(File.pathSeparator)) {
            classpath += filterClassPath();
        } else {
            classpath += File.pathSeparator + filterClassPath();
        }

        return classpath;
    }

    /**
     * refClassList holds the formula objects themselves; their referenced class names are
     * extracted here.
     */
    protected String compileJava(String sourceName, Vector refClassList) {
        // build the classpath from the distinct referenced udf names of the formulas
        Vector refUDF = parseRefUDFName(refClassList);
        String classpath = constructClassPath(refUDF);


        // Source and target level 1.4 with warnings off, and the built classpath, compile the
        // single generated source file.
        String[] args = new String[8];
        args[0] = "-source";
        args[1] = "1.4";
        args[2] = "-target";
        args[3] = "1.4";
        args[4] = "-nowarn";
        args[5] = "-classpath";
        args[6] = classpath;
        args[7] = sourceName;

        String cmd = "";
        for (int i = 0; i < args.length; i++) {
            cmd += " " + args[i];
        }

        if (log.isDebugEnabled()) {
            log.debug("The compile cmd: " + cmd);
        }

        String retString = null;

        // create java compiler
        JavaCompiler compiler = JavaCompilerProvider.getJavaCompiler();
        log.info("JavaCompiler: " + compiler.getClass().getName());

        // compile java file
        String[] ret = compiler.compileJavaFile(args);
        // Compiler messages are only logged; success is decided by the class file check below.
        if (ret != null) {
            // compile error
            for (int i = 0; i < ret.length; i++) {
                log.error("java compiler message: " + ret[i]);
            }
        }

        // Derives the output from the first ".java" in the name, so "/tmp/F1.java" becomes
        // "/tmp/F1.class", expected beside the source.
        String classFile = sourceName.substring(0, sourceName.indexOf(".java")) + ".class";
        retString = new File(classFile).exists() ? classFile : null;
        return retString;
    }
    //endregion

    //region : public method
    public String compileFormulas(Vector expArr, String fileName, FormulaContainer fc) {
        return compileFormulas(expArr, fileName, fc.getGVarTable());
    }

    /**
     * Returns the compiled class file path, or null if translation or compilation produced no
     * file.
     */
    public String compileFormulas(Vector expArr, String fileName, VarsTable oGTable) {
        // translate
        String javaFilename = null;
        javaFilename = translate(expArr, fileName, oGTable);
        if (javaFilename == null) {
            log.error("FormulaComiler: the java file is null");
            return null;
        }

        return compileJava(javaFilename, expArr);
    }

    /**
     * Parses the formulas and throws if any of them has syntax errors.
     */
    public void checkFormulas(Vector expArr) throws jet.exception.ParseFormulaFailedException {
        // A generator with no output stream, used only to drive parsing.
        CodeEnd = new FormulatoJava("tempClass", null);
        JetRptFormula nJetRptFormula = null;
        Vector errors = new Vector();
        boolean isok = true;

        // process each formula; the second pass only runs if the first one failed and collects the errors
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < expArr.size(); j++) {
                nJetRptFormula = (JetRptFormula) expArr.elementAt(j);
                try {
                    nJetRptFormula.parseFormula(CodeEnd);
                } catch (FormulaSyntaxErrorException pe) {
                    if (i == 0) {
                        isok = false;
                    } else {
                        errors.addElement(pe);
                    }
                }
            }
            if (isok == true) {
                break;
            }
        }
        // Throws with every syntax error found on the second pass. Returning normally means all
        // formulas parsed.
        if (errors.size() > 0) {
            throw new ParseFormulaFailedException(errors);
        }
    }

    /**
     * load java formula from memory, no need to create temp java file
     *
     * @param className class name to be loaded
     * @param classData the class byte data
     */
    public Object loadJavaFormula(String className, byte[] classData) throws InstantiationException, IllegalAccessException, ClassNotFoundException, LoadJavaFormulaException {
        DynamicClassManager dyManager = DynamicClassManager.getInstance();
        // The class is built from the supplied bytes, with no file on disk.
        Class cls = dyManager.bytesToClass(className, classData);

        Object jLoadedFormula = null;
        try {
            // Requires a no-argument constructor that the caller may access.
            jLoadedFormula = cls.newInstance();

        } catch (NoClassDefFoundError e) {
            log.error(e);
            // A missing dependency surfaces as LoadJavaFormulaException code 1, with the original
            // error attached as its cause.
            LoadJavaFormulaException ex = new LoadJavaFormulaException(1);
            ex.initCause(e);
            throw ex;
        }

        return jLoadedFormula;
    }
    //endregion
}
