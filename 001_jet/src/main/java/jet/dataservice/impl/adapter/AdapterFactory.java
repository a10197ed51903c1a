/*
 * Creates adapters by reflection: the adapter type is read as a simple class name in this
 * factory's own package, loaded, and instantiated through its no-argument constructor.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.JDataAdapter;

public final class AdapterFactory
{
	private static String packagePrefix;
	static
	{
		String className = AdapterFactory.class.getName();
		packagePrefix = 
			className.substring(0, className.lastIndexOf(".")+1);
	}
	
	public static JDataAdapter createAdapter(AdapterInfo adapterInfo)
		throws ClassNotFoundException
	{
		JDataAdapter result = null;
		Class adapterClass = Class.forName(packagePrefix + adapterInfo.getAdapterType());
		try
		{
			// Any failure to instantiate or cast is printed and gives a null result; only a
			// missing class is thrown, as ClassNotFoundException.
			result = (JDataAdapter) adapterClass.newInstance();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = null;
		}
		
		return result;
	}
}
