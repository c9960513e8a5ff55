/*
 * Stand-in for Aliyun's com.alivc.live.pusher.AlivcLivePushConfig (AliVC live push SDK, native, not served): the push settings; the stand-in only keeps them.
 */
package com.alivc.live.pusher;

/**
 * The setters only store their values, and only isAudioOnly reads one back; the AliVC config also
 * has a getter for each setting and many more options.
 */
public class AlivcLivePushConfig {
    private String pausePushImage = "";
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private int minVideoBitrate;
    private int targetVideoBitrate;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_15;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_480P;
    private boolean enableAutoResolution;
    private boolean enableBitrateControl = true;
    private boolean beautyOn;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL;
    private boolean audioOnly;

    public void setPausePushImage(String path) {
        this.pausePushImage = path;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        this.previewOrientation = orientation;
    }

    public void setMinVideoBitrate(int bitrate) {
        this.minVideoBitrate = bitrate;
    }

    public void setTargetVideoBitrate(int bitrate) {
        this.targetVideoBitrate = bitrate;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setEnableAutoResolution(boolean enable) {
        this.enableAutoResolution = enable;
    }

    public void setEnableBitrateControl(boolean enable) {
        this.enableBitrateControl = enable;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
        this.previewDisplayMode = mode;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }
}
