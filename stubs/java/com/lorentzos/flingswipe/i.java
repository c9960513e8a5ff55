/*
 * Stand-in for Swipecards (com.lorentzos.flingswipe): the obfuscated name `i` of
 * SwipeFlingAdapterView.onFlingListener:
 * l_() = removeFirstObjectInAdapter, m_() = left card exit, a(Object) = right card exit (the card's
 * item), a(int) = adapter about to empty (items left), a(float) = scroll progress of the top card
 * (-1 left .. 1 right).
 */
package com.lorentzos.flingswipe;

public interface i {

    void l_();

    void m_();

    void a(Object dataObject);

    void a(int itemsInAdapter);

    void a(float scrollProgressPercent);
}
