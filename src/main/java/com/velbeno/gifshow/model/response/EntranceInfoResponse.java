package com.velbeno.gifshow.model.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The home entrances: the look of the main entrance (settingsJson, read as Settings), the list of
 * entrances with its version, and any extra entrances. The lists are kept as JSON.
 */
public class EntranceInfoResponse extends ActionResponse {
    @SerializedName("settings")
    public String settingsJson;

    @SerializedName("entrances")
    public JsonElement entrances;

    @SerializedName("entranceVersion")
    public int entranceVersion;

    @SerializedName("extraEntrances")
    public JsonElement extraEntrances;

    public static class Settings {
        @SerializedName("style")
        public int style;

        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;
    }
}
