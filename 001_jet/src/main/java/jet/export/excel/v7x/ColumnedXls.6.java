package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;

class ColumnedXls extends ExportToXls1 {

	private boolean addShapes = true;

	private boolean arraycopy = true;

	private boolean addWidth = false;

	private long addValue = 0L;
	
	private int addHyperLink = Integer.MAX_VALUE;

	private Hashtable addReportLink = null;
	
	private Hashtable append;
	
	private Hashtable adjustString;
	
	/**
	 * Overlays grid2 on grid in a new array of the larger height and width. A null or empty side
	 * returns the other unchanged. Every row is taken as wide as row 0 of its grid. Without
	 * mergeTable, non-null grid2 cells win. With it, differing fields in one slot are gathered
	 * into a FieldContainer.
	 */
	private Object[][] addReportLink(Object[][] grid, Object[][] grid2, boolean mergeTable) {
		if( grid == null || grid.length == 0 )
			return grid2;
		else if( grid2 == null || grid2.length == 0 )
			return grid;
		int rClick = grid.length;
		int rowIndex = rClick, columnIndex_ = grid2.length;
		if( rowIndex < columnIndex_ )
			rowIndex = columnIndex_;
		int colIndex = grid[0].length;
		int columnIndex = colIndex;
		int colIndex_ = 0;
		colIndex_ = grid2[0].length;
		if( colIndex < colIndex_ )
			colIndex = colIndex_;
		Object[][] list = new Object[rowIndex][colIndex];
		Object object = null;
		FieldContainer fc = null;
		DSField f1 = null;
		DSField f3 = null;
		for( int i = 0; i < rowIndex; i++ ) {
			if( i < rClick ) {
				System.arraycopy( grid[i], 0, list[i], 0, columnIndex );
				// Rows past grid2's height keep only grid's content.
				if( i >= columnIndex_ )
					continue;
			}
			else {
				System.arraycopy( grid2[i], 0, list[i], 0, colIndex_ );
				continue;
			}
			for( int l = 0; l < colIndex_; l++ ) {
				object = grid2[i][l];
				if( object == null )
					continue;
				if( !mergeTable )
					list[i][l] = object;
				else {
					object = list[i][l];
					if( object == null ) {
						list[i][l] = grid2[i][l];
						continue;
					}
					if( grid2[i][l] instanceof DSField ) {
						f1 = (DSField)grid2[i][l];
						if( object instanceof DSField ) {
							// Text is compared ignoring case, and equal text keeps the existing
							// field alone.
							if( !f1.toString().equalsIgnoreCase( object.toString() ) ) {
								fc = new FieldContainer( (DSField)object, f1.toString(), getIntPropertyByName( f1, "Width" ) );
								list[i][l] = fc;
								if( JRLog.isAd() )
									JRLog.print( "The object(" + f1.toString() + ") has been merged to the object(" + object.toString() + ")" );
							}
						}
						else if( object instanceof FieldContainer ) {
							fc = (FieldContainer)object;
							if( JRLog.isAd() )
								JRLog.print( "The object(" + f1.toString() + ") has been merged to the object(" + fc.getString() + ")" );
							// The FieldContainer from grid is changed in place, so grid sees the
							// added value too.
							fc.addValue( f1.toString(), getIntPropertyByName( f1, "Width" ) );
							list[i][l] = fc;
						}
						else
							list[i][l] = f1;
					}
					else if( grid2[i][l] instanceof FieldContainer ) {
						fc = (FieldContainer)grid2[i][l];
						if( object instanceof DSField ) {
							f3 = (DSField)object;
							list[i][l] = new FieldContainer( f3, fc.getString(), fc.getWidth() );
							if( JRLog.isAd() )
								JRLog.print( "The object(" + fc.getString() + ") has been merged to the object(" + object.toString() + ")" );
						}
						else if( object instanceof FieldContainer ) {
							FieldContainer target = (FieldContainer)object;
							// target is changed in place and stays shared with grid.
							target.addValue( fc.getString(), fc.getWidth() );
							list[i][l] = target;
						}
						else
							list[i][l] = grid2[i][l];
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * True only if the type has all bits of 0x2c, which requires a DSGroup, and the flag is 1.
	 * addValue tests for flag -1 the same way.
	 */
	private boolean addShapes(int type, JRObjectResult jrResult) {
		if( ( type & 0x002c ) == 0x002c )
			if( ( (DSGroup)jrResult ).getFlag() == 1 ) {
				return true;
			}
		return false;
	}
	
	private boolean addValue(int type, JRObjectResult jrResult) {
		if( ( type & 0x002c ) == 0x002c )
			if( ( (DSGroup)jrResult ).getFlag() == -1 ) {
				return true;
			}
		return false;
	}

	/**
	 * Resolves each entry through getRealObject and returns null for an empty list. With addWidth
	 * false, the run of 0x0A04 results is reversed: A, X1, X2, B become A, X2, X1, B.
	 */
	private JRObjectResult[] addWidth(List list) {
		int i = list.size();
		if( i == 0 )
			return null;
		JRObjectResult[] resultArray = new JRObjectResult[i];
		if( addWidth ) {
			for( int j = 0; j < i; j++ )
				resultArray[j] = getRealObject( (JRObjectResult)list.get( j ) );
			return resultArray;
		}
		// results of type 0x0A04 are put back in reverse order, starting at the first such position
		Vector v = new Vector();
		int element = -1;
		for( int j = 0; j < i; j++ ) {
			JRObjectResult result = getRealObject( (JRObjectResult)list.get( j ) );
			if( result.getObjectType() == 0x0A04 ) {
				if( element == -1 )
					element = j;
				v.add( result );
			}
			else
				resultArray[j] = result;
		}
		for( int j = v.size() - 1; j >= 0; j-- ) {
			resultArray[element] = (JRObjectResult)v.get( j );
			element++;
		}
		return resultArray;
	}

	/**
	 * Returns {x, y} or {0, 0}. The first matching type bit decides the cast, so the order of
	 * checks matters. Bit 0x40 yields a position only for type 0x0047, and bit 0x100 only for a
	 * field starting at line 0.
	 */
	private int[] adjustString(JRObjectResult jrResult) {
		int type = jrResult.getObjectType();
		int[] position = new int[2];
		position[0] = 0;
		position[1] = 0;
		if( ( type & 0x20 ) == 0x20 ) {
			DSContainer dsc = (DSContainer)jrResult;
			position[0] = dsc.getX();
			position[1] = dsc.getY();
		} else if( ( type & 0x200 ) == 0x200 ) {
			DSSection dss = (DSSection)jrResult;
			position[0] = dss.getX();
			position[1] = dss.getY();
		} else if( ( type & 0x40 ) == 0x40 ) {
			if( type == 0x0047 ) {
				DSChartPlatform dscp = (DSChartPlatform)jrResult;
				position[0] = dscp.getX();
				position[1] = dscp.getY();
			}
		} else if( ( type & 0x80 ) == 0x80 ) {
			DSPicture djp = (DSPicture)jrResult;
			position[0] = djp.getX();
			position[1] = djp.getY();
		} else if( ( type & 0x100 ) == 0x100 && ( (DSField)jrResult ).getStartLine() == 0 ) {
			DSField df = (DSField)jrResult;
			position[0] = df.getX();
			position[1] = df.getY();
		}
		return position;
	}

	/**
	 * Places cells by row and column, spreads cells that share a slot, then replaces each cell
	 * with the grid black returns for it, growing the result as needed. Positions live in map as
	 * mutable {row, column} arrays keyed by cell.
	 */
	private Object[][] append(DSTabular ds) throws JRStopEngineException {
		List childrens = ds.getChildren();
		DSTabularCell dsc = null;
		int maxRow = 0, tmpInt = 0, maxColumn = 0;
		Vector vector = new Vector();
		Hashtable map = new Hashtable();
		int i = childrens.size();
		for( int j = 0; j < i; j++ ) {
			dsc = (DSTabularCell)childrens.get( j );
			if( !isExport( dsc ) )
				continue;
			int row = getFlag( dsc );
			int column = getFieldColor( dsc );
			if( row < 0 || column < 0 ) {
				if( JRLog.isError( 2 ) )
					JRLog.error( 2, 2402311, ( row + 1 ) + " * " + ( column + 1 ) );
				continue;
			}
			if( row > maxRow )
				maxRow = row;
			if( column > maxColumn )
				maxColumn = column;
			tmpInt = vector.size();
			int l = 0;
			for( ; l < tmpInt; l++ ) {
				// Inserting before the first cell with a greater row keeps vector sorted by row,
				// with equal rows in input order.
				if( row < ( (int[])map.get( vector.get( l ) ) )[0] ) {
					vector.add( l, dsc );
					break;
				}
			}
			if( l == tmpInt )
				vector.add( dsc );
			map.put( dsc, new int[]{ row, column } );
		}
		// Example: highest row 2 and highest column 3 give a 3x4 grid. From here maxColumn holds
		// the cell count instead.
		maxRow++;
		tmpInt = maxColumn + 1;
		maxColumn = vector.size();
		Object obj = null;
		Object[][] array = new Object[maxRow][tmpInt];
		boolean isRepeat = false;
		int[] a1 = null;
		for( i = 0; i < maxColumn; i++ ) {
			dsc = (DSTabularCell)vector.get( i );
			a1 = (int[])map.get( dsc );
			int row = a1[0];
			int column = a1[1];
			if( array[row][column] == null )
				array[row][column] = dsc;
			else if( array[row][column] instanceof Vector ) {
				obj = array[row][column];
				( (Vector)obj ).add( dsc );
				array[row][column] = obj;
				isRepeat = true;
			} else {
				obj = new Vector( 2 );
				( (Vector)obj ).add( array[row][column] );
				( (Vector)obj ).add( dsc );
				array[row][column] = obj;
				isRepeat = true;
			}
		}
		if( isRepeat ) {
			int ro = 0, bigBefore = 0, bigAfter = 0;
			// j skips the ro rows just inserted by expanding row j.
			for( int j = 0; j < array.length; j = j + ro, j++ ) {
				// Rows inserted earlier push every later cell down by ro.
				if( ro != 0 ) {
					for( int l = j; l < array.length; l++ )
						for( int m = 0; m < array[l].length; m++ ) {
							if( array[l][m] == null )
								continue;
							if( array[l][m] instanceof Vector ) {
								Vector v = (Vector)array[l][m];
								for( i = 0; i < v.size(); i++ ) {
									Object o = v.get( i );
									a1 = (int[])map.get( o );
									a1[0] = a1[0] + ro;
									map.put( o, a1 );
								}
							} else {
								Object o;
								o = array[l][m];
								a1 = (int[])map.get( o );
								a1[0] = a1[0] + ro;
								map.put( o, a1 );
							}
						}
				}
				if( bigBefore > bigAfter )
					bigAfter = bigBefore;
				bigBefore = 0;
				ro = bigBefore;
				for( int l = 0; l < array[j].length; l++ ) {
					if( array[j][l] instanceof Vector ) {
						Object[][] a3 = asNotOneObject( (List)array[j][l] );
						for( i = 0; i < a3.length; i++ )
							for( int k = 0; k < a3[i].length; k++ ) {
								if( a3[i][k] != null ) {
									obj = a3[i][k];
									// Each stacked cell is offset by its place in the sub-grid.
									a1 = (int[])map.get( obj );
									a1[0] = a1[0] + i;
									a1[1] = a1[1] + k;
									map.put( obj, a1 );
								}
							}
						Object[] objs = arraycopy( array, j, l, a3, ro, bigAfter, bigBefore );
						array = (Object[][])objs[0];
						int[] a2 = (int[])objs[1];
						int shift = a2[1];
						// l skips the columns the sub-grid now covers, and cells further right in
						// row j get their column shifted below.
						l = l + shift;
						if( shift != 0 ) {
							for( int m = l + 1 + shift; m < array[j].length; m++ )
								if( array[j][m] != null ) {
									if( array[j][m] instanceof Vector ) {
										Vector v = (Vector)array[j][m];
										for( i = 0; i < v.size(); i++ ) {
											Object o = v.get( i );
											a1 = (int[])map.get( o );
											a1[1] = a1[1] + shift;
											map.put( o, a1 );
										}
									} else {
										obj = array[j][m];
										a1 = (int[])map.get( obj );
										a1[1] = a1[1] + shift;
										map.put( obj, a1 );
									}
								}
							bigBefore += shift;
						}
						// ro totals the rows inserted for row j.
						ro += a2[0];
					}
				}
			}
		}
		a1 = null;
		Object[][] a3 = (Object[][])null;
		// Starts empty and is filled only from black results, so a cell for which black returns
		// null leaves its slot empty.
		a3 = new Object[array.length][array[0].length];
		int ro;
		int po = 0;
		int bigBefore = 0;
		int bigAfter = 0;
		for( int j = 0; j < array.length; j++ ) {
			// A taller block in the previous row pushes all later rows down.
			if( bigBefore != 0 ) {
				for( int l = j; l < array.length; l++ ) {
					for( int m = 0; m < array[l].length; m++ ) {
						obj = array[l][m];
						if( obj == null )
							continue;
						a1 = (int[])map.get( obj );
						a1[0] = a1[0] + bigBefore;
						map.put( obj, a1 );
					}
				}
			}
			bigBefore = 0;
			po = 0;
			ro = 0;
			int moved = 0;
			for( int l = 0; l < array[j].length; l++ ) {
				// The previous block's extra width pushes the rest of this row right.
				if( po != 0 ) {
					for( int m = l; m < array[j].length; m++ ) {
						obj = array[j][m];
						if( obj == null )
							continue;
						a1 = (int[])map.get( obj );
						a1[1] = a1[1] + po;
						map.put( obj, a1 );
					}
				}
				po = 0;
				obj = array[j][l];
				if( obj == null )
					continue;
				dsc = (DSTabularCell)obj;
				a1 = (int[])map.get( dsc );
				int ao = a1[0];
				int bo = a1[1];
				Object[][] as = (Object[][])null;
				as = black( dsc );
				if( as != null ) {
					if( as.length == 1 && as[0].length == 1 )
						a3[ao][bo] = as[0][0];
					else {
						int a = as.length - 1;
						int b = as[0].length - 1;
						po = b;
						int c = 0;
						int d = 0;
						// moved counts rows already inserted under row j, so only the excess
						// height c adds rows.
						if( moved < a ) {
							c = a - moved;
						}
						if( a > bigBefore )
							bigBefore = a;
						ro = ro + b;
						// Columns grow only when this row's total widening exceeds the widest row
						// so far.
						if( ro > bigAfter ) {
							d = ro - bigAfter;
							bigAfter = ro;
						}
						// ao,bo拿到当前的索引值，a是开始使用的方格应该往下移的方格个数，b是方格应该往右移的个数
						maxRow += c;
						tmpInt += d;
						Object[][] a5 = new Object[maxRow][tmpInt];
						for( i = 0; i < ao; i++ ) {
							System.arraycopy( a3[i], 0, a5[i], 0, a3[i].length );
						}
						// Rows below the block shift down by c.
						for( i = ao + moved + 1; i < a3.length; i++ ) {
							System.arraycopy( a3[i], 0, a5[i + c], 0, a3[i].length );
						}
						int k = 0;
						for( ; k < as.length; k++ ) {
							if( k == 0 ) {
								if( bo != 0 )
									System.arraycopy( a3[ao], 0, a5[ao], 0, bo );
								i = a3[ao + k].length - bo - 1;
								if( i > 0 ) {
									// Cells right of bo in row ao move right by the block's extra
									// width.
									for( int m = 1; m <= i; m++ ) {
										int s = m + bo;
										if( a3[ao][s] != null )
											a5[ao][s + as[0].length - 1] = a3[ao][s];
									}
								}
							} else if( k <= moved ) {
								if( a3[k + ao].length < bo + 1 ) {
									i = bo + 1;
								}
								if( bo != 0 )
									System.arraycopy( a3[k + ao], 0, a5[k + ao], 0, a3[k + ao].length );
							}
							System.arraycopy( as[k], 0, a5[k + ao], bo, as[k].length );
						}

						for( i = k + ao; i < ao + moved + 1; i++ ) {
							System.arraycopy( a3[i], 0, a5[i], 0, a3[i].length );
						}
						a3 = a5;
						moved += c;
					}
				}
			}
		}

		obj = null;
		vector.clear();
		return a3;
	}

	/**
	 * Splices sub-grid a1 into a3 at (ao, bo) and returns {grid, {rows added, b, bigAfter,
	 * bigBefore}}, where a counts rows already inserted below row ao. Example: a 3x3 grid, a 2x2
	 * a1 at (1,1), a=0 and bigAfter=bigBefore=0 give a 4x4 grid. Old row 2 moves to row 3, old
	 * a3[1][2] moves to column 3, and the ints are {1,1,0,0}.
	 */
	private Object[] arraycopy(Object[][] a3, int ao, int bo, Object[][] a1, int a, int bigAfter, int bigBefore) {
		Object[] object = new Object[2];
		int[] array = new int[]{ 0, 0, bigAfter, bigBefore };
		object[1] = array;
		if( a1 == null ) {
			object[0] = a3;
			return object;
		}
		if( a1.length == 1 && a1[0].length == 1 )
			a3[ao][bo] = a1[0][0];
		else {
			int rows = a1.length - 1;
			int b = a1[0].length - 1;
			int c = a3.length;
			int d = a3[0].length;
			int e = 0;
			int f = 0;
			if( a < rows ) {
				e = rows - a;
				array[0] = e;
			}
			array[1] = b;
			int total = bigAfter + b;
			if( total > bigBefore ) {
				f = total - bigBefore;
				bigBefore = total;
			}
			Object[][] array1 = new Object[c + e][d + f];
			for( int i = 0; i < ao; i++ ) {
				System.arraycopy( a3[i], 0, array1[i], 0, a3[i].length );
			}
			for( int i = ao + a + 1; i < a3.length; i++ ) {
				System.arraycopy( a3[i], 0, array1[i + e], 0, a3[i].length );
			}
			int k = 0;
			for( ; k < a1.length; k++ ) {
				if( k == 0 ) {
					if( bo != 0 )
						System.arraycopy( a3[ao], 0, array1[ao], 0, bo );
					int i = a3[ao + k].length - bo - 1;
					if( i > 0 ) {
						System.arraycopy( a3[ao], bo + 1, array1[ao], a1[0].length + bo, i );
					}
				} else if( k <= a ) {
					if( a3[k + ao].length < bo + 1 ) {
					}
					if( bo != 0 )
						System.arraycopy( a3[k + ao], 0, array1[k + ao], 0, a3[k + ao].length );
				}
				System.arraycopy( a1[k], 0, array1[k + ao], bo, a1[k].length );
			}
			for( int i = k + ao; i < ao + a + 1; i++ ) {
				System.arraycopy( a3[i], 0, array1[i], 0, a3[i].length );
			}
			a3 = array1;
			a += e;
		}
		object[0] = a3;
		return object;
	}

	/**
	 * Lays the containers out as a grid with one row per distinct Y, in ascending Y. Within a row
	 * they go by ascending X, smaller area first on equal X. Returns null for a null or empty
	 * list. Example: (X10,Y5), (X0,Y5), (X3,Y9) give rows {X0, X10} and {X3, null}.
	 */
	private Object[][] asNotOneObject(List list) {
		Object[][] array = (Object[][])null;
		if( list == null || list.size() == 0 )
			return array;
		int maxsize = list.size();
		Hashtable hashtable = new Hashtable( 5 );
		DSContainer dsc = null;
		String str = null;
		int[] where = new int[maxsize];
		// where keeps the distinct Y values in ascending order. Unused tail slots stay
		// Integer.MAX_VALUE, which ends the fill loop below.
		int whereTmp = Integer.MAX_VALUE;
		int i = 0;
		for( ; i < maxsize; i++ )
			where[i] = whereTmp;
		i = 1;
		for( int j = 0; j < maxsize; j++ ) {
			dsc = (DSContainer)list.get( j );
			int num = dsc.getY();
			str = num + "";
			if( !hashtable.containsKey( str ) ) {
				hashtable.put( str, dsc );
				for( int k = 0; k < maxsize; k++ ) {
					if( num < where[k] ) {
						System.arraycopy( where, k, where, k + 1, maxsize - k - 1 );
						where[k] = num;
						break;
					}
				}
			} else {
				Object obj = hashtable.get( str );
				if( obj instanceof Vector ) {
					Vector tmpVector = (Vector)obj;
					if( i < tmpVector.size() + 1 )
						i = tmpVector.size() + 1;
					int k = 0;
					for( ; k < tmpVector.size(); k++ ) {
						DSContainer tmpContainer = (DSContainer)tmpVector.get( k );
						if( tmpContainer.getX() > dsc.getX() ) {
							tmpVector.add( k, dsc );
							break;
						}
						if( ( tmpContainer.getX() == dsc.getX() ) && dsc.getWidth() * dsc.getHeight() < tmpContainer.getHeight() * tmpContainer.getWidth() ) {
							tmpVector.add( k, dsc );
							break;
						}
					}
					if( k == tmpVector.size() )
						tmpVector.add( dsc );
					obj = tmpVector;
					hashtable.put( str, obj );
				} else {
					Vector tmpVector = new Vector( 2 );
					DSContainer tmpContainer = (DSContainer)obj;
					int x0 = tmpContainer.getX();
					int x = dsc.getX();
					if( x0 < x ) {
						tmpVector.add( tmpContainer );
						tmpVector.add( dsc );
					} else if( x < x0 ) {
						tmpVector.add( dsc );
						tmpVector.add( tmpContainer );
					} else {
						if( dsc.getWidth() * dsc.getHeight() > tmpContainer.getHeight() * tmpContainer.getWidth() ) {
							tmpVector.add( tmpContainer );
							tmpVector.add( dsc );
						} else {
							tmpVector.add( dsc );
							tmpVector.add( tmpContainer );
						}
					}
					i = 2;
					obj = tmpVector;
					hashtable.put( str, obj );
				}
			}
		}
		array = new Object[hashtable.size()][i];
		for( int j = 0; j < where.length; j++ ) {
			int num = where[j];
			str = num + "";
			if( !hashtable.containsKey( str ) )
				break;
			Object objects = hashtable.get( str );
			if( objects instanceof Vector ) {
				Vector tmpVector = (Vector)objects;
				for( int k = 0; k < tmpVector.size(); k++ )
					array[j][k] = tmpVector.get( k );
			} else
				array[j][0] = objects;
		}
		return array;
	}

	private Object[][] black(DSTabularCell cell) throws JRStopEngineException {
		return addHyperLink( cell, 0, false, false );
	}
	
}
