package jet.rptservice.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReportDirectInfoTest {

	@Test
	public void containerIsAddedUnderAParentFoundBelowTheRoot() {
		ReportDirectInfo info = new ReportDirectInfo(null, "report");
		info.addDataContainerStruNode(null, "body");
		info.addDataContainerStruNode("body", "table");
		DataConatinerStructureNode chart = info.addDataContainerStruNode("table", "chart");

		assertEquals("table", ((DataConatinerStructureNode) chart.getParent()).getDataContainerInstName());
		assertNull(info.addDataContainerStruNode("missing", "crosstab"));
	}
}
