/*
 * Handles the request that submits an award phone number, reacting as the request changes state.
 * While the request is in progress it shows the fragment's loading indicator. On success it hides
 * the indicator, switches the fragment to the success layout with the no-phone flag cleared, opens
 * the award page and closes the phone dialog. On failure it shows the retry hint and leaves the
 * dialog open for another attempt.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.DialogInterface;

import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

class PhoneSubmitCallback extends PendingTask {
    final EnglishCardResultFragment fragment;
    final BaseApiRequest apiRequest;
    final DialogInterface dialog;

    PhoneSubmitCallback(EnglishCardResultFragment fragment, BaseApiRequest apiRequest, DialogInterface dialog) {
        this.fragment = fragment;
        this.apiRequest = apiRequest;
        this.dialog = dialog;
    }

    @Override
    public void doWork() {
        if (this.apiRequest.state == OurRequest.ResRequestState.Getting) {
            this.fragment.showLoading();
        }
        else if (this.apiRequest.isFinished()) {
            this.fragment.hideLoading();
            // A retryCount of 0 counts as success, the same rule the fragments use for their own
            // requests.
            if (this.apiRequest.retryCount == 0) {
                // Passing false, false shows the success layout, and any later award click opens
                // the page without asking for a phone.
                this.fragment.showResult(false, false);
                this.fragment.openAwardPage();
                this.dialog.dismiss();
            }
            else {
                DialogUtil.showHintDialog((BaseActivity) this.fragment.getActivity(), this.apiRequest.retryCount);
            }
        }
    }
}
