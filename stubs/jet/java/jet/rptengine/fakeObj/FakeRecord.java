// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.fakeObj;
public class FakeRecord implements jet.dataengine.api.dbbuffer.JRecord {
}
