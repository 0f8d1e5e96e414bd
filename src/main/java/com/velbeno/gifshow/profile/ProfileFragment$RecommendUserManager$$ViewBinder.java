/*
 * Binds the recommended-users header views into a ProfileFragment$RecommendUserManager and wires
 * its two click handlers; ButterKnife.bind(target, view) finds this class by the target's class
 * name plus $$ViewBinder. bind looks up each id under source, casts it to the field's type and
 * stores it, so a missing or wrongly typed view fails at bind time with the quoted field name in
 * the message. unbind clears the six fields again.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.recommend.RecommendUserView;

public class ProfileFragment$RecommendUserManager$$ViewBinder<T extends ProfileFragment$RecommendUserManager>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mLabel = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.recommended_users_label, "field 'mLabel'"), R.id.recommended_users_label, "field 'mLabel'"));
        target.mRecommendLayout1 = ((RecommendUserView) finder.castView((View) finder.findRequiredView(source, R.id.recommended_user_1, "field 'mRecommendLayout1'"), R.id.recommended_user_1, "field 'mRecommendLayout1'"));
        target.mRecommendLayout2 = ((RecommendUserView) finder.castView((View) finder.findRequiredView(source, R.id.recommended_user_2, "field 'mRecommendLayout2'"), R.id.recommended_user_2, "field 'mRecommendLayout2'"));
        target.mRecommendLayout3 = ((RecommendUserView) finder.castView((View) finder.findRequiredView(source, R.id.recommended_user_3, "field 'mRecommendLayout3'"), R.id.recommended_user_3, "field 'mRecommendLayout3'"));
        target.mRecommedUsersLayout = ((View) finder.findRequiredView(source, R.id.recommended_users_layout, "field 'mRecommedUsersLayout'"));
        // The button is looked up once and serves both the mRecommendBtn field and the click
        // listener, so the failure text names both.
        View view = (View) finder.findRequiredView(source, R.id.action_bar_recommend_button, "field 'mRecommendBtn' and method 'showRecommend'");
        target.mRecommendBtn = ((ImageView) finder.castView(view, R.id.action_bar_recommend_button, "field 'mRecommendBtn'"));
        // DebouncingOnClickListener drops further clicks until the main thread has run again after
        // the first, so a quick double tap runs showRecommend once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clickedView) {
                target.showRecommend();
            }
        });
        ((View) finder.findRequiredView(source, R.id.recommend_more, "method 'showMoreRecommendUsers'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clickedView) {
                target.showMoreRecommendUsers(clickedView);
            }
        });
    }

    /**
     * Clears only the fields; the click listeners stay on the views and still reference the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.mLabel = null;
        target.mRecommendLayout1 = null;
        target.mRecommendLayout2 = null;
        target.mRecommendLayout3 = null;
        target.mRecommedUsersLayout = null;
        target.mRecommendBtn = null;
    }
}
