/*
 * Holds one FeedbackActivity in a final field set once by the constructor.
 */
package com.velbeno.gifshow.activity;

final class FeedbackActivityHolder
{
    final FeedbackActivity activity;

    FeedbackActivityHolder(FeedbackActivity activity)
    {
        this.activity = activity;
    }
}
