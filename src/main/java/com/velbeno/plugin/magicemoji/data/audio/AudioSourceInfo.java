/*
 * Describes an audio source as a file path plus segments, each with an offset, a length and a seek
 * position. The registry stores implementers for lookup but wires no observers to them. Both
 * nested classes are plain mutable holders whose toString prints every field.
 */
package com.velbeno.plugin.magicemoji.data.audio;

import com.velbeno.plugin.magicemoji.data.DataComponent;

import java.util.Arrays;

public interface AudioSourceInfo extends DataComponent {
    AudioInfo getAudioInfo();

    int getSegmentCount();

    public final class AudioInfo {
        public String srcPath;
        public AudioSegment[] segments;

        public AudioInfo(String srcPath, AudioSegment[] segments) {
            this.srcPath = srcPath;
            this.segments = segments;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder("AudioInfo{srcPath='");
            stringBuilder.append(this.srcPath);
            stringBuilder.append('\'');
            stringBuilder.append(", segments=");
            // Arrays.toString prints each segment through its own toString, and prints null for a
            // null array.
            stringBuilder.append(Arrays.toString(this.segments));
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    public final class AudioSegment {
        public long length;
        public long offset;
        public long seek;

        /**
         * seek always starts at zero whatever the offset. The arguments come in the order offset
         * then length, which differs from the field order.
         */
        public AudioSegment(long offset, long length) {
            this.offset = offset;
            this.seek = 0;
            this.length = length;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder("AudioSegment{offset=");
            stringBuilder.append(this.offset);
            stringBuilder.append(", seek=");
            stringBuilder.append(this.seek);
            stringBuilder.append(", length=");
            stringBuilder.append(this.length);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }
}
