package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Ramadan campaign of the current user: whether it is finished, and for each task (newbie,
 * nearby, photo, contact) its status and the days signed with their rewards.
 */
public class RamadanResponse implements Serializable {
    @SerializedName("result")
    public int mResult;

    @SerializedName("finish")
    public int mFinish;

    @SerializedName("newbie")
    public NewBieBean mNewBean;

    @SerializedName("nearby")
    public NearbyBean mNearbyBean;

    @SerializedName("photo")
    public PhotoBean mPhotoBean;

    @SerializedName("contact")
    public ContactBean mContactBean;

    /** One day of a task: its status (1 signed, 2 open) and its reward. */
    public static class DayEntry implements Serializable {
        @SerializedName("status")
        public int mStatus;

        @SerializedName("reward")
        public long mRewardCount;
    }

    public static class NewBieBean implements Serializable {
        @SerializedName("status")
        public int mStatus;

        @SerializedName("day1")
        public DayEntry mDay1;

        @SerializedName("day2")
        public DayEntry mDay2;

        @SerializedName("day3")
        public DayEntry mDay3;
    }

    /** The seven days of a week-long task. */
    public static class WeekBean implements Serializable {
        @SerializedName("status")
        public int mStatus;

        @SerializedName("day1")
        public DayEntry mDay1;

        @SerializedName("day2")
        public DayEntry mDay2;

        @SerializedName("day3")
        public DayEntry mDay3;

        @SerializedName("day4")
        public DayEntry mDay4;

        @SerializedName("day5")
        public DayEntry mDay5;

        @SerializedName("day6")
        public DayEntry mDay6;

        @SerializedName("day7")
        public DayEntry mDay7;
    }

    public static class NearbyBean extends WeekBean {
    }

    public static class PhotoBean extends WeekBean {
    }

    public static class ContactBean implements Serializable {
        @SerializedName("status")
        public int mStatus;
    }
}
