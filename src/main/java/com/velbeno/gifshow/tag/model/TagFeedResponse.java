/*
 * Holds one page of a tag or music photo feed and passes it between components as a Parcelable. As
 * a PageModel, its items are the feeds list, and whether more pages follow is worked out from
 * pcursor, which the request classes also send back as the cursor for the next page. On the first
 * page, TagListHelper pads topPhotos and prepends them to feeds.
 */
package com.velbeno.gifshow.tag.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.gifshow.retrofit.tools.ErrorParser;

import java.util.List;

public final class TagFeedResponse implements Parcelable, PageModel<Photo> {
    public static final Creator<TagFeedResponse> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new TagFeedResponse(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new TagFeedResponse[i];
        }
    };
    /**
     * Gson fills this list from either a "feeds" or a "photos" key.
     */
    @SerializedName(value = "feeds", alternate = {"photos"})
    public List<Photo> feeds;
    @SerializedName("llsid")
    public String llsid;
    @SerializedName("pcursor")
    public String pcursor;
    @SerializedName("photoCount")
    public int photoCount;
    @SerializedName("sourcePhoto")
    public Photo sourcePhoto;
    @SerializedName("tagInfo")
    public TagResponse tagInfo;
    @SerializedName("topPhotos")
    public List<Photo> topPhotos;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean hasMore() {
        // ErrorParser decides from the cursor alone; no other field affects it.
        return ErrorParser.hasMore(this.pcursor);
    }

    @Override
    public final List<Photo> getItems() {
        // Returns the live feeds list rather than a copy, so a caller that adds to it, as
        // TagListHelper does, changes this response.
        return this.feeds;
    }

    public TagFeedResponse() {
    }

    /**
     * Reads in write order (pcursor, feeds, topPhotos, tagInfo, photoCount, sourcePhoto, llsid);
     * any change here must be mirrored in writeToParcel.
     */
    protected TagFeedResponse(Parcel parcel) {
        this.pcursor = parcel.readString();
        this.feeds = parcel.createTypedArrayList(Photo.CREATOR);
        this.topPhotos = parcel.createTypedArrayList(Photo.CREATOR);
        this.tagInfo = (TagResponse) parcel.readParcelable(TagResponse.class.getClassLoader());
        this.photoCount = parcel.readInt();
        this.sourcePhoto = (Photo) parcel.readParcelable(Photo.class.getClassLoader());
        this.llsid = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.pcursor);
        parcel.writeTypedList(this.feeds);
        parcel.writeTypedList(this.topPhotos);
        parcel.writeParcelable(this.tagInfo, i);
        parcel.writeInt(this.photoCount);
        parcel.writeParcelable(this.sourcePhoto, i);
        parcel.writeString(this.llsid);
    }
}
