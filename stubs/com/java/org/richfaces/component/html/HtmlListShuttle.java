// Stand-in for the RichFaces list shuttle (RichFaces 3 is not served here): one row per item of
// sourceValue and targetValue with a tick box ("in target") and an order number; on submit the
// ticked items, sorted by their numbers, become targetValue and the rest sourceValue. Items are
// turned into text and back by the converter attribute. Tag rich:listShuttle.
package org.richfaces.component.html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;

/**
 * Renders a single table of tick boxes and order fields, unlike the RichFaces list shuttle, which
 * shows a source list and a target list with move buttons between them.
 */
public class HtmlListShuttle extends UIComponentBase {

	public static final String COMPONENT_TYPE = "org.richfaces.ListShuttle";

	public static final String COMPONENT_FAMILY = "org.richfaces.ListShuttle";

	private boolean moveControlsVisible = true;

	private boolean orderControlsVisible = true;

	private boolean fastMoveControlsVisible = true;

	private Converter converter;

	private transient List<String> submittedKeys;

	private transient Map<Double, String> submittedTarget;

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public void setMoveControlsVisible(boolean moveControlsVisible) {
		this.moveControlsVisible = moveControlsVisible;
	}

	public void setOrderControlsVisible(boolean orderControlsVisible) {
		this.orderControlsVisible = orderControlsVisible;
	}

	/**
	 * Stored and saved with the state but never read here; in RichFaces it shows or hides the
	 * copy-all and remove-all buttons.
	 */
	public void setFastMoveControlsVisible(boolean fastMoveControlsVisible) {
		this.fastMoveControlsVisible = fastMoveControlsVisible;
	}

	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	public Converter getConverter() {
		if (converter != null) {
			return converter;
		}
		ValueExpression ve = getValueExpression("converter");
		return ve == null ? null : (Converter) ve.getValue(getFacesContext().getELContext());
	}

	private Collection<?> list(FacesContext context, String name) {
		ValueExpression ve = getValueExpression(name);
		Object value = ve == null ? null : ve.getValue(context.getELContext());
		return value == null ? new ArrayList<Object>() : (Collection<?>) value;
	}

	private String key(FacesContext context, Object item) {
		Converter c = getConverter();
		return c == null ? String.valueOf(item) : c.getAsString(context, this, item);
	}

	public void encodeBegin(FacesContext context) throws IOException {
		if (!isRendered()) {
			return;
		}
		ResponseWriter writer = context.getResponseWriter();
		String id = getClientId(context);
		boolean disabled = !moveControlsVisible;
		writer.startElement("table", this);
		writer.writeAttribute("id", id, null);
		writer.writeAttribute("class", "listShuttle", null);
		writer.startElement("tr", this);
		for (String head : new String[] { "In", "Order", "Item" }) {
			writer.startElement("th", this);
			writer.writeText(head, null);
			writer.endElement("th");
		}
		writer.endElement("tr");
		int position = 1;
		for (Object item : list(context, "targetValue")) {
			row(writer, id, key(context, item), String.valueOf(position++), disabled);
		}
		for (Object item : list(context, "sourceValue")) {
			row(writer, id, key(context, item), "", disabled);
		}
		writer.endElement("table");
	}

	private void row(ResponseWriter writer, String id, String key, String position, boolean disabled)
			throws IOException {
		writer.startElement("tr", this);
		writer.startElement("td", this);
		writer.startElement("input", this);
		writer.writeAttribute("type", "hidden", null);
		writer.writeAttribute("name", id + ":all", null);
		writer.writeAttribute("value", key, null);
		writer.endElement("input");
		writer.startElement("input", this);
		writer.writeAttribute("type", "checkbox", null);
		writer.writeAttribute("name", id + ":in", null);
		writer.writeAttribute("value", key, null);
		if (position.length() > 0) {
			writer.writeAttribute("checked", "checked", null);
		}
		if (disabled) {
			writer.writeAttribute("disabled", "disabled", null);
		}
		writer.endElement("input");
		writer.endElement("td");
		writer.startElement("td", this);
		writer.startElement("input", this);
		writer.writeAttribute("type", "text", null);
		writer.writeAttribute("size", "3", null);
		writer.writeAttribute("name", id + ":pos:" + key, null);
		writer.writeAttribute("value", position, null);
		// The order setting only disables the order fields here, whereas in RichFaces it shows or
		// hides the top, up, down and bottom buttons.
		if (disabled || !orderControlsVisible) {
			writer.writeAttribute("disabled", "disabled", null);
		}
		writer.endElement("input");
		writer.endElement("td");
		writer.startElement("td", this);
		writer.writeText(key, null);
		writer.endElement("td");
		writer.endElement("tr");
	}

	public void decode(FacesContext context) {
		submittedKeys = null;
		submittedTarget = null;
		if (!moveControlsVisible) {
			return;
		}
		String id = getClientId(context);
		Map<String, String[]> params = context.getExternalContext().getRequestParameterValuesMap();
		String[] all = params.get(id + ":all");
		if (all == null) {
			return;
		}
		submittedKeys = new ArrayList<String>(Arrays.asList(all));
		submittedTarget = new TreeMap<Double, String>();
		String[] in = params.get(id + ":in");
		if (in == null) {
			return;
		}
		double next = 100000;
		for (String key : in) {
			double position;
			String[] pos = params.get(id + ":pos:" + key);
			try {
				position = Double.parseDouble(pos[0].trim());
			} catch (Exception e) {
				position = next;
			}
			while (submittedTarget.containsKey(position)) {
				position += 0.001;
			}
			submittedTarget.put(position, key);
			next++;
		}
	}

	/**
	 * Writes both lists straight from the posted keys in the update phase, with no validation step
	 * or value change event such as the RichFaces input component has.
	 */
	public void processUpdates(FacesContext context) {
		super.processUpdates(context);
		if (submittedKeys == null || !isRendered()) {
			return;
		}
		Converter c = getConverter();
		List<Object> target = new ArrayList<Object>();
		List<Object> source = new ArrayList<Object>();
		for (String key : submittedTarget.values()) {
			target.add(c == null ? key : c.getAsObject(context, this, key));
		}
		for (String key : submittedKeys) {
			if (!submittedTarget.containsValue(key)) {
				source.add(c == null ? key : c.getAsObject(context, this, key));
			}
		}
		ValueExpression targetValue = getValueExpression("targetValue");
		ValueExpression sourceValue = getValueExpression("sourceValue");
		if (targetValue != null) {
			targetValue.setValue(context.getELContext(), target);
		}
		if (sourceValue != null) {
			sourceValue.setValue(context.getELContext(), source);
		}
		submittedKeys = null;
		submittedTarget = null;
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), moveControlsVisible, orderControlsVisible,
				fastMoveControlsVisible, saveAttachedState(context, converter) };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		moveControlsVisible = (Boolean) values[1];
		orderControlsVisible = (Boolean) values[2];
		fastMoveControlsVisible = (Boolean) values[3];
		converter = (Converter) restoreAttachedState(context, values[4]);
	}
}
