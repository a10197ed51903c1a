package jet.util;

import com.mirevo.awt.JFont;
import com.mirevo.awt.font.JMFont;
import com.mirevo.util.JRLog;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jet.Env;
import jet.ReportEnv;

/** caches fonts loaded from TrueType files and the mapping from family keys
 * to font files
 */
class FontSet 
{
    /**
     * Captured at class load. setFontPath changes only this field, while loadFontFiles rereads
     * Env.getFontPath().
     */
    private static String fontPath = Env.getFontPath();
	//{keyname:fontobj}
    private static HashMap fontsByName = new HashMap(7);
    private static HashMap namesByFontName = new HashMap(7);
    //{FontPackageName:path}
    private static HashMap fileByFamily = new HashMap(7);	
    private static HashMap baseNameByPath = new HashMap(7);
    /**
     * Fair locks. fontLock guards fontsByName and namesByFontName; fileLock guards fileByFamily
     * and baseNameByPath.
     */
    private static ReadWriteLock fontLock = new ReentrantReadWriteLock(true);
    private static ReadWriteLock fileLock = new ReentrantReadWriteLock(true);
    
    static 
    {
	// Class initialization finishes before other threads can use these maps, so no lock is taken
	// here.
	loadFontFiles();
    }

	/**
	   registers a font under its key name unless the key is already registered
	   @param name name is the real name,
	   @param aFont aFont is the actual font object
       
	*/
    static void register(String name, Font aFont)
    {
		fontLock.writeLock().lock();
		try
        {
			// The first font registered under a key wins. Later calls leave both maps unchanged.
			if(fontsByName.containsKey(name)==false )
			{
				fontsByName.put(name, aFont);
				namesByFontName.put(aFont.getName(), name);
			}
		}finally{
			fontLock.writeLock().unlock();
		}	
    }
	

    /**
       @param cformatName the name from component(ie compoFormat own family), same as the keyname in register()
       @return the registered font's name, or cformatName if none is registered
    */
    static String getFontName(String cformatName)
    {
		fontLock.readLock().lock();
		try
		{
			Font font = (Font)fontsByName.get(cformatName);
			
			if (font != null)
				return(font.getFontName());
		
		    return cformatName;
		}finally{
			fontLock.readLock().unlock();
		}
    }
    
    
	static String findFontFile(String cformatName)
	{		
	    String fullName = null;
		
	    fileLock.readLock().lock();
	    try{
			fullName = (String) fileByFamily.get(cformatName);
	    }finally{
			fileLock.readLock().unlock();
	    }
	    
	    if(fullName == null)
	    {	    
			// A read lock cannot be upgraded, so it is released first. The map is then checked
			// again, as another thread may have filled it meanwhile.
			fileLock.writeLock().lock();
			try{
				fullName = (String) fileByFamily.get(cformatName);
				if(fullName==null)//font file is not in cache
				{	
					if(JRLog.isError(3))
						JRLog.error(3, cformatName+"'s font file is not in cache, try load it from " + Env.getFontPath());
					// Every miss rescans the whole font directory while holding the write lock.
					loadFontFiles();	
					fullName = (String) fileByFamily.get(cformatName);
				}
			}finally{
				fileLock.writeLock().unlock();
			}
		}
	
	    boolean isFontFileExists = false;
	    if(fullName != null){
			File file = new File(fullName);
			isFontFileExists = file.exists();//file might be deleted unexpected
		}
	    
	    // A cached path whose file is gone yields null but stays in the cache.
	    if(fullName == null || !isFontFileExists)
	    {
			return null;//the return value is used as a path name
	    }
		
		return fullName;
    }

   

	/**
	   @return whether the font is already registered
	*/
    static boolean isRegistered(String aFont)
    {
		fontLock.readLock().lock();
		try
		{
			if(fontsByName.containsKey(aFont) )
				return true;
		}finally{
			fontLock.readLock().unlock();
		}
		return false;
    }
    
    /**
       default loading font path (Env.getFontPath()) ttf files form the font directory
    */
    private static void loadFontFiles() 
    {
		try
		{
			String path = Env.getFontPath();
			
			if(path == null)
				return;
			
			File f = new File(path);
			String[] namelist = f.list(new WildcardMatcher("*.ttf",false));

			// File.list gives null when the path is not a readable directory.
			if (namelist != null)// not a workable path
			{
				// The path is joined without a separator, so the font path must end with one.
				for (int j=0; j<namelist.length; j++) 
					addFontFile(path+namelist[j]);//adding complete file path in the fileByFamily Hashtable for later search
			}
		} 
		catch (SecurityException se) 
		{
		}
	}
   
