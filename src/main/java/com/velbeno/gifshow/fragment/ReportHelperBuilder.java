package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QUser;

/**
 * Sets up a ReportHelper for one report: the host, the kind of target and the reported user.
 */
public final class ReportHelperBuilder {
    private final BaseActivity host;
    public ReportHelper.Type type;
    public QUser user;

    public ReportHelperBuilder(BaseActivity host) {
        this.host = host;
    }

    public final ReportHelper build() {
        ReportHelper helper = new ReportHelper();
        helper.host = this.host;
        helper.type = this.type;
        helper.user = this.user;
        return helper;
    }
}
