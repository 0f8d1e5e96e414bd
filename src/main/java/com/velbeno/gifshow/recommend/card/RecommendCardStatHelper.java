package com.velbeno.gifshow.recommend.card;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;

import java.util.List;

/**
 * A recommend card list's shown users, like ListShowTracker, that also tells statListener when
 * one of the named placeholder cards (users with these ids, "none", "more") comes into view.
 */
public final class RecommendCardStatHelper extends ListShowTracker {
    public StatListener statListener;
    public List<String> statNames;

    public interface StatListener {
        List<String> getStatNames();

        void onCardShown(String name);
    }

    @Override
    protected final void onUserShown(User user) {
        if (statListener != null && statNames != null && statNames.contains(user.getId())) {
            statListener.onCardShown(user.getId());
        }
    }
}
