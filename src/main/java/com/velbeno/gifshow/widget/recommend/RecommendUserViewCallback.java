package com.velbeno.gifshow.widget.recommend;

import com.velbeno.gifshow.entity.QUser;

/**
 * Told when the user of a RecommendUserView card is dismissed with its close button.
 */
public interface RecommendUserViewCallback {
    void onRecommendUserRemoved(RecommendUserView view, QUser user);
}
