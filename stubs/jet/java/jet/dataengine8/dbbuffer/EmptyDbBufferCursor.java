// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class EmptyDbBufferCursor extends jet.dataengine.api.dbbuffer.JDbBufferCursor {
    public EmptyDbBufferCursor() {}
    public EmptyDbBufferCursor(jet.dataengine8.dbbuffer.RecordFake a0) {}
}
