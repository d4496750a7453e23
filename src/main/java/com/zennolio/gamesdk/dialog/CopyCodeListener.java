/*
 * On click, copies the owning GetGiftCodeDialog's code field to the system clipboard as plain
 * text, shows a confirmation toast and dismisses that dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

class CopyCodeListener implements View.OnClickListener {
    final GetGiftCodeDialog dialog;

    @Override
    public void onClick(View v) {
	// getActivity() must be non-null here, so the click has to arrive while the dialog is still
	// attached to its activity.
	ClipboardManager clipboardManager = (ClipboardManager) dialog.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	ClipData clipData = ClipData.newPlainText("kkk", dialog.code);
	clipboardManager.setPrimaryClip(clipData);
	ToastUtils.toastShow(dialog.getActivity(), "复制成功！");
	dialog.dismiss();

    }

    CopyCodeListener(GetGiftCodeDialog getGiftCodeDialog) {
	this.dialog = getGiftCodeDialog;
    }
}
