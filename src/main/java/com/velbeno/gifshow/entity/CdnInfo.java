/*
 * Holds one CDN endpoint: its name, URL, optional IP and URL pattern, a free-traffic flag, and two
 * extra strings that only a parcel fills. Instances come from Gson through the serialized names,
 * from fromJsonArray, or from the constructors. They pass between Android components as a
 * Parcelable, whose constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.velbeno.gifshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CdnInfo implements Parcelable {
    /**
     * Android calls createFromParcel with a parcel produced by writeToParcel, and newArray when it
     * unparcels an array of these.
     */
    public static final Parcelable.Creator<CdnInfo> CREATOR = new Parcelable.Creator() {
        public final CdnInfo createFromParcel(Parcel parcel) {
            return new CdnInfo(parcel);
        }

        public final CdnInfo[] newArray(int i) {
            return new CdnInfo[i];
        }
    };
    @SerializedName("cdn")
    public String cdn;
    private String extraInfo;
    private String extraTag;
    @SerializedName("freeTrafficCdn")
    public boolean freeTrafficCdn;
    @SerializedName("ip")
    private String ip;
    @SerializedName("url")
    public String url;
    @SerializedName("urlPattern")
    public String urlPattern;

    /**
     * Reads seven values in writeToParcel's order; the boolean travels as one byte and any nonzero
     * byte reads as true, so reordering either side shifts every later field.
     */
    protected CdnInfo(Parcel parcel) {
        this.cdn = parcel.readString();
        this.url = parcel.readString();
        this.ip = parcel.readString();
        this.urlPattern = parcel.readString();
        this.freeTrafficCdn = parcel.readByte() != (byte) 0;
        this.extraInfo = parcel.readString();
        this.extraTag = parcel.readString();
    }

    public CdnInfo(String cdn, String url) {
        this.cdn = cdn;
        this.url = url;
    }

    public CdnInfo(String cdn, String url, boolean freeTrafficCdn) {
        this.cdn = cdn;
        this.url = url;
        this.freeTrafficCdn = freeTrafficCdn;
    }

    public CdnInfo(String cdn, String url, String ip, String urlPattern) {
        this.cdn = cdn;
        this.url = url;
        this.ip = ip;
        this.urlPattern = urlPattern;
    }

    /**
     * Returns null rather than an empty array when the input has no entries, so callers must check
     * for null. Each element must be a JSON object or getJSONObject throws. Missing keys become
     * empty strings through optString, and freeTrafficCdn keeps its default false. A two-element
     * array yields two entries in the same order.
     */
    public static CdnInfo[] fromJsonArray(JSONArray array) throws JSONException {
        if (array.length() <= 0) {
            return null;
        }
        int length = array.length();
        CdnInfo[] cdnInfos = new CdnInfo[length];
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            cdnInfos[i] = new CdnInfo(jsonObject.optString("cdn"), jsonObject.optString("url"), jsonObject.optString("ip"), jsonObject.optString("urlPattern"));
        }
        return cdnInfos;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.cdn);
        parcel.writeString(this.url);
        parcel.writeString(this.ip);
        parcel.writeString(this.urlPattern);
        parcel.writeByte((byte) (this.freeTrafficCdn ? 1 : 0));
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.extraTag);
    }
}
