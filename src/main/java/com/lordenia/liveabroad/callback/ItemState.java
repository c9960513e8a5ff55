/*
 * Holds a named item's index and integer value plus a mutable selected flag; name, index and value
 * are set only by the constructor.
 */
package com.lordenia.liveabroad.callback;

public class ItemState {
    private String name;
    private int index;
    private int value;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public ItemState(String name, int index, int value) {
        this.name = name;
        this.index = index;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
