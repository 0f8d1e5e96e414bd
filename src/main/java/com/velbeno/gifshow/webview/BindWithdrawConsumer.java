/*
 * Receives the payment result of a withdraw binding and answers the page's callback. A result code
 * of 1 becomes a success result. Any other code is passed to the page unchanged as an error,
 * together with the result's own message.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.payment.model.PaymentResult;
import com.velbeno.gifshow.webview.jsmodel.component.JSWithdrawParams;

import io.reactivex.functions.Consumer;

final class BindWithdrawConsumer implements Consumer {
    final BindWithdrawTask task;
    final JSWithdrawParams params;

    BindWithdrawConsumer(BindWithdrawTask bindWithdrawTask, JSWithdrawParams jSWithdrawParams) {
        this.task = bindWithdrawTask;
        this.params = jSWithdrawParams;
    }

    @Override
    public final void accept(Object obj) {
        PaymentResult paymentResult = (PaymentResult) obj;
        if (paymentResult.mCode == 1) {
            this.task.callJs(this.params.mCallback, new JsSuccessResult());
        } else {
            this.task.callJs(this.params.mCallback, new JsErrorResult(paymentResult.mCode, paymentResult.mMessage));
        }
    }
}
