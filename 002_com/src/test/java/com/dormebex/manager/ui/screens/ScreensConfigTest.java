/*
 * Reads faces-config.xml once into two maps, outcome to view and bean name to class. The tests
 * then scan the sources with regular expressions and look each match up in those maps.
 */
package com.dormebex.manager.ui.screens;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The screens open: every outcome the beans return leads to a page that exists, every bean a page
 * or the code names is declared in faces-config.xml with a class that loads.
 */
public class ScreensConfigTest {

	private static File module;
	/**
	 * A repeated from-outcome keeps the view of the last case read, since put overwrites.
	 */
	private static Map<String, String> outcomes = new HashMap<String, String>();
	private static Map<String, String> beans = new HashMap<String, String>();

	@BeforeClass
	public static void readFacesConfig() throws Exception {
		// Two folders above where the test classes load from, taken to be the module's top folder.
		module = new File(ScreensConfigTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getParentFile().getParentFile();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(module, "src/main/webapp/WEB-INF/faces-config.xml"));
		NodeList cases = doc.getElementsByTagName("navigation-case");
		for (int i = 0; i < cases.getLength(); i++) {
			Element c = (Element) cases.item(i);
			outcomes.put(text(c, "from-outcome"), text(c, "to-view-id"));
		}
		NodeList mbs = doc.getElementsByTagName("managed-bean");
		for (int i = 0; i < mbs.getLength(); i++) {
			Element b = (Element) mbs.item(i);
			beans.put(text(b, "managed-bean-name"), text(b, "managed-bean-class"));
		}
	}

	/**
	 * Text of the first descendant with the tag, trimmed; if there is none, item(0) is null and
	 * this throws NullPointerException.
	 */
	private static String text(Element e, String tag) {
		return e.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static List<File> files(File dir, String suffix) {
		List<File> found = new ArrayList<File>();
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				found.addAll(files(f, suffix));
			else if (f.getName().endsWith(suffix))
				found.add(f);
		}
		return found;
	}

	/**
	 * Union of group 1 of every match in every file; duplicates collapse in the set.
	 */
	private static Set<String> matches(List<File> files, Pattern p) throws Exception {
		Set<String> found = new HashSet<String>();
		for (File f : files) {
			Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			while (m.find())
				found.add(m.group(1));
		}
		return found;
	}

	@Test
	public void everyOutcomeOfTheBeansOpensAPage() throws Exception {
		List<File> java = files(new File(module, "src/main/java/com/dormebex/manager/ui/backing"), ".java");
		java.addAll(files(new File(module, "src/main/java/backing"), ".java"));
		// Only literal returns are caught: words ending in Page or page, or success and failure;
		// an outcome built at run time is not checked.
		Set<String> returned = matches(java, Pattern.compile("return\\s+\"(\\w+Page|\\w+page|success|failure)\""));
		for (String outcome : returned) {
			String view = outcomes.get(outcome);
			assertTrue("no navigation case for " + outcome, view != null);
			// The view id is appended as it stands, so it must begin with a slash to form a path
			// under webapp.
			assertTrue(view + " missing", new File(module, "src/main/webapp" + view).isFile());
		}
	}

	@Test
	public void everyBeanTheCodeAndThePagesNameIsDeclared() throws Exception {
		Set<String> names = matches(files(new File(module, "src/main/java"), ".java"),
				Pattern.compile("getManagedObject\\(\\s*\"(\\w+)\""));
		// Takes the first name after #{ and any not or empty, if it starts with a capital and a
		// dot follows: #{empty Report_Backing.reportList} gives Report_Backing.
		names.addAll(matches(files(new File(module, "src/main/webapp/pages"), ".xhtml"),
				Pattern.compile("#\\{\\s*(?:not\\s+|empty\\s+)*([A-Z]\\w*)\\.")));
		for (String name : names) {
			assertTrue(name + " is not a managed bean", beans.containsKey(name));
			// Throws ClassNotFoundException, failing the test, if the declared class cannot be
			// loaded.
			Class.forName(beans.get(name));
		}
	}
}
