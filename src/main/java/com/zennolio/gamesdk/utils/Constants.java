/*
 * Global constants: account file paths on external storage plus two mutable static flags that
 * track payment state.
 */
package com.zennolio.gamesdk.utils;

import android.os.Environment;

public class Constants {

    /**
     * Evaluated once when the class loads, so the paths below stay fixed even if the storage
     * location changes later.
     */
    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 账号记录的目录和文件（外部存储）
     */
    public static final String ACCOUNT_DIR_PATH = SDCARD_PATH + "/xinxin/account";
    /**
     * Built by concatenation at class load, so it ends in /xinxin/account/account.txt under the
     * storage root.
     */
    public static final String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + "/account.txt";

    /**
     * gXinxinLogo 为 "2" 或 "3" 时使用的账号记录目录和文件
     */
    public static final String THIRD_ACCOUNT_DIR_PATH = SDCARD_PATH + "/xinxin/third_account";
    public static final String THIRD_ACCOUNT_FILE_PATH = THIRD_ACCOUNT_DIR_PATH + "/account.txt";

    /**
     * 支付框是否正在显示
     */
    public static boolean XXPAYDIALOGSHOWING = false;

    /**
     * 是否在等待支付回调
     */
    public static boolean ISPAYCALLBACK = false;
}
