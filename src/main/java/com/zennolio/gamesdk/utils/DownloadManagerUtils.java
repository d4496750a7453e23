/*
 * Downloads an APK through the system DownloadManager into a fixed public external-storage folder
 * and opens the package installer when the download finishes. startDown stores the context,
 * listener and type on the shared singleton. It then installs an earlier file straight away if the
 * flag saved for the stored task id marks it successful, hands the URL to a browser if the
 * downloads provider is disabled, or enqueues a request and saves the new task id in SPUtils. A
 * receiver registered before enqueueing calls checkStatus on each completion broadcast. On success
 * or failure checkStatus restores the .apk name, installs, unregisters the receiver and notifies
 * the listener. All state lives on the one instance, so a second startDown overwrites the fields
 * of a download still in progress.
 */
package com.zennolio.gamesdk.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.io.File;

/**
 * 下载apk工具类
 **/
public class DownloadManagerUtils {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static DownloadManagerUtils sInstance;
    /**
     * Folder name passed both to getExternalStoragePublicDirectory and to
     * setDestinationInExternalPublicDir, so the download target, the rename and the install lookup
     * all resolve under the same directory.
     */
    public static final String StoragePublicDirectory = "/XxDownload/";
    private DownloadManager downloader;
    /**
     * Loaded from SPUtils under DOWNLOADTASKTAG in startDown and replaced by the id that enqueue
     * returns; it is also part of the success-flag key.
     */
    private long downloadTaskId;

    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    /**
     * The directory path joined directly to apkName with no separator; installApk only checks it
     * for emptiness.
     */
    private String downloadApkPath;
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";

    private String apkName;
    /**
     * A value of "1" makes installApk return without installing.
     */
    private String downloadType;
    private Context appContext;
    private DownloadListener downloadListener;
    /**
     * Holds the download directory, not a single file.
     */
    private File targetApkFile;

