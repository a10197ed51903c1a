/*
 * Works out the processor count once at class load and caches it in cpuCount. It uses
 * Runtime.availableProcessors when reflection finds that method, and otherwise picks an
 * OS-specific fallback based on the upper-cased os.name. On Windows the fallbacks export a
 * registry key to a temp file with regedit and scan it for NUMBER_OF_PROCESSORS. On other systems
 * they run uname -X and then read /proc/cpuinfo. getCPUs repeats the same decision under the class
 * lock and overwrites the cached value. Errors are logged and the default stays in place.
 */
package jet.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import jet.Env;
import jet.log.JRLogger;

public class SystemTools {
    public static final String OS_WIN = "WINDOWS";
    public static final String OS_WIN_NT = "WINDOWS NT";
    /**
     * isWinNT checks whether OS_NAME appears anywhere in this combined string, so "WINDOWS XP",
     * "WINDOWS 7" and even plain "WINDOWS" all set it.
     */
    public static final String OS_WINNT = "WINDOWS NT WINDOWS 2000 WINDOWS XP WINDOWS 2003 WINDOWS VISTA WINDOWS NT WINDOWS 7 WIN 7 (UNKNOWN)";
    public static final String OS_WIN_2k = "WINDOWS 2000";
    /**
     * Upper-casing makes every OS test below case-insensitive.
     */
    private static final String OS_NAME = System.getProperty("os.name").toUpperCase();

    public static boolean isWinNT = (OS_WINNT.indexOf(OS_NAME) >= 0) ? true : false;
    /**
     * Any OS whose name lacks "WINDOWS" counts as Unix, including names such as "MAC OS X" and
     * "LINUX".
     */
    public static boolean isUnixOS = (OS_NAME.indexOf(OS_WIN) < 0) ? true : false;

    public static boolean isWin_NT = (OS_NAME.indexOf(OS_WIN_NT) >= 0) ? true : false;
    public static boolean isWin2k = (OS_NAME.indexOf(OS_WIN_2k) >= 0) ? true : false;

    private static int cpuCount;

    private  static JRLogger LOG = JRLogger.getLogger(SystemTools.class.getName());

    static {
        // The static block relies on the flags and LOG above it already being set. They are,
        // because static initialisers run in textual order.
        if(canUseAvailableProcessors()){
            cpuCount = Runtime.getRuntime().availableProcessors();
            // Clamps the count to at least 1.
            cpuCount = cpuCount < 1 ? 1 : cpuCount;
        }else{
            if (isWin_NT || isWinNT) {
                cpuCount = availableProcessors();
            }
            else{
                if (isWin2k) {
                    cpuCount = getCPUsOnWin2k();
                } else {
                    if (isUnixOS) {
                        cpuCount = cpuCountOnUnix();
                    } else {
                        cpuCount = 1;
                    }
                }
            }
        }
    }

    /**
     * getDeclaredMethod never returns null; it throws instead. So this returns true unless the
     * lookup throws. A null parameter-type array is treated as no parameters.
     */
    private static boolean canUseAvailableProcessors() {
        try {
            if (Runtime.class.getDeclaredMethod("availableProcessors",null) == null) {
                return false;
            } else {
                return true;
            }
        } catch (SecurityException se) {
            return false;
        } catch (NoSuchMethodException nsme) {
            return false;
        }
    }

    /**
     * Recomputes on every call and writes the shared cpuCount under the class monitor. Unlike the
     * static block, this branch tests only isWin_NT, so a name like "WINDOWS XP" reaches the later
     * checks, fails both isWin2k and isUnixOS, and gets 1.
     */
    public synchronized static int getCPUs() {
        
        if(canUseAvailableProcessors()){
            cpuCount = Runtime.getRuntime().availableProcessors();
            cpuCount = cpuCount < 1 ? 1 : cpuCount;
        }else{
            if (isWin_NT) {
                cpuCount = availableProcessors();
            }
            else{
                if (isWin2k) {
                    cpuCount = getCPUsOnWin2k();
                } else {
                    if (isUnixOS) {
                        cpuCount = cpuCountOnUnix();
                    } else {
                        cpuCount = 1;
                    }
                }
            }
        }
        return cpuCount;
    }

    /**
     * Returns 1 unless the exported registry text holds a parsable NUMBER_OF_PROCESSORS value. The
     * file name is appended straight to Env.temporaryPath with no separator added, and a null path
     * puts the file in the working directory. The export is read as "Unicode".
     */
    public static int getCPUsOnWin2k() {
        int cpus = 1;
        String tempDir = "";

        String temporaryPath = Env.temporaryPath;
        if (temporaryPath != null) {
            tempDir = temporaryPath;
        }

        String regFile = tempDir + "cpu.reg";
        try {
            exportRegistry("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment", regFile);

            String searchString = "\"NUMBER_OF_PROCESSORS\"=";
            String cpuCount = readRegistryValue(regFile, searchString, "Unicode");
            if (cpuCount != null) {
                // A non-numeric value throws NumberFormatException, which is caught below, so cpus
                // stays at 1.
                cpus = (new Integer(cpuCount)).intValue();
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", e);
            }
        }
        return cpus;
    }

