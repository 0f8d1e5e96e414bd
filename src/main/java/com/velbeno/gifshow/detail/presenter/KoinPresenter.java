/*
 * Builds the koin area of a photo detail item from three child presenters: a share-menu button, a
 * label showing the view count and a koin button. The constructor wires each child to its view id,
 * and bindModel binds the photo and then refreshes the share menu's slide mode. The share menu
 * opens an options dialog through ShareMenuClickListener and routes the chosen option to the photo
 * operation helper, with PermissionResultListener and LoginResultListener handling the permission
 * and login steps. The koin button logs show and click events and opens a dialog whose content
 * depends on an experiment mode.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.logging.proto.client.event.nano.packages.LogPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.PhotoActionHelper;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.KwaiKoinActivity;
import com.velbeno.gifshow.detail.ConfirmHideListener;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoOperationHelper;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.dialog.KwaiKoinDetailDialog;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoInfo;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.dialog.DialogStyle;

import io.reactivex.internal.functions.Functions;

public final class KoinPresenter extends ListItemPresenter {
	private KoinPresenter.ShareMenuPresenter shareMenu;

	@Override
	protected final void onBind(Object item, Object extra) {
		this.bindModel((Photo) item, extra);
	}

	public KoinPresenter() {
		this.shareMenu = new KoinPresenter.ShareMenuPresenter((byte) 0);
		this.addChildPresenter(2131495068, this.shareMenu);
		this.addChildPresenter(2131495301, new KoinPresenter.KoinLabelPresenter());
		this.addChildPresenter(2131495306, new KoinPresenter.KoinButtonPresenter());
	}

	@Override
	protected final void bindModel(Photo photo, Object extra) {
		super.bindModel(photo, extra);
		// refreshShareInfo dereferences actionHelper, which only the share menu's own bindModel
		// creates, so that bind must already have happened.
		this.shareMenu.refreshShareInfo();
	}

	static final class ShareMenuPresenter extends ListItemPresenter {
		PhotoActionHelper actionHelper;
		private PhotoInfo photoInfo;
		int index;
		private PhotoDetailActivity.DetailArgs detailConfig;
		/**
		 * Dispatches on the chosen option's id; the last branch matches the extra item that
		 * ShareMenuClickListener adds when download and save are both allowed.
		 */
		DialogInterface.OnClickListener itemClickListener;

		private ShareMenuPresenter() {
			this.itemClickListener = new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface di, int i) {
					if (i == 2131166488) {
						ShareMenuPresenter.this.actionHelper.detailHelper.delete(AppPreferences.isKoinRecovery() ? 2131165481 : 2131165299);
					} else if (i == 2131166846) {
						ShareMenuPresenter.this.actionHelper.detailHelper.setVisible(true);
					} else if (i == 2131166757) {
						KoinPresenter.ShareMenuPresenter presenter = ShareMenuPresenter.this;
						// With koin recovery on, hiding first asks for confirmation in a warning
						// dialog, and its ConfirmHideListener does the hide; otherwise the photo
						// is hidden at once.
						if (AppPreferences.isKoinRecovery()) {
							PhotoOperationHelper operationHelper = presenter.actionHelper.detailHelper;
							DialogUtil.showResDialogFull(operationHelper.activity, 2131166757, 2131166031, 2131166757, 2131165360, DialogStyle.WARNING, new ConfirmHideListener(operationHelper));
						} else {
							presenter.actionHelper.detailHelper.setVisible(false);
						}
					} else if (i == 2131165808) {
						ShareMenuPresenter.this.actionHelper.detailHelper.report(true);
					} else if (i == 2131165267) {
						ShareMenuPresenter.this.actionHelper.detailHelper.blockUser();
					} else if (i == 2131166786) {
						ShareMenuPresenter.this.actionHelper.detailHelper.unfollow();
					} else if (i == 2131166478) {
						ShareMenuPresenter.this.actionHelper.detailHelper.feedbackNegative(ShareMenuPresenter.this.index);
					} else if (i == 2131166548) {
						// Storage permission comes first and PermissionResultListener continues
						// from the grant, while errors from the request go to an empty consumer
						// and are dropped.
						PermissionUtil.requestPermission((BaseActivity) ShareMenuPresenter.this.itemView.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new PermissionResultListener(ShareMenuPresenter.this), Functions.emptyConsumer());
					}
				}
			};
		}

		ShareMenuPresenter(byte flag) {
			this();
		}

		@Override
		protected final void bindModel(Photo photo, ListPhotosFragment.ListPhotosBinding binding) {
			super.bindModel(photo, binding);
			// The index and photo info come from the bound fragment's detail arguments, and index
			// is later passed to getMenuItems and feedbackNegative.
			this.detailConfig = ListPhotosFragment.getDetailArgs(binding.fragment);
			this.index = this.detailConfig.index;
			this.photoInfo = this.detailConfig.photoInfo;
			// A new action helper is created on each bind, so menu actions target the photo bound
			// at that moment.
			this.actionHelper = new PhotoActionHelper((BaseActivity) this.itemView.getContext(), photo, (byte) 0);
			this.itemView.setOnClickListener(new ShareMenuClickListener(this));
		}

		public final void refreshShareInfo() {
			// The slide mode is looked up from the caller context by the photo's title and stored
			// on the operation helper.
			this.actionHelper.detailHelper.slideMode = this.callerContext.getSlideMode(((Photo) this.model).getTitle());
		}
	}

	public static final class KoinLabelPresenter extends ListItemPresenter {
		TextView koinText;

		@Override
		protected final void registerBus() {
			super.registerBus();
			this.koinText = (TextView) this.itemView.findViewById(2131495302);
		}

		@Override
		protected final void bindModel(Photo photo, ListPhotosFragment.ListPhotosBinding binding) {
			super.bindModel(photo, binding);
			this.koinText.setText(String.valueOf(photo.meta.viewCount));
			// A width of zero or less means the label has not been laid out yet, so a layout
			// request is posted to the main looper to run after the current pass and measure the
			// new text.
			if (this.koinText.getWidth() <= 0) {
				(new Handler(Looper.getMainLooper())).post(new Runnable() {
					@Override
					public final void run() {
						KoinLabelPresenter.this.koinText.requestLayout();
					}
				});
			}

		}
	}

	public static final class KoinButtonPresenter extends ListItemPresenter {
		@Override
		protected final void bindModel(final Photo photo, ListPhotosFragment.ListPhotosBinding binding) {
			super.bindModel(photo, binding);
			LogEvent clientEvent = new LogEvent();
			clientEvent.name = "photo_detail_kwai_koin_show";
			clientEvent.type = 0;
			LogPackage clientPacket = new LogPackage();
			clientPacket.event = clientEvent;
			// A show event is logged on every bind, not once per photo.
			GifshowApplication.getLogManager().logShowEvent(clientPacket);
			// The amount is divided by 1000 and printed with three decimals in the default locale,
			// whose decimal separator may be a comma.
			String koin = String.format("%.3f", photo.getKoinAmount() / 1000.0F);

			// Drop trailing zeros and a dangling decimal separator
			while (koin.endsWith("0")) {
				koin = koin.substring(0, koin.length() - 1);
			}

			// For example, 1500 becomes 1.500 and then 1.5, 2000 becomes 2.000, then 2., then 2,
			// and 0 stops stripping at 0. before ending as 0.
			if (koin.endsWith(".") || koin.endsWith(",")) {
				koin = koin.substring(0, koin.length() - 1);
			}

			final String koinValue = koin;
			((TextView) this.itemView).setText("Koin " + koin);
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					LogEvent clientEvent = new LogEvent();
					clientEvent.name = "photo_detail_kwai_koin_click";
					clientEvent.type = 1;
					GifshowApplication.getLogManager().logClickEvent(1, clientEvent, null);
					KwaiKoinDetailDialog dialog = new KwaiKoinDetailDialog();
					// Any mode other than 1 shows plain text built from the koin value and the
					// view, like and comment counts.
					if (ExperimentConfigUtil.getKoinDetailMode() != 1) {
						dialog.setContent(KoinButtonPresenter.this.getResources().getString(2131166745, koinValue), KoinButtonPresenter.this.getResources().getString(2131166746, photo.meta.viewCount, photo.meta.likeCount, photo.meta.commentCount));
						dialog.showDialog(((BaseActivity) KoinButtonPresenter.this.itemView.getContext()).getDialogFragmentManager(), "KwaiKoinDetailDialog");
					} else {
						// The %d placeholder is replaced as plain text with the already formatted
						// koin string.
						String title = KoinButtonPresenter.this.getResources().getString(2131166749).replace("%d", koinValue);
						SpannableString message = new SpannableString(KoinButtonPresenter.this.getResources().getString(2131166747));
						String linkText = KoinButtonPresenter.this.getResources().getString(2131166748);
						int linkStart = message.toString().indexOf(linkText);
						// Only the first occurrence of the link text becomes clickable, and if it
						// is absent the message shows without a link.
						if (linkStart != -1) {
							message.setSpan(new ClickableSpan() {
								@Override
								public final void onClick(View view) {
									// Without a token the user gets a toast and is sent to login,
									// and KoinLoginResultListener opens the koin activity if that
									// login succeeds.
									if (!GifshowApplication.entityInfo.hasToken()) {
										ToastUtil.infoInPendingActivity(null, 2131165999, new Object[0]);
										CurrentUser.login(61, KoinButtonPresenter.this.itemView.getContext(), new KoinLoginResultListener(KoinButtonPresenter.this));
									} else {
										Intent intent = new Intent(KoinButtonPresenter.this.itemView.getContext(), KwaiKoinActivity.class);
										KoinButtonPresenter.this.itemView.getContext().startActivity(intent);
									}
								}
							}, linkStart, linkText.length() + linkStart, 33);
						}
						dialog.setContent(title, message);
						dialog.showDialog(((BaseActivity) KoinButtonPresenter.this.itemView.getContext()).getDialogFragmentManager(), "KwaiKoinDetailDialog");
					}
				}
			});
		}
	}
}
