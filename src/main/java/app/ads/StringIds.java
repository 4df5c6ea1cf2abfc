package app.ads;

/**
 * Holds four mutable static int fields, each with a fixed value.
 */
public abstract class StringIds {
    public static int stringId3 = 2131820912;
    public static int stringId1 = 2131820572;

    public static int stringId2 = 2131820573;
    public static int stringId4 = 2131820913;

}
