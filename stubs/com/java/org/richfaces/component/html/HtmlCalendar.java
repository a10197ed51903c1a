// Stand-in for the RichFaces calendar (RichFaces 3 is not served here): a text input holding a
// java.util.Date written and read with datePattern in the component's time zone; tag rich:calendar.
package org.richfaces.component.html;

import java.util.TimeZone;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.DateTimeConverter;

/**
 * Renders only a text field with no pop-up date picker, unlike the RichFaces calendar, which draws
 * a clickable calendar beside or over its input.
 */
public class HtmlCalendar extends HtmlInputText {

	public static final String COMPONENT_TYPE = "org.richfaces.Calendar";

	private String datePattern = "yyyy-MM-dd HH:mm";

	private TimeZone timeZone = TimeZone.getDefault();

	public HtmlCalendar() {
		setConverter(newConverter());
	}

	private DateTimeConverter newConverter() {
		DateTimeConverter converter = new DateTimeConverter();
		converter.setPattern(datePattern);
		converter.setTimeZone(timeZone);
		return converter;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
		setConverter(newConverter());
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
		setConverter(newConverter());
	}

	public Object saveState(FacesContext context) {
		return new Object[] { super.saveState(context), datePattern, timeZone };
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		datePattern = (String) values[1];
		timeZone = (TimeZone) values[2];
		setConverter(newConverter());
	}
}
