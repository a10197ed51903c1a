/*
 * Holds the settings for applying multilanguage resources: bundle info, dictionary, font map,
 * locale, a mode value, and either a ready bundle or the file name to load one from. getNLSBundle
 * loads the bundle lazily from the stored file name and locale. For that load to use them,
 * setNLSBundleFile and setLocale must be called before the first getNLSBundle call.
 */
package jet.util.nls;

import java.io.IOException;
import java.util.Locale;

import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundleManager;

public class NLSApplyParam
{

	public static final int APPLYPARAM_REPORT     = 1;		//	多语言应用在报表上
	public static final int APPLYPARAM_DATAMAPPING = 2;		//	多语言应用在元数据上

	public static final int NLSAPPLY_ENABLE = 1;			//	应用多语言
	public static final int NLSAPPLY_DISABLE = 2;			//	不应用多语言
	public static final int NLSAPPLY_AUTO = 3;
	
	private NLSBundleInfo bundleInfo;
	private NLSDictionary dictionary;
	private NLSFontMap fontMap;
	private NLSBundle nlsBundle;
	private Locale locale;
	/**
	 * Starts as NLSAPPLY_AUTO until setNLSModel replaces it.
	 */
	private int nlsModel = NLSAPPLY_AUTO;
	
	private String bundleFile;
	/**
	 * getNLSBundle only loads a bundle while this equals APPLYPARAM_REPORT.
	 */
	private int applyParam = APPLYPARAM_REPORT;   
	
	public void setNLSBoundleInfo(NLSBundleInfo newBundleInfo)
	{
		bundleInfo = newBundleInfo;
	}
	
	public void setDictionary(NLSDictionary dict)
	{
		dictionary = dict;
	}
	
	public void setFontMap(NLSFontMap fontmap)
	{
		fontMap = fontmap;
	}
	
	public void setNLSBundle(NLSBundle bundle)
	{
		nlsBundle = bundle;
	}
	
	public void setLocale(Locale l)
	{
		locale = l;
	}
	
	public void setNLSModel(int model)
	{
		nlsModel = model;
		
	}
	
	public NLSBundleInfo getBundInfo()
	{
		return bundleInfo;
	}
	public NLSDictionary getDictionary()
	{
		return dictionary;
	}
	public NLSFontMap getFontmap()
	{
		return fontMap;
	}
	public Locale getLocale(){
		return locale;
	}
	public int getNLSModel(){
		return nlsModel;
	}
	
	public NLSBundle getNLSBundle()
	{
		// The loaded bundle is cached. If loading throws IOException, the field stays null and the
		// next call tries again.
		if(nlsBundle == null)
		{
			try
			{
				if(applyParam == APPLYPARAM_REPORT)
					nlsBundle= NLSResourceBundleManager.loadReportNLSBundle(bundleFile, locale, null);
			}
			catch(IOException ioE)
			{
			}
		}
		return nlsBundle;
	}
	
	/**
	 * A bundle that is already set or loaded is not replaced, because getNLSBundle only loads
	 * while nlsBundle is null.
	 */
	public void setNLSBundleFile(String bundleFile, String bundlePath)
	{
		this.bundleFile = bundleFile;
	}
}
