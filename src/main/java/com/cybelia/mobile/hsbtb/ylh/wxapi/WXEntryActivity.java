/*
 * Empty activity that inherits all behavior from GrWXEntryActivity.
 */
package com.cybelia.mobile.hsbtb.ylh.wxapi;

import com.gaore.gamesdk.activity.GrWXEntryActivity;

public class WXEntryActivity extends GrWXEntryActivity {

}
