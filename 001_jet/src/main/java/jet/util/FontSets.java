/*
 * Builds and caches one list of font names: the system families plus TrueType files found under
 * Env.getFontPath(), each added as "*" and its base name, while the user-font map keeps each base
 * name's file path. loadFonts rebuilds both; getAllFonts builds them once and then returns the
 * cache, reGetAllFonts forces a rebuild, and unloadAllFonts clears them. Two fair read/write locks
 * guard this state, and callers that need both always take fontListLock before userFontLock. The
 * getFont overloads convert the size to pixels and fall back to a default font on failure, and
 * getFontParams caches text metrics for each resulting Font.
 */
package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jet.Env;

import sun.security.action.GetPropertyAction;

public class FontSets {
	public static final String ALL_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"; //$NON-NLS-1$

	/**
	 * Returned by getFont whenever FontSet.createDerivedFont throws.
	 */
	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * Volatile so that a reader under the list read lock sees a rebuild made under the write
	 * locks.
	 */
	private static volatile boolean fontsLoaded = false;
	/**
	 * Maps a user font's base name to the full path of its file; guarded by userFontLock.
	 */
	private static HashMap userFonts = new HashMap();
	private static String[] fontNames;
	private static ReadWriteLock userFontLock = new ReentrantReadWriteLock(true);
	private static ReadWriteLock fontListLock = new ReentrantReadWriteLock(true);

	public static boolean isTrueType(String name) {
		return FontSet.hasFamily(name);
	}

	public static void assembleFontFiles(String[] names) {
		FontSet.addFontFiles(names);
	}

	public static boolean isTrueType(Font font) {
		return FontSet.hasFontName(font);
	}

	public static String getUserFontName(Font font) {
		return FontSet.getKeyName(font);
	}

	/**
	 * Drops the first character of the key name, or returns null when there is no key.
	 */
	public static String getBaseName(Font font) {
		String name = FontSet.getKeyName(font);
		if (name != null) {
			name = name.substring(1);
		}
		return name;
	}

	public static String getUserFontName(String name) {
		return FontSet.getKeyName(name);
	}

	public static void addFont(String baseName, String fontPath) {
		userFontLock.writeLock().lock();
		try {
			if (userFonts.get(baseName) == null) {
				userFonts.put(baseName, fontPath);
				// Marks the list as current only if one was already built, so the next getAllFonts
				// returns that list rather than rebuilding it.
				fontsLoaded = fontNames != null;
			}
		} finally {
			userFontLock.writeLock().unlock();
		}
	}

	public static String getFontPath(String baseName) {
		return FontSet.findFontFile(baseName);
	}

	public static boolean hasUserFonts() {
		userFontLock.readLock().lock();
		try {
			return userFonts.size() != 0;
		} finally {
			userFontLock.readLock().unlock();
		}
	}

	public static void unloadAllFonts() {
		userFontLock.writeLock().lock();
		try {
			JMFont.unloadAllFonts();
			userFonts.clear();
			fontsLoaded = false;
		} finally {
			userFontLock.writeLock().unlock();
		}

		// Temp files are only marked with deleteOnExit, so they stay on disk until the JVM ends.
		deleteTempFiles("font","ttf"); //$NON-NLS-1$ //$NON-NLS-2$
		deleteTempFiles("+~JF","tmp"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static void deleteTempFiles(String prefix, String extension) {
		File dir = new File(getTempDir());
		File[] tmpFiles = listTempFiles(dir, prefix, extension);
		if (tmpFiles != null) {
			for (int i = 0; i < tmpFiles.length; i++) {
				tmpFiles[i].deleteOnExit();
			}
		}
	}

	private static File[] listTempFiles(File dir, final String prefix, final String extension) {
		return dir.listFiles(new FileListFilter(prefix, extension));
	}

	private static String getTempDir() {
		return AccessController.doPrivileged(
				new GetPropertyAction("java.io.tmpdir")); //$NON-NLS-1$
	}


	/**
	 * Any Throwable during loading is logged and turned into an empty array, so callers never see
	 * null or an exception.
	 */
	public static String[] getAllFonts() {
		try {
			return getAllFonts(false);
		} catch (Throwable ex) {
			if (JRLog.isError(2))
				JRLog.error(2, ex);
		}
		return new String[0];
	}

	public static void preLoadAllFonts() {
		fontListLock.writeLock().lock();
		userFontLock.writeLock().lock();
		try {
			// Only the first caller to hold both write locks loads; later callers find fontsLoaded
			// set.
			if (!fontsLoaded)
				loadFonts(true);
		} finally {
			userFontLock.writeLock().unlock();
			fontListLock.writeLock().unlock();
		}
	}

	/**
	 * Returns the path of the first .ttf file in fdir whose base name equals family, ignoring
	 * case, or null if none matches or the directory cannot be listed.
	 */
	public static String getUserFontPath(String fdir, String family) {
		if (!fdir.endsWith(File.separator))
			fdir += File.separator;
		String result = null;
		String[] names = new File(fdir).list(new WildcardMatcher("*.ttf", false, 2));
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				JFont f = JMFont.prepareName(fdir + names[i]);
				if (f == null)
					continue;
				String baseName = f.getBaseName();
				if (baseName == null)
					continue;
				if (baseName.equalsIgnoreCase(family))
					return fdir + names[i];
			}
		}
		return result;
	}

