/*
 * Bundles a group id, title, start and end times, URL, path, size and md5 as plain mutable fields,
 * all set at once by the only constructor.
 */
package com.velbeno.gifshow.entity;

public final class Metadata {
    public long endTime;
    public long groupId;
    public String md5;
    public String path;
    public long size;
    public long startTime;
    public String title;
    public String url;

    public Metadata(long groupId, String title, long startTime, long endTime, String url, String path, long size, String md5) {
        this.groupId = groupId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
        this.path = path;
        this.size = size;
        this.md5 = md5;
    }
}