	/**
	 * Callers hold the fileLock write lock, except during class initialization. Keys are '*' plus
	 * the file's base name. The first file for a base name wins, and only the winning path is
	 * remembered, so a losing file is parsed again on each reload.
	 */
	static void addFontFile(String fullName)
	{
		if (baseNameByPath.get(fullName) != null ) //no need to do work again
			return;
	
	    JFont fontObj = null;	
	    String basename = null;
		
	    try
	    {
			fontObj = JMFont.prepareName(fullName);
	
			if(fontObj==null)
				return;
	
			basename= "*"+fontObj.getBaseName();
	
			
	    }
	    catch (SecurityException se) {}
		
		
	    if(fontObj!=null && basename!=null)//if font get resolved
	    {
			if(fileByFamily.get(basename) == null)
	    	{
				fileByFamily.put(basename,fullName);
				baseNameByPath.put(fullName, basename);
	           
			}
		}
		
	}

	/**
	   the list font is a serie of path added to the system 
	*/
    static void addFontFiles(String listFont[]) 
    {
		fileLock.writeLock().lock();
		try
        {
			for(int i=0; i<listFont.length; i++)
			{
                addFontFile(listFont[i]);
			}
		} finally{
			fileLock.writeLock().unlock();
		}
	}

	static String getKeyName(Font fixedFont)
	{
		return getKeyName(fixedFont.getName());
	}

    
	static String getKeyName(String fixedFontName)
	{
		fontLock.readLock().lock();
		try{
			return (String) namesByFontName.get(fixedFontName);
		}finally{
			fontLock.readLock().unlock();
		}
	}
    
	/**
	   @return whether a font file is known for this family key
	*/
    static boolean hasFamily(String key) 
    {
		fileLock.readLock().lock();
		try{
			return fileByFamily.containsKey(key);
		}finally{
			fileLock.readLock().unlock();
		}
	}

    static boolean hasFontName(Font aFont)
    {
		fontLock.readLock().lock();
		try{
			return namesByFontName.containsKey(aFont.getName());
		}finally{
			fontLock.readLock().unlock();
		}
	}
    
	static String getFontPath(){
		return fontPath;
	}

	static void setFontPath(String path){
		fontPath = path;
	}
    
    /**
       the style bits named in a '*' family key
    */
    static int styleOf(String family)
	{
		int style=Font.PLAIN;
		
		if (family == null || family.trim().length()==0)
		{
			return style;
		}
		// BOLD, ITALIC and CURSIVA match in any case, Negreta only as written. Names without a
		// leading '*' stay plain. Example: "*Serif Bold Italic" gives BOLD|ITALIC.
		if (family.charAt(0)=='*')
		{
			if (family.toUpperCase().lastIndexOf("BOLD")!=-1 || family.lastIndexOf("Negreta")!=-1)
				style |= Font.BOLD;
			
			if (family.toUpperCase().lastIndexOf("ITALIC")!=-1 || family.toUpperCase().lastIndexOf("CURSIVA")!=-1)
				style |= Font.ITALIC;
		}
		return style;
	}
    
