package com.zennolio.gamesdk.dialog;

/**
 * 渠道（logo 1）礼包界面，与 GiftBagDialog 相同
 */
public class GiftBagDialog_qudao extends GiftBagDialog {
}
