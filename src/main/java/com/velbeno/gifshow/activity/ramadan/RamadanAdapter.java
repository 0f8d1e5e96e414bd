/*
 * Fills a RecyclerView with a default row, an optional newbie task row, contact, photo and nearby
 * task rows, and a closing hint row. getItemViewType maps each position to a layout type, with
 * isPreRamadan deciding whether the newbie row appears, and onCreateViewHolder inflates the
 * matching holder. setResponse rewrites some status codes in the server response, stores it and
 * redraws the list. onBindViewHolder then reads that shared response to style each claim button,
 * build rows of day cells through bindDayView, and route clicks either to the ClickListener or to
 * a login toast. The feature flag read in the constructor decides whether the buttons act at all.
 */
package com.velbeno.gifshow.activity.ramadan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.model.ramadan.RamadanResponse;
import com.velbeno.gifshow.model.ramadan.RamadanResponse.DayEntry;
import com.velbeno.gifshow.model.ramadan.RamadanResponse.NearbyBean;
import com.velbeno.gifshow.model.ramadan.RamadanResponse.NewBieBean;
import com.velbeno.gifshow.model.ramadan.RamadanResponse.PhotoBean;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.utility.Log;

import java.util.ArrayList;
import java.util.List;

public final class RamadanAdapter extends RecyclerView.Adapter {
    /**
     * May be null; every call site checks it before calling.
     */
    ClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor. When false, every claim button only shows the login toast and
     * bindDayView draws every day as unsigned.
     */
    boolean isFeatureEnabled;
    /** Set once the login the page asked for has gone through. */
    boolean guideFinished;
    /**
     * Starts as an empty response, so binding before setResponse sees null beans and treats every
     * status as 0. setResponse ignores null, so it never clears this field.
     */
    RamadanResponse response = new RamadanResponse();
    /**
     * True adds the newbie row, giving six rows instead of five.
     */
    boolean isPreRamadan = true;
    /**
     * Captured in onCreateViewHolder and used as the inflation parent for day cells, so their
     * layout params resolve against the list. RecyclerView creates a holder before binding it, so
     * this is set before any bind reads it.
     */
    private ViewGroup parentView;
    /**
     * Pixel width a reward text may reach before bindDayView treats it as too wide. It is also
     * used as the text's maximum width.
     */
    private int maxWidth;

