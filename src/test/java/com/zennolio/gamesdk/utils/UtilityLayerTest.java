/*
 * Tests three utilities under Robolectric: the saved login history in LoginInfoUtils, resource ids
 * looked up by type and name with XxUtils.addRInfo, and stopping a DownLoadFileUtils that never
 * started a download.
 */
package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.pelsalio.shenghong.R;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.download.DownLoadFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityLayerTest {

    @Test
    public void loginHistoryKeepsTwoAccountsAndReadsThemBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Two distinct accounts are added. The test expects both to be kept and the one added
        // second to count as the last login.
        LoginInfoUtils.addLoginInfoToSDCard(app, "player01", "pass01", true);
        LoginInfoUtils.addLoginInfoToSDCard(app, "player02", "pass02", true);

        List<LoginInfo> list = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(2, list.size());
        assertTrue(LoginInfoUtils.isHaveAccountFormSDCard("player01"));
        // getLastLoginInfo is expected to pick player02, so its password, pass02, comes back from
        // getP.
        assertEquals("pass02", LoginInfoUtils.getLastLoginInfo(app, list).getP());
    }

    @Test
    public void packagedResourceIsFoundByNameWithRsNumber() {
        // Set before the lookups, as in RequestPipelineTest's setUp, because this test has no
        // setUp of its own.
        XxBaseInfo.gContext = RuntimeEnvironment.getApplication();
        // The id looked up by name must equal the generated R constant for the same resource.
        assertEquals(R.layout.xinxin_dialog_loading, XxUtils.addRInfo("layout", "xinxin_dialog_loading"));
        assertEquals(R.id.tv_loadview_msg, XxUtils.addRInfo("id", "tv_loadview_msg"));
        // For xinxin_splash only a nonzero id is checked, not a specific constant.
        assertTrue(XxUtils.addRInfo("layout", "xinxin_splash") != 0);
    }

    @Test
    public void stopDownLoadBeforeAnyDownloadDoesNotCrash() {
        // Passes as long as the call throws nothing.
        new DownLoadFileUtils().stopDownLoad();
    }
}
