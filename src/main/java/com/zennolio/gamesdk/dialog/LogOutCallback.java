/*
 * Dismisses the floating-menu dialog given to its constructor whenever logOut is called on it.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.gamesdk.dialog.callback.LogOutListern;

class LogOutCallback implements LogOutListern {
    final FloatViewDialog_qudao_w dialog;

    @Override
    public void logOut() {
        dialog.dismiss();
    }

    LogOutCallback(FloatViewDialog_qudao_w floatViewDialog_qudao_w) {
        this.dialog = floatViewDialog_qudao_w;
    }
}
