/*
 * Holds the state of one proxied download: its URL, host, target and temporary files, sizes,
 * timing and outcome. Downloaded byte spans are kept as a map from each span's start offset to its
 * inclusive end offset. addRange merges each new span into the entries it overlaps and recomputes
 * currentSize as the sum of span lengths. isRangeDownloaded, getFirstRangeEnd and getRangeEnd
 * query those spans, and every span method synchronizes on the instance.
 */
package com.velbeno.gifshow.proxy;

import android.os.SystemClock;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProxyDownloadInfo {
    public long bufferBlockSize;
    /**
     * addRange rewrites this under the lock; volatile lets readers outside the lock see the latest
     * total.
     */
    public volatile long currentSize;
    /**
     * Key is a span's first byte offset and value its last byte offset, inclusive; after addRange
     * no two entries overlap.
     */
    private HashMap<Long, Long> distinctRanges = new HashMap<>();
    /**
     * Stays -1 until updateCostTime records a final duration.
     */
    private long downloadCostTime = -1;
    public String fileUrl;
    boolean downloadSuccess;
    final File file;
    public String host;
    Throwable interruptReason;
    long startTime;
    public final File tempFile;
    public long totalSize;

    public ProxyDownloadInfo(String url, String host, File file, File tempfile) {
        this.fileUrl = url;
        this.host = host;
        this.file = file;
        this.tempFile = tempfile;
    }

    /**
     * Returns the recorded duration once it is set, otherwise the time elapsed since startTime on
     * the elapsedRealtime clock, or -1 while startTime is still 0.
     */
    public final long getCostTime() {
        if (this.downloadCostTime >= 0) {
            return this.downloadCostTime;
        }
        if (this.startTime > 0) {
            return SystemClock.elapsedRealtime() - this.startTime;
        }
        return -1;
    }

    /**
     * endTime must come from the same clock as startTime; nothing is recorded unless startTime is
     * positive, so getCostTime keeps reporting live time or -1.
     */
    final void updateCostTime(long endTime) {
        if (this.startTime > 0) {
            this.downloadCostTime = endTime - this.startTime;
        }
    }

    /**
     * Records bytes start through start+downloadSize-1 as downloaded. Example: with spans {0:99,
     * 200:299}, addRange(50, 200) gives end 249, merges with 0:99 into 0..249, then absorbs
     * 200:299 into 0..299, leaving {0:299} and currentSize 300.
     */
    final synchronized void addRange(long start, long downloadSize) {
        if (!this.distinctRanges.isEmpty()) {
            Long[] keys = new Long[this.distinctRanges.size()];
            Long[] keysArray = this.distinctRanges.keySet().toArray(keys);
            // Sorting by start lets the scan find the first span whose end reaches the new start;
            // earlier spans end before it and stay untouched.
            Arrays.sort(keysArray);
            long end = (start + downloadSize) - 1;
            int i = 0;
            while (true) {
                if (i >= keysArray.length) {
                    break;
                } else if (start <= this.distinctRanges.get(keysArray[i]).longValue()) {
                    if (end < keysArray[i].longValue()) {
                        // The new span lies wholly before this one and every later one, so it is
                        // inserted as is.
                        break;
                    }
                    start = Math.min(start, keysArray[i].longValue());
                    end = Math.max(end, this.distinctRanges.get(keysArray[i]).longValue());
                    this.distinctRanges.remove(keysArray[i]);
                    int j = i + 1;
                    // Later spans that start at or before the merged end are absorbed; the first
                    // one that reaches past that end supplies the final end and stops the scan.
                    while (j < keysArray.length && end >= keysArray[j].longValue()) {
                        if (end <= this.distinctRanges.get(keysArray[j]).longValue()) {
                            end = this.distinctRanges.get(keysArray[j]).longValue();
                            this.distinctRanges.remove(keysArray[j]);
                            break;
                        }
                        this.distinctRanges.remove(keysArray[j]);
                        j++;
                    }
                    break;
                } else {
                    i++;
                }
            }
            this.distinctRanges.put(Long.valueOf(start), Long.valueOf(end));
        } else {
            this.distinctRanges.put(Long.valueOf(start), Long.valueOf(start + downloadSize - 1));
        }
        // Recounting every span keeps currentSize free of double counting from overlapping
        // additions.
        long length = 0;
        for (Map.Entry<Long, Long> entry : this.distinctRanges.entrySet()) {
            length = (entry.getValue().longValue() - entry.getKey().longValue()) + 1 + length;
        }
        this.currentSize = length;
    }

    /**
     * True only if a single stored span contains the whole inclusive request, so a request split
     * across two adjacent entries gives false. A negative end means through the last byte, and a
     * totalSize of 0 always gives false.
     */
    public final synchronized boolean isRangeDownloaded(long startPosition, long endPosition) {
        boolean coveredSoFar;
        boolean covered = false;
        if (this.totalSize == 0) {
            covered = false;
        } else {
            if (endPosition < 0) {
                endPosition = this.totalSize - 1;
            }
            if (endPosition < startPosition) {
                covered = false;
            } else {
                Iterator<Map.Entry<Long, Long>> it = this.distinctRanges.entrySet().iterator();
                while (true) {
                    coveredSoFar = covered;
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry<Long, Long> entry = it.next();
                    // Once any span contains the request, covered stays true; coveredSoFar holds
                    // the last value when the loop ends.
                    covered = (startPosition < entry.getKey().longValue() || endPosition > entry.getValue().longValue()) ? coveredSoFar : true;
                }
                covered = coveredSoFar;
            }
        }
        return covered;
    }

    /**
     * Returns the end of the span starting at offset 0, which is the last contiguous byte from the
     * file start, or 0 when no such span exists.
     */
    public final synchronized long getFirstRangeEnd() {
        long longValue;
        if (this.distinctRanges.isEmpty() || this.distinctRanges.get(Long.valueOf(0)) == null) {
            longValue = 0;
        } else {
            longValue = this.distinctRanges.get(Long.valueOf(0)).longValue();
        }
        return longValue;
    }

    /**
     * Returns the inclusive end of the span that contains start, or 0 if none does; spans do not
     * overlap, so at most one can match.
     */
    public final synchronized long getRangeEnd(long start) {
        long rangeEnd;
        rangeEnd = 0;
        Iterator<Map.Entry<Long, Long>> it = this.distinctRanges.entrySet().iterator();
        while (true) {
            if (it.hasNext()) {
                Map.Entry<Long, Long> range = it.next();
                if (start >= range.getKey().longValue() && start <= range.getValue().longValue()) {
                    rangeEnd = range.getValue().longValue();
                    break;
                }
            } else {
                break;
            }
        }
        return rangeEnd;
    }

    @Override
    public final String toString() {
        // Calls getAbsolutePath on both files, so file and tempFile must be non-null when this
        // runs.
        return "ProxyDownloadInfo{mFileUrl='" + this.fileUrl + '\'' + ", mCurrentSize=" + this.currentSize + ", mTotalSize=" + this.totalSize + ", mStartTime=" + this.startTime + ", mDownloadCostTime=" + this.downloadCostTime + ", mBufferBlockSize=" + this.bufferBlockSize + ", mIsDownloadSuccess=" + this.downloadSuccess + ", mDistinctRanges=" + this.distinctRanges + ", mHost='" + this.host + '\'' + ", mFile=" + this.file.getAbsolutePath() + ", mTempFile=" + this.tempFile.getAbsolutePath() + ", mInterruptReason=" + this.interruptReason + '}';
    }
}
