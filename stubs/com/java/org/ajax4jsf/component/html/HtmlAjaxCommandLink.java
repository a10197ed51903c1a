// Stand-in for the ajax4jsf command link (RichFaces 3 is not served here): a plain JSF 1.2 command
// link that submits the whole form; tag a4j:commandLink in META-INF/ajax4jsf-stub.taglib.xml.
package org.ajax4jsf.component.html;

import javax.faces.component.html.HtmlCommandLink;

public class HtmlAjaxCommandLink extends HtmlCommandLink {

	public static final String COMPONENT_TYPE = "org.ajax4jsf.AjaxCommandLink";
}
