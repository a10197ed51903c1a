package jet.upgrade;

import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;

public class UpgradeRptToV9Impl implements UpgradeRpt
{
	/**
	 * Upgarde a report to the latest version.
	 * 
	 * @param rpt
	 *            report panel or report set to be upgraded.
	 * @return the upgraded object, or null for other objects.
	 */
	public JetRptObject upgrade(JetRptObject rpt)
	{
		// A report set only needs its version information updated.
		if (rpt instanceof JetRptReportPanel)
			return new UpgradeRptToV8Impl().upgrade(rpt);
		else if (rpt instanceof JetRptReportSet)
		{
			JetRptReportSet set = (JetRptReportSet) rpt;
			// Stamps 10.0.0 at build 1000 but leaves ServicePack unchanged, unlike
			// UpgradeReportSetImpl. Any other object gets null.
			set.major.set(10);
			set.minor.set(0);
			set.dot3.set(0);
			set.BuildNumber.set(1000);
			return set;
		}
		return null;
	}
}
