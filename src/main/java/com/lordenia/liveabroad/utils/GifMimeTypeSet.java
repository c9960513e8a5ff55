/*
 * HashSet preset with only the GIF MIME type; GifSizeFilter returns it as the set of types it
 * constrains.
 */
package com.lordenia.liveabroad.utils;

import java.util.HashSet;

final class GifMimeTypeSet extends HashSet<com.zhihu.matisse.MimeType> {
    private GifSizeFilter filter;

    GifMimeTypeSet(GifSizeFilter filter) {
        super();
        this.filter = filter;
        add(com.zhihu.matisse.MimeType.GIF);
    }
}
