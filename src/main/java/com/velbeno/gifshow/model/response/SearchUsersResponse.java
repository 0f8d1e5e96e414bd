package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.model.Advertisement;

import java.util.List;

/**
 * A page of users found by a search, with the ads shown beside them and the ussid the search logs
 * carry.
 */
public class SearchUsersResponse extends UsersResponse {
    @SerializedName("ads")
    public List<Advertisement> mAdvertisementList;

    @SerializedName("ussid")
    public String mUssid;
}
