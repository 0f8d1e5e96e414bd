/*
 * Gson fills one page of the account's trusted devices; getItems hands the list to the pager and
 * hasMore decides from the cursor.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.TrustDeviceInfo;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.io.Serializable;
import java.util.List;

/**
 * The devices the account trusts.
 */
public class TrustDevicesResponse implements PageModel<TrustDeviceInfo>, Serializable {
    @SerializedName("devices")
    public List<TrustDeviceInfo> mItems;

    @SerializedName("pcursor")
    public String mCursor;

    @Override
    public List<TrustDeviceInfo> getItems() {
        return mItems;
    }

    @Override
    public boolean hasMore() {
        // More pages follow only for a non-empty cursor other than "no_more", so null, "" and
        // "no_more" each end the paging.
        return mCursor != null && mCursor.length() > 0 && !"no_more".equals(mCursor);
    }
}
