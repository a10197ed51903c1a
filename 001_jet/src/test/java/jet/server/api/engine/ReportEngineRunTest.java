/*
 * Tests that run a report engine from the factory the way a report screen would: folders() makes a
 * fresh temporary report home with a results folder before each test. engine() then sets the
 * report, catalog, parameter values and result file under that home, but leaves the report home to
 * the caller. That lets one test point the engine at a folder that does not exist. Each test reads
 * the status text after runReport and checks which files, if any, were written.
 */
package jet.server.api.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the engine the way the manager's report screen (ReportDetails_Backing.generateReport)
 * does: report home, report, catalog, parameters and result file, the run, then the exports.
 */
public class ReportEngineRunTest {

	/**
	 * Temporary report home for this test; the report and catalog paths point inside it, though
	 * nothing here writes those files.
	 */
	private File home;
	private File results;

	@Before
	public void folders() throws Exception {
		// createTempFile reserves a unique name as a file, so deleting it and making a directory
		// of that name gives each test its own folder.
		home = File.createTempFile("reporthome", "");
		home.delete();
		home.mkdir();
		home.deleteOnExit();
		results = new File(home, "results");
		results.mkdir();
		results.deleteOnExit();
	}

	private ReportEngine engine(String reportHome) {
		ReportEngine bean = ReportEngineFactory.getInstance();
		bean.setReportHome(reportHome);
		bean.setReportName(home + File.separator + "DeliveryReport.cls.xml");
		bean.setCatName(home + File.separator + "Manager.cat.xml");
		bean.setParamValues("P_Status=ALL");
		bean.setResultFile(results + File.separator + "1.rst");
		return bean;
	}

	@Test
	public void withoutARuntimeUidAndKeyTheRunIsRefusedAndNoExportFindsAResult() {
		ReportEngine bean = engine(home.getPath());
		bean.runReport();

		String status = bean.getStatus();
		assertTrue(status, status.startsWith("Beginning with Version 4.0, users must have a runtime uid and key"));
		String prefix = results + File.separator + "DeliveryReport1";
		assertFalse(bean.exportToHtml(prefix + ".html", false, true, false, true, true, true, 0, false, false, null, -1, 1));
		assertFalse(bean.exportToPdf(prefix + ".pdf", false, false, -1, false, false, false, null));
		assertFalse(bean.exportToText(prefix + ".txt", false, false, ',', -1, -1, true, -1, true, true, true));
		assertFalse(bean.exportToXls(prefix + ".xls", 0, false, 0, false));
		// The results folder stays empty, so neither the refused run nor any of the four exports
		// wrote a file.
		assertEquals(0, results.list().length);
	}

	@Test
	public void aMissingReportHomeIsReportedBeforeTheLicence() {
		String missing = new File(home, "missing").getPath();
		ReportEngine bean = engine(missing);
		bean.runReport();

		String status = bean.getStatus();
		assertTrue(status, status.contains(missing) && status.contains("does not exist"));
	}
}
