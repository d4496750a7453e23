/*
 * Also extends GrWXEntryActivity unchanged, so it behaves like WXEntryActivity.
 */
package com.cybelia.mobile.hsbtb.ylh.wxapi;

import com.gaore.gamesdk.activity.GrWXEntryActivity;

public class WXPayEntryActivity extends GrWXEntryActivity {

}
