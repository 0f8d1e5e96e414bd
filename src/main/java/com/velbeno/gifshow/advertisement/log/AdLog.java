/*
 * Each field carries a SerializedName, so its JSON key stays fixed if the Java field is renamed.
 * Gson writes the EventType constant by its name, for example "AD_CLICK".
 */
package com.velbeno.gifshow.advertisement.log;

import com.google.gson.annotations.SerializedName;

/** One ad log entry, sent as JSON by AdUtils.sendLog. */
public class AdLog {
    @SerializedName("event_type")
    public EventType mEventType;
    @SerializedName("action_time")
    public long mActionTime;
    @SerializedName("id")
    public long mId;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("stay_duration")
    public long mStayDuration;
    @SerializedName("visible_stay_duration")
    public long mVisibleStayDuration;
    @SerializedName("failed_info")
    public String mFailedInfo;
}
