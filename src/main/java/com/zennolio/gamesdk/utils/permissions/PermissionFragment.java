/*
 * A headless fragment that SoulPermission adds to an activity to make one permission request and
 * receive the answer. request stores the asked permissions and the callback, then asks the system.
 * onRequestPermissionsResult removes the fragment, collects the denied permissions and calls
 * either hasPermission or noPermission.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment：代宿主 Activity 申请权限并接收结果，宿主不必覆写 onRequestPermissionsResult
 */
public class PermissionFragment extends Fragment {

    static final String TAG = "XxPermissionFragment";
    private static final int REQUEST_CODE = 1001;

    /**
     * Held only in memory, so an instance the system recreates has neither this nor the callback.
     */
    private String[] requested;
    private XxPermissionCallback callback;

    void request(String[] permissions, XxPermissionCallback callback) {
        this.requested = permissions;
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The fragment is removed before any callback, so every answered request leaves no
        // fragment behind, even when no callback can be delivered.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback == null) {
            // 重建后的实例没有回调
            return;
        }
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            // 申请被中断时结果为空，按全部拒绝处理
            for (String permission : requested) {
                denied.add(permission);
            }
        }
        // permissions and grantResults are parallel arrays. If CAMERA is granted and
        // READ_PHONE_STATE is denied, denied becomes [READ_PHONE_STATE] and noPermission is
        // called.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission();
        } else {
            callback.noPermission(denied.toArray(new String[0]));
        }
    }
}
