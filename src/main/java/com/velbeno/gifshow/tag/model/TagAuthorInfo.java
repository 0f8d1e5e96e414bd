/*
 * Maps a reply that holds an array of authors, each with an id, a name, an image, a description
 * and a linked user.
 */
package com.velbeno.gifshow.tag.model;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.entity.User;

import java.io.Serializable;

public class TagAuthorInfo implements Serializable {
    private static final long serialVersionUID = -7008227449003592453L;
    @SerializedName("authors")
    public AuthorInfo[] mAuthorInfos;

    /**
     * One entry of the authors array; Gson fills each field from its matching key and leaves the
     * default when a key is absent.
     */
    public static class AuthorInfo implements Serializable {
        @SerializedName("description")
        public String mDescription;
        @SerializedName("id")
        public long mId;
        @SerializedName("image")
        public String mImage;
        @SerializedName("name")
        public String mName;
        @SerializedName("user")
        public User mUser;
    }
}
