/*
 * Closes the forgot-password dialog passed to the constructor once the password change reports
 * success.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;

class ChangePsdSucceedCallback implements ChangePsdCallBack {
    final ForgetPsdDialog dialog;

    @Override
    public void changePsdSucceed() {
	dialog.dismiss();
    }

    ChangePsdSucceedCallback(ForgetPsdDialog forgetPsdDialog) {
	this.dialog = forgetPsdDialog;
    }
}
