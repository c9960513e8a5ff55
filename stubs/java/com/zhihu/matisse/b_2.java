/*
 * Stand-in for Matisse (com.zhihu.matisse, not served): the obfuscated name `b_2` of its MimeType
 * enum (image types only, which is what the code picks).
 */
package com.zhihu.matisse;

public enum b_2 {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    b_2(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
