/*
 * Holds a parameter's data binding: the query name, the column that supplies values and the
 * columns shown to users. getAllColumnNames merges these into one list of columns to fetch.
 */
package jet.parameter.definition;

import java.util.Vector;

public class BindColumn
{
	/**
	 * Name of the JetUQueriable which connects to the parameter.
	 */
	private String queryName;
	public void setQueryName( String s )
	{
		queryName = s;
	}
	public String getQueryName( )
	{
		return queryName;
	}
	
	/**
	 * Name of the value column in query.
	 */
	private Vector displayColumnsPlaceholderUnused;
	private String valueColumn;
	public void setValueColumn( String vc )
	{
		valueColumn = vc;
	}
	public String getValueColumn( )
	{
		return valueColumn;
	}
	
	/**
	 * List of display column names in query.
	 */
	private Vector displayColumns = new Vector(); // String
	public void setDisplayColumns( Vector columns )
	{
		// A null vector leaves the current display columns unchanged; any other vector replaces
		// them with a copy of its elements.
		if( columns == null )
			return;
		displayColumns.clear( );
		for(int i=0;i<columns.size();i++)
			displayColumns.add( columns.elementAt( i ) );
	}
	public Vector getDisplayColumns( )
	{
		return displayColumns;
	}
	
	/**
	 * The value column always comes first and display columns follow with duplicates dropped, so
	 * value "ID" and display ["NAME","ID"] give ["ID","NAME"].
	 */
	public String[] getAllColumnNames( )
	{
		Vector allColumns = new Vector( );
		allColumns.add(valueColumn);
		for(int i=0;i<displayColumns.size( );i++)
		{
			String c = (String)displayColumns.elementAt( i );
			if(!allColumns.contains( c ))
				allColumns.add( c );
		}
		String[] names = new String[allColumns.size( )];
		for(int i=0;i<allColumns.size( );i++)
			names[i] = (String)allColumns.elementAt( i );
		return names;
	}
}
