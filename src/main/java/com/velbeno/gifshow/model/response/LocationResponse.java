package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of places (POIs) near the user or matching a search, as the location picker lists them.
 */
public class LocationResponse implements PageModel<LocationResponse.Location>, Serializable {
    @SerializedName("pois")
    public List<Location> mLocations;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<Location> getItems() {
        return mLocations;
    }

    public String getCursor() {
        return mCursor;
    }

    @Override
    public boolean hasMore() {
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }

    /** A place a work can be posted at: its id, title, address and position. */
    public static class Location implements Serializable {
        @SerializedName("id")
        public long mId;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("address")
        public String mAddress;

        @SerializedName("latitude")
        public double mLatitude;

        @SerializedName("longitude")
        public double mLongitude;

        public long getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getAddress() {
            return mAddress;
        }
    }
}
