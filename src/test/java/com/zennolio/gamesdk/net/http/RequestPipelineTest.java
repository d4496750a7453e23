/*
 * Sends requests through XxHttpUtils' builder chain (postBASE_URL or postDATAS_URL, addDo,
 * addParams, build, execute) to the PlatformServer that setUp starts, and also calls OkHttpManger
 * and TlsSocketFactory directly. Each outcome lands in the shared result array, written by the
 * Callback from record or by an okhttp3 callback. Each test idles the main looper with
 * Sdk.idleUntil until slot 0 is set, then asserts. setUp points XxBaseInfo.gContext at the
 * Robolectric application and resets BaseService's DOMAIN before every test, and tearDown stops
 * the server after it.
 */
package com.zennolio.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.unionpay.tls.TlsSocketFactory;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.stub.PlatformServer;
import com.zennolio.testing.Sdk;

import org.apache.http.params.HttpParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    private PlatformServer server;
    /**
     * Slot 0 holds the parsed data on success or the error code on failure, and slot 1 holds the
     * error message. JUnit builds a new test instance per method, so each test starts with both
     * slots null.
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() {
        server = Sdk.server();
        server.clearReceived();
        XxBaseInfo.gContext = RuntimeEnvironment.getApplication();
        // Reset before every test because unreachableServerEndsInOnError overwrites DOMAIN on the
        // same getInstance() object.
        BaseService.getInstance().DOMAIN = "sdk-primary.example";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * onNext stores only the data and onError stores the code and then the message. A test tells
     * the two apart by the type in slot 0: a BaseData subtype or an Integer.
     */
    private <T extends BaseData> Callback<T> record(Class<T> type) {
        return new Callback<T>(type) {
            @Override
            protected void onNext(T data) {
                result[0] = data;
            }

            @Override
            protected void onError(int code, String msg) {
                // The int code is boxed to Integer, so assertEquals with an int literal such as -2
                // compares two Integers by equals.
                result[0] = code;
                result[1] = msg;
            }
        };
    }

    @Test
    public void updateReachesOnNextWithTheDomainList() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("update").build().execute(record(ConfigBean.class));
        Sdk.idleUntil(() -> result[0] != null);
        // A ClassCastException here means onError ran and stored an Integer instead of a
        // ConfigBean.
        List<String> domains = ((ConfigBean) result[0]).getDomain_list();
        assertTrue(domains.contains("sdk-primary.example"));
    }

    @Test
    public void wrongPasswordEndsInOnErrorWithTheServersMessage() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", "test001")
                .addParams("pwd", "wrong-password").addParams("type", "1").build().execute(record(LoginReturn.class));
        Sdk.idleUntil(() -> result[0] != null);
        // The test expects the server's error code and message to reach onError unchanged: -2 and
        // the wrong-password text.
        assertEquals(-2, result[0]);
        assertEquals("密码错误", result[1]);
    }

    @Test
    public void expiredSessionLogsInAgainWithTheSavedAccount() {
        SPUtils.put(XxBaseInfo.gContext, "xinxin_account", "test001");
        SPUtils.put(XxBaseInfo.gContext, "xinxin_password", "abc123");
        // The error -7 reply is queued for the kf request. The test expects the pipeline to log in
        // again with the account and password saved under xinxin_account and xinxin_password.
        server.replyOnce("kf", "{\"ret\":0,\"error\":-7,\"msg\":\"session expired\"}");
        XxHttpUtils.getInstance().postBASE_URL().addDo("kf").build().execute(record(BaseData.class));
        // The wait ends when XxBaseInfo.gSessionObj is set, which the test takes as the sign that
        // the second login finished.
        Sdk.idleUntil(() -> XxBaseInfo.gSessionObj != null);
        Map<String, String> login = server.lastRequest("login");
        assertEquals("test001", login.get("uname"));
        assertEquals("1", login.get("type"));
        // An Integer 0 can only come from onError, so the original kf call is expected to end in
        // onError with code 0 even after the new login.
        assertEquals(0, result[0]);
    }

    @Test
    public void unreachableServerEndsInOnError() {
        // This is a host the PlatformServer does not serve. The test expects onError with code 0
        // and a non-null message rather than a wait that never ends.
        BaseService.getInstance().DOMAIN = "unreachable.example";
        XxHttpUtils.getInstance().postBASE_URL().addDo("update").build().execute(record(ConfigBean.class));
        Sdk.idleUntil(() -> result[0] != null);
        assertEquals(0, result[0]);
        assertNotNull(result[1]);
    }

    @Test
    public void replyThatIsNotJsonEndsInOnErrorMinus10086() {
        // The HTML body cannot be parsed as JSON. The test expects code -10086 and a message that
        // names the do value, news.
        server.replyOnce("news", "<html>not json</html>");
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news").build().execute(record(BaseData.class));
        Sdk.idleUntil(() -> result[0] != null);
        assertEquals(-10086, result[0]);
        assertEquals("请求失败:news", result[1]);
    }

    @Test
    public void tlsSocketFactoryConnectsOnlyToTheHostItsCertificateNames() throws Exception {
        // The factory connects twice to port 443. The host named by the certificate must connect,
        // and localhost must end in SSLException.
        TlsSocketFactory factory = new TlsSocketFactory(RuntimeEnvironment.getApplication());
        // parameters that answer each lookup with its default (no timeouts)
        HttpParams params = (HttpParams) Proxy.newProxyInstance(HttpParams.class.getClassLoader(),
                new Class<?>[] {HttpParams.class}, (proxy, method, args) -> args != null && args.length == 2 ? args[1] : null);
        // The socket is closed at once, because the only check is that connectSocket returns
        // without throwing.
        factory.connectSocket(null, "face.sdk-primary.example", 443, null, 0, params).close();
        try {
            // localhost reaches the same stand-in, whose certificate names only the sdk hosts
            factory.connectSocket(null, "localhost", 443, null, 0, params).close();
            // Reached only if the handshake with localhost succeeded.
            fail("a certificate for another host was accepted");
        } catch (SSLException expected) {
        }
    }

    @Test
    public void okHttpMangerExecuteSendsAGet() throws Exception {
        // An empty body with GetMethod. The test expects the response text and a GET recorded by
        // the server for game-1.apk.
        Response response = OkHttpManger.getInstance().execute("https://image.sdk-primary.example/apk/game-1.apk", OkHttpManger.GetMethod, "");
        assertEquals("stand-in apk", response.body().string());
        assertEquals("GET", server.lastRequest("game-1.apk").get("_method"));
    }

    @Test
    public void okHttpMangerPostAsynBackStringSendsAGet() {
        // Called with GetMethod, so the test expects the server to record a GET even though the
        // method name says post.
        OkHttpManger.getInstance().postAsynBackString("https://image.sdk-primary.example/apk/game-2.apk", OkHttpManger.GetMethod, "", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result[0] = e;
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed before its code is read, which releases the connection.
                // code() stays readable after close.
                response.close();
                result[0] = response.code();
            }
        });
        // Slot 0 ends up as either the IOException from onFailure or the status code. If the
        // request failed, the assertEquals below shows the exception.
        Sdk.idleUntil(() -> result[0] != null);
        assertEquals(200, result[0]);
        assertEquals("GET", server.lastRequest("game-2.apk").get("_method"));
    }
}
