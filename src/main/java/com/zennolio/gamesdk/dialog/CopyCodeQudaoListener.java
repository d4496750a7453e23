/*
 * On click, copies the code field of GetGiftCodeDialog_qudao_w to the clipboard as plain text,
 * shows a confirmation toast, then dismisses that dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

class CopyCodeQudaoListener implements View.OnClickListener {
    final GetGiftCodeDialog_qudao_w dialog;

    @Override
    public void onClick(View v) {
	// The dialog must still be attached, because both the clipboard service and the toast are
	// reached through getActivity().
	ClipboardManager clipboardManager = (ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	ClipData clipData = ClipData.newPlainText("kkk", dialog.code);
	clipboardManager.setPrimaryClip(clipData);
	ToastUtils.toastShow(dialog.getActivity(), "复制成功!");
	dialog.dismiss();

    }

    CopyCodeQudaoListener(GetGiftCodeDialog_qudao_w getGiftCodeDialog_qudao_w) {
	this.dialog = getGiftCodeDialog_qudao_w;
    }
}
