/*
 * An immutable, parcelable set of magic emoji options: a source id and five flags. Callers fill a
 * Builder created with Builder.of and then call build. The package-private constructor with a
 * spare byte forwards to the private one, and the Parcel constructor restores a copy written by
 * writeToParcel.
 */
package com.velbeno.gifshow.plugin.impl.magicemoji;

import android.os.Parcel;
import android.os.Parcelable;

public final class MagicEmojiParams implements Parcelable {
    /**
     * Lets Android recreate instances from a Parcel. newArray returns a typed MagicEmojiParams
     * array, even though the raw Creator signature returns Object[].
     */
    public static final Creator<MagicEmojiParams> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new MagicEmojiParams(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MagicEmojiParams[size];
        }
    };
    public final boolean flagFive;
    public final boolean flagFour;
    public final boolean flagOne;
    public final boolean flagThree;
    public final boolean flagTwo;
    public final String sourceId;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The trailing byte is never read; the call forwards the other six arguments unchanged.
     */
    MagicEmojiParams(String sourceId, boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour, boolean flagFive, byte unused) {
        this(sourceId, flagOne, flagTwo, flagThree, flagFour, flagFive);
    }

    protected MagicEmojiParams(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them: flagOne, flagTwo,
        // sourceId, flagThree, flagFour, flagFive. Changing one side alone shifts every later
        // read.
        this.flagOne = in.readByte() != 0;
        this.flagTwo = in.readByte() != 0;
        this.sourceId = in.readString();
        this.flagThree = in.readByte() != 0;
        this.flagFour = in.readByte() != 0;
        this.flagFive = in.readByte() != 0;
    }

    private MagicEmojiParams(String sourceId, boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour, boolean flagFive) {
        this.sourceId = sourceId;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.flagFour = flagFour;
        this.flagFive = flagFive;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte((byte) (this.flagOne ? 1 : 0));
        dest.writeByte((byte) (this.flagTwo ? 1 : 0));
        dest.writeString(this.sourceId);
        dest.writeByte((byte) (this.flagThree ? 1 : 0));
        dest.writeByte((byte) (this.flagFour ? 1 : 0));
        dest.writeByte((byte) (this.flagFive ? 1 : 0));
    }

    public static final class Builder {
        public boolean flagOne;
        public boolean flagThree;
        public boolean flagTwo;
        private boolean flagFour;
        private boolean flagFive;
        private final String sourceId;

        private Builder(String sourceId) {
            this.sourceId = sourceId;
        }

        public static Builder of(String sourceId) {
            return new Builder(sourceId);
        }

        // The builder's flagFour fills the params' third flag and its flagThree the fourth.
        public final MagicEmojiParams build() {
            return new MagicEmojiParams(this.sourceId, this.flagOne, this.flagTwo, this.flagFour, this.flagThree, this.flagFive, (byte) 0);
        }
    }
}
