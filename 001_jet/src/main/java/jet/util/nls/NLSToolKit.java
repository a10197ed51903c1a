/*
 * Static helpers for multilanguage data. One parses a map of underscore-joined font strings into a
 * font map, one derives a priority number from a locale, and two copy the seven per-type replace
 * mappings out of or into a bundle. The mapping helpers use the NLSResource type codes 0 to 6 as
 * array indexes, so the array size of 7 must track those codes.
 */
package jet.util.nls;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NLSToolKit
{  	
	public static NLSFontMap buildFontMap(Map fontMap)
	{
		// These removals change the caller's map. They run first so that only font entries reach
		// the parsing loop.
		fontMap.remove("is_enable_label");
		fontMap.remove("is_enable_format");
		fontMap.remove("is_enable_font");
		
		Iterator it =  fontMap.entrySet().iterator();
		Map items = new HashMap();
		while(it.hasNext())
		{
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			NLSFontMapItem item = new NLSFontMapItem();
			int index = value.indexOf("_");
			item.Z = value.substring(0, index);
			String temp =  value.substring(index + 1);
			index = temp.indexOf("_");
			double z = Double.parseDouble(temp.substring(0, index));
			item.I = temp.substring(index+1).equalsIgnoreCase("true") ? true : false;
			item.C = roundSize(z);
			items.put(key, item);
		}
		return new NLSFontMapImpl(items);
	}  
	
    /**
     * Rounds to a half step. It first rounds half-up to one decimal, then keeps the integer when
     * the tenth is below 5, uses .5 when it is exactly 5, and moves to the next integer above 5.
     * For example, 10.3 gives 10.0, 10.46 becomes 10.5 and stays 10.5, and 10.7 gives 11.0.
     */
    private static double roundSize(double z)
    {    	
    	String sz = String.valueOf(new BigDecimal(String.valueOf(z)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() );
    	String temp = sz.substring(sz.indexOf(".") + 1);
    	String intValue = sz.substring(0, sz.indexOf("."));
    	int firstDigit = Integer.parseInt(temp);
    	int intDigit = Integer.parseInt(intValue);
    	double value = 0;
    	if(firstDigit < 5)
    	{
    		value = Double.parseDouble(intValue);
    	}
    	else if(firstDigit == 5)
    	{
    		value = Double.parseDouble(intValue + "." + "5");
    	}
    	else if(firstDigit > 5)
    	{
    		value = Double.parseDouble(String.valueOf(intDigit + 1));
    	}    	
    	return value;
    }
	
	/**
	 * A null locale gives 5. A locale with a language and a country gives 1, for example zh_CN. A
	 * language alone gives 5, for example en. No language gives 9, whatever the country.
	 */
	public static int parsePrority(Locale locale)
	{
		if(locale == null)
			return 5;
		String coutry = locale.getCountry().trim();
		String language = locale.getLanguage().trim();
		if(language.length() > 0)
		{
			return coutry.length() > 0 ? 1 : 5;
		}
		else
		{
			return 9;
		}
	}
	
	public static Map[] getReplaceMapping(NLSBundle bundle)
	{
		if(bundle == null)
		{
			// A null bundle yields an empty array, which setReplaceMapping then ignores.
			return new Map[0];		
		}
		else
		{
			// Each slot is indexed by its NLSResource type code and filled with that type's
			// mapping from the bundle.
			Map[] replaceMapping = new Map[7];
	    	replaceMapping[NLSResource.SIMPLE_FORLABEL] = bundle.getReplaceMapping(NLSResource.SIMPLE_FORLABEL);
	        replaceMapping[NLSResource.SIMPLE_FORCOLUMN] = bundle.getReplaceMapping(NLSResource.SIMPLE_FORCOLUMN);
	        replaceMapping[NLSResource.SIMPLE_FORFORMAT] = bundle.getReplaceMapping(NLSResource.SIMPLE_FORFORMAT);
	        replaceMapping[NLSResource.COMPLEX_DATAMAPPING] = bundle.getReplaceMapping(NLSResource.COMPLEX_DATAMAPPING);
	        replaceMapping[NLSResource.COMPLEX_FORFONT] = bundle.getReplaceMapping(NLSResource.COMPLEX_FORFONT);
	        replaceMapping[NLSResource.SIMPLE_FORPROMPT] = bundle.getReplaceMapping(NLSResource.SIMPLE_FORPROMPT);
	        replaceMapping[NLSResource.SIMPLE_FORTOCANCHOR] = bundle.getReplaceMapping(NLSResource.SIMPLE_FORTOCANCHOR);
	    	return replaceMapping;
		}
	}
	
	public static void setReplaceMapping(NLSBundle bundle, Map[] replaceMapping, boolean add)
	{
		// Shorter arrays are skipped, so passing the result of getReplaceMapping(null) leaves the
		// target bundle unchanged. The bundle itself must be non-null once the array is long
		// enough.
		if( replaceMapping == null || replaceMapping.length < 7)
			return;
		bundle.setReplaceMapping(NLSResource.SIMPLE_FORLABEL, replaceMapping[NLSResource.SIMPLE_FORLABEL], add);		
		bundle.setReplaceMapping(NLSResource.SIMPLE_FORCOLUMN, replaceMapping[NLSResource.SIMPLE_FORCOLUMN], add);
		bundle.setReplaceMapping(NLSResource.SIMPLE_FORFORMAT, replaceMapping[NLSResource.SIMPLE_FORFORMAT], add);
		bundle.setReplaceMapping(NLSResource.COMPLEX_DATAMAPPING, replaceMapping[NLSResource.COMPLEX_DATAMAPPING], add);
		bundle.setReplaceMapping(NLSResource.COMPLEX_FORFONT, replaceMapping[NLSResource.COMPLEX_FORFONT], add);
		bundle.setReplaceMapping(NLSResource.SIMPLE_FORPROMPT, replaceMapping[NLSResource.SIMPLE_FORPROMPT], add);
		bundle.setReplaceMapping(NLSResource.SIMPLE_FORTOCANCHOR, replaceMapping[NLSResource.SIMPLE_FORTOCANCHOR], add);
	}
}
