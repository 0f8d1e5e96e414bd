/*
 * Pairs a download id with its task; equality compares only the id, so infos with different tasks
 * but equal ids match.
 */
package com.velbeno.download;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    public int mDownloadId;
    public DownloadTask mDownloadTask;

    public DownloadInfo(int downloadId, DownloadTask downloadTask) {
        this.mDownloadId = downloadId;
        this.mDownloadTask = downloadTask;
    }

    @Override
    public boolean equals(Object o) {
        return o != null
                && o instanceof DownloadInfo
                && mDownloadId == ((DownloadInfo) o).mDownloadId;
    }
}
