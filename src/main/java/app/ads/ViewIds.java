package app.ads;

/**
 * Holds twenty-one mutable static int fields, viewId1 to viewId21, each with a fixed value for
 * other code to read. None is final, so any code can reassign them at runtime, and every reader
 * then sees the new value.
 */
public abstract class ViewIds {
    public static int viewId14 = 2131296614;
    public static int viewId8 = 2131296336;
    public static int viewId5 = 2131296333;
    public static int viewId3 = 2131296330;
    public static int viewId4 = 2131296332;
    public static int viewId2 = 2131296328;
    public static int viewId9 = 2131296337;

    public static int viewId18 = 2131296716;
    public static int viewId17 = 2131296715;
    public static int viewId19 = 2131296717;
    public static int viewId20 = 2131296718;
    public static int viewId21 = 2131296719;
    public static int viewId15 = 2131296713;
    public static int viewId16 = 2131296714;

    public static int viewId10 = 2131296338;
    public static int viewId11 = 2131296339;
    public static int viewId12 = 2131296340;
    public static int viewId13 = 2131296341;

    public static int viewId6 = 2131296334;
    public static int viewId7 = 2131296335;
    public static int viewId1 = 2131296327;
}
