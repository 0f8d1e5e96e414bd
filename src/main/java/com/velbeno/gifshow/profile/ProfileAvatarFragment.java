/*
 * onCreateView shows the avatar from the first source it finds: "avatarBig" urls, then the user's
 * avatar list, then the user's single avatar. Only for "isMe" does it lay the AvatarMenu over the
 * image and register for AvatarUpdatedEvent. OK results go to the menu, which chains camera 768 or
 * album 769 into crop 770 and then the upload, through the shared avatarFile. The event evicts the
 * cached image and shows the new file.
 */
package com.velbeno.gifshow.profile;

import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Function;
import com.kwai.mercury.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.events.AvatarUpdatedEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Arrays;

/**
 * AvatarActivity's page: the user's avatar at full size on black, the big head urls of
 * "avatarBig" when given, else the user's own; a tap closes the page. On my own avatar ("isMe")
 * its AvatarMenu changes it.
 */
public class ProfileAvatarFragment extends Fragment {
    /** asks for the camera or storage permission before the menu opens either */
    RxPermissions context;
    /** what to open again once a granted permission is back (set by PermissionResultHandler) */
    Function pendingPermissionCallback;
    KwaiImageView avatarView;
    AvatarMenu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KwaiImageView avatarView = new KwaiImageView(inflater.getContext());
        this.avatarView = avatarView;
        avatarView.setBackgroundColor(Color.BLACK);
        Bundle args = getArguments();
        // Either argument may be absent. With no arguments at all, no source is set and the view
        // stays black.
        UserInfo avatarBig = args == null ? null : (UserInfo) args.getSerializable("avatarBig");
        User user = args == null ? null : (User) args.getParcelable("user");
        // An avatarBig whose head-url list is empty falls through to the user's avatars.
        if (avatarBig != null && !avatarBig.mHeadUrls.isEmpty()) {
            avatarView.setCdnUrls(avatarBig.mHeadUrls);
        } else if (user != null && user.getAvatars() != null && user.getAvatars().length > 0) {
            avatarView.setCdnUrls(Arrays.asList(user.getAvatars()));
        } else if (user != null && user.getAvatar() != null) {
            avatarView.setImageUrl(user.getAvatar());
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // On someone else's avatar the bare image view is the whole page: there is no menu, no
        // permissions object and no EventBus registration.
        if (args == null || !args.getBoolean("isMe")) {
            return avatarView;
        }
        context = new RxPermissions(getActivity());
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(avatarView);
        // The menu is added after the image, so it is drawn on top of it.
        inflater.inflate(R.layout.profile_avatar_menu, root);
        menu = new AvatarMenu(this, root);
        // Registration happens only on this path. onDestroyView takes a non-null menu as proof of
        // it, so unregister always matches a register.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menu != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, and so is every result on a page without a menu.
        if (menu != null && resultCode == Activity.RESULT_OK) {
            menu.onResult(requestCode, data);
        }
    }

    /** The uploaded avatar replaces the one shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdatedEvent event) {
        // The new avatar may have the same file URI as a cached image, so the cache entry is
        // evicted first; otherwise Fresco could show the old bitmap.
        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(event.file));
        avatarView.setImageFile(event.file, 0, 0);
    }

    /**
     * The change menu of my avatar: a tip until the menu was first used, and a bar whose button picks a
     * picture from the camera (768) or the album (769), crops it square (770) and uploads it (SaveQrCodeTask).
     */
    public static final class AvatarMenu {
        final ProfileAvatarFragment fragment;
        final View root;
        final DialogInterface.OnClickListener clickListener = new PermissionDialogListener(this);
        /** the camera's picture and the crop's output; after the upload, the copy the app keeps */
        File avatarFile = new File(GifshowApplication.TMP_DIR, "avatar-crop.jpg");

        AvatarMenu(ProfileAvatarFragment fragment, View root) {
            this.fragment = fragment;
            this.root = root;
            // The tip is hidden once the preference records it as shown.
            findView(R.id.avatar_tip).setVisibility(AppPreferences.isSmallAvatarToastedOnOthers() ? View.GONE : View.VISIBLE);
            findView(R.id.avatar_change).setOnClickListener(new ShowPhotoPickerClickListener(this));
            findView(R.id.avatar_menu).setOnTouchListener(new BannerHideTouchListener(this));
            fragment.avatarView.setOnTouchListener(new TipHideTouchListener(this));
        }

        View findView(int id) {
            return root.findViewById(id);
        }

        void openCamera() {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The old file is deleted first, so onResult's exists() check for 768 passes only if
            // the camera wrote a new picture.
            avatarFile.delete();
            // The camera writes its full-size picture to avatarFile instead of returning a
            // thumbnail.
            intent.putExtra("output", Uri.fromFile(avatarFile));
            fragment.startActivityForResult(intent, 768);
        }

        void openStoragePicker() {
            Intent intent = new Intent(fragment.getActivity(), MediaSelectorActivity.class);
            intent.putExtra("MODE", 1);
            intent.putExtra("TITLE", fragment.getString(R.string.r4));
            fragment.startActivityForResult(intent, 769);
        }

        void onResult(int requestCode, Intent data) {
            // Each request code needs its own input: 768 and 770 check the shared file, and 769
            // needs the picked URI. Any other code, or a missing input, is ignored.
            if (requestCode == 768 && avatarFile.exists()) {
                crop(Uri.fromFile(avatarFile));
            } else if (requestCode == 769 && data != null && data.getData() != null) {
                crop(data.getData());
            } else if (requestCode == 770 && avatarFile.exists()) {
                // The cast requires the host activity to be a GifshowActivity. The upload task
                // also gets filesDir/avatar.jpg as its target file.
                new SaveQrCodeTask(this, (GifshowActivity) fragment.getActivity(),
                        new File(GifshowApplication.filesDir, "avatar.jpg")).execute();
            }
        }

        /**
         * The crop asks for a 1:1, 640×640 JPEG written to avatarFile. With return-data false the
         * image comes back through that file, not the intent. After a camera shot, the input and
         * output are the same file.
         */
        private void crop(Uri uri) {
            Intent intent = new Intent(fragment.getActivity(), ImageCropActivity.class);
            intent.setData(uri);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("output", Uri.fromFile(avatarFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            fragment.startActivityForResult(intent, 770);
        }
    }
}
