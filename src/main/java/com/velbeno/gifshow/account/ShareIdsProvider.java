/*
 * Supplies the platform ids offered in the head-image share dialog. Each call builds and returns a
 * new list, so a caller may change it without affecting later calls.
 */
package com.velbeno.gifshow.account;

import java.util.ArrayList;
import java.util.List;

public final class ShareIdsProvider {
    public static List<Integer> getShareTargetIds() {
        List<Integer> platforms = new ArrayList();
        List<Integer> shareTargetIds = new ArrayList();
        // The order here is the order handed to SharePlatforms.collectShareItems. Each of the 18
        // ids has a branch in SharePlatformFactory.createSharePlatform.
        shareTargetIds.add(Integer.valueOf(2131492975));
        shareTargetIds.add(Integer.valueOf(2131492994));
        shareTargetIds.add(Integer.valueOf(2131492972));
        shareTargetIds.add(Integer.valueOf(2131492995));
        shareTargetIds.add(Integer.valueOf(2131492964));
        shareTargetIds.add(Integer.valueOf(2131492979));
        shareTargetIds.add(Integer.valueOf(2131492978));
        shareTargetIds.add(Integer.valueOf(2131492986));
        shareTargetIds.add(Integer.valueOf(2131492987));
        shareTargetIds.add(Integer.valueOf(2131492992));
        shareTargetIds.add(Integer.valueOf(2131492977));
        shareTargetIds.add(Integer.valueOf(2131492993));
        shareTargetIds.add(Integer.valueOf(2131492984));
        shareTargetIds.add(Integer.valueOf(2131492988));
        shareTargetIds.add(Integer.valueOf(2131492991));
        shareTargetIds.add(Integer.valueOf(2131492990));
        shareTargetIds.add(Integer.valueOf(2131492976));
        shareTargetIds.add(Integer.valueOf(2131492981));
        return shareTargetIds;
    }
}