    public interface DownloadListener {
        void onDownloadFinish();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static DownloadManagerUtils getInstance() {
        if (null == sInstance) {
            synchronized (DownloadManagerUtils.class) {
                if (null == sInstance) {
                    sInstance = new DownloadManagerUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * Registers only when startDown has already set appContext; startDown registers before its
     * browser fallback, so that path has to unregister again.
     */
    private void registerDownloadStatus() {
        if (null != appContext) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            appContext.registerReceiver(mReceiver, intentFilter);
        }

    }

    /**
     * The broadcast arrives for any completed download; checkStatus filters by downloadTaskId.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * Statuses other than success or failure leave the receiver registered and do nothing; relies
     * on downloader having been obtained in startDown.
     */
    final void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor c = downloader.query(query);

        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // The key is apkName followed by the task id, e.g. "game.apk" and 42 give
                    // "game.apk42"; startDown reads the same key to decide whether an existing
                    // file can be installed without downloading.
                    SPUtils.put(appContext, apkName + downloadTaskId, true);
                    // 下载时去掉了.apk后缀，完成后改回原文件名
                    if (apkName.contains(".apk")) {
                        // Drops the last four characters, so "game.apk" becomes "game", the name
                        // the request was saved under.
                        String partName = apkName.substring(0, apkName.length() - 4);
                        File partFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), partName);
                        if (partFile.exists()) {
                            File apkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                            // Restores the full apkName, which is the name installApk and
                            // startDown look for.
                            partFile.renameTo(apkFile);
                        }
                    }
                    // Install runs before unregistering and notifying, so the listener fires after
                    // the installer has been launched.
                    installApk();
                    appContext.unregisterReceiver(mReceiver);
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;

                case DownloadManager.STATUS_FAILED:
                    ToastUtils.toastShow(appContext, "下载失败");
                    appContext.unregisterReceiver(mReceiver);
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
            }
        }
        // Closed on every path, including when no row matches the id.
        c.close();
    }

    /**
     * Any exception, such as a missing FileProvider configuration, is printed and swallowed, so
     * callers get no error.
     */
    public void installApk() {
        try {
            if (!TextUtils.isEmpty(downloadType) && downloadType.equals("1")) {
                return;
            }
            if (TextUtils.isEmpty(downloadApkPath)) {
                ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
            } else {
                File mApkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                if (!mApkFile.exists()) {
                    ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Needed because appContext may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        LogUtil.i("app package is: " + CommonFunctionUtils.getApkPkg(appContext));
                        Uri contentUri = FileProvider.getUriForFile(appContext,
                                CommonFunctionUtils.getApkPkg(appContext)+".xinxin.fileProvider",
                                mApkFile);
                        intent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(mApkFile),
                                "application/vnd.android.package-archive");
                    }
                    appContext.startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * downloadListener must be non-null on the paths that call it directly: an empty name, missing
     * storage, or an already downloaded file.
     */
    public void startDown(Context context, String apkUrl, String downloadType, DownloadListener downloadListener) {
        appContext = context;
        this.downloadListener = downloadListener;
        this.downloadType = downloadType;        
           
        // An empty URL returns without notifying the listener.
        if (TextUtils.isEmpty(apkUrl)){
            return;
        }

        try {
            // The name is the text after the last "/", e.g. "a/b/game.apk" gives "game.apk"; with
            // no slash, lastIndexOf is -1 and the whole URL is used.
            int index = apkUrl.lastIndexOf("/");
            apkName = apkUrl.substring(index + 1, apkUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A URL ending in "/" gives an empty name.
        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onDownloadFinish();
            return;
        }


        targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);

        //外部存储目录为空时直接结束
        if (targetApkFile == null) {
            downloadListener.onDownloadFinish();
            return;
        }

        if (!targetApkFile.exists()) {
            targetApkFile.mkdirs();
        }

        this.downloadApkPath = targetApkFile.getPath() + apkName;

        // The last stored task id, or 0 when none is stored, picks both the success flag read
        // below and the task whose status is checked before enqueueing.
        downloadTaskId = (Long) SPUtils.get(appContext, DOWNLOADTASKTAG, 0L);
        boolean isDownloadSuccess = (boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);

        // A file named exactly apkName is reused only if the success flag for the stored id is
        // also set; otherwise the download proceeds.
        File[] files = targetApkFile.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String apkfileName = file.getName();

                if (apkName.equals(apkfileName) && isDownloadSuccess) {
                    installApk();
                    downloadListener.onDownloadFinish();
                    return;
                }
            }
        }

        try {
            //注册下载状态监听广播
            registerDownloadStatus();
            // When the system downloads provider is disabled in any of these ways, the URL is
            // opened in a browser instead and the receiver registered above is removed.
            int state = appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(apkUrl));
                appContext.unregisterReceiver(mReceiver);
                appContext.startActivity(intent);
                return;
            }
            // The DownloadManager is obtained once and reused on later calls.
            if (downloader == null) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadTaskId);
            Cursor c = downloader.query(query);
            // If the previously stored task is still paused, pending or running, whatever URL it
            // was for, only a toast is shown and nothing new is enqueued.
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = c.getInt(columnIndex);
                if (DownloadManager.STATUS_PAUSED == status ||
                        DownloadManager.STATUS_PENDING == status ||
                        DownloadManager.STATUS_RUNNING == status) {
                    c.close();
                    ToastUtils.toastShow(appContext, "后台正在下载中，无需重复下载");
                    return;
                }
            }
            c.close();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setVisibleInDownloadsUi(true);
            request.setMimeType("application/vnd.android.package-archive");
            // HONEYCOMB is API 11, so this applies from API 12 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            //下载时去掉.apk后缀，下载完成后再重命名为.apk
            if (apkName.contains(".apk")) {
                // Saved without the ".apk" suffix; checkStatus renames the file after success.
                request.setDestinationInExternalPublicDir(StoragePublicDirectory, apkName.substring(0, apkName.length() - 4));
            } else {
                request.setDestinationInExternalPublicDir(StoragePublicDirectory, apkName);
            }

            // The new id replaces the old one in memory and in SPUtils, so the next startDown
            // checks this task.
            downloadTaskId = downloader.enqueue(request);

            //存下载任务id
            SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