    /**
     * Parses the stdout of uname -X as Properties and reads NumCPU. If the command fails or has no
     * such key, it counts /proc/cpuinfo instead, which can return 0. If an exception occurs before
     * either result is assigned, count stays at 1.
     */
    private static int cpuCountOnUnix(){
        int count = 1;
        Process process = null;
        try {
            process = java.lang.Runtime.getRuntime().exec("uname -X");
            if(process.waitFor() == 0) {
                InputStream in = process.getInputStream();
                Properties props = new Properties();
                props.load(in);
                in.close();
                if(props.get("NumCPU")!=null){
                    count = (new Integer((String)props.get("NumCPU"))).intValue();
                }else{
                    count = cpuCountFromProcCpuinfo();
                }
            } else {
               count = cpuCountFromProcCpuinfo();
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", e);
            }
        }
        return count;
    }

    /**
     * Starts at 0 and counts lines that begin with "processor", so a failed command or an empty
     * listing returns 0.
     */
    private static int cpuCountFromProcCpuinfo() {
        int count = 0;
        Process process = null;
        try {
            process = java.lang.Runtime.getRuntime().exec("cat /proc/cpuinfo");
            if (process.waitFor() == 0) {
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                while((line = in.readLine())!=null){
                    if(line.startsWith("processor"))
                        count++;
                }
                in.close();
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", e);
            }
        }
        return count;
    }

    /**
     * Reads the same registry export as ISO-8859-1. If the value is missing, it compares the
     * version string: "1.3".compareTo(version) < 0 for "1.8.0" returns 1 at once, while "1.3" or
     * "1.2.2" goes on to retry with getCPUsOnWin2k, which reads the export as Unicode. The
     * comparison is lexicographic, character by character.
     */
    private static int availableProcessors() {
        int processors = 1;
        String tempDir = "";

        String temporaryPath = Env.temporaryPath;
        if (temporaryPath != null) {
            tempDir = temporaryPath;
        }

        try {
            String regPath = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
            String regFile = tempDir + "cpu.reg";

            exportRegistry(regPath, regFile);

            File f = new File(regFile);

            String searchString = "\"NUMBER_OF_PROCESSORS\"=";
            String encoding = "8859_1";
            String cpuCount = readRegistryValue(regFile, searchString, encoding);
            if (cpuCount != null) {
                return (new Integer(cpuCount)).intValue();
            }

            if("1.3".compareTo(System.getProperty("java.version"))<0){
                return processors;
            }else{
                return getCPUsOnWin2k();
            }
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", e);
            }
        }

        return processors;
    }

    /**
     * Runs regedit -e with the file and key quoted so that the spaces in the key survive. The exit
     * code is not checked and an interrupt is ignored; readRegistryValue then simply finds no file
     * or no matching line.
     */
    private static void exportRegistry(String regPath, String regFile) throws IOException {
        // export the registry unto temp file
        Process p = java.lang.Runtime.getRuntime().exec("regedit -e \"" + regFile + "\"" + " " + "\"" + regPath + "\"");
        try {
            p.waitFor();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns the text after the first '=' on the first line that starts with searchString,
     * ignoring case, after unescaping. It returns null if the file is missing or no line matches.
     * For a line NUMBER_OF_PROCESSORS in quotes followed by ="4", the raw value is the quoted 4
     * and the result is 4. Read errors are logged, not rethrown.
     */
    private static String readRegistryValue(String regFile, String searchString, String encoding) throws Exception {
        String regValue = null;
        BufferedReader d = null;

        if (new File(regFile).exists()) {
            d = null;

            try {
                d = new BufferedReader(new InputStreamReader(new FileInputStream(regFile), encoding));
                String line = null;
                while ((line = d.readLine()) != null) {
                    if (line.toUpperCase().startsWith(searchString.toUpperCase())) {
                        String rawValue = line.substring(line.indexOf("=") + 1, line.length());
                        regValue = unescapeRegValue(rawValue);
                        break;
                    }
                }
            } catch (Exception e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("", e);
                }

                if (d != null) {
                    d.close();
                }
            } finally {
                if (d != null) {
                    d.close();
                }
            }
        }

        return regValue;
    }

    /**
     * Strips surrounding quotes, then treats File.separatorChar as an escape that copies the next
     * character literally. On Windows, a doubled backslash becomes a single one.
     */
    private static String unescapeRegValue(String regValue) {
        StringBuffer buff = new StringBuffer();
        regValue = stripQuotes(regValue);
        for (int i = 0; i < regValue.length(); i++){
            char ch = regValue.charAt(i);
            if (ch == File.separatorChar)
                buff.append(regValue.charAt(++i));
            else
                buff.append(ch);
        }

        return (buff.toString());
    }

    private static String stripQuotes(String regValue) {
        int length = regValue.length();
        int offset = 0;

        // Quotes are removed only when the value is at least two characters long and both its
        // first and last characters are double quotes.
        if ((length >= 2) && (regValue.charAt(0) == '\"') && (regValue.charAt(length - 1) == '\"'))
            return (regValue.substring(1, length - 1));

        return (regValue);
    }

}
