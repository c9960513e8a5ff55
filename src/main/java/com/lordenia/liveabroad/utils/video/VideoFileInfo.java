/*
 * Serializable record for one video found on the device: path, display name, duration and a
 * selection flag that starts false. toString prints these in a fixed format that also shows a
 * fileId of 0 and a null thumbPath, neither of which is stored here.
 */
package com.lordenia.liveabroad.utils.video;

import java.io.Serializable;

/**
 * 事例视频信息
 */
public final class VideoFileInfo implements Serializable {
    private String filePath;
    private String fileName;
    private boolean selected;
    private long duration;

    public VideoFileInfo() {
        this.selected = false;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * VideoScanner fills this from the media store duration column, in milliseconds, clamped to at
     * least 0.
     */
    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    /**
     * Example: TCVideoFileInfo{fileId=0, filePath='/v/a.mp4', fileName='a.mp4', thumbPath='null',
     * isSelected=false, duration=1200}.
     */
    public final String toString() {
        StringBuilder builder = (new StringBuilder()).append("TCVideoFileInfo{");
        long fileId = 0L;
        StringBuilder result = builder.append("fileId=").append(fileId).append(", filePath=\'").append(this.filePath).append('\'').append(", fileName=\'").append(this.fileName).append('\'').append(", thumbPath=\'").append((String) null).append('\'').append(", isSelected=").append(this.selected).append(", duration=").append(this.duration).append('}');
        return result.toString();
    }
}
