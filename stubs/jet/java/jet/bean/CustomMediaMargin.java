// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class CustomMediaMargin {
    public CustomMediaMargin(float a0, float a1, float a2, float a3, int a4) {
    }
}
