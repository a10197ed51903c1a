// Stand-in for the chart tag the dashboard pages used (not part of JFreeChart and not served here):
// draws the DefaultCategoryDataset given as value as a JFreeChart bar chart and writes it as an
// inline PNG image. Tag chart:bar in META-INF/chart-stub.taglib.xml.
package org.jfree.faces;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;

public class CategoryChart extends UIOutput {

	public static final String COMPONENT_TYPE = "org.jfree.faces.CategoryChart";

	public CategoryChart() {
		setRendererType(null);
	}

	private String attribute(String name, String defaultValue) {
		Object value = getAttributes().get(name);
		return value == null ? defaultValue : value.toString();
	}

	public void encodeBegin(FacesContext context) throws IOException {
		if (!isRendered()) {
			return;
		}
		CategoryDataset dataset = (CategoryDataset) getValue();
		String title = attribute("title", "");
		int width = Integer.parseInt(attribute("width", "400"));
		int height = Integer.parseInt(attribute("height", "250"));
		JFreeChart chart = ChartFactory.createBarChart(title, attribute("xlabel", ""), attribute("ylabel", ""),
				dataset, PlotOrientation.VERTICAL, true, false, false);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ChartUtilities.writeChartAsPNG(png, chart, width, height);
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("img", this);
		writer.writeAttribute("id", getClientId(context), null);
		writer.writeAttribute("alt", title, null);
		writer.writeAttribute("src", "data:image/png;base64," + Base64.encodeBase64String(png.toByteArray()), null);
		writer.endElement("img");
	}
}
