/*
 * Lists the applications the package manager reports and turns each into an AppInfo holding its
 * label, package name, version name and a user-app flag. getAppInfos runs the scan on the calling
 * thread and uses filterApp to set the flag. getAppInfoThread repeats the scan on a new thread,
 * using a fresh service built from the same context, and gathers the entries flagged as user apps.
 */
package com.zennolio.game.sdk.connect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.net.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class XxAppInfoService {
	Context context;
	private PackageManager pm;

	public XxAppInfoService(Context context) {
		this.context = context;
		this.pm = context.getPackageManager();
	}

	/**
	 * Returns true for updated system apps and for any app without the system flag, so only a
	 * system app that was never updated gives false; for example, flags with FLAG_SYSTEM set and
	 * FLAG_UPDATED_SYSTEM_APP clear return false.
	 */
	public boolean filterApp(ApplicationInfo info) {
		// 有些系统应用是可以更新的 ，需要自己添加判断 一般来说用户安装的应用才显示，需要显示系统应用可以自行扩充此方法
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		} else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}
		return false;
	}

	public void getAppInfoThread() {
		new Thread() {
			public void run() {
				XxAppInfoService xxAppInfoService = new XxAppInfoService(
						context);
				List<AppInfo> list = xxAppInfoService.getAppInfos();
				List<AppInfo> userlist = new ArrayList<AppInfo>();
				for (AppInfo appInfo : list) {
					if (appInfo.isUserApp()) {
						userlist.add(appInfo);
					}
				}
			}
		}.start();
	}

	public List<AppInfo> getAppInfos() {
		List<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);

		for (ApplicationInfo info : packages) {
			AppInfo appInfo = new AppInfo();
			appInfo.setApp_name(info.loadLabel(pm).toString());
			String packagename = info.packageName;
			appInfo.setPackagename(packagename);
			PackageInfo packageinfo;
			// If the version lookup throws NameNotFoundException, the error is only logged and the
			// entry is still added with its version left unset.
			try {
				packageinfo = pm.getPackageInfo(packagename, 0);
				String versionName = packageinfo.versionName;
				appInfo.setApp_version(versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			boolean isuser = filterApp(info);
			appInfo.setUserApp(isuser);
			appList.add(appInfo);
		}
		return appList;
	}
}
