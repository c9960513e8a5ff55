/*
 * The runnable that schedulePulse posts. It hides the owner's circle, asks for a redraw and marks
 * the pulse as no longer running.
 */
package com.lordenia.liveabroad.faceunity.ui.seekbar.drawable;

final class PulseTask implements Runnable {

    private PulseCircleDrawable owner;

    PulseTask(PulseCircleDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.hidden = true;
        this.owner.invalidateSelf();
        this.owner.running = false;
    }
}
