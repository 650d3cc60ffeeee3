package com.jalvelin.jalvelin.widget;

/**
 * Told when an item of a SearchFilterButton list is picked or, in multi-select mode, unpicked. The
 * argument is the item's "result" value.
 */
public interface SelectionListener {

    void onSelect(String result);

    void onDeselect(String result);
}
