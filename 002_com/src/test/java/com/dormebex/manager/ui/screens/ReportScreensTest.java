/*
 * Works as admin on Report_Backing: init fills the report list, and showReportDetailsPage, given
 * the file name as a request parameter, opens the details, after which the test reads the
 * parameter list from the details bean.
 */
package com.dormebex.manager.ui.screens;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.ReportParameter;
import com.dormebex.manager.ui.backing.Reports.ReportDetails_Backing;
import com.dormebex.manager.ui.backing.Reports.Report_Backing;

/**
 * The reports screens read the report XML the bundle names: the list shows each report whose
 * definition file exists, and opening one offers its parameters. Run from the top folder of the project.
 */
public class ReportScreensTest {

	private FacesDouble faces;
	private Report_Backing reports;

	/**
	 * Both beans are registered before each test, so the details bean can be looked up by name
	 * once a report is opened.
	 */
	@Before
	public void signIn() {
		faces = FacesDouble.start("admin", "Distribution_Reports");
		reports = FacesDouble.bean("Report_Backing", new Report_Backing());
		FacesDouble.bean("ReportDetails_Backing", new ReportDetails_Backing());
	}

	@After
	public void signOut() {
		faces.release();
	}

	@Test
	public void listTheReports() {
		assertEquals("reportsPage", reports.init());
		assertEquals(1, reports.getReportList().size());
		assertEquals("Deliveries", reports.getReportList().get(0).getReportDisplayName());
	}

	@Test
	public void openAReportWithOneParameterOfEachType() {
		reports.init();
		// Set before showReportDetailsPage, which is expected to read it to choose the report.
		FacesDouble.param("report_file_name", "DeliveryReport");
		assertEquals("reportdetailspage", reports.showReportDetailsPage());
		ReportDetails_Backing details = FacesDouble.bean("ReportDetails_Backing");
		List<String> types = new ArrayList<String>();
		for (ReportParameter p : details.getParameterList())
			types.add(p.getName() + ":" + p.getType());
		// Order counts: the parameters must come in this order, each with its type.
		assertEquals("[P_Receiver:SuggestionBox, P_StartDate:StartDate, P_EndDate:EndDate, P_Status:SelectOneMenu]",
				types.toString());
	}
}
