// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class RecordFake {
    public RecordFake() {}
    public RecordFake(jet.dataengine8.dbbuffer.RecordModel a0) {}
    public int columnCount() { return 0; }
    public jet.connect.DbValue getCell(int a0) { return null; }
    public void update() { }
}
