/*
 * Collects the renderer options through chained setters and passes itself to the renderer's
 * package-private constructor, which reads the fields once. The defaults are type 0, no own
 * context, no read-back, front camera and no listener.
 */
package com.lordenia.liveabroad.faceunity;

import android.content.Context;

/**
 * Builds a BeautyRenderer. type is the renderer's input kind (0: camera texture), createContext
 * whether the renderer makes its own GL context, readBack whether frames are read back to memory,
 * frontCamera which camera the first frames come from.
 */
public class BeautyRendererBuilder {

    final Context context;
    int type;
    boolean createContext;
    boolean readBack;
    /**
     * True by default, so a builder left alone starts the renderer on the front camera with facing
     * 1.
     */
    boolean frontCamera = true;
    BeautyRenderer.OnRendererListener listener;

    public BeautyRendererBuilder(Context context) {
        this.context = context;
    }

    public BeautyRendererBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public BeautyRendererBuilder setCreateContext(boolean createContext) {
        this.createContext = createContext;
        return this;
    }

    public BeautyRendererBuilder setReadBack(boolean readBack) {
        this.readBack = readBack;
        return this;
    }

    public BeautyRendererBuilder setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return this;
    }

    public BeautyRendererBuilder setListener(BeautyRenderer.OnRendererListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call makes a new renderer from the current values. Changing the builder afterwards does
     * not affect renderers already built.
     */
    public BeautyRenderer build() {
        return new BeautyRenderer(this);
    }
}
