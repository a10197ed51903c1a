/*
 * Defines the kinds of multilanguage resources as integer type codes 0 to 6, with one key prefix
 * and one display name per kind.
 */
package jet.util.nls;

public interface NLSResource {

	//  static type
	public static final int SIMPLE_FORLABEL = 0;      
	public static final int SIMPLE_FORCOLUMN = 1;       
	public static final int SIMPLE_FORFORMAT  = 2;
	public static final int COMPLEX_DATAMAPPING = 3;
	public static final int COMPLEX_FORFONT = 4; 	
	public static final int SIMPLE_FORPROMPT = 5; 	
	public static final int SIMPLE_FORTOCANCHOR = 6;
	
	//  prefix of key
	public static final String KEYPREFIX_FORLABEL = "LBL_TXT";
	public static final String KEYPREFIX_FORTOCANCHOR = "TOC_TXT";
	public static final String KEYPREFIX_FORPROMPT = "PARAM_PROMPTTXT";
	public static final String KEYPREFIX_FORCOLUMN = "COL_TXT";
	public static final String KEYPREFIX_FORFONT = "FONT_TXT";
	public static final String KEYPREFIX_FORFORMAT = "FMT_TXT";
	public static final String KEYPREFIX_DATAMAPPING = "FIELD_VALUE";
	
	//  name of resource type		
	public static final String NAME_FORLABEL = "Label";          
	public static final String NAME_FORTOCANCHOR = "TOC";          
	public static final String NAME_FORPROMPT = "Prompt";          
	public static final String NAME_FORCOLUMN = "Column";          
	public static final String NAME_FORFORMAT = "Format"; 
	public static final String NAME_FORFONT = "FontFace/Name";  
	public static final String NAME_DATAMAPPING = "DataMapping";
	
	/**
	 * The order follows the type codes, so KEYPREFIXES[SIMPLE_FORPROMPT] is "PARAM_PROMPTTXT" and
	 * KEYPREFIXES[COMPLEX_DATAMAPPING] is "FIELD_VALUE". Reordering this array or renumbering the
	 * codes pairs a type with the wrong prefix.
	 */
	public final static String[] KEYPREFIXES = 
	{
		KEYPREFIX_FORLABEL, KEYPREFIX_FORCOLUMN, KEYPREFIX_FORFORMAT, KEYPREFIX_DATAMAPPING, KEYPREFIX_FORFONT, KEYPREFIX_FORPROMPT, KEYPREFIX_FORTOCANCHOR
	};  		
	/**
	 * Uses the same order as KEYPREFIXES, so NAMES[COMPLEX_FORFONT] is "FontFace/Name" and shares
	 * an index with "FONT_TXT".
	 */
	public final static String[] NAMES = 
	{              
		NAME_FORLABEL, NAME_FORCOLUMN, NAME_FORFORMAT, NAME_DATAMAPPING, NAME_FORFONT, NAME_FORPROMPT, NAME_FORTOCANCHOR
	};				
}
