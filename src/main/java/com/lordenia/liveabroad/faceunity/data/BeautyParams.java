package com.lordenia.liveabroad.faceunity.data;

/**
 * The same settings as faceunity.config.BeautyParams, under the name QavHostActivity imports: the
 * static maps are the config class's own (one set of maps for the whole app).
 */
public class BeautyParams extends com.lordenia.liveabroad.faceunity.config.BeautyParams {
}