    /**
       derives a font of the given style and size; '*' names are loaded from TrueType files
    */
    static Font createDerivedFont(String name, int style, float siz) 
		throws FontFormatException, IOException 
    {
		Font baseFont = null;

		if(name==null || name.trim().length()==0)
		{
			// Created at size 0; deriveFont then applies the float size.
			return (new Font("Dialog", style, 0)).deriveFont(siz);
		}
		else if (name.charAt(0) == '*') 
		{
		
			if (name.toUpperCase().lastIndexOf("BOLD")!=-1 || name.lastIndexOf("Negreta")!=-1)
				style = style | Font.BOLD;
		
			if (name.toUpperCase().lastIndexOf("ITALIC")!=-1 || name.toUpperCase().lastIndexOf("CURSIVA")!=-1)
				style = style | Font.ITALIC;
		
			fontLock.readLock().lock();
			try{
				baseFont = (Font) fontsByName.get(name);
			}finally{
				fontLock.readLock().unlock();
			}
			
			// Lookup order: cached font, the font file map, a reload of the font path, then a scan
			// of the home font directory.
			if(baseFont == null)//not in the java structure, lets search the system
			{	
				String fontPath = null;	
				fileLock.readLock().lock();
				try{
					fontPath = (String) fileByFamily.get(name);
				}finally{
					fileLock.readLock().unlock();
				}
				
				if(fontPath == null)
				{
					fileLock.writeLock().lock();
					try
					{
						fontPath = (String) fileByFamily.get(name);
						if(fontPath==null)
						{	
							//for first usage, nothing in the hashtable, we load in the hashtable
							loadFontFiles();	
							fontPath = (String) fileByFamily.get(name);
					
							if(fontPath==null)//maybe it just exist in the directory
							{
								scanForFont(name);//first attempt failed, let's look in the font directory
								fontPath = (String) fileByFamily.get(name);
							}
						}
					}finally{
						fileLock.writeLock().unlock();
					}
									
				}	
			
				// Falls back to a logical font carrying the style bits taken from the name.
				if(fontPath == null)//no font file found
					return new Font(getFontName(name), style, 0).deriveFont(siz);
		
				File fontFile = new File(fontPath);
		
				if(!fontFile.exists())
					return new Font(getFontName(name), style, 0).deriveFont(siz);
					
				FileInputStream is = new FileInputStream(fontFile);
					
				try
				{
					baseFont = Font.createFont(Font.TRUETYPE_FONT, is);
					fontLock.writeLock().lock();
					try{
						fontsByName.put(name, baseFont);
						namesByFontName.put(baseFont.getName(), name);
					}finally{
						fontLock.writeLock().unlock();
					}
				}
				finally
				{
					// The stream is closed even when createFont fails.
					is.close();
					FontSets.deleteTempFiles("+~JF", "tmp");
				}
			
			}
		
			// A cached or file-created font is derived by size only. The style bits apply only to
			// the fallbacks.
			return baseFont.deriveFont(siz);	
		}
		else 
    	{
			return (new Font(name, style, 0)).deriveFont(siz);
		}
		
	}
	
    /**
     * Called under the fileLock write lock. Once a file matches, the null check skips later files,
     * so the first matching file in listing order wins.
     */
    private static void scanForFont(String name)
	{
		String fontPath;
		String fontFilePath;
		JFont fontObj;
    
		try
		{
			fontPath = ReportEnv.homePath + "font" + File.separator;
			File file = new File( fontPath);
    
			String[] namelist = file.list(new WildcardMatcher("*.ttf",false));	    
			name = name.substring(1);	    
    
			if (namelist != null)
			{
				for (int j=0; j<namelist.length; j++)
				{
					fontFilePath = fontPath+namelist[j];
					
					String basename = "*"+ name;
					
					String relfilename = fontFilePath;
					
					if (fileByFamily.get(basename)==null)
					{
						fontObj = JMFont.prepareName(fontPath + namelist[j]);//here should be correct one with the absolute path
						
						if (fontObj != null)
						{
							String fontName = fontObj.getBaseName();
							
							if (name.equalsIgnoreCase(fontName))
							{
								fileByFamily.put(basename, relfilename);
							}
                            
							// The name matches the file's base name directly, or after either
							// character shift applied to one side or the other.
							String nameActualFontName = decodeTwice(name);
							if (nameActualFontName.equalsIgnoreCase(fontName)
								||decodeOnce(name).equalsIgnoreCase(fontName)
								)
							{
								fileByFamily.put(basename, relfilename);
							}
                            
							if (name.equalsIgnoreCase(decodeOnce(fontName))||
								name.equalsIgnoreCase(decodeTwice(fontName)))
							{
								fileByFamily.put(basename, relfilename);
							}
						}
					}
				}
			}
		}
		catch (SecurityException se) {
		}
	}
	
	private static String decodeOnce(String astr)
	{
	    String res = "";
	    if(astr != null)
	    {
			char[] chars = astr.toCharArray();
			for(int i=0,resLen = chars.length; i<resLen; i++)
	    	{
	    		// char arithmetic wraps modulo 65536 rather than failing. A null input gives an
	    		// empty string.
	    		chars[i] -= 41856;
	    	}
			
			res = new String(chars);
		}
		
	    return res;
	}
	
	private static String decodeTwice(String astr)
	{
	    String res = "";
	    if(astr != null)
	    {
			char[] chars = astr.toCharArray();
			for(int i = 0,resLen = chars.length; i<resLen; i++)
	    	{
	    		chars[i] -= 41856;
	    		chars[i] -= 23392;
	    	}
			res = new String(chars);
		}
		
	    return res;
	}
	
	static String[] getAllFonts()
    {
		return FontSets.getAllFonts();
	}
	
}
