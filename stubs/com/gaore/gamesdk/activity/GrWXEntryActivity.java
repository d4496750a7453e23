/*
 * Stand-in for the channel SDK's (com.gaore) WeChat callback activity, not the real SDK. There is
 * no WeChat here: it has nothing to hand on and closes at once.
 */
package com.gaore.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class GrWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
