/*
 * Each flag is its own power of two, so a set of attributes is their OR and a membership test is
 * an AND, e.g. WIDTH | TEXTSIZE = 5 and 5 & HEIGHT = 0. MARGIN and PADDING stand for all four
 * sides.
 */
package com.zhy.autolayout.attr;

/**
 * Flag bits of the AutoLayout attributes, as in the layout_auto_basewidth / layout_auto_baseheight
 * flags of the AutoLayout_Layout styleable.
 */
public interface Attrs {
    int WIDTH = 1;
    int HEIGHT = 2;
    int TEXTSIZE = 4;
    int PADDING = 8;
    int MARGIN = 16;
    int MARGIN_LEFT = 32;
    int MARGIN_TOP = 64;
    int MARGIN_RIGHT = 128;
    int MARGIN_BOTTOM = 256;
    int PADDING_LEFT = 512;
    int PADDING_TOP = 1024;
    int PADDING_RIGHT = 2048;
    int PADDING_BOTTOM = 4096;
    int MIN_WIDTH = 8192;
    int MAX_WIDTH = 16384;
    int MIN_HEIGHT = 32768;
    int MAX_HEIGHT = 65536;
}
