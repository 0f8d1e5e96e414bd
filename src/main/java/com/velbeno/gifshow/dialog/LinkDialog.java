/*
 * A dialog fragment that shows a title, a message whose links can be tapped, and one view that
 * dismisses it. setContent stores the texts, onViewCreated looks up the views and fills them, and
 * onResume sizes the window to 72% of the screen width. The message view's touch area is grown by
 * 10 px on each side: a TouchExpander is posted to its parent, and it ends in expandTouchArea
 * installing a TouchDelegate.
 */
package com.velbeno.gifshow.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kwai.mercury.R;
public final class LinkDialog extends DialogFragment {

    private View rootView;
    private TextView messageView;
    private TextView titleView;
    private TextView dismissView;
    private CharSequence title;
    private CharSequence message;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.KwaiDesignDialog);
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.link_dialog, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) rootView.findViewById(R.id.title_view);
        messageView = (TextView) rootView.findViewById(R.id.link_dialog_message);
        dismissView = (TextView) rootView.findViewById(R.id.design_dialog_negative);
        titleView.setText(title);
        messageView.setText(message);
        TextView textView = messageView;
        Class<View> viewClass = View.class;
        // The parent must be a View both for the post and for the cast inside expandTouchArea.
        // Posting defers the hit-rect read until after layout, when the bounds are real.
        if (viewClass.isInstance(textView.getParent())) {
            ((View) textView.getParent()).post(new TouchExpander(textView, 10, 10, 10, 10));
        }
        // LinkMovementMethod makes ClickableSpans in the message respond to taps; the transparent
        // highlight hides the colour flash on a tapped span.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The hit rect is in parent coordinates, and each margin pushes one edge outward: (0,0,200,50)
     * with 10 on every side becomes (-10,-10,210,60). A parent holds only one TouchDelegate, so
     * this replaces any earlier one.
     */
    static final void expandTouchArea(final View bigView, final int top, final int bottom, final int left, final int right) {
        Rect bounds = new Rect();
        bigView.setEnabled(true);
        bigView.getHitRect(bounds);

        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);

        ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
    }

    /**
     * Must be called before the view is created, because onViewCreated reads these fields once.
     */
    public final void setContent(CharSequence title, CharSequence message) {
        this.title = title;
        this.message = message;
    }

}
