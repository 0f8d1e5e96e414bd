/*
 * Immutable record of one download: candidate URLs tried in list order, the destination file path
 * and a caller-supplied tag.
 */
package com.velbeno.gifshow.download;

import java.util.List;

public final class DownloadTask {

    public final List<String> urls;

    public final Object tag;

    public final String filePath;

    public DownloadTask(List<String> urls, String filePath, Object tag) {
        this.urls = urls;
        this.filePath = filePath;
        this.tag = tag;
    }
}
