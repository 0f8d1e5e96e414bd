/*
 * Applies one accepted privacy switch to the stored account. After the action request returns,
 * accept writes the matching flag on the CurrentUser, commits it, and passes the answer to an
 * optional callback.
 */
package com.velbeno.gifshow.entity;

import com.velbeno.gifshow.model.response.ActionResponse;

import io.reactivex.functions.Consumer;

public final class PrivacyManagerCallback implements Consumer {
    final CurrentUser user;
    final String option;
    /**
     * The switch's new value. For the deny options, true means denied and is stored as the
     * opposite allow flag.
     */
    final boolean enabled;
    final Consumer callback;

    public PrivacyManagerCallback(CurrentUser user, String option, boolean enabled, Consumer callback) {
        this.user = user;
        this.option = option;
        this.enabled = enabled;
        this.callback = callback;
    }

    /**
     * apply() first commits edits already pending, so this flag goes out in its own commit. An
     * unknown option writes nothing but still commits and notifies.
     */
    @Override
    public final void accept(Object result) throws Exception {
        boolean allowed = true;
        ActionResponse response = (ActionResponse) result;
        this.user.apply();
        switch (this.option) {
            case "privacy_user": {
                this.user.setPrivateUser(this.enabled);
                break;
            }
            case "privacy_location": {
                this.user.setPrivateLocation(this.enabled);
                break;
            }
            // Inverted: enabled true stores allow-save false, and false stores true.
            case "download_deny": {
                this.user.setAllowSave(this.enabled ? false : allowed);
                break;
            }
            case "comment_deny": {
                this.user.setAllowComment(this.enabled ? false : allowed);
                break;
            }
            case "message_deny": {
                this.user.setAllowMsg(this.enabled ? false : allowed);
                break;
            }
            case "not_recommend_to_contacts": {
                this.user.setNotRecommendToContacts(this.enabled);
                break;
            }
            case "not_recommend_to_qq_friends": {
                this.user.setNotRecommendToQqFriends(this.enabled);
                break;
            }
            default:
                break;
        }
        this.user.commitEdits();
        CurrentUser.onUserUpdated();
        if (this.callback != null) {
            this.callback.accept(response);
        }
    }
}
