/*
 * Variant of GiftBagDialog that uses a different layout name and returns NumberCaseFrgment_qudao
 * from newNumberCaseFrgment.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Fragment;

/**
 * 渠道（logo 1）礼包界面：同 GiftBagDialog，第二页为 NumberCaseFrgment_qudao（我的礼包码，可复制）
 */
public class GiftBagDialog_qudao extends GiftBagDialog {

    @Override
    Fragment newNumberCaseFrgment() {
        return new NumberCaseFrgment_qudao();
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_bag_qudao";
    }
}
