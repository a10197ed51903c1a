// Stand-in for the ajax4jsf command button (RichFaces 3 is not served here): a plain JSF 1.2 command
// button that submits the whole form; tag a4j:commandButton in META-INF/ajax4jsf-stub.taglib.xml.
package org.ajax4jsf.component.html;

import javax.faces.component.html.HtmlCommandButton;

public class HtmlAjaxCommandButton extends HtmlCommandButton {

	public static final String COMPONENT_TYPE = "org.ajax4jsf.AjaxCommandButton";
}
