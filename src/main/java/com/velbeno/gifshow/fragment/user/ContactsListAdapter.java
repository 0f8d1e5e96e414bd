/*
 * Feeds a list where the base adapter's items (users) come first and ContactItem entries are
 * appended after them. Positions below the base count get view type 0: a user row plus a text line
 * about the contact source. Later positions get type 1: a contact row whose button opens an SMS
 * invite. getItemCount, getItem and getItemViewType split positions at the same boundary,
 * super.getItemCount(), so they stay consistent.
 */
package com.velbeno.gifshow.fragment.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactsListAdapter
  extends RecyclerPresenterAdapter
{
  /**
   * Keyed by user id. A user row shows its source line only when this map has a non-null entry for
   * that id. The constructor replaces it with its argument, which may be null.
   */
  Map<String, String> contactNames = new HashMap<>();
  /**
   * Must not be null: the item count and the position split both call size() on it.
   */
  private List<ContactItem> extraItems;
  
  public ContactsListAdapter(Map<String, String> contactNames, List<ContactItem> extraItems)
  {
    this.contactNames = contactNames;
    this.extraItems = extraItems;
  }
  
  @Override
  public final int getItemCount()
  {
    // For example, 5 users and 3 contacts give 8 rows.
    return super.getItemCount() + extraItems.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    // contact entries follow the regular items
    if (position < getItemCount() - extraItems.size()) {
      return items.get(position);
    }
    // For example, with 5 regular items, position 6 maps to extraItems index 1.
    return extraItems.get(position - (getItemCount() - extraItems.size()));
  }
  
  @Override
  protected final View createItemView(ViewGroup parent, int viewType)
  {
    // Both view types inflate the same layout; only the presenters attached to it differ.
    return ViewUtils.inflate(parent, 2131689804);
  }
  
  @Override
  protected final RecyclerPresenter createPresenter(int viewType)
  {
    RecyclerPresenter presenter;
    // Type 0 puts ContactsUserTextPresenter on the text view and a clickable SimpleUserPresenter
    // at id 0. Type 1 gets only ContractFriendPresenter.
    if (viewType == 0)
    {
      presenter = new RecyclerPresenter<>();
      presenter.add(R.id.text, new ContactsUserTextPresenter());
      SimpleUserPresenter userPresenter = new SimpleUserPresenter();
      userPresenter.clickEnabled = true;
      presenter.add(0, userPresenter);
    }
    else
    {
      presenter = new RecyclerPresenter<>();
      presenter.add(0, new ContractFriendPresenter());
    }
    return presenter;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    // Uses the same boundary as getItem, so type 0 rows receive a User and type 1 rows a
    // ContactItem, matching the casts in their presenters.
    if (position < getItemCount() - extraItems.size()) {
      return 0;
    }
    return 1;
  }
  
  /**
   * A phone contact's display name and number. The constructor leaves key null.
   */
  public static final class ContactItem
  {
    public String name;
    public String number;
    /** The number's token (ContactHelper), the key users are matched by. */
    public String key;
    
    public ContactItem(String name, String number)
    {
      this.name = name;
      this.number = number;
    }
  }
  
  /**
   * Shows a contact as an invite row: the name, a fixed source label and an invite button, with
   * the arrow and detail views hidden.
   */
  class ContractFriendPresenter
    extends RecyclerPresenter
  {
    @BindView(2131493225)
    TextView mDetailView;
    @BindView(2131493428)
    TextView mFollowView;
    @BindView(2131493763)
    TextView mNameView;
    @BindView(2131494097)
    View mRightArrowView;
    @BindView(2131494352)
    TextView mTextView;
    
    ContractFriendPresenter() {}
    
    @Override
    protected final void onBind(Object model, Object callerContext)
    {
      ContactsListAdapter.ContactItem item = (ContactsListAdapter.ContactItem)model;
      super.onBind(item, callerContext);
      mFollowView.setText(getString(R.string.contacts_invite));
      mRightArrowView.setVisibility(View.GONE);
      mDetailView.setVisibility(View.GONE);
      mNameView.setText(item.name);
      mTextView.setText(getString(R.string.contacts_source));
    }
    
    @Override
    protected final void onCreate()
    {
      super.onCreate();
      ButterKnife.bind(this, mView);
    }
    
    @OnClick({2131493428})
    void onFollowClick()
    {
      // The smsto: scheme addresses the contact's number, and sms_body prefills the formatted
      // invite text with the store link.
      Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + ((ContactsListAdapter.ContactItem)mModel).number));
      intent.putExtra("sms_body", StringUtils.format(mView.getContext(), R.string.contacts_invite_sms, "https://play.google.com/store/apps/details?id=com.kwai.mercury"));
      mView.getContext().startActivity(intent);
    }
  }
  
  /**
   * Fills the line under a user row that says where the user was found, using either extraInfo or
   * the contactNames entry.
   */
  class ContactsUserTextPresenter
    extends RecyclerPresenter
  {
    @BindView(2131494352)
    TextView mTextView;
    
    ContactsUserTextPresenter() {}
    
    @Override
    protected final void onBind(Object model, Object callerContext)
    {
      User user = (User)model;
      super.onBind(user, callerContext);
      // Needs a non-empty user id with a non-null contactNames entry; otherwise the line is
      // hidden.
      if ((!TextUtils.isEmpty(user.getId())) && (contactNames != null) && (contactNames.get(user.getId()) != null))
      {
        // When extraInfo is present it wins, and the contactNames value only gates visibility. If
        // both the label and the contact name are empty, the line shows empty text but stays
        // visible.
        if (user.extraInfo != null)
        {
          // The label is used as is. When the contact token resolves to a name, ": name" is added,
          // for example "Friend" and "Ann" give "Friend: Ann"; with no label the name stands alone.
          String text = user.extraInfo.recommendReason;
          if (!TextUtils.isEmpty(user.extraInfo.contactToken))
          {
            String contactName = ContactHelper.getContactName(user.extraInfo.contactToken);
            if (!TextUtils.isEmpty(contactName)) {
              text = TextUtils.isEmpty(text) ? contactName : text + ": " + contactName;
            }
          }
          mTextView.setText(text);
        }
        else
        {
          // For example, the source label and "Ann" give "label:Ann", with no space after the
          // colon.
          String text = getString(R.string.contacts_source) + ":" + contactNames.get(user.getId());
          mTextView.setText(text);
        }
        mTextView.setVisibility(View.VISIBLE);
      }
      else
      {
        mTextView.setVisibility(View.GONE);
      }
    }
    
    @Override
    protected final void onCreate()
    {
      super.onCreate();
      ButterKnife.bind(this, mView);
    }
  }
}
