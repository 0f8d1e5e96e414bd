/*
 * Gson fills the list of places from the JSON, and the PageModel methods present it as one page
 * with no further ones. Each Poi can also travel in an Android Parcel, written and read field by
 * field in the same order.
 */
package com.velbeno.gifshow.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

/**
 * Places (points of interest) the server found, e.g. for a location page.
 */
public class PoiResponse implements PageModel<PoiResponse.Poi> {
    @SerializedName("pois")
    public List<Poi> mPois;

    @Override
    public List<Poi> getItems() {
        return mPois;
    }

    @Override
    public boolean hasMore() {
        // This is always false, so any list of places is treated as complete.
        return false;
    }

    /** A place: its id, its title (shown on its page), its name (used in tags), city, address and position. */
    public static class Poi implements Parcelable {
        /**
         * Android calls this to rebuild a Poi through the Parcel constructor when it unparcels
         * one.
         */
        public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {
            public Poi createFromParcel(Parcel source) {
                return new Poi(source);
            }

            public Poi[] newArray(int size) {
                return new Poi[size];
            }
        };

        @SerializedName("id")
        public long id;

        @SerializedName("title")
        public String title;

        @SerializedName("name")
        public String name;

        @SerializedName("city")
        public String city;

        @SerializedName("address")
        public String address;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        public Poi() {
        }

        /**
         * The fields are read in exactly the order writeToParcel writes them: id, title, name,
         * city, address, latitude, longitude. Adding or moving a field means changing both methods
         * together, or values land in the wrong fields.
         */
        protected Poi(Parcel source) {
            id = source.readLong();
            title = source.readString();
            name = source.readString();
            city = source.readString();
            address = source.readString();
            latitude = source.readDouble();
            longitude = source.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(title);
            dest.writeString(name);
            dest.writeString(city);
            dest.writeString(address);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are flagged.
            return 0;
        }
    }
}
