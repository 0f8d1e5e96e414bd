// Stand-in for com.google.android.gms.tagmanager.TagManager (play-services-tagmanager is not served):
// the container service can't be reached, so each container load ends with a network error, as the
// library's own does offline; the data layer keeps what is pushed.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class TagManager {
    private static TagManager instance;
    private final DataLayer dataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        return PendingResults.immediatePendingResult(new ContainerHolder(new Status(CommonStatusCodes.NETWORK_ERROR), null));
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
