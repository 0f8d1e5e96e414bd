package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AvatarActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.ReportInfo;
import com.velbeno.gifshow.webview.ReportUrlBuilder;
import com.velbeno.gifshow.webview.WebViewActivity;

final class ProfileMenuListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    ProfileMenuListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.fragment.user != null) {
            if (which == 2131165417) {
                try {
                    if (TextUtils.isEmpty(this.fragment.user.getRemark())) {
                        ((ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setText(this.fragment.user.getId());
                        ToastUtil.notify(this.fragment.getString(2131166815));
                    } else {
                        ((ClipboardManager) this.fragment.getActivity().getSystemService("clipboard")).setText(this.fragment.user.getRemark());
                        ToastUtil.notify(this.fragment.getString(2131165853));
                    }
                } catch (Throwable th) {
                    ThrowableExtension.printStackTrace(th);
                }
            } else if (which == 2131166504) {
                if (GifshowApplication.entityInfo.hasToken()) {
                    ReportInfo reportInfo = new ReportInfo();
                    reportInfo.mRefer = this.fragment.getRefer();
                    reportInfo.mPreRefer = this.fragment.getPreRefer();
                    reportInfo.mSourceType = "user";
                    reportInfo.mUserId = this.fragment.user.getId();
                    reportInfo.mExpTag = this.fragment.expTag;
                    FragmentActivity activity = this.fragment.getActivity();
                    WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(this.fragment.getActivity(),
                            ReportUrlBuilder.build(WebUrls.REPORT, reportInfo));
                    builder.pageUri = "ks://report";
                    activity.startActivity(builder.buildIntent());
                    StatPackets.ReportTarget reportTarget = new StatPackets.ReportTarget();
                    reportTarget.userId = this.fragment.user.getId();
                    reportTarget.type = 0;
                    reportTarget.subType = 0;
                    StatPackets.ReportRequest reportRequest = new StatPackets.ReportRequest();
                    reportRequest.target = reportTarget;
                    ClientEventStat clientEventStat = new ClientEventStat();
                    clientEventStat.type = 1;
                    clientEventStat.name = "avatar_report";
                    clientEventStat.value = 0;
                    clientEventStat.reportId = 807;
                    GifshowApplication.getLogManager().logEvent(1, clientEventStat, reportRequest);
                    return;
                }
                CurrentUser currentUser = GifshowApplication.entityInfo;
                CurrentUser.startLogin(31, this.fragment.user, this.fragment.getActivity(), new DialogResultForwarder(this, dialog, which));
            } else if (which == 2131165267 || which == 2131166782) {
                if (!GifshowApplication.entityInfo.hasToken()) {
                    CurrentUser currentUser2 = GifshowApplication.entityInfo;
                    CurrentUser.startLogin(32, this.fragment.user, this.fragment.getActivity(), new DialogResultRelay(this, dialog, which));
                    return;
                }
                if (this.fragment.user.privateProfile) {
                    this.fragment.unlockProfile();
                } else {
                    this.fragment.lockProfile();
                }
            } else if (which == 2131166364) {
                AvatarActivity.start((GifshowActivity) this.fragment.getActivity(), this.fragment.user, this.fragment.avatarSource);
            }
        }
    }
}
