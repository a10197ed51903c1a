/*
 * Maps image extents onto a sorted list of split points, adds splits and mapped positions as
 * needed, and records each image's start and end cells with offsets. Each image key yields a start
 * x and a length dx through ExcelToolkit. splitXY holds coordinates and positions holds their
 * mapped values, while locateMap links each split to its position, so all three must change
 * together. makeImageLocation() must run before makeImageLocation(IntArrayList), because the
 * latter reads the ImageLocInfo entries the former leaves in imageInfo.
 */
package jet.export.excel.type1;

import java.util.ArrayList;
import java.util.Collections;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

public class ImageLocMaker {
	/**
	 * Maps each image key to its ImageLocInfo, filled by makeImageLocation().
	 */
	private LongKeyHashtable imageInfo;
	private ArrayList images;
	private IntArrayList	positions;
	private IntArrayList	splitXY;
	private IntHashtable	locateMap;
	/**
	 * Maps each image key to a key built from its start and end positions; it stays null until
	 * makeImageLocation() runs.
	 */
	private LongKeyHashtable imgMap;
	
	public static int PRIOR_FIELD = 1;
	public static int BETWEEN_FIELD = 2;
	public static int BEHIND_FIELD = 3;
	
	public ImageLocMaker( ArrayList images, IntArrayList positions, IntArrayList splitXY, IntHashtable locateMap )
	{
		this.images = images;
		this.positions = positions;
		this.splitXY = splitXY;
		this.locateMap = locateMap;
		imageInfo = new LongKeyHashtable();
	}
	
	public LongKeyHashtable getImageInfo(){
		return imageInfo;
	}
	
	public IntArrayList getsplitdXY(){
		return splitXY;
	}

	public IntArrayList getListXY(){
		return positions;
	}
	
	public LongKeyHashtable getImgMap(){
		return imgMap;
	}
	
	public IntHashtable getLocateMap(){
		return locateMap;
	}
	/**
	 * Finds where xy lies relative to the sorted split list.
	 * Returns the kind of position and the split value it refers to.
	 */
	private int[] locate( IntArrayList splitXY, int xy )
	{
		// Assumes the splits are in ascending order. With splits 10, 20, 30, xy 5 gives PRIOR and
		// 10, xy 25 gives BETWEEN and 20, xy 30 gives BETWEEN and 30, and xy 35 gives BEHIND and
		// 30. An empty list gives BEHIND and 0.
		int[]  ret = new int[2];
		int size = splitXY.size();
		if( size == 0 ){
			ret[0] = BEHIND_FIELD;
			ret[1] = 0;
			return ret;
		}
		int xy1 = splitXY.get( 0 );
		if( xy < xy1 ){
			ret[0] = PRIOR_FIELD;
			ret[1] = xy1;
			return ret;
		}
		int xy2 = xy1;
		xy1 = splitXY.get( size - 1 );
		if( xy > xy1 ){
			ret[0] = BEHIND_FIELD;
			ret[1] = xy1;
			return ret;
		}
		if( xy == xy1 ){
			ret[0] = BETWEEN_FIELD;
			ret[1] = xy1;
			return ret;
		}
		
		for( int i=1; i<size; i++ )
		{
			xy1 = splitXY.get( i );	
			if( xy < xy1 )
			{
				if( xy >= xy2 ){
					ret[0] = BETWEEN_FIELD;
					ret[1] = xy2;
					return ret;
				}
				else{
					break;
				}
			}
			xy2 = xy1;
		}
		ret[1] = xy2;
		ret[0] = -1;
		return ret;
	}
	
