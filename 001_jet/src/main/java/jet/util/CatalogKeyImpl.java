package jet.util;

import com.mirevo.api.objectmanager.CatalogKey;

import java.io.File;

/**
 * <code>CatalogKeyImpl</code> represents a key for query catalog and query.
 */
class CatalogKeyImpl implements CatalogKey
{
	/** The catalog path.*/
	private String path;

	CatalogKeyImpl(String path)
	{
		this.path = path;
	}

	/**
	* Get timestamp.
	*/
	public long getLastModified()
	{
		if(path != null){
			return new File(path).lastModified();
		}
		return 0;
	}

	/**
	* Gets catalog path.
	*/
	public String getPath()
	{
		return path;
	}

	/**
	* Get version number.
	*/
	public int getVersionNumber()
	{
		return -1;
	}

	/**
	 * Returns whether <i>o</i> describes the same catalog path and timestamp as
	 * this object.
	 */
	public boolean equals(Object o)
	{
		// A null path never equals anything, not even this key.
		if (!(o instanceof CatalogKey) || path == null) return false;

		// The timestamp is read from the file system on each call. A missing file reads as 0.
		return (path.equals(((CatalogKey)o).getPath()) &&
			getLastModified() == ((CatalogKey)o).getLastModified());
	}

	/**
	* Get hashCode
	*/
	public int hashCode()
	{
		if(path != null)
		{
			// Hashes only the path, which equal keys always share.
			return path.hashCode();
		}
		else
			return -1;
	}

	/**
	 * Returns an string describing this catalog version
	 */
	public String toString()
	{
		return "[catalogPath=" + path + ",lastModified="+getLastModified() + "]";
	}

}
