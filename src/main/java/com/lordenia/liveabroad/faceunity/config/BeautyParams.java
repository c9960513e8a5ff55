/*
 * Makeup levels live in static maps that every panel shares for the whole process, while face
 * beauty settings are instance fields, one object per renderer. Callers read and write all of
 * these directly, with no methods in between.
 */
package com.lordenia.liveabroad.faceunity.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Beauty and makeup settings. The static maps hold the makeup levels the panels remember for the
 * whole app run: levelsByTitle by face makeup (combo) title, levelsByName by makeup item name,
 * makeupIntensities by makeup item key and presetIntensities by preset title. An instance holds
 * the face beauty settings of one renderer: the overall beauty level and the single beauty
 * parameters set by key.
 */
public class BeautyParams {

    /**
     * Static, so every instance and the data subclass see these same maps, and a level written
     * here outlives the panel that wrote it.
     */
    public static final Map<String, Float> levelsByTitle = new HashMap<>();
    public static final Map<String, Float> levelsByName = new HashMap<>();
    public static final Map<String, Float> makeupIntensities = new HashMap<>();
    public static final Map<String, Float> presetIntensities = new HashMap<>();

    /** Overall face beauty level, 0..1. */
    public float beautyLevel = 0.7f;
    /** Single beauty parameters (blur, whiten, ...) by the renderer's parameter key, 0..1. */
    public final Map<Integer, Float> values = new HashMap<>();
}
