package com.velbeno.gifshow.entity;

import java.util.List;

/**
 * A recommended user and the works shown beside them (RecommendUserDeserializer).
 */
public class RecommendUser {
    public User mUser;

    public List<Photo> mRepresentativeWorks;
}
