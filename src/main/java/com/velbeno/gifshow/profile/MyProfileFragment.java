/*
 * Profile screen for the signed-in user, built on ProfileFragment. onCreateView creates three feed
 * requests, for public photos, liked photos and private photos, each feeding its own adapter.
 * initViews and updateViews wire the header views to the numbered listener classes, which read and
 * write this fragment's fields directly. The background flow runs from the dialog ($6) to the
 * camera or picker (768/769), then to cropping (770) and the upload task ($5). Ban state taken
 * from onProfileLoaded decides which buttons, tabs and empty texts show, and photo events keep the
 * public and private adapters and counts in step.
 */
package com.velbeno.gifshow.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.UserProfile;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.events.UserInfoEvent;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.profile.feed.ProfileFeedRequest;
import com.velbeno.gifshow.profile.feed.UserFeedRequest;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.TextFitter;
import com.velbeno.utility.util.NetworkUtil2;

import java.io.File;

public class MyProfileFragment extends ProfileFragment {
    /**
     * Holds the fixed file App.filesDir/background.jpg, shared by camera capture, crop output and
     * upload. It is created only if still null in onCreate.
     */
    File backgroundFile;
    /**
     * True once the background has been loaded for the current view. It is reset in onCreateView
     * and checked by $1, so the load happens once per view.
     */
    boolean loadingFlag;
    /**
     * $8 uses this to compute one text size that fits both follow-count labels in the signature
     * row.
     */
    TextFitter textFitter = new TextFitter();
    UserFeedRequest photoWorkList;
    ProfileFeedRequest likedWorkList;
    UserFeedRequest privateWorkList;
    ProfilePhotoAdapter photoAdapter = new ProfilePhotoAdapter(this);
    ProfilePhotoAdapter likedAdapter = new ProfilePhotoAdapter(this);
    ProfilePhotoAdapter privateAdapter = new ProfilePhotoAdapter(this);
    /**
     * Non-empty when the account is banned. It drives the edit button text, the hidden controls
     * and the avatar and edit click handlers.
     */
    String banText;
    /**
     * Supplies the empty-list text for a banned user; see getEmptyText.
     */
    private String banReason;
    /**
     * When true, the edit button is disabled and $13 does not open the appeal screen.
     */
    boolean banDisallowAppeal;
    /**
     * Kept as a field so that onDestroyView removes the same instance that updateViews registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new MyProfileFragment$1(this);

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public final String getUrl() {
        return "ks://self";
    }

    @Override
    protected final ProfilePhotoAdapter getPhotoAdapter() {
        return photoAdapter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the user is already in place for it.
        user = App.entityInfo;
        if (backgroundFile == null) {
            backgroundFile = new File(App.filesDir, "background.jpg");// 背景图片的路径
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts with loadingFlag false, so the background is loaded once for it.
        // The requests and their listeners are rebuilt per view, with the public-photo request
        // current, before super.onCreateView builds the layout.
        loadingFlag = false;
        photoWorkList = new UserFeedRequest(user.getId(), false, getUrl());
        // The two UserFeedRequests differ only in the boolean: false for photoWorkList and true
        // for privateWorkList.
        privateWorkList = new UserFeedRequest(user.getId(), true, getUrl());
        likedWorkList = new ProfileFeedRequest(getUrl());
        photoWorkList.addListener(new ProfileLoadListener(this, photoAdapter));
        likedWorkList.addListener(new ProfileLoadListener(this, likedAdapter));
        privateWorkList.addListener(new ProfileLoadListener(this, privateAdapter));
        currentWorkList = photoWorkList;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onDestroyView() {
        // Removes the listener that updateViews may have registered, using the API 16 method where
        // available and the older name otherwise.
        if (contentView.getViewTreeObserver() != null) {
            if (NetworkUtil2.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }
        super.onDestroyView();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        rootView.findViewById(R.id.vy).setOnClickListener(new MyProfileFragment$12(this));//编辑个人资料
        rootView.findViewById(R.id.vw).setOnClickListener(new MyProfileFragment$13(this));//编辑个人资料
        // The follower and following buttons, vt and vv, are also the count labels that
        // updateViews fills, so the labels themselves are the tap targets.
        rootView.findViewById(R.id.vt).setOnClickListener(new MyProfileFragment$14(this));//跳转粉丝页
        rootView.findViewById(R.id.vv).setOnClickListener(new MyProfileFragment$15(this));//跳转关注页
        rootView.findViewById(R.id.ji).setOnClickListener(new MyProfileFragment$16(this));//上传背景
        // updateViews later sets $10 on this same view, and a view keeps only the last click
        // listener set.
        rootView.findViewById(R.id.a1i).setOnClickListener(new MyProfileFragment$17(this));// 显示私密开关按钮
        rootView.findViewById(R.id.a1h).setVisibility(View.VISIBLE);//我喜欢的作品
        rootView.findViewById(R.id.a1g).setVisibility(View.VISIBLE);//私密作品
        rootView.findViewById(R.id.vw).setVisibility(View.VISIBLE);//编辑个人资料
        // Hides the q8 view, which the profile screen shows only for other users.
        rootView.findViewById(R.id.q8).setVisibility(View.GONE);
        ((RadioGroup) rootView.findViewById(R.id.a1e)).setOnCheckedChangeListener(new MyProfileFragment$18(this));
        rootView.findViewById(R.id.mm).setOnClickListener(new MyProfileFragment$19(this));
        rootView.findViewById(R.id.mm).setOnLongClickListener(new MyProfileFragment$2(this));
        // Fires on every root layout, letting $3 grow the panel when the root becomes shorter than
        // its parent.
        rootView.addOnLayoutChangeListener(new MyProfileFragment$3(this));
    }

    @Override
    protected final void updateHeader() {
        super.updateHeader();
        // Replaces the plain title with one that carries an icon next to the display name.
        titleBar.setTitleWithIcon(R.drawable.q1, -1, user.getDisplayName());
    }

    @Override
    public final void refreshAllTabs() {
        super.refreshAllTabs();
        // Only adapters other than the current one are touched. Each is set to the current
        // adapter's grid or list mode, so switching tabs keeps the same layout style.
        ProfilePhotoAdapter[] adapters = new ProfilePhotoAdapter[]{photoAdapter, likedAdapter, privateAdapter};
        for (ProfilePhotoAdapter adapter : adapters) {
            if (adapter != currentAdapter) {
                if (currentAdapter.gridMode) {
                    adapter.showGrid();
                } else {
                    adapter.showList();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A positive EUserInfoChanged flag, set by $13, triggers a refresh. The key is removed on
        // every resume, so each flag causes at most one refresh.
        if (MemoryStorageUtil.get(MemoryStorageUtil.Key.EUserInfoChanged, 0) > 0) {
            refreshUserInfo();
        }
        MemoryStorageUtil.remove(MemoryStorageUtil.Key.EUserInfoChanged);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserInfoEvent event) {
        refreshUserInfo();
    }

    @Override
    protected final void onProfileLoaded(final UserProfile profile) {
        // 更新用户资料
        String name = profile.mProfile.mName;
        String sex = profile.mProfile.mSex;
        String headUrl = profile.mProfile.mHeadUrl;
        // An empty list is stored as an empty string; a non-empty one is serialized to JSON with
        // the shared Gson instance. The same holds for backgrounds below.
        String headUrls =
                profile.mProfile.mHeadUrls.isEmpty() ? "" : JsonRequest.GSON.toJson(profile.mProfile.mHeadUrls);
        String background = profile.mProfile.mProfileBgUrl;
        String backgrounds =
                profile.mProfile.mProfileBgUrls.isEmpty() ? "" : JsonRequest.GSON.toJson(profile.mProfile.mProfileBgUrls);
        // 更新私密选项
        boolean isPrivacyUser = profile.mUserSettingOption.isPrivacyUser;
        boolean isLocationHidden = profile.mUserSettingOption.isLocationHidden;
        // headUrls is either an empty string or JSON, never null, so only name and sex decide
        // whether the edit is committed. The ban fields are updated only in that case too.
        if (name != null && sex != null && (headUrl != null || headUrls != null)) {
            ((QCurrentUser) user).startEdit()
                    .setName(name).setSex(sex).setAvatar(headUrl).setAvatars(headUrls).setBackground(background)
                    .setBackgrounds(backgrounds).setPrivateUser(isPrivacyUser).setPrivateLocation(isLocationHidden)
                    .commitChanges();
            verifiedUrl = profile.mProfile.mVerifiedUrl;
            banText = profile.mProfile.mBanText;
            banReason = profile.mProfile.mBanReason;
            banDisallowAppeal = profile.mProfile.mBanDisallowAppeal;
        }
        // super.onProfileLoaded runs after the user edit so that it sees the new values.
        // runOnUiThread puts the notification dismissal on the UI thread whatever thread this runs
        // on.
        super.onProfileLoaded(profile);
        getActivity().runOnUiThread(new MyProfileFragment$4(this));
    }

    /**
     * Overridden with an empty body, so nothing runs here on an empty load.
     */
    @Override
    protected final void onLoadEmpty() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 768 (camera) and 769 (picker), both started from $6, lead to cropping,
        // and 770 (crop) leads to upload. Any other code is left to the superclass call above.
        switch (requestCode) {
            case 768: {
                // The camera writes into backgroundFile, which $6 deleted first, so exists() shows
                // that a capture took place.
                if (resultCode == Activity.RESULT_OK && backgroundFile.exists()) {
                    startImageCrop(Uri.fromFile(backgroundFile));
                }
                break;
            }
            case 769: {
                if (resultCode == Activity.RESULT_OK) {
                    startImageCrop(data.getData());
                }
                break;
            }
            case 770: {
                // The crop writes its JPEG back into backgroundFile, so the same file is uploaded.
                if (resultCode == Activity.RESULT_OK && backgroundFile.exists()) {
                    uploadBackground(backgroundFile);
                }
                break;
            }
        }
    }

    /**
     * Asks the crop activity for an 8:5 crop scaled to a 640x400 JPEG written to backgroundFile,
     * with no bitmap returned in the result. The outcome arrives as request 770.
     */
    private void startImageCrop(Uri uri) {
        final Intent intent = new Intent(getActivity(), ImageCropActivity.class);
        intent.setData(uri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 400);
        intent.putExtra("output", Uri.fromFile(backgroundFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 770);
    }

    /**
     * Runs $5 with a progress message, where a null file means resetting to the default
     * background. Nothing happens if the fragment is detached.
     */
    final void uploadBackground(final File file) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }
        new MyProfileFragment$5(this, activity, file).setMessage(R.string.qu).execute();
    }// 上传背景

    @Override
    protected final void updateViews(boolean isJustCache) {
        View verifiedView = rootView.findViewById(R.id.r8);
        // INVISIBLE, not GONE, keeps the badge's space in the layout.
        if (user.isVerified()) {
            verifiedView.setVisibility(View.VISIBLE);
        } else {
            verifiedView.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every update, replacing the previous one.
        verifiedView.setOnClickListener(new MyProfileFragment$7(this, verifiedView));
        titleBar.setTitle(user.getDisplayName());
        KwaiImageView headView = (KwaiImageView) rootView.findViewById(R.id.mm);
        headView.setForegroundDrawable(getResources().getDrawable(R.drawable.nl));
        headView.setUserAvatar(user, HeadImageSize.BIG);// 头像
        // If the content view is already measured, the background loads now. Otherwise $1 loads it
        // after the first layout with a nonzero width.
        if (contentView.getWidth() > 0) {
            resetBackground();// 加载背景
            loadingFlag = true;
        } else {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);//调整背景
        }
        ImageView sexView = (ImageView) rootView.findViewById(R.id.vr);

        sexView.setImageResource(user.getSexResourceBig());
        ((TextView) rootView.findViewById(R.id.vy)).setText(user.getText());//小尾巴
        updateTabCounts();//更新三个Tab原文
        final TextView nameView = (TextView) rootView.findViewById(R.id.vv);
        final TextView countView = (TextView) rootView.findViewById(R.id.vt);
        final View signatureContainer = rootView.findViewById(R.id.vs);
        final View spacer = rootView.findViewById(R.id.vu);
        // A fresh $8 is added on each call. $8 removes itself after its first layout change, so it
        // sizes the labels once per update.
        signatureContainer.addOnLayoutChangeListener(
                new MyProfileFragment$8(this, signatureContainer, spacer, nameView, countView));
        // With cached data only, an unknown following count (-1) leaves the label as it was; with
        // fresh data, -1 shows as 0. Counts up to 1 use one string resource and larger counts
        // another.
        if (!isJustCache || user.getNumFollowing() != -1) {
            nameView.setText(user.getNumFollowing() == -1 ? "0" : StringUtils.formatCount(user.getNumFollowing()));
            nameView.append(" ");
            nameView.append(getString(user.getNumFollowing() <= 1 ? R.string.sp : R.string.hn));
        }

        if (!isJustCache || user.getNumFollower() != -1) {
            // The new-follower count is read from the notification manager and shown only for
            // follower counts above 1.
            int newFollower = NotifyManager.getInstance().getCount(NotifyType.NEW_FOLLOWER);
            if (user.getNumFollower() <= 1) {
                // Counts of 0 or 1 are written as a literal 0 or 1, ignoring new followers; -1 and
                // negative counts show 0.
                countView.setText(user.getNumFollower() == -1 ? "0" : user.getNumFollower() <= 0 ? "0" : "1");
                countView.append(" ");
                countView.append(getString(R.string.so));
            } else {
                // The new followers are split off. For example, 120 followers with 5 new gives the
                // formatted 115, then +, then the formatted 5, then the label.
                countView.setText(user.getNumFollower() == -1 ? "0"
                        : StringUtils.formatCount(user.getNumFollower() - newFollower));// 粉丝
                if (!(newFollower <= 0)) {
                    countView.append("+");
                    countView.append(StringUtils.formatCount(newFollower));
                }
                countView.append(" ");
                countView.append(getString(R.string.hk));
            }
        }

        final ToggleButton privateToggle = (ToggleButton) rootView.findViewById(R.id.a1j);//私密开关按钮
        // Each update installs new listeners on the toggle and on the row; $10 replaces the $17
        // click listener set in initViews.
        privateToggle.setOnCheckedChangeListener(new MyProfileFragment$9(this));
        View privacySetting = rootView.findViewById(R.id.a1i);//显示私密开关按钮
        privacySetting.setOnClickListener(new MyProfileFragment$10(this, privateToggle));
        Button editButton = (Button) rootView.findViewById(R.id.vw);
        // When banned: hide the privacy row, the tab group and vx, add 13dp of bottom padding to
        // the edit container, label the edit button with the ban text, and disable it when appeals
        // are disallowed. The else branch restores the visibility and the button but not the
        // padding.
        if (!StringUtils.isEmpty(banText)) {
            privacySetting.setVisibility(View.GONE);//显示私密开关按钮
            rootView.findViewById(R.id.a1e).setVisibility(View.GONE);
            rootView.findViewById(R.id.vx).setVisibility(View.GONE);
            View editContainer = rootView.findViewById(R.id.a1c);
            editContainer.setPadding(editContainer.getPaddingLeft(), editContainer.getPaddingTop(),
                    editContainer.getPaddingRight(), DisplayUtils.dpToPx(13.0F));
            editButton.setText(banText);
            editButton.setEnabled(!banDisallowAppeal);
        } else {
            privacySetting.setVisibility(View.VISIBLE);//显示私密开关按钮
            rootView.findViewById(R.id.a1e).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vx).setVisibility(View.VISIBLE);
            editButton.setText(R.string.uz);
            editButton.setEnabled(true);
        }
    }

    /**
     * A count of -1 leaves the tab label empty. Otherwise the label is the number, a space and a
     * suffix chosen by whether the count is at most 1. For example, 5 public photos gives "5 "
     * plus the second photo suffix.
     */
    private void updateTabCounts() {
        RadioButton likedTab = (RadioButton) rootView.findViewById(R.id.a1h);
        RadioButton photoTab = (RadioButton) rootView.findViewById(R.id.a1f);
        RadioButton privateTab = (RadioButton) rootView.findViewById(R.id.a1g);
        String likedSuffix = getString(user.getNumLiked() <= 1 ? R.string.sq : R.string.iz);
        String photoSuffix = getString(user.getNumPublic() <= 1 ? R.string.su : R.string.oa);
        String privateSuffix = getString(user.getNumPrivate() <= 1 ? R.string.sv : R.string.oi);
        likedTab.setText(user.getNumLiked() == -1 ? "" : user.getNumLiked() + " " + likedSuffix);
        photoTab.setText(user.getNumPublic() == -1 ? "" : user.getNumPublic() + " " + photoSuffix);
        privateTab.setText(user.getNumPrivate() == -1 ? "" : user.getNumPrivate() + " " + privateSuffix);
    }

    @Override
    protected final void onUserBanned() {
        super.onUserBanned();
        // Only for a banned user are the feed and the current adapter's items cleared and the list
        // redrawn.
        if (user.isBanned()) {
            clearFeed();
            currentAdapter.clearItems();
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final String getEmptyText() {
        // A user who is not banned gets the default text. A banned user gets banReason, or a
        // fallback string when the reason is null or empty.
        if (!user.isBanned()) {
            return getResources().getString(R.string.fz);
        } else {
            if (TextUtils.isEmpty(banReason)) {
                return getResources().getString(R.string.uv);
            } else {
                return banReason;
            }
        }
    }

    @Override
    protected final int getEmptyIcon() {
        // The empty-state icon follows the same banned or not-banned split as getEmptyText.
        return !user.isBanned() ? R.drawable.adr : R.drawable.adm;
    }

    @Override
    public void onEventMainThread(PhotoEvent event) {
        // Type 6 removes the photo from the current adapter only. Type 7 moves it between the
        // public and private adapters according to its new isPublic state, moves one count from
        // one tab to the other and relabels the tabs. Other types, and null events or photos, are
        // ignored.
        if (event != null && event.photo != null) {
            if (event.type == 6) {
                currentAdapter.removePhoto(event.photo);
                currentAdapter.notifyDataSetChanged();
            } else if (event.type == 7) {
                boolean makePrivate = !event.photo.isPublic();
                if (makePrivate) {
                    insertPhotoSorted(event.photo, privateAdapter);
                    photoAdapter.removePhoto(event.photo);
                    privateAdapter.notifyDataSetChanged();
                    photoAdapter.notifyDataSetChanged();
                    user.setNumPublic(user.getNumPublic() - 1);
                    user.setNumPrivate(user.getNumPrivate() + 1);
                } else {
                    insertPhotoSorted(event.photo, photoAdapter);
                    privateAdapter.removePhoto(event.photo);
                    privateAdapter.notifyDataSetChanged();
                    photoAdapter.notifyDataSetChanged();
                    user.setNumPublic(user.getNumPublic() + 1);
                    user.setNumPrivate(user.getNumPrivate() - 1);
                }
                updateTabCounts();
            }
        }
    }

    /**
     * Inserts before the first item with an older timestamp, keeping the list newest-first; null
     * items are skipped. For example, timestamps [300, 200, 100] with a new 250 insert it at index
     * 1. With no older item, or an empty adapter, the photo is appended.
     */
    private static void insertPhotoSorted(Photo photo, ProfilePhotoAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Photo p = adapter.getPhoto(i);
            if (p != null && p.meta.timestamp < photo.meta.timestamp) {
                adapter.insertItem(i, photo);
                return;
            }
        }
        adapter.addItem(photo);
    }

    /**
     * Builds a one-item option dialog showing "ID:" plus the user's id. The item is tagged with
     * the copy string resource, which $11 matches in order to copy the id.
     */
    final void showIdDialog() {
        OptionDialogBuilder builder = new OptionDialogBuilder(getActivity());
        OptionItem idItem = new OptionItem("ID:" + user.getId(), getResources().getString(R.string.e9));
        idItem.tag = R.string.e9;
        builder.addItem(idItem);
        builder.itemClickListener = new MyProfileFragment$11(this);
        builder.create();
    }
}
