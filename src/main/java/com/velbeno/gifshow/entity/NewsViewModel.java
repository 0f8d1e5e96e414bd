/*
 * Turns a news entity into what a news row shows: acting users, target users and works. The
 * constructor chooses these by news type, buildUsersText joins the acting users into one clickable
 * line, and the rendered text is cached weakly.
 */
package com.velbeno.gifshow.entity;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.transfer.QNewsEntity;
import com.velbeno.gifshow.util.HashTagSpan;

import java.lang.ref.WeakReference;

public class NewsViewModel {
    private final QNewsEntity entity;
    public Photo[] photos;
    private WeakReference<CharSequence> textRef;
    public User[] users;
    public int newsType;
    public User[] targetUsers;
    public long timestamp;

    public NewsViewModel(QNewsEntity entity) {
        super();
        this.entity = entity;
        this.timestamp = this.entity.mTimestamp;
        this.newsType = this.entity.mNewsType;
        // For type 11, when the entity's user is the sender, that user is the actor and the user
        // list holds the targets; otherwise the roles swap.
        if(this.newsType == 11) {
            if(this.entity.mUserInfo.getId().equals(this.entity.mFromUser)) {
                this.users = new User[]{this.entity.mUserInfo};
                this.targetUsers = this.entity.mUsers;
            }
            else {
                this.users = this.entity.mUsers;
                this.targetUsers = new User[]{this.entity.mUserInfo};
            }
        }
        else if(this.newsType == 9) {
            if(this.entity.mUsers.length > 0) {
                this.users = this.entity.mUsers;
            }
            else {
                this.users = new User[]{this.entity.mUserInfo};
            }

            this.targetUsers = null;
        }

        // An empty work list falls back to the single work info as a one-element array.
        if(this.entity.mPhotos.length == 0) {
            this.photos = new Photo[]{this.entity.mPhotoInfo};
        }
        else {
            this.photos = this.entity.mPhotos;
        }
    }

    /**
     * Each name is a clickable span tagged "<id>_name". For users A, B and C, index 0 appends A,
     * index 1 appends ", B" and index 2 appends " and C" using the localized word. One user gives
     * just its name, and no users give empty text.
     */
    public final CharSequence buildUsersText(TextView view) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = this.users.length;
        for(int i = 0; i < length; ++i) {
            User user = this.users[i];
            // The last name is joined with the conjunction, the others with a comma.
            if(i != 0) {
                if(i == length - 1) {
                    builder.append(" " + GifshowApplication.getInstance().getString(R.string.news_names_and) + " ");
                }
                else {
                    builder.append(", ");
                }
            }

            builder.append(user.buildClickableText(String.format("%s_name", user.getId()), HashTagSpan.DEFAULT, null));
        }

        return builder;
    }

    public final void setText(CharSequence text) {
        this.textRef = new WeakReference<>(text);
    }

    /**
     * Null when no text was set or the cached text has been collected.
     */
    public final CharSequence getText() {
        return this.textRef == null ? null : this.textRef.get();
    }
}
