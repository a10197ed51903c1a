// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package timer;
public class Clocker {
    public void output(String a0) {
    }
    public void pause() {
    }
    public void reset() {
    }
}