	private static void loadFonts(boolean isLoad) {
		// Both caches are reset first, so a full rebuild replaces any fonts added earlier through
		// addFont.
		userFonts.clear();
		fontNames = null;
		int itemsOmitted = 0;
		String[] userFontNames = null;
		String fpath = Env.getFontPath();
		if (fpath != null)
			userFontNames = new File(fpath).list(new WildcardMatcher("*.ttf", false));
		if (userFontNames != null) {
			for (int i = 0; i < userFontNames.length; i++) {
				JFont f;
				// With isLoad true the font is fully loaded; otherwise only its name is read.
				if (isLoad)
					f = JMFont.loadFont(fpath + userFontNames[i]);
				else
					f = JMFont.prepareName(fpath + userFontNames[i]);
				if (f == null) {
					itemsOmitted++;
					continue;
				}
				String baseName = f.getBaseName();
				// Files that fail to open, have no base name or repeat a base name already seen
				// are counted, so the array can be packed in place.
				if ((baseName == null) || (userFonts.get(baseName) != null)) {
					itemsOmitted++;
					continue;
				}
				userFonts.put(baseName, fpath + userFontNames[i]);
				// Packs kept names toward the front: with three files where the second fails,
				// itemsOmitted is 1 and the third name is written at index 1.
				userFontNames[i - itemsOmitted] = "*" + baseName;
			}
		}
		else {
			// If there is no such directory, names should be an empty array, but not null.
			userFontNames = new String[0];
		}
		String[] j2seFonts;
		try {
			// If GraphicsEnvironment cannot be loaded or FontSets2D throws, the older Toolkit font
			// list is used instead.
			Class.forName("java.awt.GraphicsEnvironment");
			j2seFonts = FontSets2D.getAllFonts();
		} catch (Throwable ex) {
			j2seFonts = Toolkit.getDefaultToolkit().getFontList();
		}
		// System fonts come first and the packed user names follow; for example, 100 system fonts
		// plus three files with one omitted gives 102 entries.
		fontNames = new String[userFontNames.length + j2seFonts.length - itemsOmitted];
		System.arraycopy(j2seFonts, 0, fontNames, 0, j2seFonts.length);
		System.arraycopy(userFontNames, 0, fontNames, j2seFonts.length,
			userFontNames.length - itemsOmitted);
		fontsLoaded = true;
	}

	public static String[] reGetAllFonts() {
		fontListLock.writeLock().lock();
		userFontLock.writeLock().lock();
		try {
			loadFonts(false);
			return fontNames;
		} finally {
			userFontLock.writeLock().unlock();
			fontListLock.writeLock().unlock();
		}
	}

	public static String[] getAllFonts(boolean isPreLoad) {
		fontListLock.readLock().lock();
		try {
			if (fontsLoaded)
				return fontNames;
			// The user-font write lock is needed because loadFonts clears and refills userFonts.
			userFontLock.writeLock().lock();
			try {
				loadFonts(isPreLoad);
				return fontNames;
			} finally {
				userFontLock.writeLock().unlock();
			}
		} finally {
			fontListLock.readLock().unlock();
		}
	}

	public static int getTrueTypeFontStyle(String name) {
		return FontSet.styleOf(name);
	}

	public static Font getFont(String name, int style, int size) {
		return getFont(name, style, Float.parseFloat(String.valueOf(size)));
	}

	public static Font getFont(String name, int style, float size) {
		return getFont(name, style, size, 0);
	}

	public static Font getFont(String name, int style, int size, int sizeUnit) {
		return getFont(name, style, Float.parseFloat(String.valueOf(size)), sizeUnit);
	}

	public static Font getFont(String name, int style, float size, int sizeUnit) {
		// Called for its side effect of making sure the font list and user fonts are loaded.
		getAllFonts();
		Font result = DEFAULT_FONT;
		// A sizeUnit of 0 means the size is already in pixels; any other unit is converted first.
		if (sizeUnit != 0)
			size = (float)Unit.convertUnitToPixel(size, sizeUnit);
		try {
			result = FontSet.createDerivedFont(name, style, size);
		} catch (FontFormatException ffe) {
			if (JRLog.isError(2))
				JRLog.error(2, ffe);
		} catch (IOException ioe) {
			if (JRLog.isError(2))
				JRLog.error(2, ioe);
		}
		return result;
	}

	public static Font getFont(String name, int style, int size, int sizeUnit, int[] metrics) {
		return getFont(name, style, size, sizeUnit);
	}

	private static HashMap metricsCache = new HashMap();

	/**
	 * Synchronized because metricsCache is a plain HashMap shared by all callers.
	 */
	public static synchronized int[] getFontParams(String name, int style, int size) {
		Font font = getFont(name, style, size, 0);
		// Keyed by the derived Font, so equal fonts reuse one array.
		int[] result = (int[])metricsCache.get(font);
		if (result == null) {
			result = new int[2];
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			// Element 0 is the width of ALL_STRING and element 1 is the line height, both
			// converted from pixels to units.
			result[0] = Unit.convertPixelToUnit(fm.stringWidth(ALL_STRING));
			result[1] = Unit.convertPixelToUnit(fm.getHeight());
			metricsCache.put(font, result);
		}
		return result;
	}

	public static void putFont(String name, Font font) {
		FontSet.register(name, font);
	}

	public static boolean exists(String name) {
		return FontSet.isRegistered(name);
	}

	public static void setFontPath(String fontPath) {
		FontSet.setFontPath(fontPath);
	}

	/**
	 * Returns the font name to be used by the browser for the given family.
	 */
	public static String getFontNameForBrowser(String family) {
		return FontSet.getFontName(family);
	}
}
