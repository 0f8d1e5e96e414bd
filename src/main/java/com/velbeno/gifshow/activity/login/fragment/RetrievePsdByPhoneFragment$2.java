/*
 * Callback handed to confirmPassword. Continuing sets retrying and calls submit again, which then
 * sends the reset request; cancelling clears retrying.
 */
package com.velbeno.gifshow.activity.login.fragment;

final class RetrievePsdByPhoneFragment$2
    implements ContinueCallback
{

    final RetrievePsdByPhoneFragment fragment;

    RetrievePsdByPhoneFragment$2(RetrievePsdByPhoneFragment retrievePsdByPhoneFragment)
    {
        fragment = retrievePsdByPhoneFragment;
    }

    @Override
    public final void onCancel()
    {
        fragment.retrying = false;
    }

    @Override
    public final void onContinue()
    {
        fragment.retrying = true;
        fragment.submit();
    }
}
