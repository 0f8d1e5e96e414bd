/*
 * Shows one picture, given by the "pic_url" argument, in one of two layouts, loaded through Fresco
 * into the image view. Tapping the image closes the activity. Without arguments, or with an empty
 * URL, the activity is finished instead.
 */
package com.velbeno.gifshow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.mercury.R;
import com.velbeno.image.FrescoImages;
import com.velbeno.image.ImageViewCallback;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.DisplayUtils;

public class PicViewFragment extends BaseFragment {
    private ImageView imageView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, the activity is finished and no view is returned.
        if (getArguments() == null) {
            getActivity().finish();
            return null;
        }
        View contentView = null;
        // The "no_sidle" flag only picks between the two layouts; both must contain the PicImageView image
        // view.
        if (!getArguments().getBoolean("no_sidle", false)) {
            contentView = DisplayUtils.inflate(container, R.layout.picture_preview_pagers);
        } else {
            contentView = DisplayUtils.inflate(container, R.layout.picture_preview_pagers_without_side);
        }
        this.imageView = (ImageView) contentView.findViewById(R.id.PicImageView);
        String pictureUrl = getArguments().getString("pic_url");
        // TextUtils.isEmpty covers both null and "". The view is still built and returned below,
        // with its click listener set.
        if (TextUtils.isEmpty(pictureUrl)) {
            getActivity().finish();
        } else {
            // The URL string is parsed into a Uri and wrapped in an image request, and the
            // callback puts the fetched drawable into imageView.
            FrescoImages.fetchDrawable(ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(pictureUrl)).build(), new ImageViewCallback(null, this.imageView));
        }
        this.imageView.setOnClickListener(new PicViewClickListener(this));
        return contentView;
    }
}
