// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public interface SplittableDSComponent {
    int getEndYOfLastPage();
    jet.datastream.JRVisiableResult getSplittedComponentInPage(int a0);
    int split(int a0, int a1, boolean a2) throws jet.exception.UserException;
}
