package jet.parameter.definition;

import java.util.Vector;

import jet.formula.ParamDesc;

/**
 * Defines a parameter's design information 
 */
public class Definition
{
	/**
	 * The parameter which holds the definition.
	 */
	private ParamDesc paramDesc;
	
	/** data binding information**/
	private BindColumn defineBindColumn;
	
	public Definition(ParamDesc paramDesc)
	{
		this.paramDesc = paramDesc;
	}
	
	/**
	 * If the parameter is manually input and no list is defined, there is no 
	 * column user defined.
	 */
	public BindColumn getBindColumn()
	{
		return defineBindColumn;
	}
	
	/**
	 * Reuses an existing BindColumn, so references from getBindColumn() see the new values. A null
	 * displayColumns keeps the previous display columns.
	 */
	public void defineBindColumn( String queryName,
							String valueColumn,
							Vector displayColumns )
	{
		if(defineBindColumn == null)
			defineBindColumn = new BindColumn();
		defineBindColumn.setQueryName( queryName );
		defineBindColumn.setValueColumn( valueColumn );
		defineBindColumn.setDisplayColumns( displayColumns );
	}
	
	public void unDefineBindColumn()
	{
		defineBindColumn = null;
	}
	
	/**
	 * Does nothing without a binding, and then leaves the target's own binding as it is.
	 */
	public void copyTo( Definition to )
	{
		if(defineBindColumn != null)
			to.defineBindColumn(
					defineBindColumn.getQueryName(),
					defineBindColumn.getValueColumn(),
					defineBindColumn.getDisplayColumns() );
	}
	
}
