/*
 * Mutable holder for an image URL and an int isSelf value, which are null and 0 until their
 * setters run.
 */
package com.lordenia.liveabroad.entityBus;

public class MessageImageEvent {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    private int isSelf;

}
