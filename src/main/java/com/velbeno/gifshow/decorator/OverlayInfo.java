package com.velbeno.gifshow.decorator;

/** A picture drawn over every frame (the advanced editor's stickers and text), and its texts. */
public class OverlayInfo {
    public final String path;
    public final String firstFrameText;
    public final String allFrameTexts;

    public OverlayInfo(String path, String firstFrameText, String allFrameTexts) {
        this.path = path;
        this.firstFrameText = firstFrameText;
        this.allFrameTexts = allFrameTexts;
    }
}
