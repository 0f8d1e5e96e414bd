/*
 * Turns per-frame text elements into a JSON array that says which frames show which text.
 * buildBubbleJson visits frames in ascending index order and joins each frame's texts with
 * newlines. Frames with the same text are grouped into start-end ranges. When the text changes,
 * the ranges collected so far are written as one object holding the text and a frame string built
 * by buildFrameRanges. TextBubbleInfo is a Gson model for bubble text data.
 */
package com.velbeno.gifshow.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.activity.preview.BubbleTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextBubbleUtil {
    /**
     * Inclusive frame range. Equality and hash use only start and end; the hash is that of the
     * string "start_end".
     */
    private static class FrameRange {
        public int start;
        public int end;

        FrameRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int hashCode() {
            return (start + "_" + end).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FrameRange) {
                return ((FrameRange) obj).start == this.start &&
                        ((FrameRange) obj).end == this.end;
            } else {
                return super.equals(obj);
            }
        }
    }

    /**
     * Adds the text shown over the range; the inherited equals and hashCode ignore it.
     */
    private final static class TextRange extends FrameRange {
        String text;

        TextRange(String text, int start, int end) {
            super(start, end);
            this.text = text;
        }
    }

    /**
     * Example: "a" on frames 0, 1 and 3 and "b" on frame 4. Frame 1 extends 0-0 to 0-1; frame 3 is
     * not adjacent, so it opens 3-3; frame 4 flushes text "a" with frame "0-1,3-3". The trailing
     * step then writes text "b" with frame "4-4".
     */
    static String buildBubbleJson(SparseArray<List<AdvEditUtil.DrawElement>> drawElementMap) {
        List<TextRange> subset = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        // Range merging depends on frames arriving in ascending index order, which the sorted list
        // guarantees.
        Set<Integer> keySet = new HashSet<>();
        int size = drawElementMap.size();
        for (int i = 0; i < size; ++i) {
            keySet.add(drawElementMap.keyAt(i));
        }
        List<Integer> frameIndices = new ArrayList<>(keySet);
        Collections.sort(frameIndices);
        for (int frameIndex : frameIndices) {
            List<AdvEditUtil.DrawElement> textZones = drawElementMap.get(frameIndex);
            // A frame with a null list or empty joined text is skipped. It flushes nothing, but it
            // breaks adjacency, so the next frame with the same text opens a new range.
            if (textZones != null) {
                StringBuilder sb = new StringBuilder();
                for (AdvEditUtil.DrawElement textZone : textZones) {
                    // The check uses the builder's length, not the element index, so empty leading
                    // texts add no separator: "" and "x" join to "x", while "x" and "" join to
                    // "x\n".
                    if (sb.length() == 0) {
                        sb.append(textZone.textInfo.text);
                    } else {
                        sb.append("\n").append(textZone.textInfo.text);
                    }
                }
                String aggregatedText = sb.toString();
                if (!TextUtils.isEmpty(aggregatedText)) {
                    TextRange previous = null;
                    if (subset.size() > 0) {
                        previous = subset.get(subset.size() - 1);
                    }
                    // Text changed: flush the collected ranges of the previous text.
                    if (previous != null && !previous.text.equals(aggregatedText)) {
                        String frameRange = buildFrameRanges(subset);
                        subset.clear();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("text", previous.text);
                            json.put("frame", frameRange);
                            jsonArray.put(json);
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // For the same text, the last range grows when this frame directly follows it
                    // (end 4 and frame 5 give end 5); otherwise a new single-frame range opens.
                    if (previous != null && previous.text.equals(aggregatedText)) {
                        if (previous.end + 1 == frameIndex) {
                            previous.end = frameIndex;
                        } else {
                            subset.add(new TextRange(aggregatedText, frameIndex, frameIndex));
                        }
                    } else {
                        subset.add(new TextRange(aggregatedText, frameIndex, frameIndex));
                    }
                }
            }
        }
        // Writes the trailing group. Every range in subset shares one text, so the first range's
        // text stands for all of them.
        if (!subset.isEmpty()) {
            try {
                JSONObject json = new JSONObject();
                json.put("text", subset.get(0).text);
                json.put("frame", buildFrameRanges(subset));
                jsonArray.put(json);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Joins ranges as start-end pairs separated by commas, such as "0-1,3-3"; a single frame still
     * appears as "n-n".
     */
    private static String buildFrameRanges(List<TextRange> subset) {
        StringBuilder sb = new StringBuilder();
        for (FrameRange range : subset) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(range.start).append("-").append(range.end);
        }
        String frames = sb.toString();
        return frames;
    }

    /**
     * Gson model whose fields map to the JSON keys named in SerializedName.
     */
    public static final class TextBubbleInfo {
        @SerializedName("firstFrameText")
        public String firstFrameText;

        @SerializedName("allFrameTexts")
        public String allFrameTexts;

        @SerializedName("textBubbleDetails")
        public List<BubbleTemplate> textBubbleDetails;
    }
}
