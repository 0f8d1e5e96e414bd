/*
 * A frame that shows either a loading state or a message. At construction it inflates its own
 * layout and finds the content area, the spinner area, a small and a large progress bar and a
 * message TextView, then starts in the large size. showLoading shows the spinner area and optional
 * text, and hides the whole view when neither is wanted. showMessage hides the spinner area and
 * shows text with an icon above it. If inflation throws, the exception is dropped, loadingLayout
 * stays null, and both show methods do nothing.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;

public class LoadingView extends FrameLayout
{
	public LoadingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	public LoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public LoadingView(Context context)
	{
		super(context);
		initViews();
	}

	private View contentLayout;
	private View loadingLayout;
	private ProgressBar smallProgressBar, largeProgressBar;
	private TextView messageView;
	/**
	 * Null until initViews sets LARGE; setLoadingSize ignores a size equal to the current one.
	 */
	private LoadingSize loadingSize;

	private void initViews()
	{
		try
		{
			LayoutInflater.from(getContext()).inflate(R.layout.f5, this, true);
			contentLayout = findViewById(R.id.wx);
			loadingLayout = findViewById(R.id.wy);
			smallProgressBar = (ProgressBar) findViewById(R.id.wz);
			largeProgressBar = (ProgressBar) findViewById(R.id.x0);
			messageView = (TextView) findViewById(android.R.id.title);

			setLoadingSize(LoadingSize.LARGE);
		}
		catch (Exception e)
		{
		}
	}

	public void setLoadingSize(LoadingSize loadingSize)
	{
		if (this.loadingSize != loadingSize)
		{
			this.loadingSize = loadingSize;
			if (loadingLayout != null)
			{
				// In LARGE mode the small bar is INVISIBLE and still takes space; in SMALL mode
				// the large bar is GONE.
				if (this.loadingSize == LoadingSize.LARGE)
				{
					DisplayUtils.setVisibility(largeProgressBar, View.VISIBLE, false);
					DisplayUtils.setVisibility(smallProgressBar, View.INVISIBLE, false);
				}
				else
				{
					DisplayUtils.setVisibility(largeProgressBar, View.GONE, false);
					DisplayUtils.setVisibility(smallProgressBar, View.VISIBLE, false);
				}
			}
		}
	}

	public void setLoadingLayoutParams(LayoutParams layoutParams)
	{
		// Not guarded like the other methods, so contentLayout must have been found.
		contentLayout.setLayoutParams(layoutParams);
	}

	public final void showLoading(boolean isLoading, CharSequence message)
	{
		if (loadingLayout != null)
		{
			// Example: showLoading(false, "") keeps the view visible because the message is
			// non-null, yet the empty text then hides messageView.
			if (isLoading || message != null)
			{
				setVisibility(VISIBLE);
			}
			else
			{
				setVisibility(GONE);
			}

			loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            try
            {
                messageView.setText(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
			// Removes any icon a prior showMessage put above the text.
			messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			if (StringUtils.isEmpty(message))
			{
				messageView.setVisibility(GONE);
			}
			else
			{
				messageView.setVisibility(VISIBLE);
			}
		}
	}

	public final void showMessage(CharSequence message, int drawableResId)
	{
		if (loadingLayout != null)
		{
			loadingLayout.setVisibility(GONE);
			setVisibility(VISIBLE);

            if (StringUtils.isEmpty(message))
            {
                // An empty message clears the text, but messageView stays visible so the icon
                // still shows.
                messageView.setText(null);
            }
			else
            {
                try
                {
                    messageView.setText(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
			// The drawable sits above the text; an id of 0 shows none.
			messageView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
			messageView.setVisibility(VISIBLE);
		}
	}

	public enum LoadingSize
	{
		SMALL, LARGE
	}
}
