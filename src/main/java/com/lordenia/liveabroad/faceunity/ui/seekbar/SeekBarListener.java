/*
 * An abstract class rather than an interface, so a listener overrides onProgressChanged plus only
 * the tracking hooks it needs; the others do nothing.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar;

/**
 * Progress changes of a DiscreteSeekBar. fromUser is true when the change comes from a touch,
 * false when the code set the progress. The tracking callbacks are optional.
 */
public abstract class SeekBarListener {

    public abstract void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
