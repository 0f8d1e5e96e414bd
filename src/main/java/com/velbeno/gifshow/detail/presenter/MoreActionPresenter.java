/*
 * Builds and shows the "more" options dialog for a detail photo and carries out the chosen action
 * through a PhotoShareController. onDetailBind stores the args, the selected position and a new
 * controller, then makes the item view open the dialog. The menu comes from the controller's
 * detailHelper, plus a share-to-PC entry for photos that are neither author type one nor two.
 * Choices arrive as string resource ids and go to delete, visibility, report, block, unfollow,
 * negative feedback or share. Share-to-PC sends a signed-out user to login and asks a signed-in
 * one for storage write permission.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.DialogInterface;
import android.view.View;

import com.kwai.mercury.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.detail.PhotoActionMenu;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MoreActionPresenter
  extends AbstractDetailPresenter
{
  /**
   * Dispatches on the string resource of the chosen item; ids that match no branch do nothing.
   */
  private DialogInterface.OnClickListener moreItemClickListener = new DialogInterface.OnClickListener()
  {
    @Override
    public final void onClick(DialogInterface dialog, int textRes)
    {
      if (textRes == R.string.delete) {
        // The delete confirmation text differs for private users.
        MoreActionPresenter.this.actionHandler.detailHelper.delete(App.entityInfo.isPrivateUser() ? R.string.detail_delete_confirm_private : R.string.detail_delete_confirm);
      } else if (textRes == R.string.set_visible) {
        MoreActionPresenter.this.actionHandler.detailHelper.setVisible(true);
      } else if (textRes == R.string.set_invisible) {
        MoreActionPresenter.this.actionHandler.detailHelper.setVisible(false);
      } else if (textRes == R.string.report) {
        MoreActionPresenter.this.actionHandler.detailHelper.report(true);
      } else if (textRes == R.string.blocklist_title) {
        MoreActionPresenter.this.actionHandler.detailHelper.blockUser();
      } else if (textRes == R.string.detail_unfollow) {
        MoreActionPresenter.this.actionHandler.detailHelper.unfollow();
      } else if (textRes == R.string.no_interesting) {
        MoreActionPresenter.this.actionHandler.detailHelper.feedbackNegative(MoreActionPresenter.this.selectedPosition);
      } else if (textRes == R.string.share_to_pc) {
        if (!App.entityInfo.hasToken())
        {
          // Sharing to PC needs a signed-in user
          ToastUtil.infoInPendingActivity(null, 2131165999, new Object[0]);
          CurrentUser currentUser = App.entityInfo;
          // After login, MoreResultListener runs the same share action if the result is RESULT_OK.
          CurrentUser.startLogin(68, MoreActionPresenter.this.activity, new MoreResultListener(MoreActionPresenter.this));
        }
        else
        {
          // Only a granted permission shares; a denial does nothing here.
          PermissionUtil.requestPermission(new RxPermissions(MoreActionPresenter.this.activity), MoreActionPresenter.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", true).subscribe(new Consumer()
          {
            @Override
            public final void accept(Object permission)
            {
              if (((Permission)permission).granted) {
                MoreActionPresenter.this.actionHandler.handleShareAction(2131492969);
              }
            }
          });
        }
      }
    }
  };
  private TagResponse tagResponse;
  private PhotoDetailActivity.DetailArgs params;
  private boolean enabled = true;
  PhotoShareController actionHandler;
  /**
   * False unless set elsewhere; when true the dialog gets the photo and each click is logged.
   */
  boolean showMoreButton = false;
  int selectedPosition;
  
  private void showOptionDialog()
  {
    ArrayList<OptionDialogBuilder.OptionItem> items = new ArrayList<>();
    OptionDialogBuilder builder = new OptionDialogBuilder(this.activity);
    // The photo is attached to the dialog only when showMoreButton is set.
    if (this.showMoreButton) {
      builder.entity = this.photo;
    }
    for (PhotoActionMenu.MenuItem item : this.actionHandler.detailHelper.buildMenuItems(this.selectedPosition)) {
      items.add(new OptionDialogBuilder.OptionItem(item.textRes));
    }
    // The share-to-PC entry comes after the helper's items.
    if ((!Photo.isAuthorTypeOne(this.photo)) && (!Photo.isAuthorTypeTwo(this.photo))) {
      items.add(new OptionDialogBuilder.OptionItem(R.string.share_to_pc));
    }
    // With no items the list is not added, but the dialog is still created.
    if (!items.isEmpty()) {
      builder.addItems(items);
    }
    builder.itemClickListener = this.moreItemClickListener;
    builder.create();
  }
  
  @Override
  protected final void onDetailBind(PhotoDetailActivity.DetailArgs args, BaseDetailFragment.DetailHolder holder)
  {
    this.tagResponse = args.tagResponse;
    this.params = args;
    this.selectedPosition = args.source;
    // A new controller is made on every bind, for the bound photo.
    this.actionHandler = new PhotoShareController(this.activity, this.photo, (byte)0);
    this.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        MoreActionPresenter.this.showOptionDialog();
        if (MoreActionPresenter.this.showMoreButton) {
          MoreActionPresenter.this.actionHandler.detailHelper.logEvent("more", 1, 814);
        }
      }
    });
  }
}
