/*
 * Holds a hyperlink property for a report element, of one of four kinds: subreport, URL, filter or
 * mail. It is stored in a SubReportLinks value. The link serializes to a string that starts with a
 * two-character type prefix. URL and mail links then carry "<prefix length><column DELIM bl
 * column>prefix postfix". Report and filter links carry a report name followed by ';'-separated
 * link parameters. set(String) parses this form back; toString and toByteArray produce it. Each
 * URL setter rebuilds urlValue so the stored form stays in step. getValue and getEditor hand out
 * copies.
 */
package jet.report;

import com.mirevo.util.JRLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetColumnable;
import jet.controls.JetCustomerProperty;
import jet.controls.JetObject;
import jet.util.DbValueComparer;
import jet.util.JStringToolKit;
import jet.util.LinkPar;

public class JetLink extends JetCustomerProperty implements JetColumnable {
    // -------------------
    // Link type constants
    // -------------------
    public static final int LINK_TYPE_REPORT=0;
    public static final int LINK_TYPE_URL=1;
    public static final int LINK_TYPE_FILTER=2;
    public static final int LINK_TYPE_MAIL=3;
    
    //prefixes for the hyperlink type
    public final static String RPTPREFIX="0:";
    public final static String URLPREFIX="1:";
    public final static String FLTPREFIX="2:";
    public final static String MAILPREFIX="3:";
  
    /**
     * Starts as a report link. set(String) changes this only when the string carries a known type
     * prefix.
     */
    private int linkType=LINK_TYPE_REPORT;
    
    /**
     * Constructor. 
     */
    public JetLink() {
        super();
        // Every constructor installs a SubReportLinks that points back to this property. All other
        // methods cast value to that type.
        value=new SubReportLinks();
        ((SubReportLinks)value).owner=this;
    }

    /**
     * Constructor.
     * @param parent the JetObject object
     * @param propName the property name
     */
    public JetLink(JetObject parent, String propName) {
        super(parent, propName);
        value=new SubReportLinks();
        ((SubReportLinks)value).owner=this;
    }

    /**
     * Get link type.
     * @return the link type
     */
    public int getLinkType(){
    	return linkType;
    }

    /**
     * Set link type.
     * @param linkType the link type
     */
    public void setLinkType(int linkType){
   		this.linkType=linkType;
    }
    
    /**
     * To string method override.
     * @return String the string value
     */
    public String toString() {
    	return JetLink.getString(linkType, (SubReportLinks)value);
    }

    /**
     * Returns the InspValue of this property.
     * @return String the inspector value
     */
    public String getInspValue() {
      String strValue=""; 
      // URL and mail links show the prefix plus the BL column, falling back to the plain column
      // when the BL column is null or empty. Only mail also appends the postfix. Report and filter
      // links show just the parsed report name.
      switch (linkType) {
        case LINK_TYPE_URL:
             String value=this.getBLColumnName();
             if (value!=null && value.length()>0) strValue=value;
             else 
             	strValue=this.getColumnName();

             return this.getURLPrefix()+strValue;
        case LINK_TYPE_MAIL:
             value=this.getBLColumnName();
             if (value!=null && value.length()>0) strValue=value;
             else 
             	strValue=this.getColumnName();

             return this.getURLPrefix()+strValue+this.getURLPostfix();
        case LINK_TYPE_REPORT:
        case LINK_TYPE_FILTER:  
           String reportName=this.getReportName();
           if (reportName==null) reportName="";
           else reportName=(String)JetRptField.parseRptName(reportName)[0];
           return reportName;
        default:    
           return "";
      }   
    }
    
    /** Returns the URL value in its stored format, or an empty string for non-URL links. */
    public String getURLValue(){
    	// Only URL and mail links have a URL form, so setters called on a report or filter link
    	// store an empty urlValue.
    	if (linkType==LINK_TYPE_MAIL||linkType==LINK_TYPE_URL)
            return getURLValue((SubReportLinks)value);
        else
        	return "";
    }
    
    private static String getURLValue(SubReportLinks srl){
        String prefix = srl.urlPrefix != null ? srl.urlPrefix.trim() : "";
        String postfix = srl.urlPostfix != null ? srl.urlPostfix.trim() : "";
        String colName = srl.urlColumnName;
        String blColumnName = srl.urlBLColumnName;
    	// -1 records that no column is set; the parser then reads all trailing text as prefix.
    	int prefix_length = -1;
    	if (colName !=null && colName.length() > 0)
    		prefix_length = prefix.length();
    	String urlValue = prefix + postfix;
    	
    	StringBuffer value = new StringBuffer();
    	value.append("<");
    	value.append(prefix_length);
    	value.append(">");
    	value.append("<");
    	value.append(colName == null ? "" : colName);
    	value.append(LinkPar.BL_DELIM);
    	value.append(blColumnName == null ? "" : blColumnName);
    	value.append(">");
    	value.append(urlValue);
    	return value.toString();
    }

