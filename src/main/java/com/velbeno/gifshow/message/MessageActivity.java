/*
 * Hosts a one-to-one message screen. onCreate works out the conversation target from a "message"
 * deep-link uri or from JSON user extras, then puts a MessagesFragment in the content view and
 * attaches a swipe layout. When the list reports a pressed message, a photo preview fragment is
 * added on top of it. The preview calls back here to delete a message, open a report page or send
 * a message, and to ask for the on-screen rect of a message's view. photoPreviewShown keeps the
 * preview from being added twice, and hidePhotoPreview clears it. targetId also feeds the stats
 * package.
 */
package com.velbeno.gifshow.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ProfilePackage;
import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.KwaiIMClient;
import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserSimpleInfo;
import com.velbeno.gifshow.message.photo.MessagePhotoPreviewFragment;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.util.ActivityInitializer;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.ReportInfo;
import com.velbeno.gifshow.webview.ReportUrlBuilder;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.reflect.ReflectionHelper;

public class MessageActivity extends GifshowActivity implements MessagesFragment.MessageItemListener,
        MessagePhotoPreviewFragment.PhotoActionCallback {
    /**
     * Conversation target: the other user's id, or the last path segment of a deep-link uri. It
     * stays null when setup fails.
     */
    String targetId;
    public SwipeLayout swipeLayout;
    private MessagesFragment messagesFragment;
    private MessagePhotoPreviewFragment photoPreviewFragment;
    private User qUser;
    private UserSimpleInfo simpleUser;
    /**
     * Set when a preview is added and cleared only in hidePhotoPreview, so presses while a preview
     * is up add nothing.
     */
    private boolean photoPreviewShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri uri = intent.getData();
            // Only a uri whose host is "message" supplies the target directly. Any other intent
            // must carry a "user" or "simple_user" JSON extra.
            if (uri == null || !"message".equals(uri.getHost())) {
                // Gson parses a missing (null) extra to null, which sends control to the next
                // branch.
                this.qUser = GsonHolder.GSON.fromJson(intent.getStringExtra("user"), User.class);
                this.simpleUser = GsonHolder.GSON.fromJson(intent.getStringExtra("simple_user"), UserSimpleInfo.class);
                if (this.qUser != null) {
                    this.targetId = this.qUser.getId();
                    // When only "user" was given, the simple info is built from it, so both fields
                    // describe the same person.
                    if (this.simpleUser == null) {
                        this.simpleUser = new UserSimpleInfo(this.qUser.getId(), this.qUser.getName(), this.qUser.getSex(), this.qUser.getAvatar(), this.qUser.getAvatars());
                    }
                } else if (this.simpleUser != null) {
                    // When only "simple_user" was given, the full user is derived from it.
                    this.targetId = this.simpleUser.mId;
                    this.qUser = this.simpleUser.toQUser();
                } else {
                    // Neither extra parsed, so an error is shown and the activity finishes.
                    // finish() does not return from onCreate, so the fragment below is still
                    // created.
                    ToastUtil.alertInPendingActivity(null, R.string.common_error, new Object[0]);
                    finish();
                }
            } else {
                this.targetId = uri.getLastPathSegment();
            }
        } catch (Throwable e) {
            // Any throw, such as malformed JSON, is handled the same way as missing extras.
            ToastUtil.alertInPendingActivity(null, R.string.common_error, new Object[0]);
            finish();
        }
        // Runs on every path through onCreate, including after finish().
        this.messagesFragment = new MessagesFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.messagesFragment).commitAllowingStateLoss();
        this.swipeLayout = ActivityInitializer.attachSwipeLayout(this);
    }

    @Override
    public final void onItemPressed(BaseMessage message, Rect rect) {
        if (!this.photoPreviewShown) {
            this.photoPreviewShown = true;
            // One preview fragment is reused across presses. Its fields are set again each time
            // before it is added.
            if (this.photoPreviewFragment == null) {
                this.photoPreviewFragment = new MessagePhotoPreviewFragment();
            }
            // The preview gets the conversation id, the pressed message and the start rect passed
            // in by the list.
            MessagePhotoPreviewFragment messagePhotoPreviewFragment = this.photoPreviewFragment;
            String conversationId = this.targetId;
            messagePhotoPreviewFragment.mChatType = 0;
            messagePhotoPreviewFragment.mConversationId = conversationId;
            messagePhotoPreviewFragment.mDefaultMessage = message;
            messagePhotoPreviewFragment.mStartRect = rect;
            // Added over the list rather than replacing it, and put on the back stack, so Back
            // removes the preview and leaves the list in place.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, this.photoPreviewFragment, "photo_preview").addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onPreviewDismiss() {
        // Rebuilds the list only when it is missing. Normally it still sits under the preview and
        // nothing happens here.
        if (this.messagesFragment == null) {
            this.messagesFragment = new MessagesFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.messagesFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onPhotoRemoved(final BaseMessage message, final boolean hidePreview) {
        // Deletes only the local copy of the message. The preview and list change only once
        // onSuccess is called.
        KwaiIMClient.getInstance().deleteLocalMessage(message, new CompletionCallback() {
            @Override
            public final void onFailure() {
                ToastUtil.alert(R.string.message_delete_failed, new Object[0]);
            }

            @Override
            public final void onSuccess() {
                // The preview closes only for an image message when the caller asks for it. The
                // list is then reloaded so the deleted message drops out.
                if (message instanceof ImageMessage && hidePreview) {
                    MessageActivity.this.hidePhotoPreview();
                }
                if (MessageActivity.this.messagesFragment != null) {
                    MessageActivity.this.messagesFragment.loadConversationMessages();
                }
            }
        });
    }

    @Override
    public final void onPhotoForward(BaseMessage message) {
        // Opens a report web page. The info carries this page as the refer, the previous page, the
        // message id and the sender id, and is built into a URL on WebUrls.REPORT.
        ReportInfo info = new ReportInfo();
        info.mRefer = "ks://message";
        info.mPreRefer = getPreUrl();
        info.mSourceType = "message";
        info.mMessageId = String.valueOf(message.getMsgId());
        info.mUserId = String.valueOf(message.getSenderId());
        startActivity(new WebViewActivity.IntentBuilder(this, ReportUrlBuilder.build(WebUrls.REPORT, info)).buildIntent());
        // The preview closes once the web page has been started.
        hidePhotoPreview();
    }

    @Override
    public final void onPhotoEdit(BaseMessage message) {
        // Passes the message to the list fragment's send path. This line throws if the list
        // fragment was never created.
        this.messagesFragment.sendMessage(message);
    }

    @Override
    public final Rect getPhotoRect(BaseMessage message) {
        // Returns the on-screen rect of the message's content view, or null when there is no such
        // view or it lies wholly outside the visible band.
        Rect rect;
        boolean targetVisible;
        MessagesFragment messagesFragment = this.messagesFragment;
        View view = messagesFragment.getMessageContentView(message);
        if (view != null) {
            int[] p = new int[2];
            view.getLocationOnScreen(p);
            // Screen height including the navigation bar.
            int screenHeightWithNavigationBar = ViewUtils.getRealHeight(messagesFragment.getActivity());
            Context context = messagesFragment.getContext();
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point displaySize = new Point();
            defaultDisplay.getSize(displaySize);
            Display defaultDisplay2 = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point realDisplaySize = new Point();
            // The real size comes from getRealSize on API 17 and up, and from the raw size getters
            // by reflection on API 14 to 16. Below that it stays 0x0, so no navigation bar is
            // found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                defaultDisplay2.getRealSize(realDisplaySize);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                realDisplaySize.x = ((Integer) ReflectionHelper.callMethod(defaultDisplay2, "getRawWidth", new Object[0])).intValue();
                realDisplaySize.y = ((Integer) ReflectionHelper.callMethod(defaultDisplay2, "getRawHeight", new Object[0])).intValue();
            }
            // Size of the navigation bar, taken from the difference between the usable and the real display size
            Point navigationBarSize;
            // Example: a usable display of 1080x1794 and a real one of 1080x1920 give equal widths
            // and heights 126 apart. The bar is 1080x126, and visibleBottom becomes the screen
            // height minus 126.
            if (displaySize.x < realDisplaySize.x) {
                navigationBarSize = new Point(realDisplaySize.x - displaySize.x, displaySize.y);
            } else if (displaySize.y < realDisplaySize.y) {
                navigationBarSize = new Point(displaySize.x, realDisplaySize.y - displaySize.y);
            } else {
                navigationBarSize = new Point();
            }
            int visibleBottom = screenHeightWithNavigationBar - navigationBarSize.y;
            int top = p[1];
            int bottom = p[1] + view.getHeight();
            int statusBarHeight = UiUtils.getStatusBarHeight(messagesFragment.getContext());
            // The view is hidden only when both edges are out on the same side: the top at or
            // above the action bar plus status bar with the bottom at or above 0, or both edges
            // at or below visibleBottom. A partly visible view still counts as visible.
            if ((top <= messagesFragment.mActionBar.getHeight() + statusBarHeight && bottom <= 0) || (top >= visibleBottom && bottom >= visibleBottom)) {
                // Example: with a 1794 visible bottom, a view spanning 1800 to 2000 is hidden, but
                // one spanning 1700 to 1900 counts as visible.
                targetVisible = false;
            } else {
                targetVisible = true;
            }
        } else {
            targetVisible = false;
        }
        // The location is read again. The rect starts at the view's top-left and spans its size,
        // so a 1080x300 view at (0, 600) gives Rect(0, 600, 1080, 900).
        if (targetVisible) {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            rect = new Rect();
            rect.left = position[0];
            rect.top = position[1];
            rect.right = rect.left + view.getWidth();
            rect.bottom = rect.top + view.getHeight();
        } else {
            rect = null;
        }
        return rect;
    }

    @Override
    public void onBackPressed() {
        // Closes the preview and clears photoPreviewShown first. The default back handling then
        // pops the back-stack entry, or finishes when none is left.
        hidePhotoPreview();
        super.onBackPressed();
    }

    private void hidePhotoPreview() {
        // Acts only while the preview is attached, but photoPreviewShown is cleared in every case.
        if (this.photoPreviewFragment != null && this.photoPreviewFragment.isAdded()) {
            // Restore the status bar before the preview is removed
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // -16777216 is 0xFF000000, opaque black.
                window.setStatusBarColor(-16777216);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getSupportFragmentManager().beginTransaction().remove(this.photoPreviewFragment).commitAllowingStateLoss();
        }
        this.photoPreviewShown = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key opens the list's message options, and the key still goes on to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.messagesFragment.showMessageOptions();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final String getUrl() {
        return "ks://message";
    }

    @Override
    public final String getReferUrl() {
        return "ks://reminder/message/mesage_detail";
    }

    @Override
    public final int getPageCode() {
        return 58;
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final ClientPackage buildStatPackage() {
        // With no target id the base package is used. Otherwise the package carries only a profile
        // naming the target user.
        if (StringUtils.isEmpty(this.targetId)) {
            return super.buildStatPackage();
        }
        ClientPackage statPackage = new ClientPackage();
        ProfilePackage profilePackage = new ProfilePackage();
        profilePackage.targetUserId = String.valueOf(this.targetId);
        statPackage.profilePackage = profilePackage;
        return statPackage;
    }
}
