package com.velbeno.gifshow.experiment;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of o/config/experiment: the value of each experiment key for this user, and the group
 * the user is in for each experiment, which the client logs carry.
 */
public final class ExperimentResponse {
    @SerializedName("config")
    public JsonObject config;

    @SerializedName("groups")
    public Map<String, String> groups;
}
