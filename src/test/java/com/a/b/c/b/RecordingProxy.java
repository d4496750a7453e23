package com.a.b.c.b;

import android.content.Context;
import android.content.res.Configuration;

import com.zennolio.game.sdk.XXApplicationListener;

import java.util.ArrayList;
import java.util.List;

/** An application proxy named in meta-data with a leading "." (XXSDK prefixes its default package); records its calls. */
public class RecordingProxy implements XXApplicationListener {

    public static final List<String> CALLS = new ArrayList<>();

    protected String name() {
        return "relative";
    }

    @Override
    public void onXxProxyAttachBaseContext(Context base) {
        CALLS.add(name() + ":attach");
    }

    @Override
    public void onXxProxyCreate() {
        CALLS.add(name() + ":create");
    }

    @Override
    public void onXxProxyConfigurationChanged(Configuration config) {
        CALLS.add(name() + ":config");
    }
}
