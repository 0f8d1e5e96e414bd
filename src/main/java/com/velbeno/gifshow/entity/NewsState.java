/*
 * Mutable state for one news entry. The constructor fills user, category, header, comment, owner,
 * work, timestamp and two private strings, and callers set the other fields later.
 */
package com.velbeno.gifshow.entity;

import java.lang.ref.WeakReference;

public class NewsState {
    public boolean allowed;
    public int category;
    public int count;
    public Comment flag;
    public String header;
    public int index;
    public String label;
    public int mode;
    public User owner;
    public Photo photo;
    public int status;
    public WeakReference<CharSequence> text;
    public long time;
    private String token;
    public long timestamp;
    private String extra;
    public User leftUser;
    public User rightUser;
    public String title;
    public boolean read;
    public String userId;

    public NewsState(String userId, int category, String header, String token, Comment flag, User owner, Photo photo, long timestamp, String extra) {
        super();
        this.userId = userId;
        this.category = category;
        this.header = header;
        this.token = token;
        this.flag = flag;
        this.owner = owner;
        this.photo = photo;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    /**
     * Status 1 or 3 gives mode 3 and any other status gives mode 1, so status 0 or 2 both yield 1.
     */
    public final void updateMode() {
        if (this.status != 3 && this.status != 1) {
            this.mode = 1;
        } else {
            this.mode = 3;
        }
    }

    /**
     * Held weakly, so the text can vanish once nothing else references it, and readers must expect
     * null from get().
     */
    public final void setText(CharSequence text) {
        this.text = new WeakReference<>(text);
    }
}
