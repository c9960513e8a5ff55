/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) engine.impl.GlideEngine, the image engine a
 * selection is given (SelectionCreator.imageEngine(engine)). The stand-in picker (ui.MatisseActivity) hands
 * the choice to the system picker and draws no thumbnails, so the engine has nothing to load.
 */
package com.zhihu.matisse.engine.impl;

/**
 * Has no loading methods, unlike Matisse's GlideEngine.
 */
public class GlideEngine {

    public GlideEngine() {
    }
}
