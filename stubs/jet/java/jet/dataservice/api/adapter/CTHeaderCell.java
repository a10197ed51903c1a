// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api.adapter;
public interface CTHeaderCell {
    java.util.List getChildHeaderCells();
    boolean isTotal();
}
