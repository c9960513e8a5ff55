/*
 * Stand-in for Swipecards (com.lorentzos.flingswipe): the obfuscated name `h` of
 * SwipeFlingAdapterView.OnItemClickListener; a(dataObject) is called when the top card is tapped.
 */
package com.lorentzos.flingswipe;

public interface h {

    void a(Object dataObject);
}
