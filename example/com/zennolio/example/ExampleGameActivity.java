/*
 * Builds a single-column test screen: a text area with one button below it for each SDK entry
 * point. It then starts the SDK with a callback object that writes every result into that text
 * area. Buttons call XxConnectSDK directly, except role reporting, which goes to the channel
 * adapter Tsdk unless the SDK reports the XinXin build. Every Activity lifecycle and result event
 * is forwarded to XxConnectSDK after the platform handler runs, and the Activity finishes itself
 * only when the SDK's exit callback confirms it.
 */
package com.zennolio.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.channel.sdk.impl.Tsdk;
import com.google.gson.Gson;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * 示例游戏：初始化SDK，转发生命周期，每个SDK调用一个按钮，回调结果显示在屏幕上。
 */
public class ExampleGameActivity extends Activity {

    /**
     * Shared log for button handlers and SDK callbacks; it is assigned in onCreate before any
     * button exists or initSDK is called.
     */
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The LinearLayout keeps views in the order they are added, so the text area stays on top
        // and buttons follow in the order addButton is called.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        resultView = new TextView(this);
        resultView.setText("示例游戏\n");
        layout.addView(resultView);

        addButton(layout, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through onLoginResult of the callback passed to initSDK, not
                // through this click handler.
                XxConnectSDK.getInstance().sdkLogin(ExampleGameActivity.this);
            }
        });
        addButton(layout, "支付6元", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed sample order; its result comes back as a code in onPayResult.
                XxConnectSDK.getInstance().sdkPay(ExampleGameActivity.this, samplePayParams());
            }
        });
        addButton(layout, "注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XxConnectSDK.getInstance().sdkLogout(ExampleGameActivity.this);
            }
        });
        addButton(layout, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XxConnectSDK.getInstance().sdkExit(ExampleGameActivity.this);
            }
        });
        addButton(layout, "绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone binding and real-name verification each take their own callback per call
                // instead of using the initSDK callback.
                XxConnectSDK.getInstance().sdkBindPhone(ExampleGameActivity.this, new BindPhoneCallBack() {
                    @Override
                    public void bindPhoneSucc(int state, String msg) {
                        show("绑定手机成功: " + state + " " + msg);
                    }

                    @Override
                    public void bindPhoneError(int state, String msg) {
                        show("绑定手机失败: " + state + " " + msg);
                    }
                });
            }
        });
        addButton(layout, "实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XxConnectSDK.getInstance().sdkForceVerify(ExampleGameActivity.this, new AuthenticationCallBack() {
                    @Override
                    public void realNameAuthenticatSucc(int state, String msg) {
                        show("实名认证成功: " + state + " " + msg);
                    }

                    @Override
                    public void realNameAuthenticatError(int state, String msg) {
                        show("实名认证失败: " + state + " " + msg);
                    }
                });
            }
        });
        addButton(layout, "用户信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user info lookup also reports through its own callback; onSuccess serializes
                // the UserInfo with Gson so every field shows as JSON.
                XxConnectSDK.getInstance().getUserInfo(new VerifiedInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        show("用户信息: " + new Gson().toJson(userInfo));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        show("用户信息失败: " + code + " " + msg);
                    }
                });
            }
        });
        addButton(layout, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有渠道(非鑫鑫)需要上报给渠道SDK
                if (XxConnectSDK.getInstance().isXinXin()) {
                    show("本渠道无需上报角色");
                    return;
                }
                XXUserExtraData data = sampleRoleData();
                // Role data bypasses XxConnectSDK and goes straight to the channel adapter;
                // nothing here reports whether the channel accepted it, so the message below only
                // confirms that the call returned.
                Tsdk.getInstance().submitExtraData(data);
                show("角色已上报: dataType=" + data.getDataType());
            }
        });

        // The ScrollView keeps the lower buttons reachable once the log text grows taller than the
        // screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);

        // Called after the views exist because every callback writes to resultView; the code given
        // to onInitResult is shown raw, and the interface comment defines 1 as success.
        XxConnectSDK.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                show("初始化结果: " + code);
            }

            @Override
            public void onLoginResult(XxUser user) {
                // Expects a non-null user, since it reads two fields from it directly.
                show("登录成功: userID=" + user.getUserID() + " username=" + user.getUsername());
            }

            @Override
            public void onPayResult(int code) {
                show("支付结果: " + code);
            }

            @Override
            public void onLogoutResult(int code) {
                show("注销结果: " + code);
            }

            @Override
            public void onExitResult(boolean isExit) {
                show("退出结果: " + isExit);
                // Only a confirmed exit closes the Activity; false leaves the game running.
                if (isExit) {
                    finish();
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
                show("扩展回调: " + new Gson().toJson(extensionBean));
            }
        });
    }

    /**
     * Each call creates a new Button and appends it, so two calls with the same text give two
     * buttons.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * Appends instead of replacing, so the log grows for the life of the Activity and starts again
     * from the title text whenever onCreate runs.
     */
    private void show(String text) {
        resultView.append(text + "\n");
    }

    /**
     * Builds a new order on each click: 1 unit of gold_60, priced 6 yuan for 60 coins, on server
     * "1", matching the button label; orderID, notify URL and discount are left unset.
     */
    private XXPayParams samplePayParams() {
        XXPayParams params = new XXPayParams();
        params.setProductId("gold_60");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝");
        params.setPrice(6);
        params.setBuyNum(1);
        params.setCoinNum(60);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("10001");
        params.setRoleName("示例角色");
        params.setRoleLevel("10");
        params.setVip("0");
        params.setExtension("example_ext");
        return params;
    }

    private XXUserExtraData sampleRoleData() {
        XXUserExtraData data = new XXUserExtraData();
        // The value is passed to the channel as is; this sample always sends 3, one of the values
        // 1 to 5 that the data class documents.
        data.setDataType(3);
        data.setServerID("1");
        data.setServerName("一区");
        data.setRoleID("10001");
        data.setRoleName("示例角色");
        data.setRoleLevel("10");
        data.setMoneyNum("0");
        // Creation time in whole seconds: 1700000000123 ms divided by 1000 gives "1700000000", and
        // a fresh value is produced on every click.
        data.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        data.setVip("0");
        return data;
    }

    /**
     * Each lifecycle override below calls super first and then passes the same arguments to
     * XxConnectSDK, so the SDK sees each event after the platform has handled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        XxConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XxConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XxConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxConnectSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XxConnectSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK receives every result unfiltered; this Activity handles none of them itself.
        super.onActivityResult(requestCode, resultCode, data);
        XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The SDK gets the same outState after the platform has written to it; anything it adds
        // comes back in savedInstanceState, which onCreate passes to initSDK.
        super.onSaveInstanceState(outState);
        XxConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
