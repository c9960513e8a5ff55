/*
 * Keeps the beauty and makeup settings of the live pusher's filter and passes frames through
 * unchanged. The builder supplies the fixed options and the first camera side. create marks the
 * renderer ready and calls the listener, process returns the input texture, and destroy clears the
 * ready flag. Every level is clamped into 0 to 1 before it is stored. Makeup is kept as one item
 * per makeup type: a combo replaces them all, and a single item replaces only its own type.
 */
package com.lordenia.liveabroad.faceunity;

import android.content.Context;
import android.util.SparseArray;

import com.lordenia.liveabroad.callback.MakeupItem;
import com.lordenia.liveabroad.faceunity.config.BeautyParams;

import java.util.List;

/**
 * FaceUnity beauty renderer that the live pusher's custom filter drives (create, process per
 * frame, destroy). FaceUnity's native library is not available, so this is a plain stand-in
 * renderer: it keeps every parameter it is given (beauty level and parameters, makeup items by
 * type with their levels, combo intensity, camera) and returns each frame's texture unchanged.
 */
public class BeautyRenderer {

    /** Told when the renderer has been created on the filter's thread. */
    public interface OnRendererListener {
        void onRendererCreated();
    }

    private final Context context;
    private final int type;
    private final boolean createContext;
    private final boolean readBack;
    private final OnRendererListener listener;
    private final BeautyParams params = new BeautyParams();
    /** The makeup item applied for each makeup type, with its level. */
    private final SparseArray<MakeupItem> makeupItems = new SparseArray<>();
    /**
     * Starts at full strength 1.0 and is clamped whenever it is set.
     */
    private float comboIntensity = 1.0f;
    private boolean frontCamera;
    private int cameraFacing;
    /**
     * Stays 0 until onCameraChange reports an orientation.
     */
    private int cameraOrientation;
    private boolean created;

    /**
     * This constructor is package-private, so from outside the package the renderer can only be
     * made through BeautyRendererBuilder.build. Facing is derived from the builder's front flag;
     * setFrontCamera(false) gives cameraFacing 0.
     */
    BeautyRenderer(BeautyRendererBuilder builder) {
        this.context = builder.context;
        this.type = builder.type;
        this.createContext = builder.createContext;
        this.readBack = builder.readBack;
        this.frontCamera = builder.frontCamera;
        this.cameraFacing = builder.frontCamera ? 1 : 0;
        this.listener = builder.listener;
    }

    /**
     * Calls the listener on the caller's thread after the flag is set, so the listener already
     * sees a created renderer. Calling create twice calls the listener twice.
     */
    public final void create() {
        created = true;
        if (listener != null) {
            listener.onRendererCreated();
        }
    }

    /**
     * Only clears the flag; settings and makeup are kept, so a later create starts with them.
     */
    public final void destroy() {
        created = false;
    }

    /** Renders one camera frame; with nothing to draw the input texture is handed back. */
    public final int process(int texture, int width, int height) {
        // width and height are ignored and no drawing happens, so the filter gets back the same
        // texture it passed in.
        return texture;
    }

    /** facing is 1 for the front camera, 0 for the back one. */
    public final void onCameraChange(int facing, int orientation) {
        // Any facing other than 1 counts as the back camera; for example, 2 sets frontCamera to
        // false.
        this.cameraFacing = facing;
        this.cameraOrientation = orientation;
        this.frontCamera = facing == 1;
    }

    public final void setBeautyLevel(float level) {
        // clamp keeps every level within 0 to 1: 1.5 is stored as 1 and -0.2 as 0.
        params.beautyLevel = clamp(level);
    }

    public final void setBeautyParam(int key, float value) {
        // Stored per key, overwriting any earlier value for the same key; the value is clamped the
        // same way.
        params.values.put(key, clamp(value));
    }

    public final void setComboIntensity(float intensity) {
        this.comboIntensity = clamp(intensity);
    }

    /** Applies a whole makeup combo: the listed items replace every item applied so far. */
    public final void setMakeupItems(List<MakeupItem> items) {
        // Cleared first, so passing null or an empty list removes all makeup.
        makeupItems.clear();
        if (items != null) {
            for (MakeupItem item : items) {
                // Each item's own level is used. If two items share a type, only the later one
                // stays.
                applyMakeupItem(item, item.getLevel());
            }
        }
    }

    /** Applies one makeup item at the given level; an item without bundle clears its type. */
    public final void setMakeupItem(MakeupItem item, float level) {
        // Null is ignored, so the current makeup stays as it is.
        if (item != null) {
            applyMakeupItem(item, level);
        }
    }

    private void applyMakeupItem(MakeupItem item, float level) {
        // A null or empty path removes the item of that type, and the level is then not used.
        if (item.getPath() == null || item.getPath().length() == 0) {
            makeupItems.remove(item.getType());
            return;
        }
        // The clamped level is set on the object returned by copy(), not on the caller's item.
        // That object is stored under the item's type and replaces any earlier one of that type.
        MakeupItem applied = item.copy();
        applied.setLevel(clamp(level));
        makeupItems.put(item.getType(), applied);
    }

    public final BeautyParams getBeautyParams() {
        // Returns the renderer's own params object, so a value the caller writes into it changes
        // the stored settings without being clamped.
        return params;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
