/*
 * Sends form-encoded HTTP requests through one shared OkHttp client, either blocking (execute,
 * syncExecute) or queued with a Callback (postAsynBackString). getInstance lazily creates the
 * single instance with double-checked locking. The constructor builds the client and a header
 * template, so every request carries the same charset, no-cache, form Content-Type and User-Agent
 * headers. Each call copies that template with headers.build(), picks POST or GET from methodType,
 * and writes the chosen verb into the shared method field before building the request.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Build;
import android.webkit.WebSettings;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * Static, yet assigned in the constructor, so every new OkHttpManger replaces the client used
     * by all instances.
     */
    private static OkHttpClient okHttpClient;
    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees its fully
     * constructed fields.
     */
    private static volatile OkHttpManger instance;
    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private RequestBody requestBody;
    private String url = "";
    private String encode = "utf-8";
    private String method = "POST";
    /**
     * Milliseconds; field initialisers run before the constructor body, so these 10000 values
     * reach the client builder.
     */
    private int readTimeout = 10000;
    private int connectTimeout = 10000;
    private int writeTimeout = 10000;
    private Headers.Builder headers;

    public OkHttpManger() {
        // 建造者模式关于连接池和多路复用器的所有设置
        okHttpClient = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                // 设置连接池 10 个 维持10秒
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                // 设置支持重定向
                .followRedirects(true)
                .build();
        // A Headers.Builder keeps repeated names, so the template is built once here and each
        // request takes its own Headers from headers.build().
        headers = new Headers.Builder().add("Accept-Charset", encode).add("Accept-Encoding", encode).add("Accept", encode).add("Content-Type", "application/x-www-form-urlencoded");
        headers.add("Cache-Control", "no-cache");
        headers.add("Pragma","no-cache");
        // On API 17 and up the user agent comes from XxBaseInfo.gContext, so the value fixed here
        // depends on that context when the first instance is built.
        headers.add("User-Agent", getUserAgent());
    }

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    private String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        try {
            String agent;
            // WebSettings.getDefaultUserAgent exists from API 17; older systems and any exception
            // from it fall back to the http.agent system property, which becomes the text "null;
            // JXTW" if the property is unset.
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    agent = WebSettings.getDefaultUserAgent(XxBaseInfo.gContext) + "; JXTW";
                } catch (Exception e) {
                    agent = System.getProperty("http.agent") + "; JXTW";
                }

            } else {
                agent = System.getProperty("http.agent") + "; JXTW";
            }
            // 非可打印 ASCII 字符转成 \\uXXXX 形式
            int index = 0;
            int length = agent.length();
            while (index < length) {
                char ch = agent.charAt(index);
                if (ch > '\u001f' && ch < '\u007f') {
                    userAgent.append(ch);
                } else {
                    userAgent.append(String.format("\\u%04x", (int) ch));
                }
                index++;
            }
        } catch (Exception exception) {
            // On an exception the partly filled buffer is still returned.
            exception.printStackTrace();
        }
        return userAgent.toString();
    }

    /**
     * Blocking call that runs on the calling thread. Any methodType other than PostMethod selects
     * GET. The content is attached as a form-encoded body to a POST only; a GET carries no body.
     */
    public Response execute(String url, int methodType, String content) throws IOException {
        // The verb goes into the instance field that postAsynBackString also writes, and is read
        // back when the builder's method is set.
        if (OkHttpManger.PostMethod == methodType)
            method = "POST";
        else
            method = "GET";

        Request.Builder builder = new Request.Builder().url(url);

        builder.headers(headers.build());
        // Built on every call but passed on only for POST, because OkHttp's Request.Builder
        // rejects a request body on GET.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        builder.method(this.method, OkHttpManger.PostMethod == methodType ? body : null);
        return okHttpClient.newCall(builder.build()).execute();

    }

    /**
     * Enqueues on OkHttp's dispatcher, and the result reaches only callBack. This method always
     * returns null.
     */
    public String postAsynBackString(String url, int methodType, String content, Callback callBack) {
        if (OkHttpManger.PostMethod == methodType)
            method = "POST";
        else
            method = "GET";
        Request.Builder builder = new Request.Builder().url(url);

        builder.headers(headers.build());

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        // For GET, method is never called and Request.Builder keeps its default of GET, so the
        // built body goes unused.
        if (OkHttpManger.PostMethod == methodType) {
            builder.method(method, body);
        }

        okHttpClient.newCall(builder.build()).enqueue(callBack);
        return null;
    }

    public String syncExecute(String url, int methodType, String content) throws IOException {
        // ResponseBody.string() reads the whole body into memory and closes it, so the Response
        // from execute is released here.
        return execute(url, methodType, content).body().string();
    }

}
