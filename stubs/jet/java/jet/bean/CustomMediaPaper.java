// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
/**
 * Nothing in this stub assigns these paper fields, so each one, from DEFAULT to NA_LETTER, reads
 * as null.
 */
public class CustomMediaPaper {
    public static Object DEFAULT;
    public static Object EXECUTIVE;
    public static Object ISO_A0;
    public static Object ISO_A1;
    public static Object ISO_A10;
    public static Object ISO_A2;
    public static Object ISO_A3;
    public static Object ISO_A4;
    public static Object ISO_A5;
    public static Object ISO_A6;
    public static Object ISO_A7;
    public static Object ISO_A8;
    public static Object ISO_A9;
    public static Object ISO_B0;
    public static Object ISO_B1;
    public static Object ISO_B10;
    public static Object ISO_B2;
    public static Object ISO_B3;
    public static Object ISO_B4;
    public static Object ISO_B5;
    public static Object ISO_B6;
    public static Object ISO_B7;
    public static Object ISO_B8;
    public static Object ISO_B9;
    public static Object ISO_C0;
    public static Object ISO_C1;
    public static Object ISO_C2;
    public static Object ISO_C3;
    public static Object ISO_C4;
    public static Object ISO_C5;
    public static Object ISO_C6;
    public static Object LEDGER;
    public static Object NA_LEGAL;
    public static Object NA_LETTER;
}
