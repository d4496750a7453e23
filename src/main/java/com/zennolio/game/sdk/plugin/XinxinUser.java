/*
 * A lazily created singleton that owns the channel adapter. init obtains Tsdk and passes it the
 * SDK parameters; after that, login, logout and exit forward to it, and any of these calls made
 * before init is logged and ignored. XinxinPay reaches the same adapter through getSdk.
 */
package com.zennolio.game.sdk.plugin;

import com.game.channel.sdk.impl.Tsdk;
import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.gamesdk.utils.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 渠道用户插件：把登录、注销、退出交给渠道适配器 Tsdk。
 * init 之前（XXSDK 还没有 Activity）的调用只记日志，不创建 Tsdk。
 */
public class XinxinUser {

    private static XinxinUser instance;

    /**
     * Null until init runs; login, logout and exit test it before forwarding.
     */
    private Tsdk sdk;

    private XinxinUser() {
    }

    public static XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    /**
     * XXSDK.init 设置好 Activity 后调用
     */
    public void init() {
        // Prefers the parameters XXSDK already holds; the fallback copy is empty unless
        // XXPluginFactory.loadPluginInfo has run.
        XXSDKParams params = XXSDK.getInstance().getSDKParams();
        if (params == null) {
            // onAppAttachBaseContext 没有调用过
            params = XXPluginFactory.getInstance().getSDKParams(XXSDK.getInstance().getContext());
        }
        sdk = Tsdk.getInstance();
        sdk.initSDK(params);
    }

    public void login() {
        if (sdk == null) {
            LogUtil.e("XinxinUser login before init");
            return;
        }
        sdk.loginSDK();
    }

    public void logout() {
        if (sdk == null) {
            LogUtil.e("XinxinUser logout before init");
            return;
        }
        sdk.logoutSDK();
    }

    public void exit() {
        if (sdk == null) {
            LogUtil.e("XinxinUser exit before init");
            return;
        }
        sdk.exit();
    }

    /**
     * 渠道没有绑定手机
     */
    public void bindPhone() {
        LogUtil.i("XinxinUser bindPhone not supported by channel");
    }

    /**
     * 渠道没有实名认证
     */
    public void forceVerify() {
        LogUtil.i("XinxinUser forceVerify not supported by channel");
    }

    /**
     * 适配器是否有此名字的public方法
     */
    public boolean isSupport(String methodName) {
        // getDeclaredMethods sees only methods declared in Tsdk itself, so a public method
        // inherited from a superclass gives false, while any overload with a matching name gives
        // true.
        for (Method method : Tsdk.class.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private so that XinxinPay can reach the adapter without exposing it outside the
     * package.
     */
    Tsdk getSdk() {
        return sdk;
    }
}
