package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Ramadan event's state for the user: each task (newbie, nearby, photo, contacts) with its
 * status and its days. A result of 1 means the answer is valid; finish 1 means the event is done.
 */
public class RamadanResponse implements Serializable {
    private static final long serialVersionUID = 1L;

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

    /** One day of a task: its status (1 signed) and the reward it gives. */
    public static class DayEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("status")
        public int mStatus;
        @SerializedName("rewardCount")
        public double mRewardCount;
    }

    public static class NewBieBean implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("status")
        public int mStatus;
        @SerializedName("day1")
        public DayEntry mDay1;
        @SerializedName("day2")
        public DayEntry mDay2;
        @SerializedName("day3")
        public DayEntry mDay3;
    }

    /** A seven-day task. */
    public static class WeekBean implements Serializable {
        private static final long serialVersionUID = 1L;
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
        private static final long serialVersionUID = 1L;
    }

    public static class PhotoBean extends WeekBean {
        private static final long serialVersionUID = 1L;
    }

    public static class ContactBean implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("status")
        public int mStatus;
    }
}
