/*
 * Collects distinct long pairs and ignores duplicates, returning them in ascending order. getPairs
 * sorts the stored list itself, so getArrayList reflects that order afterwards.
 */
package jet.export.excel.type1;

import java.util.ArrayList;
import java.util.Collections;

public class Spliter {
	ArrayList pairs;
	
	public Spliter(){
		pairs = new ArrayList();
	}
	
	public void addPair( long pair ){
		Long pairLong = new Long( pair );
		if( pairs.contains( pairLong ) == false ){
			pairs.add( pairLong );
		}	
	}
	
	public long[] getPairs(){
		Collections.sort( pairs );
		long[] ret = new long[pairs.size()];
		for( int i=0; i<pairs.size(); i++ ){
			ret[i] = ((Long)pairs.get( i )).longValue();
		}
		return ret;
	}
	
	public ArrayList getArrayList(){
		return pairs;
	}
}