    /**
     *  1. will also set postfix.
     *  2. update the urlValue property
     */
    public void setURLValue(String prefix, String colName, String blColumnName, String postfix){
        SubReportLinks srl=(SubReportLinks)value;
        srl.urlPrefix = prefix;
        srl.urlColumnName = colName;
        srl.urlBLColumnName = blColumnName;
        srl.urlPostfix = postfix;
        srl.urlValue=getURLValue();
    }
    
    /**
     * The format is <prefix_length><column_name DELIM bl_column_name>prefix postfix
     */
    public void setURLValue(String urlCol){
        SubReportLinks srl=(SubReportLinks)value;
    	// Null or blank input clears all five URL fields instead of parsing.
    	if (urlCol==null||urlCol.trim().length() == 0){
    		srl.urlValue = "";
    		srl.urlColumnName="";
    		srl.urlBLColumnName="";
            srl.urlPrefix = "";
            srl.urlPostfix = "";
            return;
    	}
        srl.urlValue=urlCol;    
        // The number between the first '<' and '>' is the prefix length. Text that is not an
        // integer throws NumberFormatException.
        int prefix_length = new Integer(urlCol.substring(urlCol.indexOf("<") + 1, urlCol.indexOf(">")));
        int start_pos = urlCol.indexOf("><") + "><".length();
        // The column section runs from just after the first "><" to the next '>'.
        int end_pos = urlCol.indexOf(">", start_pos);

        String blValue = urlCol.substring(start_pos, end_pos);
        String tmp[] = JStringToolKit.splitString(blValue, LinkPar.BL_DELIM);
        srl.urlColumnName = tmp[0];
        // Without a delimited second part, the previous BL column name is kept unchanged.
        if (tmp.length > 1) 
    		srl.urlBLColumnName = tmp[1];
    	
    	if (prefix_length == -1){
    		if (end_pos + 1 <= urlCol.length()){
	    		srl.urlPrefix = urlCol.substring(end_pos + 1);
	    		srl.urlPostfix = "";
    		}
    	} else {
    		srl.urlPrefix = urlCol.substring(end_pos + 1, end_pos + 1 + prefix_length);
    		if (end_pos + prefix_length + 1 <= urlCol.length())
    			srl.urlPostfix = urlCol.substring(end_pos + prefix_length + 1);
    	}
    	// The trimmed lengths of all four parts are summed, so parts made only of whitespace count
    	// as empty.
    	int length = srl.urlColumnName == null ? 0 : srl.urlColumnName.trim().length();
    	length += srl.urlBLColumnName == null ? 0 : srl.urlBLColumnName.trim().length();
    	length += srl.urlPrefix == null ? 0 : srl.urlPrefix.trim().length();
    	length += srl.urlPostfix == null ? 0 : srl.urlPostfix.trim().length();
    	
    	// clear the url value when every part is empty
    	if (length == 0)
    		srl.urlValue = "";
    }
    
    public void setURLColumnName(String name){
        SubReportLinks srl=(SubReportLinks)value;
    	srl.urlColumnName=name;
        // Each URL setter re-encodes all four parts, so urlValue always reflects the latest
        // change.
        srl.urlValue=getURLValue();
    }
    
    public void setURLBlColumnName(String blColName){
        SubReportLinks srl=(SubReportLinks)value;
        srl.urlBLColumnName=blColName;
        srl.urlValue=getURLValue();
    }

    public void setURLPrefix(String prefix){
        SubReportLinks srl=(SubReportLinks)value;
    	srl.urlPrefix=prefix;
        srl.urlValue=getURLValue();        
    }
    
    public void setURLPostfix(String postfix){
        SubReportLinks srl=(SubReportLinks)value;
    	srl.urlPostfix=postfix;
        srl.urlValue=getURLValue();        
    }
    
    public String getURLPrefix(){
        SubReportLinks srl=(SubReportLinks)value;    	
    	return srl.urlPrefix;
    }

    public String getURLPostfix(){
        SubReportLinks srl=(SubReportLinks)value;    	
    	return srl.urlPostfix;
    }
    
    public String getColumnName(){
        SubReportLinks srl=(SubReportLinks)value;    	
    	return srl.urlColumnName;
    }
    
    public String getBLColumnName(){
        SubReportLinks srl=(SubReportLinks)value;    	
    	return srl.urlBLColumnName;
    }

