/*
 * Contract for items with a title and subtitle that can say whether they accept a given query
 * object.
 */
package app.contract;

public interface Labelled extends LabelledBase {
    String getTitle();

    String getSubtitle();

    boolean accepts(Object query);
}
