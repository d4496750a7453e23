/*
 * Builds a GET URL from a parameter map plus a seconds timestamp, sends it, and returns the
 * response body as one string. activateGame chains sendGETRequest and readJson, and any failure
 * along the way comes back as null. The single instance keeps the context from its first
 * getInstance call. When isActivate is set and the server answers 200, that context is used to
 * store the activation flag through Util.
 */
package com.zennolio.gamesdk.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 请求网络数据
 */
public class GetDataImpl {

	private Context context;
	/**
	 * 另一种单例
	 * 一个私有的构造函数，该类就无法在外部实例化该类的实例，这是单例模式的精髓。
	 *
	 */
	private GetDataImpl(Context context) {
		this.context = context;
	}

	/**
	 * Created on the first getInstance call; later calls ignore the context they pass and reuse
	 * this instance.
	 */
	private static GetDataImpl mDataImpl = null;
	private final String TAG = getClass() + "";

	public static GetDataImpl getInstance(Context context) {
		if (mDataImpl == null) {
			mDataImpl = new GetDataImpl(context);
		}
		return mDataImpl;
	}
	/**
	 * Returns null for a null stream or a failed read. Otherwise it returns all lines joined with
	 * no separators, and it closes both the reader and the stream in every case.
	 */
	public static String readJson(InputStream actionStream) {
		String jsonString = null;
		if (null != actionStream) {
			StringBuilder builder = new StringBuilder();
			BufferedReader bfReader = null;
			try {
				bfReader = new BufferedReader(new InputStreamReader(actionStream));
				String line = null;
				// 读取失败时返回 null，不返回读到一半的内容
				try {
					while((line = bfReader.readLine()) != null){
						// Line breaks are dropped, so lines "{" and "}" come back as "{}".
						builder.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				jsonString = builder.toString();
			} catch (Exception e) {
				// ignored
			} finally{
				if(bfReader != null){
					try {
						bfReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(actionStream != null){
					try {
						actionStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jsonString;
	}

	public String activateGame(String url, Map<String, String> params,
							   boolean isActivate) {
		InputStream isr = sendGETRequest(url, params, isActivate);
		// A null stream means a non-200 reply or an exception in sendGETRequest.
		if (isr == null) {	return null;	}
		return readJson(isr);
	}

	/**
	 * 向服务器发送数据 获得InputStream流对象
	 */
	public InputStream sendGETRequest(String url, Map<String, String> params,
                                      boolean isActivate) {
		InputStream isr = null;
		try {
			url += "?";
			StringBuilder sb = new StringBuilder(url);
			// 现在的时间戳
			String timestamp = System.currentTimeMillis() + "";
			// For current times the first 10 digits of the millisecond clock are whole seconds,
			// e.g. 1700000000123 gives t=1700000000.
			String time = "t=" + timestamp.substring(0, 10) + "&";
			sb.append(time);

			Set<Entry<String, String>> set = params.entrySet();

			for (Entry<String, String> entry : set) {

				sb.append(entry.getKey()).append("=");
				// Each value is URL-encoded but keys are not. A null value throws here, which the
				// outer catch turns into a null result.
				sb.append(URLEncoder.encode(entry.getValue()));
				sb.append("&");
			}
			LogUtil.i("url : " + sb);
			// Drops the trailing '&'; with an empty map it removes the one after the timestamp.
			sb.deleteCharAt(sb.length() - 1);

			HttpURLConnection conn = (HttpURLConnection) new URL(
					sb.toString()).openConnection();
			// Above API 17 it uses the device WebView user agent, which
			// WebSettings.getDefaultUserAgent provides from API 17 on. Older devices get a fixed
			// string. Both end in "; JXTW".
			if (CommonFunctionUtils.getAPIVersion((Activity) XxBaseInfo.gContext) > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conn.setRequestProperty(
						"User-Agent",
						WebSettings.getDefaultUserAgent(XxBaseInfo.gContext) + "; JXTW");
			} else {
				conn.setRequestProperty(
						"User-Agent",
						"Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
			}
			// Only the connect phase is limited to 5 s; reading uses the connection's default
			// timeout.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Only status 200 yields a stream and sets the activation flag; any other code returns
			// null without reading the body.
			if (conn.getResponseCode() == 200) {
				if (isActivate) {
					Util.setActivateFlag("yes",context);
				}
				isr = conn.getInputStream();
			}
		} catch (Exception e) {
			// 请求失败时返回 null
		}
		return isr;
	}

}