    /**
     * Build string out of given links.
     * @param linkName the link name
     * @param links the vector of links
     * @return String the string value
     */
    public final static String getString(String linkName, Vector links) {
        // A null name omits the leading "name;". Each link's LinkPar string is appended in vector
        // order with no extra separator added here.
        String s=(linkName==null)?"":linkName+";";
        int count=links.size();

        for(int i=0;i<count;i++)
            s+=getString((JetRptSubLink)links.elementAt(i));

        return s;
    }
    
    /**
     * Get string.
     * @param lnk the JetRptSubLink object
     * @return String the string value
     */
    public final static String getString(JetRptSubLink lnk) {
        // Null BL columns are written as empty strings so LinkPar always receives text.
        String bl_main_column = lnk.blMainColumn.get()==null?"":lnk.blMainColumn.get();
        String bl_sub_column = lnk.blSubColumn.get()==null?"":lnk.blSubColumn.get();
        return new LinkPar(lnk.sNMainColumn,bl_main_column, DbValueComparer.getOperatorForName(lnk.sNOperator), lnk.sNSubColumn,
        				   bl_sub_column).
               toString();
    }
    
    /**
     * Get string.
     * @param linkType the link type
     * @param sub_report_links the SubReportLinks object
     * @return String the string value
     */
    public final static String getString(int linkType, SubReportLinks sub_report_links) {
        // An unknown type yields an empty string.
        switch (linkType) {
          case LINK_TYPE_MAIL:
               return MAILPREFIX+getURLValue(sub_report_links);
          case LINK_TYPE_URL:
               return URLPREFIX+getURLValue(sub_report_links);
          case LINK_TYPE_FILTER:
               return FLTPREFIX+getString(sub_report_links.rptName, sub_report_links.links);
          case LINK_TYPE_REPORT:
               // A report link with no parsed report name serializes to "" rather than a bare
               // prefix. Filter links have no such check.
               String s=getString(sub_report_links.rptName, sub_report_links.links);
               if (s==null || JetRptField.parseRptName(s)[0].length()==0)
               	   return "";
               else
                   return RPTPREFIX+s;
        }
        return "";
    }

    /**
     * Set the SubReportLinks value to this object. 
     * @param value the SubReportLinks object
     */
    public void set(SubReportLinks value){
       this.value = value;
    }
    
    /**
     * Set string to this object. 
     * @param value the string value
     */
    public void set(String value) {
        Object oldValue=this.value; 
        SubReportLinks tmp=(SubReportLinks)this.value;

        // Mail and URL strings lose their two-character prefix, and the remainder is parsed by
        // setURLValue. Only the URL branch clears the report name.
        if (value.startsWith(MAILPREFIX) || value.startsWith(URLPREFIX)) {
           if (value.startsWith(MAILPREFIX)) {
           	  linkType=LINK_TYPE_MAIL;
              tmp.urlValue=value.substring(MAILPREFIX.length());
           } else
           if (value.startsWith(URLPREFIX)) {
           	  linkType=LINK_TYPE_URL;
              tmp.urlValue=value.substring(URLPREFIX.length());
              tmp.rptName=null;
           }
        	
           //parse prefix/postfix/columnname, then update the urlValue
           setURLValue(tmp.urlValue);
           
        } else {
           // Report and filter prefixes have the same length, so one substring strips either. A
           // string without a prefix is parsed as report links, and the link type is left
           // unchanged.
           if (value.startsWith(RPTPREFIX) || value.startsWith(FLTPREFIX)) {
              if (value.startsWith(RPTPREFIX))
              	  linkType=LINK_TYPE_REPORT;
              if (value.startsWith(FLTPREFIX)) 
              	  linkType=LINK_TYPE_FILTER;
              tmp.isFiltered=value.startsWith(FLTPREFIX);
              value=value.substring(RPTPREFIX.length());
           }
           
           //init the tmp urlvalue
           tmp.urlValue=null;
           
           //init the reportname and links;
           String ret[]=parseLinks(value,tmp.links);           
           tmp.rptName=ret[0];
        }
        isnull = false;
        // The old and new values passed here refer to the same object, because tmp is mutated in
        // place.
        this.propertyChanged(new PropertyChangeEvent(this, getName(), oldValue, tmp));
        propertyChanged();
    }
    
