/*
 * Static helpers for the manager's web UI: parsing and formatting dates, turning byte counts and
 * rates into display strings, checking e-mail and file-extension lists, mapping pitch status codes
 * to labels, and building message-bundle keys, including a JSF converter that shows values as
 * bundle text. Host and high-availability queries run programs named in the bundle through
 * executeShellCommand, which captures all standard output before the caller reads it as a
 * BufferedReader, and each caller turns failures into a default value. Two instance methods read
 * single values from the database through DBManager. The static logger and the timeout key are the
 * only shared state.
 */
package com.dormebex.manager.ui.util;

import com.dormebex.manager.Pitch.PitchDetailsStatusEnum;
import com.dormebex.manager.ui.HostNameUI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.apache.log4j.Logger;

public class CommonUtils
{

  private static Logger    log              = Logger.getLogger(CommonUtils.class.getName());

  /**
   * Key looked up in the properties file named by Messages.getFilename(), not in the resource
   * bundle.
   */
  private static String    ZBAND_WS_TIMEOUT = "ZBAND_WS_TIMEOUT";

  /**
   * Reads the file again on every call. A missing key yields the default text "60". Any failure,
   * such as a missing file or a non-numeric value like "abc" whose parseInt throws, is logged and
   * falls through to the same 60.
   */
  public static Integer    getZbandWSTimeOut() {
                                              try
                                              {
                                                File file = new File(Messages.getFilename());
                                                Properties props = new Properties();
                                                FileInputStream in = new FileInputStream(file);
                                                // The finally block closes the stream even when load
                                                // throws, and the outer catch still turns that error
                                                // into the default.
                                                try
                                                {
                                                  props.load(in);
                                                }
                                                finally
                                                {
                                                  in.close();
                                                }
                                                String ws_timeout = props.getProperty(ZBAND_WS_TIMEOUT, "60");
                                                return Integer.parseInt(ws_timeout);
                                              }
                                              catch (Exception e)
                                              {
                                                log.error("Error in getZbandWSTimeOut: " + e.getMessage());
                                              }
                                              return 60;
                                            }

  /**
   * Returns null for null or empty input and for text the pattern cannot parse. With no pattern,
   * the SimpleDateFormat default pattern for the default locale is used. parse reads from the
   * start and ignores trailing text, so a date-only pattern also accepts a string that carries a
   * time and drops the time.
   */
  public static Date       date(String date, String pattern) {
    Date result = null;
    SimpleDateFormat sdf = new SimpleDateFormat();
    if (date != null && date.length() > 0) {
      if (pattern != null && pattern.length() > 0) {
        sdf.applyPattern(pattern);
        try {
          result = sdf.parse(date.trim());
        }
        catch (ParseException ex) {}
      }
      else {
        try {
          result = sdf.parse(date.trim());
        }
        catch (ParseException ex) {}
      }
    }
    return result;
  }

