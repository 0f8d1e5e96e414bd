/*
 * Gives every DownloadListener callback an empty body, so a subclass such as DownloadMonitor
 * overrides only the events it handles; any callback left alone ignores its event, including
 * errors and cancellations.
 */
package com.velbeno.gifshow.download;

import com.velbeno.download.DownloadListener;
import com.velbeno.download.DownloadTask;

import java.io.IOException;

/**
 * A DownloadListener that does nothing, so a subclass overrides only the events it needs.
 */
public class KwaiDownloadListener implements DownloadListener {
    @Override
    public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void started(DownloadTask task) {
    }

    @Override
    public void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * Keeps the interface's IOException in its signature, so an override may throw it, though this
     * empty body never does.
     */
    @Override
    public void blockComplete(DownloadTask task) throws IOException {
    }

    @Override
    public void completed(DownloadTask task) {
    }

    @Override
    public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * An error on a task is silently dropped unless a subclass overrides this.
     */
    @Override
    public void error(DownloadTask task, Throwable e) {
    }

    @Override
    public void warn(DownloadTask task) {
    }

    @Override
    public void lowStorage(DownloadTask task) {
    }

    @Override
    public void canceled(DownloadTask task) {
    }

    @Override
    public void resumed(DownloadTask task, int soFarBytes, int total) {
    }
}