	private IntArrayList insertSorted(IntArrayList intSort, int value, int pos)
	{
		// Adds value only if it is absent, so duplicates are never stored. It does not sort, so
		// callers prepend or append only where order still holds, or sort afterwards.
		if( intSort.contains( value ) == false )
		{
			if(pos >= 0){
				intSort.add(pos,value);
			}else{
				intSort.add(value);
			}
		}
		return intSort;
	}
	private IntArrayList appendSorted(IntArrayList intSort, int value)
	{
		return insertSorted( intSort, value, -1 );
	}
	public void makeImageLocation()
	{
		splitXY.sort();
		positions.sort();
		LongKeyHashtable tmpImgMap = new LongKeyHashtable();
		Collections.sort( images );
		int size = images.size();
		for( int i=0; i<size; i++ )
		{
			Long img = (Long)images.get( i );
			int x = ExcelToolkit.getFactor1FromKey( img );
			int dx = ExcelToolkit.getFactor2FromKey( img );
			int[] locate = locate( splitXY, x );
			if( locate[0] == PRIOR_FIELD )
			{
				// The image lies before the first split. For example, a first split of 10 mapped
				// to 100 and an x of 4 give xOriginal 100 - 6 = 94, which is prepended to both
				// lists.
				int xOriginal = locateMap.get( locate[1] );
				xOriginal -=(locate[1]-x);
				positions = insertSorted( positions, xOriginal, 0 );
				splitXY = insertSorted( splitXY, x, 0 );
				locateMap.put( x, xOriginal );
				int start = xOriginal;
				xOriginal += dx;
				int col;
				int dCol;
				locate = locate( positions, xOriginal );
				if( locate[0] == BETWEEN_FIELD ){
					col = locate[1];
					dCol = xOriginal - locate[1];
				}
				else if( locate[0] == BEHIND_FIELD ){
					positions = appendSorted( positions, xOriginal );
					splitXY = appendSorted( splitXY, x+dx);
					locateMap.put( x + dx, xOriginal );
					col = xOriginal;
					dCol = 0;
					positions.sort();
					splitXY.sort();
				}
				else{
					positions = insertSorted( positions, xOriginal, 0 );
					col = xOriginal;
					dCol = 0;
					positions.sort();
				}
				
				tmpImgMap.put( img, new Long( ExcelToolkit.createKey( start, col ) ) );
				imageInfo.put( img, new ImageLocInfo( 0, dCol ) ); 
			}
			else if( locate[0] == BEHIND_FIELD ){
				// The image lies past the last split. For example, a last split of 50 mapped to
				// 200 and an x of 58 give a start of 208.
				int dx2 = x-locate[1];
				int start = locateMap.get( locate[1] );
				if( start == -1 ) start = 0;
				start += dx2;
				positions = appendSorted( positions, start );
				splitXY = appendSorted( splitXY, x );
				locateMap.put( x, start );
				int y = start + dx;
				int col;
				int dCol;
				locate = locate( positions, y );
				if( locate[0] == BEHIND_FIELD ){
					positions = appendSorted( positions, y );
					splitXY = appendSorted( splitXY, x+dx );
					locateMap.put( x+dx, y );
					col = y;
					dCol = 0 ;	
					positions.sort();
				}
				else{
					col = locate[1];
					dCol = y - locate[1];
				}
				tmpImgMap.put( img, new Long( ExcelToolkit.createKey( start, col ) ) );
				imageInfo.put( img, new ImageLocInfo( 0, dCol ) ); 
			}else
			{
				// The start keeps the mapped position of the split at or below x, and dy is the
				// offset into it. For example, split 20 mapped to 80, with x 25 and dx 10, gives
				// dy 5 and an end y of 95.
				int col = locateMap.get( locate[1] );
				int dx2 = x - locate[1] ;
				int dy = dx2;
				int y = col + dx2 + dx;
				int endCol;
				int endOffset;
				locate = locate( positions, y );
				if( locate[0] == BETWEEN_FIELD ){
					endCol = locate[1];
					endOffset = y - locate[1];
				}else{
					positions = appendSorted( positions, y );
					splitXY = appendSorted( splitXY, x+dx );
					locateMap.put( x+dx, y );
					endCol = y;
					endOffset = 0 ;	
					positions.sort();
				}
				tmpImgMap.put( img, new Long( ExcelToolkit.createKey( col, endCol ) ) );
				imageInfo.put( img, new ImageLocInfo( dy, endOffset ) ); 
			}
		}
		// imgMap holds positions here, and makeImageInfo turns them into indices only after every
		// image has been placed.
		imgMap = tmpImgMap;
		makeImageInfo( imgMap );
	}
	/**
	 * Refits end cells against another split list, which is sorted, extended in place and
	 * returned. For example, a start cell at coordinate 40 with offset 3 and dx 20 ends at 63;
	 * when 63 falls within the list, the end lands in the cell of the highest split at or below
	 * it.
	 */
	public IntArrayList makeImageLocation( IntArrayList newSplits )
	{
		newSplits.sort();
		IntArrayList temp = newSplits;
		int size = images.size();
		for( int i=0; i<size; i++ )
		{
			Long img = (Long)images.get( i );
			int dx = ExcelToolkit.getFactor2FromKey( img );
			
			ImageLocInfo ilInfo = (ImageLocInfo)imageInfo.get( img );
			int col = ilInfo.getStartCell();
			int dXBefore = ilInfo.getStartOffset();
			int y = temp.get( col ) + dXBefore;
			y += dx;
			int[] locate = locate( temp, y );
			if( locate[0] == BETWEEN_FIELD ){
				col = temp.indexOf( locate[1] );
				dx = y - locate[1];
			}else{
				temp = appendSorted( temp, y );
				col = temp.indexOf( y );
				dx = 0 ;
			}
			ilInfo.setEndCell( col );
			ilInfo.setEndOffset( dx );
			imageInfo.put( img, ilInfo ); 
		}
		return temp;
	}
	
	/**
	 * Replaces each image's start and end positions with their indices in the sorted positions
	 * list.
	 */
	public void makeImageInfo( LongKeyHashtable imgMap ){
		int size = images.size();
		positions.sort();
		for( int i=0; i<size; i++ ){
			Long img = (Long)images.get( i );
			long loc = ((Long)imgMap.get( img )).longValue();
			int col1 = ExcelToolkit.getFactor1FromKey( loc );
			int col2 = ExcelToolkit.getFactor2FromKey( loc );
			int idx1 = positions.indexOf( col1 );
			int idx2 = positions.indexOf( col2 );
			ImageLocInfo inf = (ImageLocInfo)imageInfo.get( img );
			inf.setStartCell( idx1 );
			inf.setEndCell( idx2 );
			imageInfo.put( img, inf );
		}
		
	}
	
	
	

}
