/*
 * Shows a splash screen whose layout is looked up by resource name, tells the SDK singleton the
 * launcher was created, then asks for storage and phone-state permissions. When the permission
 * callback reports success, the game activity is loaded by class name and started, and this splash
 * finishes. A fade-in on the splash image can also start the same launch when it ends. New intents
 * are handed to the SDK.
 */
package com.zennolio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

public class XXSplashActivity extends Activity {

    String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private void appendAnimation() {
        // Fades the image from fully transparent to fully opaque over 2000 ms, played once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(0); //设置重复次数
        alphaAnimation.setDuration(2000); //设置动画时长
        ImageView imageView = findViewById(getResources().getIdentifier("xx_img_splash", "id", getPackageName()));
        imageView.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    final void startGameActivity() {
        try {
            // If the class cannot be found or started, the exception is only printed and the
            // splash stays open.
            Class clazz = Class.forName("{XXSDK_Game_Activity}");
            startActivity(new Intent(this, clazz));
            // Finishing removes the splash so that Back from the game does not return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("xinxin_splash", "layout", getPackageName()));

        XxAPI.getInstance().onLauncherCreate(this);

        XxAPI.getInstance().requestPermissions(this, perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                startGameActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onLauncherNewIntent(intent);
    }

}
