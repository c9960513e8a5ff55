/*
 * Receives face beauty slider changes from the panel as a fraction from 0 to 1.
 */
package com.lordenia.liveabroad.faceunity.ui;

/**
 * Told by BeautyControlView when the user moves the face beauty slider; intensity is 0..1.
 */
public interface FaceIntensityCallback {
    void onIntensityChanged(float intensity);
}