    /**
     * The first ';' token is the report name, and resLinks is emptied before any links are added.
     * After that, the delimiter switches to '}'. StringTokenizer leaves its position on the ';'
     * that ended the name, so the first link token starts with ';'. That ';' is stripped when the
     * first three characters of java.version parse to at least 1.3; for example, "1.8.0" gives
     * "1.8" and "17.0.1" gives "17.".
     */
    private final static String[] parseLinks(String value, Vector resLinks) {
       StringTokenizer st = new StringTokenizer(value, ";");
       String ret[]=new String[1];
       resLinks.removeAllElements();
       if (st.hasMoreElements()) ret[0]=st.nextToken();
       while (st.hasMoreElements()) {
           String s=st.nextToken("}");
           String ver=System.getProperty("java.version");
           if (s.charAt(0)==';' && Float.parseFloat(ver.length()<3?ver:ver.substring(0,3))>=1.3F) {
               s=s.substring(1);
           }
           LinkPar lp=new LinkPar(s);
           JetRptParamLink lnk = new JetRptParamLink();
           // Each token becomes an editable JetRptParamLink. Its fields and its property values
           // are both set from the parsed LinkPar, with the operator index mapped through strOper.
           lnk.setEditable();
           lnk.sNMainColumn=lp.left;
           lnk.sNSubColumn=lp.right;
           lnk.sNOperator=DbValueComparer.strOper[lp.oper];
           lnk.mainColumn.set(lp.left);
           lnk.subColumn.set(lp.right);
           lnk.operator.set(DbValueComparer.strOper[lp.oper]);
           lnk.blMainColumn.set(lp.blLeft);
           lnk.blSubColumn.set(lp.blRight);
           resLinks.addElement(lnk);              
       }
       return ret;
    }
    
    /**
     * Return this JetLink object as byte array.
     * @return byte[] the byte array
     */
    public byte[] toByteArray() {
        // Uses the platform default charset, as does setByteArray, so both ends must share it for
        // a round trip.
        return this.toString().getBytes();
    }

	/**
	 * Set byte array to this JetLink object.
	 * @param buf the byte array
	 */
    public void setByteArray(byte[] buf) {
        set(new String(buf));
    }
    
    /**
     * Get name of report.                                                 
     * @return String the report name
     */
    public String getReportName() {
        return ((SubReportLinks)value).rptName;
    }
    
    /**
     * Returns the property editor for this link.
     * @return PropertyEditor the property editor
     */
    public PropertyEditor getEditor() {
        try {
            // The editor class is loaded by reflection. Any failure is logged and yields null.
            Class c=Class.forName("jet.report.ide.dialog.LinkPanel");
            PropertyEditor pe=(PropertyEditor)c.newInstance(); 
            SubReportLinks links=new SubReportLinks();
            SubReportLinks linksValue=(SubReportLinks)value;
            links.rptName=linksValue.rptName;
            links.owner=this;
            // Vector.clone is shallow: the editor gets its own vector but shares the link objects
            // in it.
            links.links=(Vector)linksValue.links.clone();
            links.urlValue=linksValue.urlValue;
            links.isFiltered=linksValue.isFiltered;
            links.urlBLColumnName=linksValue.urlBLColumnName;
            links.urlColumnName=linksValue.urlColumnName;
            links.urlPostfix=linksValue.urlPostfix;
            links.urlPrefix=linksValue.urlPrefix;
            pe.setValue(links);
            return pe;
        } catch (Exception exc) {
        	JRLog.trace(6, 6200000, exc);
            return null;
        }
    }
    
    /**
     * Returns the host object for this property.
     * @return SubReportLinks the SubReportLinks
     */
    public SubReportLinks getLink() {
        return (SubReportLinks)value;
    }
    
    /**
     * Return value.
     * @return Object
     */
    public Object getValue(){
        // Returns a new SubReportLinks that shares the link objects with this property. getLink
        // returns the live value instead.
        SubReportLinks links=new SubReportLinks();
        SubReportLinks linksValue=(SubReportLinks)value;
        links.rptName=linksValue.rptName;
        links.owner=this; 
        links.urlBLColumnName=linksValue.urlBLColumnName;
        links.urlColumnName=linksValue.urlColumnName;
        links.urlPostfix=linksValue.urlPostfix;
        links.urlPrefix=linksValue.urlPrefix;
        
        links.links=(Vector)linksValue.links.clone();
        links.urlValue=linksValue.urlValue;
        links.isFiltered=linksValue.isFiltered;
        
        return links;
    }
    
    /**
     * Return value.
     * @return Object
     */
    public Object getObject(){
    	return getValue();
    }

    public boolean linkReport(){
    	return linkType==JetLink.LINK_TYPE_REPORT || linkType==JetLink.LINK_TYPE_FILTER;
    }
    
    public boolean isEmpty(){
        SubReportLinks linksValue=(SubReportLinks)value;
    	// A link counts as empty only when it has no parsed report name and no URL value.
    	return (linksValue.rptName==null || JetRptField.parseRptName(linksValue.rptName)[0].length()==0) && (linksValue.urlValue==null||linksValue.urlValue.length()==0) ;
    }
    
    public boolean isFiltered(){
        return linkType==LINK_TYPE_FILTER;
    }
    
    /**
     * Return property type for this object.
     * @return int the type of property
     */
    public int getPropType() {
        return 13;
    }
}
