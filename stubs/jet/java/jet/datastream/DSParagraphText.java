// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSParagraphText extends jet.datastream.JRVisiableResult {
    public int getHeight() {
        return 0;
    }
    public boolean getIsTab() {
        return false;
    }
    public String getText() {
        return null;
    }
    public float getTextHeight() {
        return 0;
    }
    public int getTextX() {
        return 0;
    }
    public int getTextY() {
        return 0;
    }
    public java.util.Vector getWords() {
        return null;
    }
    public int[] getWordsPosition() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
}
