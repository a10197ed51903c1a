/*
 * Finds, loads, saves, deletes and lists locale-specific properties bundles that sit next to a
 * report file or inside a data mapping directory. Report bundles are found by stripping the report
 * extension to a root path, then probing the root plus full locale, the root plus language, and
 * the bare root, and linking whatever exists from child to parent. Saving can first merge the
 * bundle with the chain already on disk, then writes one file named from the root and the locale.
 * Directory listings are turned back into Locale values by parsing the text after a prefix and
 * keeping only ISO language and country codes. The factory methods build bundles flagged
 * isNewVersion, optionally filled from a stream, a map or a Properties object.
 */
package jet.util;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.nls.NLSResource;
import jet.util.nls.NLSToolKit;

/**
 * Holds no state; every member is static. The unqualified setReplaceMapping call near the end is
 * resolved through the NLSToolKit superclass.
 */
public class NLSResourceBundleManager extends NLSToolKit {
    /**
     * Returns null only for a null path. Otherwise the result is never null: it is either the
     * chain built by findBundleChain, or an empty bundle when no properties file matches. For
     * example, "reports/sales.cls" with en_US gives the root "reports/sales", and the method
     * probes sales_en_US, sales_en and sales in that order.
     */
    public static NLSResourceBundle loadReportNLSBundle(String reportPath, Locale locale, String coding) throws IOException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, 6205004, new String[] { reportPath, String.valueOf(locale) });
        }
        
        // This check has to come before stripExtension, which calls endsWith on the path and would
        // throw on null.
        if(reportPath == null) return null;

        String root = stripExtension(reportPath);
        NLSResourceBundle bundle = findBundleChain(root, locale);
        if (bundle == null) {
            //Don't be null if there are no resource props found at the same dir of report.
            //Just return a temp bundle object with a unknown locale.
            Locale tmpLocale = (locale == null) ? new Locale("","") : locale;
            if (JRLog.isTrace(6))
                JRLog.trace(6, 6205006, new String[] { root, String.valueOf(tmpLocale) });
            // The empty fallback keeps the requested locale, or the root locale when none was
            // given, so callers always get a bundle to fill and save.
            return newNLSBundleInstance(tmpLocale);
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, 6205007, new String[] { root, String.valueOf (bundle.getLocale ()) });
        return bundle;
    }

    /**
     * Recursive. Each call probes one file for one locale level and then recurses with the next
     * shorter locale, ending at the root locale, whose parentLoc is null. For de_CH it probes
     * root_de_CH, then root_de, then root. Missing levels are skipped: if only root_de and root
     * exist, the root_de bundle is returned with the root bundle as its parent. The method returns
     * null when no level exists.
     */
    private static NLSResourceBundle findBundleChain(String root, Locale locale) {
        // order reports: xxx\xxx_en_US.properties, xxx_en.properties, xxx.properties
        File file = null;
        Locale loc = null;
        Locale parentLoc = null;
        // A null locale, a locale whose string form is empty, or one with no language all map to
        // the bare root file with no parent.
        if (locale == null || String.valueOf(locale).length() == 0 || locale.getLanguage().length() == 0) {
            file = new File(root + NLSResourceBundle.PROPS_FILE_EXTENSION);
            loc = new Locale("","");
            parentLoc = null;
        } else if (locale.getCountry().length() > 0) {
            // Locale.toString includes any variant, so ja_JP_JP probes root_ja_JP_JP. The parent
            // still drops both country and variant and goes straight to the language level.
            file = new File(root + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale + NLSResourceBundle.PROPS_FILE_EXTENSION);
            loc = locale;
            parentLoc = new Locale(locale.getLanguage(),"");
        } else {
            // This branch covers a locale that has a language but no country, for example "fr",
            // whose parent is the root locale.
            file = new File(root + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale.getLanguage() + NLSResourceBundle.PROPS_FILE_EXTENSION);
            loc = new Locale(locale.getLanguage(),"");
            parentLoc = new Locale("","");
        }
        NLSResourceBundle bundle = null;
        if (file.exists()) {
            bundle = newNLSBundleInstance(loc);
            FileInputStream fio = null;
            try {
                fio = new FileInputStream(file);
                // An IOException while reading is ignored. The bundle object for this level is
                // still returned, holding whatever entries were read before the error.
                bundle.load(fio);
            } catch (IOException e) {
            } finally {
                try {
                    if (fio != null) fio.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }

        // The parent chain is built even when this level's file is missing, so a gap in the middle
        // does not cut off the levels below it.
        NLSResourceBundle parentBundle = (parentLoc == null) ? null : findBundleChain(root, parentLoc);
        if (bundle == null) return parentBundle;
        // Attaches the recursively built parent, or null at the root level, to this level's
        // bundle.
        bundle.resetParent(parentBundle);
        return bundle;
    }

    /**
     * Resets the caller's bundle to saveAsLocal and stores a duplicate instead when the locale
     * still differs after the reset. If replaceOldNLSBundle is false, the bundle is merged with
     * the whole chain currently on disk for saveAsLocal, and replaceCommon is passed through to
     * decide how shared keys are handled. The result is then written by storeReportBundle, which
     * overwrites any existing file for that locale.
     */
    public static void saveReportNLSBundle(NLSResourceBundle bundle, String reportPath, Locale saveAsLocal, boolean replaceOldNLSBundle, boolean replaceCommon) throws IOException {
        //If overwrite an existed properties, the current bundle should be directly stored the correct locale.
        NLSResourceBundle bundleToStore = bundle;
        bundle.resetLocale(saveAsLocal);
        
        if(!saveAsLocal.equals(bundle.getLocale())){
            bundleToStore = (NLSResourceBundle)bundle.duplicate();
            bundleToStore.resetLocale(saveAsLocal);
        }
        if(!replaceOldNLSBundle){
            bundleToStore.mergeWith(loadReportNLSBundle(reportPath, saveAsLocal, null), replaceCommon);
        }
        storeReportBundle(bundleToStore, reportPath, saveAsLocal);
    }

    /**
     * Writes the bundle to the root plus separator plus locale file, or to the bare root file when
     * the locale string is empty. For example, "sales.rpt" with fr writes sales_fr.properties, and
     * with the root locale it writes sales.properties.
     */
    private static void storeReportBundle(NLSResourceBundle bundle, String reportPath, Locale locale) throws IOException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, 6205000, new String[] { locale.getLanguage() });
        String root = stripExtension(reportPath);
        String localeString = locale.toString ().trim ();
        File file = null;
        if (localeString.length() > 0) {
            file = new File(root + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale + NLSResourceBundle.PROPS_FILE_EXTENSION);
        } else {
            file = new File(root + NLSResourceBundle.PROPS_FILE_EXTENSION);
        }

        // The stream is opened before the try, so if the file cannot be created the exception
        // propagates and there is nothing to close.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bundle.store(out);
        }finally{
            out.close();
        }
    }

    /**
     * Scans the report's own directory for bundle files named after the report. A path that is a
     * directory yields an empty array.
     */
    public static Locale[] getAvailableLocalesOfReport(String reportPath) {
        // return locales include: _en, _en_US, _zh_TW, etc.. which exist in report dir.
        File report = new File(reportPath);
        if (report.isDirectory()) {
            return new Locale[0];
        }
        String reportFileName = report.getName();
        // getAbsoluteFile makes sure a bare file name such as "sales.cls" still has a parent
        // directory to list.
        File dir = report.getAbsoluteFile().getParentFile();
        String prefix = stripExtension(reportFileName);
        String extension = NLSResourceBundle.PROPS_FILE_EXTENSION;
        File[] propsFiles = listMatchingFiles(prefix, extension, dir);
        return toLocales(propsFiles, prefix);
    }

    /**
     * The match is a case-sensitive test on the start and end of the name only, so prefix "sales"
     * also accepts "salesSummary_en" files. listFiles returns null when the directory cannot be
     * read, and toLocales treats that as zero files.
     */
    private static File[] listMatchingFiles(final String prefix , final String extension , File dir) {
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.endsWith(extension) && name.startsWith(prefix)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return files;
    }

    /**
     * Only the CLS and RPT extensions are removed, for example "a/b.cls" becomes "a/b". Any other
     * path is returned unchanged and used as the root as it is.
     */
    private static String stripExtension(String basenameWithExt){
        if(basenameWithExt.endsWith(NLSResourceBundle.CLS_FILE_EXTENSION))
            return basenameWithExt.substring(0, basenameWithExt.length()-NLSResourceBundle.CLS_FILE_EXTENSION.length());
        else if(basenameWithExt.endsWith(NLSResourceBundle.RPT_FILE_EXTENSION))
            return basenameWithExt.substring(0, basenameWithExt.length()-NLSResourceBundle.RPT_FILE_EXTENSION.length());
        else return basenameWithExt;
    }

    /**
     * Builds the same file name as storeReportBundle, with a null or empty locale meaning the bare
     * root file. Returns false when the file does not exist or cannot be deleted.
     */
    public static boolean deleteReportNLSBundleFile(String reportPath, Locale locale) {
        String root = stripExtension(reportPath);
        File bundleFile = null;
        if (locale == null || locale.toString().length() <= 0) {
            bundleFile = new File(root + NLSResourceBundle.PROPS_FILE_EXTENSION);
        } else {
            bundleFile = new File(root + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale + NLSResourceBundle.PROPS_FILE_EXTENSION);
        }

        if (bundleFile.exists()) return bundleFile.delete();
        return false;
    }

    /**
     * The variant is never checked. An empty language passes because isIsoLanguage accepts "", so
     * the root locale counts as valid.
     */
    private static boolean isValidLocale(String country, String lang, String varient) {
        if (isIsoLanguage(lang)) {
            if(country == null || country.length() == 0) return true;
            else return isIsoCountry(country);
        } else {
            return false;
        }
    }
    
    /**
     * Keeps file order and does not remove duplicates. Any suffix that does not start with the
     * separator, including the bare root file and longer names that merely share the prefix,
     * parses to the root locale.
     */
    private static Locale[] toLocales(File[] files, String prefix) {
        int number = (files == null) ? 0 : files.length;
        List localeVec = new Vector(number);
        for (int i = 0; i < number; i++) {
            String bundleFileName = files[i].getName();
            // Removes the prefix and the extension. For example, "sales_en_US.properties" with
            // prefix "sales" leaves "_en_US".
            String localeStr = bundleFileName.substring(prefix.length(), bundleFileName.length() - NLSResourceBundle.PROPS_FILE_EXTENSION.length());
            String lang = "";
            String country = "";
            String varient = "";
            if (localeStr.startsWith(NLSResourceBundle.FILENAME_CONCAT_CHAR)) {
                // The search starts at index 1 to skip the leading separator. For "_en_US" the
                // second '_' is at index 3, which gives lang "en", and the rest gives country
                // "US". For "_zh_TW_WIN" a third '_' splits off the variant "WIN".
                int indexOfLang = localeStr.indexOf('_', 1);
                if (indexOfLang > 0) {
                    lang = localeStr.substring(1, indexOfLang);
                    int indexOfCountry = localeStr.indexOf('_', (indexOfLang + 1));
                    if (indexOfCountry > 0) {
                        country = localeStr.substring(indexOfLang + 1, indexOfCountry);
                        varient = localeStr.substring(indexOfCountry + 1);
                    } else {
                        country = localeStr.substring(indexOfLang + 1, localeStr.length());
                    }
                } else {
                    lang = localeStr.substring(1);
                }
            }
            // Suffixes such as "_backup" are dropped because "backup" is not an ISO language code.
            if (isValidLocale(country, lang, varient)) {
                localeVec.add(new Locale(lang, country, varient));
            }
        }

        Locale[] locales = new Locale[localeVec.size()];
        for (int i = 0; i < localeVec.size(); i++) {
            locales[i] = (Locale) localeVec.get(i);
        }
        return locales;
    }
    
    /**
     * Compares case-insensitively against Locale.getISOLanguages, so "EN" matches "en".
     */
    private static boolean isIsoLanguage(String lang){
        // return true if lang is blank or known , otherwise return false.
        if(lang == null) return false;
        if(lang.length() == 0) return true;
        String[] languages = Locale.getISOLanguages();
        for(int i = 0; i < languages.length; i++){
            if(languages[i].equalsIgnoreCase(lang))
                return true;
        }
        return false;
    }
    
    /**
     * A null argument returns false, because equalsIgnoreCase(null) is false.
     */
    private static boolean isIsoCountry(String country) {
        // return true if country is known, otherwise return false.
        String[] countries = Locale.getISOCountries();
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].equalsIgnoreCase(country))
                return true;
        }
        return false;
    }

    public static NLSResourceBundle loadDataMappingNLSBundle(String mappingFileDir, String mappingName, Locale locale) throws IOException {
        NLSResourceBundle bundle = newDataMappingNLSBundle(locale);
        resetDataMappingNLSBundle(bundle, mappingFileDir, mappingName, locale);
        return bundle;
    }
    
    /**
     * Fills one bundle from one file, with no parent chain, unlike the report lookup. The locale
     * must be non-null. For mapping "orders" and fr_CA, it tries orders_fr_CA, then orders_fr,
     * then orders. The bundle's locale is set to the level that was chosen, and it falls to the
     * root locale even when the bare file is also missing.
     */
    public static void resetDataMappingNLSBundle(NLSResourceBundle bundle, String mappingFileDir, String mappingName, Locale locale) throws IOException{
        // At first, try mapping_xx_xx.properties ; then, try mappning_xx.properties ; then, try mappning.properties .
        // Try to match the nearest mapping bundle file. During the process, if find a suitable one, then 
        // get the target file and return it.
        
        Locale refined = locale;
        File bundleFile = new File(mappingFileDir, mappingName + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale + NLSResourceBundle.PROPS_FILE_EXTENSION);
        if (!bundleFile.exists()) {
            refined = new Locale(locale.getLanguage(), "");
            bundleFile = new File(mappingFileDir, mappingName + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale.getLanguage() + NLSResourceBundle.PROPS_FILE_EXTENSION);
            if (!bundleFile.exists()) {
                refined = new Locale("", "");
                bundleFile = new File(mappingFileDir, mappingName + NLSResourceBundle.PROPS_FILE_EXTENSION);
            }
        }
        
        //reset Locale info and content (clear).
        bundle.resetLocale(refined);
        // Clearing after the locale reset drops the previous contents, so when no file exists the
        // bundle ends up empty rather than stale.
        bundle.clear();
        
        if (bundleFile != null && bundleFile.exists()) {
            FileInputStream ios = new FileInputStream(bundleFile);
            try {
                bundle.load(ios);
            } finally {
                ios.close();
            }
        }
    }
    
    /**
     * The file name always has the separator after the mapping name, even for the root locale,
     * whose string form is empty. After the reset, a locale that matches the bundle's own causes a
     * duplicate to be the object that is written. Any existing file is overwritten.
     */
    public static void saveDataMappingNLSBundle(NLSResourceBundle bundle, String mappingFileDir, String mappingName, Locale locale) throws IOException {
        //If overwrite an existed properties, the current bundle should be directly stored the correct locale.
        NLSResourceBundle bundleToStore = bundle;
        bundle.resetLocale(locale);
        
        if (locale.equals(bundle.getLocale())) {
            bundleToStore = (NLSResourceBundle) bundle.duplicate();
            bundleToStore.resetLocale(locale);
        }

        File mappingFile = new File(mappingFileDir, mappingName + NLSResourceBundle.FILENAME_CONCAT_CHAR + locale + NLSResourceBundle.PROPS_FILE_EXTENSION);
        FileOutputStream out = new FileOutputStream(mappingFile);
        try {
            bundleToStore.store(out);
        } finally {
            out.close();
        }

    }
    
    /**
     * Uses the same naming as saveDataMappingNLSBundle, so the root locale maps to the mapping
     * name followed by a bare separator. Returns false when the file is absent.
     */
    public static boolean deleteDataMappingNLSBundleFile(String mappingFileDir, String mappingName, Locale deleteLocale) {
        File mappingFile = new File(mappingFileDir, mappingName + NLSResourceBundle.FILENAME_CONCAT_CHAR + deleteLocale + NLSResourceBundle.PROPS_FILE_EXTENSION);
        if(mappingFile.exists()){
            return mappingFile.delete();
        }
        return false;
    }

    /**
     * Returns the distinct mapping prefixes found in the directory, with "" always inserted first,
     * or an empty list when the path is not a directory. The extension test ignores case. The
     * first token is always kept, and the first ISO language token after it is held back in
     * langBuf.
     */
    public static List getAvailableNLSResourceFilePrefix(String mappingFileDir) {
        File dir = new File(mappingFileDir);
        if(!dir.isDirectory()) return new Vector();
        File[] files = dir.listFiles(new FileFilter(){
            public boolean accept(File file) {
                if(file.isDirectory()) return false;
                if(!file.getName().toLowerCase().endsWith(NLSResourceBundle.PROPS_FILE_EXTENSION.toLowerCase())) return false;
                return true;
            }});
        List result = new Vector();
        for(int i=0; i<files.length; i++){
            String bundleFileName = files[i].getName();
            String fileName = bundleFileName.substring(0, bundleFileName.length() - NLSResourceBundle.PROPS_FILE_EXTENSION.length());
            // Names that begin with the separator have no prefix in front of their locale and are
            // skipped.
            if (fileName.startsWith(NLSResourceBundle.FILENAME_CONCAT_CHAR)) {
                continue;
            }
            
            //get resource prefix, e.g., mapping_zh_TW_WIN,
            //need parse mapping_zh_TW_WIN , and reget mapping_WIN .
           
            StringTokenizer tokenz = new StringTokenizer(fileName, NLSResourceBundle.FILENAME_CONCAT_CHAR);
            List pieces = new Vector();
            while (tokenz.hasMoreTokens()) {
                pieces.add(tokenz.nextToken());
            }
            
            int pieceCount = pieces.size();
            StringBuffer sb = new StringBuffer(fileName.length());
            boolean hadLang = false;
            String langBuf = "";
            sb.append((String)pieces.get(0));
            for (int j = 1; j < pieceCount; j++) {
                String piece = (String) pieces.get(j);
                // Traced for "mapping_zh_TW_WIN": the pieces are mapping, zh, TW, WIN. At j=1 "zh"
                // is a language and is held back. At j=2 "TW" is a country with j equal to
                // pieceCount-2, so the loop breaks and the prefix is "mapping". A held language at
                // the very end, as in "mapping_zh", is dropped as well.
                if (!hadLang){
                    // If have language , then ignore it in generating resource prefix.
                    if (isIsoLanguage(piece)) {
                        hadLang = true;
                        langBuf = NLSResourceBundle.FILENAME_CONCAT_CHAR + piece;
                    } else {
                        //append normal piece
                        sb.append(NLSResourceBundle.FILENAME_CONCAT_CHAR).append(piece);
                    }
                } else{
                    // If had country following the language , then ignore them both.
                    if(isIsoCountry(piece)){
                        // No more.
                        if(j == pieceCount-1 || j == pieceCount-2)
                            break;
                        else {
                            // A language and country followed by two or more further pieces are
                            // put back. For example, "a_en_US_x_y" stays "a_en_US_x_y".
                            hadLang = false;
                            sb.append(langBuf).append(NLSResourceBundle.FILENAME_CONCAT_CHAR).append(piece);
                            langBuf = "";
                        }
                    } else {
                        // A held language followed by a non-country piece is restored. For
                        // example, "orders_en_detail" stays "orders_en_detail".
                        sb.append(langBuf).append(NLSResourceBundle.FILENAME_CONCAT_CHAR).append(piece);
                        langBuf = "";
                    }
                }
            }
            // Files for several locales of the same mapping reduce to one prefix, because
            // duplicates are not added.
            addIfAbsent(result, sb.toString());
        }
        // add one empty prefix.
        result.add(0, "");
        
        return result;
    }

    private static void addIfAbsent(List list, Object obj) {
        if (list.contains(obj))
            return;
        list.add(obj);
    }

    /**
     * Same parsing as getAvailableLocalesOfReport, except that the caller supplies the prefix
     * directly and a non-directory path returns an empty array.
     */
    public static Locale[] getAvailableLocalesOfFieldNLS(String mappingFileDir, String mappingPrefix) {
        File dir = new File(mappingFileDir);
        if(!dir.isDirectory()) return new Locale[0];
        File[] propFiles = listMatchingFiles(mappingPrefix, NLSResourceBundle.PROPS_FILE_EXTENSION, dir);
        return toLocales(propFiles, mappingPrefix);
    }

    /**
     * Chops off as many characters as the extension has, then picks the longest available Locale
     * whose string form ends the remainder, ignoring case. Ties go to the later entry because of
     * the <= test. For "orders_zh_TW.properties", "zh_TW" beats any shorter match. The match is
     * not anchored at a separator, so "xen" would match "en". When nothing matches, the result is
     * the empty Locale.
     */
    public static Locale parseNLSBoundleFileLocale(String fileName){
        String idealLocale = fileName.substring(0, fileName.length()-NLSResourceBundle.PROPS_FILE_EXTENSION.length());
        Locale[] locales = Locale.getAvailableLocales();
        int count = locales.length;
        Vector cand = new Vector();
        for(int i=0; i<count; i++){
            if(idealLocale.toLowerCase().endsWith(locales[i].toString().toLowerCase()))
                cand.add(locales[i]);
        }
        int size = cand.size();
        Locale maxLocale = new Locale("","","");
        for(int i=0; i<size; i++){
            Locale curLocale = (Locale) cand.get(i);
            if(maxLocale.toString().length() <= curLocale.toString().length()){
                maxLocale = curLocale;
            }
        }
        return maxLocale;
    }
    
    /**
     * Every factory in this class sets isNewVersion to true on the bundle it creates.
     */
    public static NLSResourceBundle newNLSBundleInstance(Locale locale){
        NLSResourceBundle b = new NLSResourceBundle(locale);
        b.isNewVersion = true;
        return b;
    }
    
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale){
        NLSResourceBundle b = new DataMappingNLSBundle(locale);
        b.isNewVersion = true;
        return b;
    }

    public static NLSResourceBundle newNLSBundleInstance(Locale locale, InputStream fileIn) throws IOException{
        NLSResourceBundle b = new NLSResourceBundle(locale);
        b.isNewVersion = true;
        b.load(fileIn);
        return b;
    }
    
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale, InputStream fileIn) throws IOException{
        NLSResourceBundle b = new DataMappingNLSBundle(locale);
        b.isNewVersion = true;
        b.load(fileIn);
        return b;
    }
    
    /**
     * Fills the bundle by putting the given map into the mapping slot at index 3 through
     * setReplaceMapping.
     */
    public static NLSResourceBundle newDataMappingNLSBundle(Locale locale, Map mapping){
        DataMappingNLSBundle b = new DataMappingNLSBundle(locale);
        b.isNewVersion = true;
        b.setReplaceMapping(3, mapping, true);
        return b;
    }
    
    /**
     * Sorts each property into one of seven Hashtables, chosen by the first entry in
     * NLSResource.KEYPREFIXES that the key starts with. The stored key has that prefix plus two
     * more characters removed: a prefix of length 3 keeps the text from index 5 on. Keys that
     * match no prefix are dropped.
     */
    public static NLSResourceBundle newNLSResourceBundle(Properties props, Locale locale){
        Map[] mappings = new Map[7];
        for(int i=0; i<7; i++)
            mappings[i] = new Hashtable();
        
        Iterator iter = props.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            for(int i=0; i<NLSResource.KEYPREFIXES.length; i++){
                String typePrefix = NLSResource.KEYPREFIXES[i];
                if(key.startsWith(typePrefix)){
                    mappings[i].put(key.substring(typePrefix.length()+2), entry.getValue());
                    break;
                }
            }
        }
        
        NLSResourceBundle b = newNLSBundleInstance(locale);
        setReplaceMapping(b, mappings, true);
        
        return b;
        
    }
}
