package com.velbeno.gifshow.entity;

/**
 * How the signed-in user stands to a QUser: not following, following, or a follow request waiting
 * for the user's approval.
 */
public enum QUserFollowStatus {
    UNFOLLOW, FOLLOWING, FOLLOW_REQUESTING
}
