/*
 * Recycler adapter for recommended users. setList flattens each RecommendUser into a user row,
 * plus a works row when it has representative works. Item count, lookup and view type all read
 * this flattened extraItems list, while the position finder is built over the base items list.
 * User rows (type 1) get avatar, name, text, visibility-icon and follow presenters. Works rows
 * (type 2) get a works presenter, and any other item is a title row whose string becomes the text.
 */
package com.velbeno.gifshow.login.pymk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.login.pymk.cell.AvatarPresenter;
import com.velbeno.gifshow.login.pymk.cell.FollowButtonPresenter;
import com.velbeno.gifshow.login.pymk.cell.NamePresenter;
import com.velbeno.gifshow.login.pymk.cell.RepresentativeWorksPresenter;
import com.velbeno.gifshow.login.pymk.cell.VisibilityIconPresenter;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recommend.ranking.RecommendUserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class PymkAdapter extends RecyclerPresenterAdapter {
  /**
   * Passed by value when a user-row presenter is created. Changing it affects only presenters
   * created after the change.
   */
  boolean avatarFlag;
  /**
   * The rows actually shown, rebuilt by each setList. It is package-visible, so other items added
   * here show as title rows.
   */
  final List<Object> extraItems = new ArrayList();
  private final PositionFinder positionFinder;
  private final StatusReporter statusReporter;

  /**
   * Expects the model to be a String and the item view to be a TextView.
   */
  final class TitlePresenter extends RecyclerPresenter {
    @Override
    protected final void onBind(Object obj, Object obj2) {
      String str = (String) obj;
      super.onBind(str, obj2);
      ((TextView) this.itemView).setText(str);
    }
  }

  public PymkAdapter(StatusReporter statusReporter) {
    this.statusReporter = statusReporter;
    // Built over the base items list rather than extraItems, so the finder works with the
    // unflattened RecommendUser entries.
    this.positionFinder = new RecommendUserPositionFinder(this.items);
  }

  @Override
  public final Object getItem(int i) {
    // Indexes the flattened rows; i must be below getItemCount.
    return this.extraItems.get(i);
  }

  @Override
  public final int getItemCount() {
    return this.extraItems.size();
  }

  @Override
  public final int getItemViewType(int i) {
    Object item = getItem(i);
    // For example, a user A with two works followed by a user B with none flattens to [A.mUser, A,
    // B.mUser], which gives types 1, 2, 1.
    if (item instanceof User) {
      return 1;
    }
    return item instanceof RecommendUser ? 2 : 3;
  }

  @Override
  public final void setList(List list) {
    // Entries that are not RecommendUser are dropped from the rows.
    super.setList(list);
    this.extraItems.clear();
    for (Object next : list) {
      if (next instanceof RecommendUser) {
        RecommendUser recommendUser = (RecommendUser) next;
        // A null or empty works list gives only the user row. Otherwise the works row follows its
        // user.
        if (recommendUser.mRepresentativeWorks == null || recommendUser.mRepresentativeWorks.size() <= 0) {
          this.extraItems.add(recommendUser.mUser);
        } else {
          this.extraItems.add(recommendUser.mUser);
          this.extraItems.add(recommendUser);
        }
      }
    }
  }

  @Override
  protected final View createItemView(ViewGroup viewGroup, int i) {
    // The layout is chosen by view type, and type 3 falls to the last layout.
    return i == 1 ? ViewUtils.inflate(viewGroup, 2131689788) : i == 2 ? ViewUtils.inflate(viewGroup, 2131689789) : ViewUtils.inflate(viewGroup, 2131689787);
  }

  @Override
  protected final RecyclerPresenter createPresenter(int i) {
    if (i == 1) {
      RecyclerPresenter recyclerPresenter = new RecyclerPresenter();
      recyclerPresenter.addPresenter(2131493041, new SimpleUserTextPresenter());
      // avatarFlag is read here, at presenter creation.
      recyclerPresenter.addPresenter(0, new AvatarPresenter(this.statusReporter, this.positionFinder, this.avatarFlag));
      recyclerPresenter.addPresenter(2131495113, new NamePresenter());
      recyclerPresenter.addPresenter(2131495137, new VisibilityIconPresenter());
      recyclerPresenter.addPresenter(0, new FollowButtonPresenter(this.statusReporter, this.positionFinder));
      return recyclerPresenter;
    } else if (i != 2) {
      return new TitlePresenter();
    } else {
      RecyclerPresenter recyclerPresenter2 = new RecyclerPresenter();
      recyclerPresenter2.addPresenter(0, new RepresentativeWorksPresenter(this.statusReporter, this.positionFinder));
      return recyclerPresenter2;
    }
  }
}
