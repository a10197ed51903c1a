/*
 * Bit flags for metadata kinds; their values 1, 2 and 4 can be OR-ed together.
 */
package jet.dataservice.api.adapter;

public interface WMetaType {
	public static final int DBFIELD = 1;
	public static final int FORMULA = 1<<1;
	public static final int SUMMARY = 1<<2;
}
