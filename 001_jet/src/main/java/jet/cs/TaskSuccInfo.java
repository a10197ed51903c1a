/*
 * Records, for each of 29 output formats or delivery targets, whether a task produced it and
 * whether that output succeeded, and packs both sets of flags into two longs for storage. Format
 * code n uses array slot n-1 and bit n-1. setSucc, hasFormat and isSucc work on the boolean
 * arrays, while writeToBit and readFromBit copy the flags to and from the long pair. getSuccInfo
 * writes before returning, and the two-long constructor reads after storing.
 */
package jet.cs;

public class TaskSuccInfo
{

	// number of formats
	public static final int  LENGTH =29;

	public static final int   VERSION_RST_FORMAT = 1;
	public static final int   VERSION_HTML_FORMAT = 2;
	public static final int   VERSION_PDF_FORMAT = 3;
	public static final int   VERSION_TEXT_FORMAT = 4;
	public static final int   VERSION_PS_FORMAT = 5;
	public static final int   VERSION_EXCEL_FORMAT = 6;
	public static final int   VERSION_XML_FORMAT = 7;
	public static final int   VERSION_RTF_FORMAT = 8;
	public static final int   DISK_RST_FORMAT = 9;
	public static final int   DISK_HTML_FORMAT = 10;
	public static final int   DISK_PDF_FORMAT = 11;
	public static final int   DISK_TEXT_FORMAT = 12;
	public static final int   DISK_PS_FORMAT = 13;
	public static final int   DISK_EXCEL_FORMAT = 14;
	public static final int   DISK_XML_FORMAT = 15;
	public static final int   DISK_RTF_FORMAT = 16;
	public static final int   MAIL_FORMAT = 17;
	public static final int   PRINTER_FORMAT = 18;
	public static final int   VERSION_TIFF_FORMAT  = 19;
	public static final int   DISK_TIFF_FORMAT = 20;
	public static final int   VERSION_SVG_FORMAT = 21;
	public static final int   DISK_SVG_FORMAT = 22;
	public static final int   FAX_FORMAT = 23;
	public static final int   VERSION_RSD_FORMAT = 24;
	public static final int   DISK_RSD_FORMAT = 25;
	public static final int   FTP_FORMAT = 26;
	public static final int   BURSTING_TASK = 27;
	public static final int   VERSION_WST_FORMAT = 28;
	public static final int   DISK_WST_FORMAT = 29;

   //   formats checked by toVersionFailed()
	public static final int[] versionFormats
		= 
		{ 
		    VERSION_RST_FORMAT,
		    VERSION_HTML_FORMAT,
		    VERSION_PDF_FORMAT,
		    VERSION_TEXT_FORMAT,
		    VERSION_PS_FORMAT,
		    VERSION_EXCEL_FORMAT,
		    VERSION_XML_FORMAT,
		    VERSION_RTF_FORMAT,
		    VERSION_TIFF_FORMAT,
		    VERSION_SVG_FORMAT,
		    VERSION_RSD_FORMAT,
		    FTP_FORMAT,
		    VERSION_WST_FORMAT
		};


  //	use in toString()
		public static final String[] formats
		= 
		{
		    "Version rst",
		    "Version html",
		    "Version pdf",
		    "Version text",
		    "Version ps",
		    "Version excel",
		    "Version xml",
		    "Version rtf",
		    "Disk rst",
		    "Disk html",
		    "Disk Pdf",
		    "Disk text",
		    "Disk ps",
		    "Disk excel",
		    "Disk xml",      
		    "Disk rtf",      
		    "Mail",
		    "Printer",
		    "Version tiff",
		    "Disk tiff",
		    "Version svg",
		    "Disk svg",
		    "Fax",
		    "Version rsd",
		    "Disk rsd",
		    "FTP",
		    "Busting task",
		    "Version wst",
		    "Disk wst"
		};
	
		/**
		 * Element 0 holds the exist flags and element 1 the success flags, one bit per format
		 * code.
		 */
		private long[] bits = new long[2];

		// true -- this format exists
		private boolean[] exist = new boolean[LENGTH];
		// true -- this format succeed
		private boolean[] succ = new boolean[LENGTH];
		
		public TaskSuccInfo()
		{
		}
	
		public TaskSuccInfo( long bit1, long bit2 )
		{
		    bits[0] = bit1;
		    bits[1] = bit2;
	     
		    readFromBit();
		}

		/**
		 * Returns the internal array itself, so a caller's changes alter the stored bits until the
		 * next writeToBit.
		 */
		public long[] getSuccInfo()
		{
		    writeToBit();	
	
		    return bits;
        }
	
	public void setSucc( int format, boolean succ )
	{
	  // Codes run from 1 to LENGTH; 0 or 30 throws. Recording a result also marks the format as
	  // existing.
	  if( format < 1 || format > LENGTH ) throw new IllegalArgumentException( "Error format "+format);
	  
	    exist[format-1]=true;
	    this.succ[format-1] = succ;
	}
	
	public boolean hasFormat( int format )
	{
	    if( format < 1 || format > LENGTH ) throw new IllegalArgumentException( "Error format "+format);
	    
	    return exist[format-1];
	}

	public boolean isSucc( int format )
	{
	    if( format < 1 || format > LENGTH ) throw new IllegalArgumentException( "Error format "+format);
	    
	    return succ[format-1];
	}
	public  void  writeToBit()
	{
	    // Each position from 1 to 29 is set or cleared from the arrays, so stale bits there are
	    // overwritten while higher bits are left untouched.
	    for( int i=1; i<=LENGTH; i++)
		{     
		    bits[0] = setBit( bits[0], i, exist[i-1] );
		    bits[1] = setBit( bits[1], i, succ[i-1] );
				
				    }	
		}
	
	public void readFromBit()
	{
		for( int i=1; i<=LENGTH; i++ )
		{
		    exist[i-1] = getBit( bits[0], i );
		    succ[i-1] = getBit( bits[1], i );
			
		}
	}

		/**
		 * set one number's Position of the bits as 1/0
		 *
		 * @param  bits
		 * @param  pos position, starting at 1
		 * @param  isOne true to set the bit to 1, false to set it to 0
		 * @return the bits with the position changed
		 */
	private long setBit( long bits, int pos, boolean isOne)
	{
		// Positions start at 1, so pos 3 shifts by 2 and gives mask 4.
		pos--;
		if( isOne )
		    return bits | (1L << pos);
		else
		    return bits & (~(1L << pos) );
	}
	
	private boolean getBit( long bits, int pos )
	{
		pos--;
		if( (bits & (1L << pos)) == 0 )
		    return false;
		else
		    return true;
	}	
	
	/**
	 * True when any listed format was recorded but did not succeed; formats never recorded are
	 * ignored, so an empty object returns false.
	 */
	public boolean toVersionFailed()
	{
		boolean failed = false;
	    for( int i=0; i<versionFormats.length; i++)
	    {
		if( hasFormat(versionFormats[i]) && !isSucc(versionFormats[i]) )
		{
		    failed = true;
		    break;
		}			  
	    }	

		return failed;
	}

	@Override
	public String toString()
	{
		// Lists all 29 formats in code order, with exist and success flags, separated by commas.
		StringBuffer buf = new StringBuffer("TaskSuccInfo[");
		for( int i=1; i<=LENGTH; i++)
	    {
	    buf.append( formats(i) );
	    if( i < LENGTH ) buf.append(","); 
	    }
	    buf.append("]");

		return buf.toString();
	}

	private String formats( int format )
	{
	    return "format("+formats[format-1]+") Exist="+hasFormat(format)+" succ="+isSucc(format);
	}
}