  /**
   * Current time plus two minutes, formatted and parsed back through a seconds-resolution pattern,
   * so milliseconds are dropped. For example, 10:15:42.731 becomes 10:17:42.000. Returns null only
   * if that reparse fails.
   */
  public static Date       todaysDate() {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MINUTE, 2);
    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    String dateString = sdf.format(cal.getTime());
    Date todaysdate = null;
    try {
      todaysdate = sdf.parse(dateString.trim());
    }
    catch (ParseException ex) {}
    return todaysdate;
  }

  /**
   * Tries each pattern in turn through date() and returns the first success, or null if none
   * parses or the input is empty. Because parse ignores trailing text, longer patterns are listed
   * before shorter ones that share their start, such as yyyy-MM-dd.
   */
  public static Date       dateVal(String s) {
    Date result = null;
    if (s != null && s.length() > 0) {
      String[] patterns = { "EEE MMM dd HH:mm:ss z yyyy", "yyyyMMdd HHmmssSSS", "yyMMdd HHmmssSSS",
          "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ",
          "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
          "yyyy-MM-dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss.SSS", "MM/dd/yyyy HH:mm:ss.SSS", "yyyy-MM-dd",
          "yyyy/MM/dd", "HH:mm:ss.SSS", "HH:mm:ss" };
      for (String p : patterns) {
        if ((result = date(s, p)) != null)
          return result;
      }
    }
    return result;
  }

  /**
   * Strings longer than 20 characters are cut to their first 20 and given "...", so the result is
   * at most 23 characters. Shorter strings come back unchanged. Null is not accepted, because
   * length() is called on it.
   */
  public static String     trimValue(String actualvalue) {
    if (actualvalue.length() > 20) {
      actualvalue = actualvalue.substring(0, 20);
      actualvalue = actualvalue.concat("...");
      return actualvalue;
    }
    else
      return actualvalue;
  }

  /**
   * A negative size falls back to 20. A size of zero turns any non-empty string into "...". For
   * example, "abcdef" with size 3 gives "abc...".
   */
  public static String     trimValue(String actualvalue, int trimsize) {
    if (trimsize < 0)
      trimsize = 20;
    if (actualvalue.length() > trimsize) {
      actualvalue = actualvalue.substring(0, trimsize);
      actualvalue = actualvalue.concat("...");
      return actualvalue;
    }
    else
      return actualvalue;
  }

  /**
   * Decimal megabits: the rate is divided by 1,000,000 and rounded to two places. For example,
   * 1,234,567 gives 1.234567 and then 1.23. The pattern given to the DecimalFormat constructor is
   * replaced at once by "0.00", and the formatted text is parsed back to a double.
   */
  public static double     convertToMbps(long rate) {
    Double convertedValue = new Double(round(rate / 1000000.0, 2));
    DecimalFormat df = new DecimalFormat(convertedValue.toString());
    df.applyPattern("0.00");
    String result = df.format(convertedValue);
    convertedValue = Double.valueOf(result.trim()).doubleValue();
    return convertedValue;
  }

  /**
   * Binary units. The rate is first taken as megabytes rounded to two places, and that rounded
   * value picks the unit. For example, 1,572,864 gives "1.50 MB". 1,073,741,824 is 1024.00 MB,
   * above 999, so it is recomputed as "1.00 GB". 524,288 is 0.50 MB, below 1, so it becomes
   * "512.00 KB". 1,047,000 is 0.9985 MB, which rounds to 1.0 and stays "1.00 MB".
   */
  public static String     convertToKbMbOrGb(long rate) {
    Double convertedValue = new Double(round(rate / (1024.0 * 1024.0), 2));

    boolean isMb = true;
    boolean isGb = false;

    // Strictly greater: a value that rounds to exactly 999.00 MB is still shown in MB.
    if (convertedValue > 999.00) {

      isGb = true;
      isMb = false;
      convertedValue = new Double(round(rate / (1024.0 * 1024.0 * 1024.0), 2));
    }
    else if (convertedValue < 1.0) {

      isGb = false;
      isMb = false;
      convertedValue = new Double(round(rate / (1024.0), 2));
    }

    DecimalFormat df = new DecimalFormat(convertedValue.toString());
    df.applyPattern("0.00");
    String returnValue = df.format(convertedValue);
    if (isMb) {
      returnValue += " MB";
    }
    else if (isGb) {
      returnValue += " GB";
    }
    else {
      returnValue += " KB";
    }
    return returnValue;
  }

  public static boolean    isValidEmail(String email) {

    boolean matchFound = false;
    Pattern separator = Pattern.compile("[\\s]+");
    Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
    String[] result = separator.split(email);

    for (int i = 0; i < result.length; i++) {
      Matcher m = emailPattern.matcher(result[i]);
      matchFound = m.matches();
      if (!matchFound)
        break;
    }

    if (matchFound) {
      log.debug("Valid");
      return true;
    }
    else {
      log.debug("InValid");
      return false;
    }

  }

  /**
   * Scales by 10^places, rounds half up through Math.round, and scales back. For example,
   * 1.2345678 with 2 places gives 123.45678, then 123, then 1.23. places is expected to be zero or
   * more, since the factor is a long power of ten.
   */
  public static double     round(double val, int places) {
    long factor = (long) Math.pow(10, places);
    val = val * factor;
    long tmp = Math.round(val);
    return (double) tmp / factor;
  }

  /**
   * Semicolon-separated list in which empty items are skipped. Each remaining item must be a dot
   * followed by letters, or by letters and then digits. ".txt;.mp3;" passes, while ".tar.gz",
   * "txt" and ".3gp" fail. The first failing item ends the loop. A list with no non-empty item
   * returns false, because matchFound keeps its initial value.
   */
  public static boolean    isValidExtension(String preExtensionList) {

    boolean matchFound = false;
    Pattern separator = Pattern.compile("[;]+");
    Pattern extensionPattern = Pattern.compile("\\.[a-zA-Z]+");
    Pattern digitsExtensionPattern = Pattern.compile("\\.[a-zA-Z]+[0-9]+");
    String[] result = separator.split(preExtensionList);

    for (int i = 0; i < result.length; i++) {
      if (!result[i].equals("")) {
        Matcher m = extensionPattern.matcher(result[i]);
        matchFound = m.matches();

        if (!matchFound) {
          m = digitsExtensionPattern.matcher(result[i]);
          matchFound = m.matches();
        }
        if (!matchFound)
          break;
      }
    }

    if (matchFound) {
      log.debug("valid file extension");
      return true;
    }
    else {
      log.debug("Invalide file extension");
      return false;
    }

  }

  /**
   * The locale comes from JSFUtil.getCurrentLanguage(), and TimeZone.getTimeZone falls back to GMT
   * for an unknown id. setTimeZone must follow setCalendar, because setCalendar replaces the
   * formatter's calendar along with its zone. The instant is unchanged and only the shown fields
   * shift. For example, 12:00 UTC with "Asia/Kolkata" and "HH:mm" gives "17:30".
   */
  public static String     formatTimeWithTimeZone(Calendar givendate, String usertimezone, String pattern) {
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, JSFUtil.getCurrentLanguage());
    TimeZone userTimeZone = TimeZone.getTimeZone(usertimezone);
    log.debug("userTimeZone id : " + userTimeZone.getID());
    sdf.setCalendar(givendate);
    sdf.setTimeZone(userTimeZone);
    log.debug("formatTimeWithTimeZone : " + sdf.format(sdf.getCalendar().getTime()));
    return sdf.format(sdf.getCalendar().getTime());
  }

  /**
   * Runs the program named by the bundle key with no arguments and returns the first line of its
   * output. A non-zero exit throws, and that is caught here, leaving the initial empty string. A
   * program that cannot start gives the one-empty-line reader, so the result is "" too. A program
   * that exits cleanly with no output gives null from readLine.
   */
  public static String     getOfflineHostName() {
                                                log.debug("Entering getOfflineHostName");
                                                BufferedReader br = null;
                                                String line = null;
                                                String manager_getofflinehost_script = Messages
                                                    .getString("manager.offlinehostname.script");
                                                String[] commandString = { manager_getofflinehost_script };
                                                log.debug("getOfflineHostName: Executing following script for getting offline host name:"
                                                    + manager_getofflinehost_script);
                                                String hostname = new String();
                                                try
                                                {
                                                  br = executeShellCommand(commandString);
                                                  hostname = br.readLine();
                                                }
                                                catch (Exception e)
                                                {
                                                  log.error("Error in getOfflineHostName: " + e.getMessage());
                                                }
                                                finally
                                                {
                                                  try
                                                  {
                                                    br.close();
                                                  }
                                                  catch (Exception ignore)
                                                  {}
                                                }
                                                log.debug("Exiting getOfflineHostName");
                                                return hostname;
                                              }

  /**
   * Same pattern as getOfflineHostName, using the bundle's online-host script. A failing command
   * yields "", and a successful one with no output yields null.
   */
  public static String     getOnlineHostName() {
    log.debug("Entering getOnlineHostName");
    String vcsCommand = Messages.getString("manager.virtualhost.getonlinehostname.script");
    String[] commandString = { vcsCommand };
    String onlinehost = "";
    BufferedReader br = null;
    String line = "";
    try
    {
      br = executeShellCommand(commandString);
      onlinehost = br.readLine();
    }
    catch (Exception e)
    {
      log.error("getOnlineHostName: " + e.getMessage());
    }
    finally
    {
      try
      {
        br.close();
      }
      catch (Exception ignore)
      {}
    }
    log.debug("Exiting getOnlineHostName");
    return onlinehost;
  }

  /**
   * Each output line longer than one character is trimmed and split on commas into host, active,
   * faulted and primary. For example, "hostA,true,false,true" becomes an active, non-faulted
   * primary host. Boolean.parseBoolean is true only for "true" in any case. A line with fewer than
   * four fields throws inside the loop, and the catch ends reading while keeping the hosts already
   * added. A failing command gives an empty list.
   */
  public static ArrayList<HostNameUI> getManagerHAStatus() {
                                                         log.debug("Entering getManagerHAStatus");
                                                         BufferedReader br = null;
                                                         String vcsCommand = Messages.getString("manager.getmanagerhastatus.script");
                                                         String[] commandString = { vcsCommand };
                                                         String line = null;
                                                         ArrayList<HostNameUI> hostNameUIList = new ArrayList<HostNameUI>();
                                                         try
                                                         {
                                                           br = executeShellCommand(commandString);
                                                           while ((line = br.readLine()) != null)
                                                           {
                                                             if (line.length() > 1)
                                                             {
                                                               line = line.trim();
                                                               log.debug("printing command result....");
                                                               log.debug(line);
                                                               String[] pieces = line.split(",");
                                                               HostNameUI hostNameUI = new HostNameUI();
                                                               hostNameUI.setHostName(pieces[0]);
                                                               hostNameUI.setIsActive(Boolean.parseBoolean(pieces[1]));
                                                               hostNameUI.setIsFaulted(Boolean.parseBoolean(pieces[2]));
                                                               hostNameUI.setIsPrimary(Boolean.parseBoolean(pieces[3]));
                                                               hostNameUIList.add(hostNameUI);
                                                             }
                                                           }

                                                         }
                                                         catch (Exception e)
                                                         {
                                                           log.error("Error in getManagerHAStatus: " + e.getMessage());
                                                         }
                                                         finally
                                                         {
                                                           try
                                                           {
                                                             br.close();
                                                           }
                                                           catch (Exception ignore)
                                                           {}
                                                         }
                                                         log.debug("Exiting getManagerHAStatus");
                                                         return hostNameUIList;
                                                       }

  /**
   * Passes the service group and host as separate arguments. The result starts as faulted. Each
   * line longer than one character overwrites it, so the last such line decides: "false" clears
   * the fault and any other text keeps it set. A failing command or no usable line leaves the
   * result true.
   */
  private static boolean    isHostFaulted(String host, String serviceGroup) {
                                                                            log.debug("Entering isHostFaulted");
                                                                            BufferedReader br = null;
                                                                            String line = null;
                                                                            boolean isFaulted = true;
                                                                            String manager_isHostFaulted_script = Messages
                                                                                .getString("manager.gethostfaultstatus.script");
                                                                            String[] commandString = { manager_isHostFaulted_script, serviceGroup, host };
                                                                            log.debug("isHostFaulted: Executing following Command for checking host fault status:");
                                                                            log.debug(String.format("%s %s %s ", manager_isHostFaulted_script, serviceGroup, host));
                                                                            try
                                                                            {
                                                                              br = executeShellCommand(commandString);
                                                                              while ((line = br.readLine()) != null)
                                                                              {
                                                                                if (line.length() > 1)
                                                                                {
                                                                                  line = line.trim();
                                                                                  log.debug("printing command result....");
                                                                                  log.debug(line);
                                                                                  isFaulted = Boolean.parseBoolean(line);
                                                                                }
                                                                              }
                                                                              br.close();
                                                                            }
                                                                            catch (Exception e)
                                                                            {
                                                                              log.error("Error in isHostFaulted: " + e.getMessage());
                                                                            }
                                                                            log.debug("Exiting isHostFaulted");
                                                                            return isFaulted;
                                                                          }

  // These three are called by the fail-over servlet outside a Faces request, so they read the bundle
  // themselves instead of through Messages.
  public static boolean    isManagerHAEnabled() {
    // Only IOException is caught here. Because executeShellCommand does not throw when the program
    // cannot start, that case reaches the loop with a single empty line, counts zero hosts and
    // returns false.
    log.debug("Entering isManagerHAEnabled");
    BufferedReader br = null;
    String line = null;
    String vcsCommand = ResourceBundle.getBundle("resources").getString("manager.gethostlist.command");
    String[] commandString = { vcsCommand };
    int hostCount = 0;
    boolean isEnabled = false;
    try
    {
      br = executeShellCommand(commandString);
      while ((line = br.readLine()) != null)
      {
        if (line.length() > 1)
        {
          hostCount++;
        }
      }
      // More than one listed host counts as HA. Two lines such as "hostA" and "hostB" give a count
      // of 2 and true. One line gives false.
      isEnabled = hostCount > 1;
    }
    catch (IOException e)
    {
      log.error("Error in isManagerHAEnabled: " + e.getMessage());
    }
    finally
    {
      try
      {
        br.close();
      }
      catch (Exception ignore)
      {}
    }
    log.debug("Exiting isManagerHAEnabled");
    return isEnabled;
  }

  /**
   * Passes the target host as the program's only argument and ignores its output. A non-zero exit
   * reaches the caller as the IOException from executeShellCommand. A program that cannot be
   * started returns an empty reader there, so this method then returns normally.
   */
  public static void       doManagerFailOver(String hostname) throws IOException {
    log.debug("Entering doManagerFailOver");
    String manager_failover_script = ResourceBundle.getBundle("resources").getString("manager.failover.script");
    String[] commandString = { manager_failover_script, hostname };
    log.debug("doManagerFailOver: Executing following script for making " + hostname + " primary:" + manager_failover_script);
    BufferedReader br = executeShellCommand(commandString);
    br.close();
    log.debug("Exiting doManagerFailOver");
  }

  /**
   * True only when the first output line is non-empty. A failing or unstartable command gives ""
   * or null, so it returns false.
   */
  public static boolean    isVirtualHostUp() {
    log.debug("Entering isVirtualHostUp");
    BufferedReader br = null;
    String vcsCommand = ResourceBundle.getBundle("resources").getString("manager.virtualhost.getonlinehostname.script");
    String[] commandString = { vcsCommand };
    String onlinehost = null;
    try
    {
      br = executeShellCommand(commandString);
      onlinehost = br.readLine();
    }
    catch (IOException e)
    {
      log.error("Error in isVirtualHostUp: " + e.getMessage());
    }
    finally
    {
      try
      {
        br.close();
      }
      catch (Exception ignore)
      {}
    }
    log.debug("Exiting isVirtualHostUp");
    return onlinehost != null && onlinehost.length() > 0;
  }

  /**
   * Collects each trimmed output line longer than one character, in output order. Duplicates are
   * kept. A non-zero exit throws before any line is read, and the catch returns an empty list.
   */
  public static ArrayList<String> getHostNames() {
    log.debug("Entering getHostNames");
    BufferedReader br = null;
    String line = null;
    String vcsCommand = Messages.getString("manager.gethostlist.command");
    String[] commandString = { vcsCommand };
    log.debug("getHostNames: Executing following Command for getting hostnames:");
    log.debug(vcsCommand);
    ArrayList<String> hostnames = new ArrayList<String>();
    try
    {
      br = executeShellCommand(commandString);
      while ((line = br.readLine()) != null)
      {
        if (line.length() > 1)
        {
          hostnames.add(line.trim());
          log.debug("getHostNames: Adding host " + line.trim() + " to the list.");
        }
      }
      br.close();
    }
    catch (Exception e)
    {
      log.error("Error in getHostNames: " + e.getMessage());
    }
    log.debug("Exiting getHostNames");
    return hostnames;
  }

  public static BufferedReader executeShellCommand(String[] commandString) throws IOException {
    log.debug("Entering executeShellCommand");

    // ProcessBuilder runs the first element as a program and passes the rest as its arguments,
    // with no shell. Pipes, globs or quoting inside an element are not interpreted. Only standard
    // output is exposed to the caller. A program that ran and exited with an error is thrown to the
    // caller as an IOException.
    ProcessBuilder processBuilder = new ProcessBuilder(commandString);
    Process process = null;
    BufferedReader br = null;

    // Standard error goes to the null device. It is never read, so leaving it as an undrained pipe
    // could fill its buffer and stall the child.
    processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);
    try
    {
      process = processBuilder.start();
      // Closing the child's input right away gives it end-of-file, so a program that reads
      // standard input does not wait for data that never comes.
      process.getOutputStream().close();
      InputStream in = process.getInputStream();
      // The output is read to its end before the exit code, so the process has ended by then.
      InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(in.readAllBytes()));
      br = new BufferedReader(reader);

      // If waitFor is interrupted, the generic catch below logs it, and the output already
      // captured in br is still returned.
      int exit = 0;
      exit = process.waitFor();
      if (exit != 0)
      {
        log.error("Non-zero returned: " + exit);
        // On a non-zero exit the first output line is used for the message.
        String msg = br.readLine();
        throw new IOException("Error executing " + commandString[0] + " - msg:" + msg);
      }
    }
    catch (IOException e)
    {
      log.error("IO Exception during execution of shell command " + e.getMessage());
      // Only a program that could not be started reads as empty output below.
      if (process != null) throw e;
    }
    catch (Exception e)
    {
      log.error("Exception during execution of shell command " + e.getMessage());
    }

    // Return dummy input stream.
    if (br == null)
    {
      // The reader yields one empty line and then end of input. A caller reading one line
      // therefore gets "" rather than null when the program could not be started.
      br = new BufferedReader(new StringReader("\n"));
    }
    log.debug("Exiting executeShellCommand");
    return br;
  }

  /**
   * Runs /bin/hostname directly and returns its first output line trimmed. If the command fails or
   * prints nothing, the result stays "".
   */
  public static String     getHostName() {
    log.debug("Entering getHostName");
    String command = "/bin/hostname";
    String[] commandString = { command };
    String hostname = "";
    BufferedReader br = null;
    String line = "";
    log.debug("getHostName: Executing following Command for getting hostname:");
    log.debug(command);
    try
    {
      br = executeShellCommand(commandString);
      if ((line = br.readLine()) != null)
      {
        hostname = line.trim();
        log.debug("getHostName: Got the hostname: " + hostname);
      }
      br.close();
    }
    catch (Exception e)
    {
      log.error("Error in getHostName: " + e.getMessage());
    }
    log.debug("Exiting getHostName");
    return hostname;
  }

  /**
   * The name is trimmed and resolved with InetAddress.getByName, which also accepts an address
   * literal and returns it as is. An unresolvable name returns null rather than "". A null
   * argument is not accepted.
   */
  public static String     getHostIpAddress(String hostname) {
    String ip = "";
    String host = hostname.trim();
    InetAddress address;
    try
    {
      address = InetAddress.getByName(host);
      ip = address.getHostAddress();
    }
    catch (UnknownHostException e)
    {
      log.error("Host not found");
      return null;
    }
    return ip;
  }

  /**
   * Reverse lookup of a trimmed address. InetAddress.getHostName returns the address text itself
   * when no name is found. null is returned only when getByName rejects the input.
   */
  public static String     getHostName(String ipaddress) {
    String ip = ipaddress.trim();
    String hostname = "";
    InetAddress address;
    try
    {
      address = InetAddress.getByName(ip);
      hostname = address.getHostName();
    }
    catch (UnknownHostException e)
    {
      log.debug("Host not found");
      return null;
    }
    return hostname;
  }

  /**
   * Splits whole seconds into hours, minutes and seconds, each padded to two digits by the "%02d"
   * format built below. For example, 3725 is 1 h with 125 left, which is 2 min and 5 s, giving
   * "01:02:05". Hours do not wrap at 24, so 90000 gives "25:00:00". A null argument fails on
   * unboxing.
   */
  public static String     convertToHoursMinutesSeconds(Long secTime) {
    String convertedTime = "";
    Long nTimeInSeconds = secTime;
    String minutes = "";
    String hours = "";
    String format = "";
    String seconds = "";
    Long nHours = nTimeInSeconds / 3600;
    nTimeInSeconds = nTimeInSeconds % 3600;
    Long nMinutes = nTimeInSeconds / 60;
    Long nSeconds = nTimeInSeconds % 60;

    if (nHours < 10)
    {
      format = String.format("%%0%dd", 2);
      hours = String.format(format, nHours);
    }
    else
    {
      hours = nHours + "";
    }

    if (nMinutes < 10)
    {
      format = String.format("%%0%dd", 2);
      minutes = String.format(format, nMinutes);
    }
    else
    {
      minutes = nMinutes + "";
    }

    if (nSeconds < 10)
    {
      format = String.format("%%0%dd", 2);
      seconds = String.format(format, nSeconds);
    }
    else
    {
      seconds = nSeconds + "";
    }
    convertedTime = hours + ":" + minutes + ":" + seconds;

    return convertedTime;
  }

  /**
   * Float version of round. Math.round(float) returns an int, so the scaled value must stay within
   * int range. For example, 3.14159f with 2 places gives 314.159, then 314, then 3.14.
   */
  public static float      round(float Rval, int Rpl) {
    float p = (float) Math.pow(10, Rpl);
    Rval = Rval * p;
    float tmp = Math.round(Rval);
    return tmp / p;

  }

  /**
   * Returns the first column of the first row from the bundle's managerversion_query. It returns
   * "Unknown" when no connection is obtained or the query returns no rows. A SQLException leaves
   * the result null instead. On success, conn is set to null after closing so the finally block
   * does not close it again. Closing rs and stmt there repeats closes that JDBC treats as having
   * no effect.
   */
  public String            getManagerVersion() {
                                               log.debug("Entering getManagerVersion");
                                               Connection conn = null;
                                               try
                                               {
                                                 conn = DBManager.getConnection();
                                               }
                                               catch (Exception e)
                                               {
                                                 log.error("getManagerVersion 1", e);
                                                 return "Unknown";
                                               }
                                               if (conn == null) {
                                                 return "Unknown";
                                               }
                                               Statement stmt = null;
                                               ResultSet rs = null;
                                               String managerVerison = null;

                                               String query = Messages.getString("managerversion_query");
                                               log.debug("query: " + query);

                                               try
                                               {
                                                 stmt = conn.createStatement();
                                                 rs = stmt.executeQuery(query);
                                                 if (rs.next())
                                                 {
                                                   managerVerison = rs.getString(1);
                                                   log.debug("Manager Version in DB: " + rs.getString(1));
                                                 }
                                                 else
                                                 {
                                                   managerVerison = "Unknown";
                                                   log.debug("Could not found manager version in database. Setting to Unknown.");
                                                 }

                                                 rs.close();
                                                 stmt.close();
                                                 conn.close();
                                                 conn = null;
                                               }
                                               catch (SQLException e)
                                               {
                                                 log.error("getManagerVersion 2", e);
                                               }
                                               finally
                                               {
                                                 try
                                                 {
                                                   if (rs != null) rs.close();
                                                   if (stmt != null) stmt.close();
                                                   if (conn != null) conn.close();
                                                   conn = null;
                                                 }
                                                 catch (Exception ex)
                                                 {
                                                   log.error("getManagerVersion 3", ex);
                                                 }
                                               }
                                               log.debug("Exiting getManagerVersion: " + managerVerison);
                                               return managerVerison;
                                             }

  /**
   * Same flow as getManagerVersion, using siteID_query. The result starts as "Unknown" and is
   * replaced only by a row's first column. A missing connection, an empty result or a SQLException
   * therefore all return "Unknown".
   */
  public String            getSiteID() {
                                        log.debug("Entering getSiteID");
                                        String siteID = new String("Unknown");
                                        Connection conn = null;
                                        try
                                        {
                                          conn = DBManager.getConnection();
                                        }
                                        catch (Exception e)
                                        {
                                          log.error(e.getMessage());
                                          return siteID;
                                        }
                                        if (conn == null) {
                                          return siteID;
                                        }
                                        Statement stmt = null;
                                        ResultSet rs = null;
                                        String query = Messages.getString("siteID_query");
                                        log.debug("query: " + query);

                                        try
                                        {
                                          stmt = conn.createStatement();
                                          rs = stmt.executeQuery(query);
                                          if (rs.next())
                                          {
                                            siteID = rs.getString(1);
                                            log.debug("siteID in DB: " + rs.getString(1));
                                          }
                                          else
                                          {
                                            log.warn("Could not find siteID in database.");
                                          }

                                          rs.close();
                                          stmt.close();
                                          conn.close();
                                          conn = null;
                                        }
                                        catch (SQLException e)
                                        {
                                          log.error(e.getMessage());
                                        }
                                        finally
                                        {
                                          try
                                          {
                                            if (rs != null) rs.close();
                                            if (stmt != null) stmt.close();
                                            if (conn != null) conn.close();
                                            conn = null;
                                          }
                                          catch (Exception ex)
                                          {
                                            log.error(ex.getMessage());
                                          }
                                        }
                                        log.debug("Exiting getSiteID: " + siteID);
                                        return siteID;
                                      }

  /**
   * Compares the code with each PitchDetailsStatusEnum value ignoring case and returns the first
   * matching label. Any other code returns "Unknown". Null is not accepted, because
   * equalsIgnoreCase is called on the argument.
   */
  public static String     translatePitchDetailsStatus(String pitch_details_status) {
                                                                                   if (pitch_details_status.equalsIgnoreCase(PitchDetailsStatusEnum.Waiting
                                                                                       .getValue()))
                                                                                   {
                                                                                     return "Waiting";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Disabled
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "Receiver Disabled at time of Pitch";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Transmitting
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "Transmitting";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Unconfirmed
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "No ACK Received";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Fragmented
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "Partially Received";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Failed.getValue()))
                                                                                   {
                                                                                     return "Failed";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Complete
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "Complete";
                                                                                   }
                                                                                   else if (pitch_details_status
                                                                                       .equalsIgnoreCase(PitchDetailsStatusEnum.Published
                                                                                           .getValue()))
                                                                                   {
                                                                                     return "Complete and Exported";
                                                                                   }
                                                                                   return "Unknown";
                                                                                 }

  /**
   * Joins prefix and name with an underscore, then normalizes the result through
   * formatMessageKey(String). For example, " status" and "Complete and Exported" become
   * "status_CompleteandExported". If either part is null, the key is "".
   */
  public static String     formatMessageKey(String prefix, String name) {
    String messageKey = "";

    if (null != prefix && null != name)
    {
      messageKey = formatMessageKey(prefix + "_" + name);
    }
    return messageKey;
  }

  /**
   * Trims the ends, then removes every space character inside. Other whitespace inside the key,
   * such as tabs, is kept. Null is not accepted.
   */
  public static String     formatMessageKey(String key) {
    return key.trim().replace(" ", "");
  }

  public static String     getMessage(String key) {
    return Messages.getString(formatMessageKey(key));
  }

  /**
   * With a null prefix or name, the lookup is made with the empty key "".
   */
  public static String     getMessage(String prefix, String name) {
    return Messages.getString(formatMessageKey(prefix, name));

  }

  /**
   * Display-only converter: getAsObject returns null for every submitted value, so it suits output
   * components but not input. getAsString looks up the value's text as a normalized message key.
   * For example, the value "Receiver Disabled" is looked up as "ReceiverDisabled". A null value
   * shows as "".
   */
  public Converter         getKeyConverter() {
    return new Converter() {

      public Object getAsObject(FacesContext context, UIComponent component, String value) {
        return null;
      }

      public String getAsString(FacesContext context, UIComponent component, Object value) {
        String returnStr = "";

        if (value != null)
        {
          returnStr = getMessage(String.valueOf(value));
        }

        return returnStr;
      }

    };
  }
}