    /**
     * The contact row has only a claim button and no day cells.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493145)
        TextView mBtn;

        public ContactViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131494534)
        TextView mBtn;
        @BindView(2131494541)
        LinearLayout mNumberBox;

        public PhotoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mStatusText is shown instead of mStatusImage while location permission is missing.
     */
    class NearbyViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493668)
        TextView mBtn;
        @BindView(2131493669)
        LinearLayout mNumberBox;
        @BindView(2131494255)
        TextView mStatusText;
        @BindView(2131494254)
        ImageView mStatusImage;

        public NearbyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mStatusText is shown instead of mStatusImage while the feature flag is off.
     */
    class NewBieViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131492881)
        TextView mBtn;
        @BindView(2131493805)
        LinearLayout mNumberBox;
        @BindView(2131494255)
        TextView mStatusText;
        @BindView(2131494254)
        ImageView mStatusImage;

        public NewBieViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * args are a task tag ("newbie", "nearby", "photo" or "contact") followed by three Booleans,
     * exactly one of them true: (false, true, false) from a claim button, (false, false, true)
     * from the newbie status text, and (true, false, false) from the nearby status text.
     */
    public interface ClickListener {
        void onClick(View view, Object... args);
    }

    /**
     * Has no bound views; onBindViewHolder leaves default and hint rows untouched.
     */
    final class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    final class HintViewHolder extends RecyclerView.ViewHolder {
        public HintViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public RamadanAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isFeatureEnabled = AppPreferences.getHomeRamadan() == 1;
        // Width available to each of the seven day cells
        this.maxWidth = (((int) ((((float) this.context.getResources().getDisplayMetrics().widthPixels) - (getPixelOffset(R.dimen.ramadan_row_padding) * 2)) - (getPixelOffset(R.dimen.ramadan_day_margin) * 6))) - ((int) (2.0f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, this.context.getResources().getDisplayMetrics())))) / 7;
        // Example: a 1080 px screen, 30 px row padding, 10 px day margin and density 3 (6 dp = 18
        // px) give (1080 - 60 - 60 - 36) / 7 = 132 px. A result of zero or less, when the insets
        // exceed the screen width, falls back to a fixed dimension.
        if (this.maxWidth <= 0) {
            this.maxWidth = getPixelOffset(R.dimen.ramadan_day_max_width);
        }
    }

    /**
     * getDimensionPixelOffset converts the dimension to pixels and truncates the result to an int.
     */
    private int getPixelOffset(int resourceId) {
        return this.context.getResources().getDimensionPixelOffset(resourceId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for later day-cell inflation; see parentView.
        this.parentView = parent;
        if (viewType == 1) {
            return new DefaultViewHolder(this.inflater.inflate(R.layout.ramadan_default_item, parent, false));
        }
        if (viewType == 2) {
            return new NewBieViewHolder(this.inflater.inflate(R.layout.ramadan_newbie_item, parent, false));
        }
        if (viewType == 3) {
            return new NearbyViewHolder(this.inflater.inflate(R.layout.ramadan_nearby_item, parent, false));
        }
        if (viewType == 4) {
            return new PhotoViewHolder(this.inflater.inflate(R.layout.ramadan_photo_item, parent, false));
        }
        if (viewType == 6) {
            return new HintViewHolder(this.inflater.inflate(R.layout.ramadan_hint_item, parent, false));
        }
        // Every other type lands here, including 5, which getItemViewType returns for the contact
        // row.
        return new ContactViewHolder(this.inflater.inflate(R.layout.ramadan_contact_item, parent, false));
    }

    /**
     * Status 4, set by setResponse when any day is signed, is styled like 1. Status 0, 2 and
     * unknown codes get the default look.
     */
    private static int getButtonBackground(int status) {
        switch (status) {
            case 1:
            case 4:
                return R.drawable.ramadan_btn_claim;
            case 3:
                return R.drawable.ramadan_btn_done;
            default:
                return R.drawable.ramadan_btn_default;
        }
    }

    /**
     * Only status 2 shows the claimed text; every other code, including 3 and 4, shows the claim
     * text.
     */
    private String getButtonText(int status) {
        if (status == 2) {
            return this.context.getString(R.string.ramadan_claimed);
        }
        return this.context.getString(R.string.ramadan_claim);
    }

    @SuppressLint({"StringFormatMatches"})
    private TextView bindDayView(ViewGroup cell, int index, boolean featureEnabled, DayEntry dayEntry, boolean showNumberb) {
        final TextView tv = (TextView) cell.findViewById(R.id.ramadan_day_text);
        ImageView imgSigned = (ImageView) cell.findViewById(R.id.ramadan_day_signed);
        final TextView reward = (TextView) cell.findViewById(R.id.ramadan_day_reward);
        View line = cell.findViewById(R.id.ramadan_day_line);
        if (!this.isFeatureEnabled || !featureEnabled) {
            imgSigned.setSelected(false);
            imgSigned.setAlpha(1.0f);
            line.setBackgroundResource(R.color.ramadan_line_off);
        } else if (dayEntry != null && dayEntry.mStatus == 1) {
            imgSigned.setSelected(true);
            imgSigned.setAlpha(1.0f);
            line.setBackgroundResource(R.color.ramadan_line_on);
        } else if (dayEntry == null || dayEntry.mStatus != 2) {
            imgSigned.setSelected(false);
            imgSigned.setAlpha(1.0f);
            line.setBackgroundResource(R.color.ramadan_line_off);
        } else {
            imgSigned.setSelected(true);
            imgSigned.setAlpha(0.5f);
            line.setBackgroundResource(R.color.ramadan_line_on);
        }
        // The label is 1-based: index 0 reads as day 1.
        tv.setText(String.format(this.context.getString(R.string.ramadan_day), new Object[]{Integer.valueOf(index + 1)}));
        // A missing entry shows a reward of 0.
        String text = String.format(this.context.getString(R.string.ramadan_day_reward), new Object[]{dayEntry == null ? Integer.valueOf(0) : TextMeasureUtil.formatNumber(dayEntry.mRewardCount)});
        reward.setText(text);
        if (showNumberb) {
            reward.setMaxWidth(this.maxWidth);
        }
        // The first cell hides its line. Cells are inflated anew on every bind, so no other cell
        // needs its line reset to visible.
        if (index == 0) {
            line.setVisibility(View.GONE);
        }
        Log.e("", "overWidth " + TextMeasureUtil.measureTextWidth(reward, text) + "," + this.maxWidth);
        // The text is measured again here. A width equal to maxWidth already counts as overflowing
        // and returns null.
        return TextMeasureUtil.measureTextWidth(reward, text) >= this.maxWidth ? null : reward;
    }

    /**
     * Rebuilds seven day cells on every bind, mapping index i to mDay(i+1). A null bean gives
     * seven cells with reward 0. featureEnabled greys out all days when false.
     */
    private void bindNearbyDays(NearbyViewHolder holder, NearbyBean nearby, boolean featureEnabled) {
        // A recycled holder still holds the previous bind's cells.
        holder.mNumberBox.removeAllViews();
        List<TextView> reward = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ViewGroup cell = (ViewGroup) this.inflater.inflate(R.layout.ramadan_day_item, this.parentView, false);
            holder.mNumberBox.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            DayEntry dayEntry = nearby == null ? null : i == 0 ? nearby.mDay1 : i == 1 ? nearby.mDay2 : i == 2 ? nearby.mDay3 : i == 3 ? nearby.mDay4 : i == 4 ? nearby.mDay5 : i == 5 ? nearby.mDay6 : nearby.mDay7;
            TextView view = bindDayView(cell, i, featureEnabled, dayEntry, true);
            if (view != null) {
                reward.add(view);
            }
        }
        // The list holds the cells whose text fit. When some cells fit and some do not, each
        // fitting text gets a trailing newline, giving it a second line like the texts that
        // reached maxWidth. Example: 3 fitting and 4 overflowing cells pads the 3. No padding is
        // done when all 7 fit (size 7) or none fit (size 0).
        int size = reward.size();
        if (size > 0 && size < 7) {
            for (TextView rewardText : reward) {
                rewardText.setText(String.format("%s\n", new Object[]{rewardText.getText().toString()}));
            }
        }
    }

    /**
     * Same as bindNearbyDays, except the days are always passed as enabled, so only the
     * adapter-wide flag can grey them out.
     */
    private void bindPhotoDays(PhotoViewHolder holder, PhotoBean photo) {
        holder.mNumberBox.removeAllViews();
        List<TextView> reward = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ViewGroup cell = (ViewGroup) this.inflater.inflate(R.layout.ramadan_day_item, this.parentView, false);
            holder.mNumberBox.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            DayEntry dayEntry = photo == null ? null : i == 0 ? photo.mDay1 : i == 1 ? photo.mDay2 : i == 2 ? photo.mDay3 : i == 3 ? photo.mDay4 : i == 4 ? photo.mDay5 : i == 5 ? photo.mDay6 : photo.mDay7;
            TextView view = bindDayView(cell, i, true, dayEntry, true);
            if (view != null) {
                reward.add(view);
            }
        }
        // Same padding rule as for nearby days: pad only when the row mixes fitting and
        // overflowing texts.
        int size = reward.size();
        if (size > 0 && size < 7) {
            for (TextView rewardText : reward) {
                rewardText.setText(String.format("%s\n", new Object[]{rewardText.getText().toString()}));
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RamadanResponse ramadanResponse;
        if (holder instanceof NewBieViewHolder) {
            NewBieViewHolder newBieHolder = (NewBieViewHolder) holder;
            if (this.isFeatureEnabled) {
                ramadanResponse = this.response;
                // A missing bean counts as status 0.
                int status = ramadanResponse.mNewBean == null ? 0 : ramadanResponse.mNewBean.mStatus;
                newBieHolder.mBtn.setText(getButtonText(status));
                newBieHolder.mBtn.setBackgroundResource(getButtonBackground(status));
                newBieHolder.mBtn.setSelected(true);
                // The handler re-reads the response at click time, so a later setResponse changes
                // what the click does without a rebind. Status 1 or 4 calls the listener, 0 shows
                // the login toast, and any other code does nothing.
                newBieHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.response == null || RamadanAdapter.this.response.mNewBean == null) {
                            return;
                        }
                        if (RamadanAdapter.this.response.mNewBean.mStatus == 1 || RamadanAdapter.this.response.mNewBean.mStatus == 4) {
                            if (RamadanAdapter.this.listener != null) {
                                RamadanAdapter.this.listener.onClick(v, "newbie", Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false));
                            }
                        } else if (RamadanAdapter.this.response.mNewBean.mStatus == 0) {
                            ToastUtil.alert(R.string.login_first, new Object[0]);
                        }
                    }
                });
                // With the feature on, the status image replaces the tappable status text.
                newBieHolder.mStatusImage.setVisibility(View.VISIBLE);
                newBieHolder.mStatusText.setVisibility(View.GONE);
            } else {
                newBieHolder.mBtn.setText(this.context.getString(R.string.ramadan_claim));
                newBieHolder.mBtn.setBackgroundResource(R.drawable.ramadan_btn_default);
                newBieHolder.mBtn.setSelected(false);
                newBieHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ToastUtil.alert(R.string.login_first, new Object[0]);
                    }
                });
                newBieHolder.mStatusImage.setVisibility(View.GONE);
                newBieHolder.mStatusText.setVisibility(View.VISIBLE);
                // Only this disabled branch makes the status text clickable.
                newBieHolder.mStatusText.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.listener != null) {
                            RamadanAdapter.this.listener.onClick(v, "newbie", Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(true));
                        }
                    }
                });
            }
            // The newbie row always has three cells, drawn as enabled. Their reward width is not
            // capped and overflow is not checked, so no newline padding happens here.
            NewBieBean bean = this.response.mNewBean;
            newBieHolder.mNumberBox.removeAllViews();
            for (int i = 0; i < 3; i++) {
                ViewGroup cell = (ViewGroup) this.inflater.inflate(R.layout.ramadan_newbie_day_item, this.parentView, false);
                newBieHolder.mNumberBox.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                bindDayView(cell, i, true, bean == null ? null : i == 0 ? bean.mDay1 : i == 1 ? bean.mDay2 : bean.mDay3, false);
            }
        } else if (holder instanceof NearbyViewHolder) {
            NearbyViewHolder nearbyHolder = (NearbyViewHolder) holder;
            // Location permission decides below whether the status image or the clickable status
            // text shows, and whether the days are enabled.
            boolean locationGranted = PermissionUtil.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION");
            if (this.isFeatureEnabled) {
                ramadanResponse = this.response;
                int status = ramadanResponse.mNearbyBean == null ? 0 : ramadanResponse.mNearbyBean.mStatus;
                nearbyHolder.mBtn.setText(getButtonText(status));
                nearbyHolder.mBtn.setBackgroundResource(getButtonBackground(status));
                nearbyHolder.mBtn.setSelected(true);
                nearbyHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.response == null || RamadanAdapter.this.response.mNearbyBean == null) {
                            return;
                        }
                        if (RamadanAdapter.this.response.mNearbyBean.mStatus == 1 || RamadanAdapter.this.response.mNearbyBean.mStatus == 4) {
                            if (RamadanAdapter.this.listener != null) {
                                RamadanAdapter.this.listener.onClick(v, "nearby", Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false));
                            }
                        } else if (RamadanAdapter.this.response.mNearbyBean.mStatus == 0) {
                            ToastUtil.alert(R.string.login_first, new Object[0]);
                        }
                    }
                });
            } else {
                nearbyHolder.mBtn.setText(this.context.getString(R.string.ramadan_claim));
                nearbyHolder.mBtn.setBackgroundResource(R.drawable.ramadan_btn_default);
                nearbyHolder.mBtn.setSelected(false);
                nearbyHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ToastUtil.alert(R.string.login_first, new Object[0]);
                    }
                });
            }
            // Read before it may be set below, so setting the flag during this bind only affects
            // later binds.
            boolean hasShowExposeHint = UserPrefs.hasShownExposeHint();
            if (locationGranted) {
                // The flag is stored only when location is granted, the feature is on, and the
                // nearby status is not 0.
                if (this.isFeatureEnabled && !hasShowExposeHint) {
                    ramadanResponse = this.response;
                    if ((ramadanResponse.mNearbyBean == null ? 0 : ramadanResponse.mNearbyBean.mStatus) != 0) {
                        UserPrefs.setShownExposeHint();
                    }
                }
                nearbyHolder.mStatusImage.setVisibility(View.VISIBLE);
                nearbyHolder.mStatusText.setVisibility(View.GONE);
            } else {
                nearbyHolder.mStatusImage.setVisibility(View.GONE);
                nearbyHolder.mStatusText.setVisibility(View.VISIBLE);
                nearbyHolder.mStatusText.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.listener != null) {
                            RamadanAdapter.this.listener.onClick(v, "nearby", Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false));
                        }
                    }
                });
            }
            // The days stay enabled without location once the flag has been stored in an earlier
            // bind.
            boolean daysEnabled = hasShowExposeHint || locationGranted;
            bindNearbyDays(nearbyHolder, this.response.mNearbyBean, daysEnabled);
        } else if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (this.isFeatureEnabled) {
                ramadanResponse = this.response;
                int status = ramadanResponse.mPhotoBean == null ? 0 : ramadanResponse.mPhotoBean.mStatus;
                photoHolder.mBtn.setText(getButtonText(status));
                photoHolder.mBtn.setBackgroundResource(getButtonBackground(status));
                photoHolder.mBtn.setSelected(true);
                photoHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.response == null || RamadanAdapter.this.response.mPhotoBean == null) {
                            return;
                        }
                        if (RamadanAdapter.this.response.mPhotoBean.mStatus == 1 || RamadanAdapter.this.response.mPhotoBean.mStatus == 4) {
                            if (RamadanAdapter.this.listener != null) {
                                RamadanAdapter.this.listener.onClick(v, "photo", Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false));
                            }
                        } else if (RamadanAdapter.this.response.mPhotoBean.mStatus == 0) {
                            ToastUtil.alert(R.string.login_first, new Object[0]);
                        }
                    }
                });
            } else {
                photoHolder.mBtn.setText(this.context.getString(R.string.ramadan_claim));
                photoHolder.mBtn.setBackgroundResource(R.drawable.ramadan_btn_default);
                photoHolder.mBtn.setSelected(false);
                photoHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ToastUtil.alert(R.string.login_first, new Object[0]);
                    }
                });
            }
            bindPhotoDays(photoHolder, this.response.mPhotoBean);
        } else if (holder instanceof ContactViewHolder) {
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            if (this.isFeatureEnabled) {
                ramadanResponse = this.response;
                int status = ramadanResponse.mContactBean == null ? 0 : ramadanResponse.mContactBean.mStatus;
                contactHolder.mBtn.setText(getButtonText(status));
                contactHolder.mBtn.setBackgroundResource(getButtonBackground(status));
                contactHolder.mBtn.setSelected(true);
                contactHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (RamadanAdapter.this.response == null || RamadanAdapter.this.response.mContactBean == null) {
                            return;
                        }
                        if (RamadanAdapter.this.response.mContactBean.mStatus == 1 || RamadanAdapter.this.response.mContactBean.mStatus == 4) {
                            if (RamadanAdapter.this.listener != null) {
                                RamadanAdapter.this.listener.onClick(v, "contact", Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false));
                            }
                        } else if (RamadanAdapter.this.response.mContactBean.mStatus == 0) {
                            ToastUtil.alert(R.string.login_first, new Object[0]);
                        }
                    }
                });
            } else {
                contactHolder.mBtn.setText(this.context.getString(R.string.ramadan_claim));
                contactHolder.mBtn.setBackgroundResource(R.drawable.ramadan_btn_default);
                contactHolder.mBtn.setSelected(false);
                contactHolder.mBtn.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        ToastUtil.alert(R.string.login_first, new Object[0]);
                    }
                });
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.isPreRamadan) {
            switch (position) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 5;
                case 3:
                    return 4;
                case 4:
                    return 3;
                default:
                    return 6;
            }
        }
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 5;
            case 2:
                return 4;
            case 3:
                return 3;
            default:
                return 6;
        }
    }

    /**
     * Only day status 1 counts as signed; status 2 does not.
     */
    private static boolean isSigned(DayEntry dayEntry) {
        return dayEntry != null && dayEntry.mStatus == 1;
    }

    /**
     * Changes the given response in place before storing it. A null argument is ignored: the old
     * response stays and no redraw happens.
     */
    public final void setResponse(RamadanResponse response) {
        if (response != null) {
            // A task with any signed day gets status 4
            if (response.mNewBean != null) {
                // The chained flags turn true at the first signed day and stay true. Example: a
                // nearby bean whose only signed day is mDay5 gives signed5, which carries through
                // signed6 and sets status 4. A bean with no signed day keeps its server status.
                boolean signed1 = isSigned(response.mNewBean.mDay1);
                boolean signed2 = isSigned(response.mNewBean.mDay2) || signed1;
                if (isSigned(response.mNewBean.mDay3) || signed2) {
                    response.mNewBean.mStatus = 4;
                }
            }
            if (response.mNearbyBean != null) {
                boolean signed1 = isSigned(response.mNearbyBean.mDay1);
                boolean signed2 = isSigned(response.mNearbyBean.mDay2) || signed1;
                boolean signed3 = isSigned(response.mNearbyBean.mDay3) || signed2;
                boolean signed4 = isSigned(response.mNearbyBean.mDay4) || signed3;
                boolean signed5 = isSigned(response.mNearbyBean.mDay5) || signed4;
                boolean signed6 = isSigned(response.mNearbyBean.mDay6) || signed5;
                if (isSigned(response.mNearbyBean.mDay7) || signed6) {
                    response.mNearbyBean.mStatus = 4;
                }
            }
            if (response.mPhotoBean != null) {
                boolean signed1 = isSigned(response.mPhotoBean.mDay1);
                boolean signed2 = isSigned(response.mPhotoBean.mDay2) || signed1;
                boolean signed3 = isSigned(response.mPhotoBean.mDay3) || signed2;
                boolean signed4 = isSigned(response.mPhotoBean.mDay4) || signed3;
                boolean signed5 = isSigned(response.mPhotoBean.mDay5) || signed4;
                boolean signed6 = isSigned(response.mPhotoBean.mDay6) || signed5;
                if (isSigned(response.mPhotoBean.mDay7) || signed6) {
                    response.mPhotoBean.mStatus = 4;
                }
            }
            // Contact status 3 becomes 1, so the contact button shows the claim style and a click
            // reaches the listener instead of the done style.
            if (response.mContactBean != null && response.mContactBean.mStatus == 3) {
                response.mContactBean.mStatus = 1;
            }
            this.response = response;
            // Redraws every row, since any of the beans may have changed.
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        if (this.response == null) {
            return 1;
        }
        return this.isPreRamadan ? 6 : 5;
    }
}
