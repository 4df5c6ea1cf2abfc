/*
 * Store contract that is also Invocable, with its own Invocable Editor type, a factory for editors
 * and a key and value merge.
 */
package app.contract;

import function.Invocable;

public interface Store extends StoreBase, Invocable {

    interface Editor extends EditorBase, Invocable {
    }

    Editor createEditor();

    Object merge(Object key, Object value);
}
