package app.ads;

/**
 * Holds one mutable static int, layoutId, with a fixed value.
 */
public abstract class LayoutIds {
    public static int layoutId = 2131492915;
}
