package app.ads;

/**
 * Holds one mutable static int, drawableId, with a fixed value.
 */
public abstract class DrawableIds {
    public static int drawableId = 2131755013;
}
