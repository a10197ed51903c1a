// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class Box {
    public int height;
    public int width;
    public int x;
    public int y;
}
