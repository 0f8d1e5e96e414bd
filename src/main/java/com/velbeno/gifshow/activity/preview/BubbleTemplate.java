package com.velbeno.gifshow.activity.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
* Data structure of a bubble instance. A bubble instance consists of two properties:
* the rectangular location information, and the display content information.
*
*/
public final class BubbleTemplate implements Parcelable {
    /**
     * readValue uses this loader to find the Parcelable classes stored in the fields, so
     * FrameRange and NormalizedPoint must be loadable from it.
     */
    public static final ClassLoader classLoader = BubbleTemplate.class.getClassLoader();

    /** The display frame information. */
    @SerializedName("frame")
    public List<FrameRange> frames;

    /** The name of the bubble or sticker. */
    @SerializedName("bubbleName")
    public String bubbleName;

    /** The text content. */
    @SerializedName("text")
    public String text;

    /** The top-left point of the bubble. */
    @SerializedName("topLeft")
    public NormalizedPoint topLeft;

    /** The top-right point of the bubble. */
    @SerializedName("topRight")
    public NormalizedPoint topRight;

    /** The bottom-left point of the bubble. */
    @SerializedName("bottomLeft")
    public NormalizedPoint bottomLeft;

    /** The bottom-right point of the bubble. */
    @SerializedName("bottomRight")
    public NormalizedPoint bottomRight;

    public BubbleTemplate() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field. Values written as null read back as null.
     */
    public BubbleTemplate(Parcel in) {
        // The list element type is resolved through classLoader; the cast is unchecked, so a
        // parcel written with other element types fails only when elements are used.
        this.frames = (List<FrameRange>) in.readValue(classLoader);
        this.bubbleName = (String) in.readValue(classLoader);
        this.text = (String) in.readValue(classLoader);
        this.topLeft = (NormalizedPoint) in.readValue(classLoader);
        this.topRight = (NormalizedPoint) in.readValue(classLoader);
        this.bottomLeft = (NormalizedPoint) in.readValue(classLoader);
        this.bottomRight = (NormalizedPoint) in.readValue(classLoader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeValue tags each value with its type, which is what lets nulls and the nested
        // Parcelables round-trip; keep this order in step with the Parcel constructor.
        dest.writeValue(frames);
        dest.writeValue(bubbleName);
        dest.writeValue(text);
        dest.writeValue(topLeft);
        dest.writeValue(topRight);
        dest.writeValue(bottomLeft);
        dest.writeValue(bottomRight);
    }

    public static final Creator<BubbleTemplate> CREATOR = new Creator<BubbleTemplate>() {
        @Override
        public BubbleTemplate createFromParcel(Parcel in) {
            return new BubbleTemplate(in);
        }

        @Override
        public BubbleTemplate[] newArray(int size) {
            return new BubbleTemplate[size];
        }
    };

    /**
    * A FrameRange instance represents a range of frames where a bubble need to be displayed.
    *
    */
    public static final class FrameRange implements Parcelable {

        /** The start frame of the range. */
        @SerializedName("start")
        public int startFrame;

        /** The end frame of the range. */
        @SerializedName("end")
        public int endFrame;

        /**
         * Indices are stored as given; nothing enforces start <= end or non-negative values.
         */
        public FrameRange(final int startFrameIndex, final int endFrameIndex) {
            this.startFrame = startFrameIndex;
            this.endFrame = endFrameIndex;
        }

        /**
         * Same field order as writeToParcel; both are primitives, so null cannot occur.
         */
        protected FrameRange(Parcel in) {
            this.startFrame = in.readInt();
            this.endFrame = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(startFrame);
            dest.writeInt(endFrame);
        }

        public static final Creator<FrameRange> CREATOR = new Creator<FrameRange>() {

            @Override
            public FrameRange createFromParcel(Parcel source) {
                return new FrameRange(source);
            }

            @Override
            public FrameRange[] newArray(int size) {
                return new FrameRange[size];
            }
        };
    }

    /**
    * A point whose coordinates are relative to the size of the material.
    *
    */
    public static final class NormalizedPoint implements Parcelable {

        /** The normalized X-coordinate point (from 0 to 1). */
        @SerializedName("x")
        public float normalizedX;

        /** The normalized Y-coordinate point (from 0 to 1). */
        @SerializedName("y")
        public float normalizedY;

        /**
         * Values are stored unchecked; the 0 to 1 range holds only for points built by
         * BubbleTemplateFactory, which clamps them.
         */
        public NormalizedPoint(final float x, final float y) {
            this.normalizedX = x;
            this.normalizedY = y;
        }

        /**
         * Read order must match writeToParcel: x first, then y.
         */
        protected NormalizedPoint(Parcel in) {
            this.normalizedX = in.readFloat();
            this.normalizedY = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeFloat(normalizedX);
            dest.writeFloat(normalizedY);
        }

        public static final Creator<NormalizedPoint> CREATOR = new Creator<NormalizedPoint>() {

            @Override
            public NormalizedPoint createFromParcel(Parcel source) {
                return new NormalizedPoint(source);
            }

            @Override
            public NormalizedPoint[] newArray(int size) {
                return new NormalizedPoint[size];
            }
        };
    }
}
