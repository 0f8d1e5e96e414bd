/*
 * Fills a music row's name, type tag and description from a Music model, choosing the tag text,
 * tag background and description source by the music's type.
 */
package com.velbeno.gifshow.music.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public class SimpleMusicPresenter extends RecyclerPresenter
{

  @BindView(2131493217)
  TextView mDescView;

  @BindView(2131493763)
  TextView mNameView;

  @BindView(2131494314)
  TextView mTagView;

  @Override
  protected final void onBind(Object model, Object extra)
  {
    Music music = (Music)model;
    // Rows are reused, so a null music, an empty name or a null type returns here and leaves
    // whatever the previous item showed.
    if ((music == null) || (TextUtils.isEmpty(music.name)) || (music.type == null))
      return;
    mNameView.setText(music.name);
    // Example: a COVERSING music shows its tag on its own background with the artist as
    // description, while an unlisted type such as BGM hides the tag and shows description.
    switch (music.type)
    {
    case KARA:
      mTagView.setText(R.string.music_type_kara);
      mTagView.setVisibility(View.VISIBLE);
      mTagView.setBackgroundResource(2131296605);
      mDescView.setText(music.description);
      break;
    case LIP:
      mTagView.setText(2131166468);
      mTagView.setVisibility(View.VISIBLE);
      mTagView.setBackgroundResource(2131296625);
      mDescView.setText(music.lipDescription);
      break;
    case ORIGINALSING:
      mTagView.setText(2131166270);
      mTagView.setVisibility(View.VISIBLE);
      mTagView.setBackgroundResource(2131296605);
      // Without an artist, mDescView keeps its previous text.
      if (music.artist != null)
      {
        mDescView.setText(music.artist);
      }
      break;
    case COVERSING:
      mTagView.setText(2131165466);
      mTagView.setVisibility(View.VISIBLE);
      mTagView.setBackgroundResource(2131296618);
      if (music.artist != null)
      {
        mDescView.setText(music.artist);
      }
      break;
    default:
      // Only visibility is reset; an earlier item's tag text and background remain but are hidden.
      mTagView.setVisibility(View.GONE);
      mDescView.setText(music.description);
      break;
    }
  }

  @Override
  protected final void onCreate()
  {
    super.onCreate();
    // The @BindView fields stay null until this bind against itemView completes.
    ButterKnife.bind(this, this.itemView);
  }
}
