/*
 * Collects a report's host screen, kind and subject in fields, then build copies all of them onto
 * a new ReportHelper; any field left unset goes over as null.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.entity.ReportTarget;

/** Sets up a ReportHelper: the screen it reports from, what kind of thing, and that thing. */
public final class ReportHelperBuilder {
    final BaseActivity host;
    public ReportHelper.Type type;
    public Photo photo;
    public QUser user;
    public ReportTarget messageInfo;
    public Comment comment;

    public ReportHelperBuilder(BaseActivity host) {
        this.host = host;
    }

    /**
     * Each call makes a fresh helper, so one builder can yield several helpers with the same
     * fields.
     */
    public ReportHelper build() {
        ReportHelper helper = new ReportHelper();
        helper.host = host;
        helper.type = type;
        helper.photo = photo;
        helper.user = user;
        helper.messageInfo = messageInfo;
        helper.comment = comment;
        return helper;
    }
}
