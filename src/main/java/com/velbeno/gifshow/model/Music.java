/*
 * Carries one music track between the server's JSON, which Gson reads through the SerializedName
 * keys, and Android parcels, so a Music can travel in intents and bundles. writeToParcel and the
 * Parcel constructor walk the same fields in the same order. CREATOR is the entry point Android
 * uses to rebuild a Music from a parcel. The type travels as its enum ordinal, with -1 standing
 * for no type.
 */
package com.velbeno.gifshow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A music track as the server describes it (library, tag and photo payloads), or a local audio file
 * (type LOCAL, url and path on the device). Times are in milliseconds.
 */
public class Music implements Parcelable {

    /**
     * Android finds this static field by its name when it unparcels a Music; it only forwards to
     * the Parcel constructor or allocates an array of the asked size.
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {
        public Music createFromParcel(Parcel source) {
            return new Music(source);
        }

        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("title")
    public String title;

    @SerializedName("artist")
    public String artist;

    @SerializedName("type")
    public MusicType type;

    @SerializedName("url")
    public String url;

    @SerializedName("preferredUrl")
    public String preferredUrl;

    @SerializedName("avatarUrl")
    public String coverUrl;

    @SerializedName("description")
    public String description;

    @SerializedName("lipDescription")
    public String lipDescription;

    @SerializedName("lyrics")
    public String lyrics;

    @SerializedName("lyricsUrl")
    public String lyricsUrl;

    @SerializedName("duration")
    public long duration;

    @SerializedName("startPosition")
    public int startPosition;

    @SerializedName("previewStart")
    public int previewStart;

    @SerializedName("karaStartTime")
    public int karaStartTime;

    @SerializedName("karaEndTime")
    public int karaEndTime;

    @SerializedName("bgmStartTime")
    public int bgmStartTime;

    @SerializedName("channelId")
    public String channelId;

    public String hash;

    public String path;

    public Music() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, dropping or
     * swapping a field on one side only shifts every later read onto the wrong value.
     */
    protected Music(Parcel source) {
        id = source.readString();
        name = source.readString();
        title = source.readString();
        artist = source.readString();
        int typeIndex = source.readInt();
        // -1 (written for a null type) gives null; otherwise the ordinal indexes
        // MusicType.values(), so 1 gives BGM. Reordering MusicType's constants changes which type
        // an ordinal maps to.
        type = typeIndex < 0 ? null : MusicType.values()[typeIndex];
        url = source.readString();
        preferredUrl = source.readString();
        coverUrl = source.readString();
        description = source.readString();
        lipDescription = source.readString();
        lyrics = source.readString();
        lyricsUrl = source.readString();
        duration = source.readLong();
        startPosition = source.readInt();
        previewStart = source.readInt();
        karaStartTime = source.readInt();
        karaEndTime = source.readInt();
        bgmStartTime = source.readInt();
        channelId = source.readString();
        hash = source.readString();
        path = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(artist);
        // The ordinal is written rather than mValue, because the reader indexes values() with it.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(url);
        dest.writeString(preferredUrl);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeString(lipDescription);
        dest.writeString(lyrics);
        dest.writeString(lyricsUrl);
        dest.writeLong(duration);
        dest.writeInt(startPosition);
        dest.writeInt(previewStart);
        dest.writeInt(karaStartTime);
        dest.writeInt(karaEndTime);
        dest.writeInt(bgmStartTime);
        dest.writeString(channelId);
        dest.writeString(hash);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors; every field written is a string or a
        // number.
        return 0;
    }

    /** The library category (channel) the track was picked from. */
    public String getCategoryId() {
        return channelId;
    }
}
