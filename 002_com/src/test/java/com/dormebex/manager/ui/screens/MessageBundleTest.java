/*
 * Finds keys two ways: by scanning the main Java sources for literal Messages.getString calls, and
 * by asking CommonUtils.getMessage for each prefix and enum value. Either way the returned text
 * goes to found, which fails on a leading !. Each test runs between start and release of one
 * FacesDouble.
 */
package com.dormebex.manager.ui.screens;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.Package.PackageFilterByEnum;
import com.dormebex.manager.Pitch.PitchFilterByEnum;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.Messages;

/**
 * Every text the screens ask the bundle for is there: the keys written in the code and the keys
 * CommonUtils.getMessage builds from a prefix and an enum value.
 */
public class MessageBundleTest {

	private FacesDouble faces;

	@Before
	public void signIn() {
		faces = FacesDouble.start("admin");
	}

	@After
	public void signOut() {
		faces.release();
	}

	/**
	 * The key only labels the failure; a text that begins with ! counts as not found.
	 */
	private static void found(String key, String text) {
		assertTrue(key + " missing from the bundle", !text.startsWith("!"));
	}

	@Test
	public void everyKeyInTheCodeHasAText() throws Exception {
		// Two folders above where the test classes load from, taken to be the module's top folder,
		// so src/main/java resolves under it.
		File module = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile().getParentFile();
		List<File> files = new ArrayList<File>();
		collect(new File(module, "src/main/java"), files);
		// Only a string literal as the first argument is caught, so keys built at run time are not
		// checked here.
		Pattern p = Pattern.compile("Messages\\.getString\\s*\\(\\s*\"([^\"]+)\"");
		for (File f : files) {
			Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find())
				found(m.group(1), Messages.getString(m.group(1)));
		}
	}

	/**
	 * Walks the folder tree depth-first, adding every file whose name ends in .java.
	 */
	private static void collect(File dir, List<File> files) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				collect(f, files);
			else if (f.getName().endsWith(".java"))
				files.add(f);
		}
	}

	@Test
	public void everyFilterAndStatusNameHasAText() {
		// The name passed to found only labels a failure; what is checked is the text getMessage
		// returns for the prefix and value. The case of the prefixes differs between enums, as
		// pitch_filterby against package_filterBy.
		for (PitchStatusEnum e : PitchStatusEnum.getAllPitchStatusEnums())
			found("pitch_" + e.getValue(), CommonUtils.getMessage("pitch", e.getValue()));
		for (PitchFilterByEnum e : PitchFilterByEnum.getAllEnums())
			found("pitch_filterby_" + e.getValue(), CommonUtils.getMessage("pitch_filterby", e.getValue()));
		for (PackageFilterByEnum e : PackageFilterByEnum.getAllEnums())
			found("package_filterBy_" + e.getValue(), CommonUtils.getMessage("package_filterBy", e.getValue()));
		for (CatcherFilterByEnum e : CatcherFilterByEnum.getAllEnums())
			found("catcher_filterBy_" + e.getValue(), CommonUtils.getMessage("catcher_filterBy", e.getValue()));
		for (CatcherGroupFilterByEnum e : CatcherGroupFilterByEnum.getAllEnums())
			found("catchergroup_filterBy_" + e.getValue(), CommonUtils.getMessage("catchergroup_filterBy", e.getValue()));
	}
}
