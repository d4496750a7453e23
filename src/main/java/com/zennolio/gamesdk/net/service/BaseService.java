/*
 * Builds the server URLs the SDK calls by joining a subdomain prefix constant, the mutable DOMAIN
 * host and a fixed path. It also holds fixed-string copies of several of those URLs bound to the
 * primary host. The instance methods read DOMAIN on every call, so reassigning DOMAIN on the
 * shared instance redirects every URL built afterwards, while the static constants keep their
 * literal values. getDOMAINS supplies the list of candidate hosts, and getInstance hands out one
 * shared instance through a lazily loaded holder class.
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.net.HttpUtility;

import java.util.ArrayList;

/**
 * Description: 请求连接的基类
 */
public class BaseService extends HttpUtility {

    /**
     * 公共静态
     */
    public static final String COMMON_DOMAIN_FACE = "https://face.";
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    /**
     * Holds the same text as COMMON_DOMAIN_FACE, so TT_REPORT_COLLECT lands on the same face host
     * as the account and pay URLs.
     */
    public static final String COMMON_DOMAIN_FACES = "https://face.";
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";

    public ArrayList<String> DOMAINS = new ArrayList<>();
    /**
     * Host name only, with no scheme or subdomain; the prefix constants supply those when a URL is
     * built.
     */
    public String DOMAIN = "sdk-primary.example";

    public ArrayList<String> getDOMAINS() {
        // A null or empty list is replaced by a new list of the primary and backup hosts, which
        // later calls return; a list holding even one entry is returned as is, with nothing added.
        if (DOMAINS == null || DOMAINS.size() == 0) {
            DOMAINS = new ArrayList<>();
            DOMAINS.add("sdk-primary.example");
            DOMAINS.add("sdk-backup.example");
        }
        return DOMAINS;
    }

    /**
     * 账号接口
     */
    public String BASE_ACCOUNT_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/index.php";
    }

    /**
     * 支付接口
     */
    public String BASE_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/pm.php";
    }

    /**
     * 提交用户数据
     */
    public String SUBMIT_DATA() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php";
    }

    /**
     * 激活连接
     */
    public String BASE_ACTIVATE_URL() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php";
    }

    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    /**
     * Returns the same URL as P_CHANGE.
     */
    public String BASE_P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    /**
     * 疑似广点通上报连接
     */
    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }

    /**
     * 日志上报
     */
    public String LOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";
    }

    public String SDK_ERRORLOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
    }

    public String EVENT_UP_LOG() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }

    public String EVENT_TRACE() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    public String EVENT_HEART() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    public String PAY_CLOSE_LOG() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/payCloseLog.php";
    }

    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";
    }

    public String TT_REPORT_COLLECT() {
        // Uses COMMON_DOMAIN_FACES, whereas the other two TT_REPORT_* methods use the adnotify
        // prefix.
        return COMMON_DOMAIN_FACES + DOMAIN + "/api/index.php?c=touTiao&a=collect";
    }

    public String TT_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/success-log";
    }

    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    public String USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }

    /**
     * Fixed to the primary host, so unlike the method of the same name it does not follow changes
     * to DOMAIN.
     */
    public static String USER_AGREEMENTURL = "https://image.sdk-primary.example/html/user_agreement.html";

    public String Login_Pay_Type() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php";
    }


    /**
     * A String.format pattern with a single %s slot between two fixed ends.
     */
    public final static String KEY = "YOUR_KEY_PREFIX#%s#YOUR_KEY_SUFFIX";
    /**
     * From here on the URLs are literal constants on the primary host; they share names with the
     * methods above, which Java allows, but only the methods follow DOMAIN.
     */
    public final static String BASE_PAY_URL = "https://face.sdk-primary.example/mpsw/pm.php";
    public final static String ORDER_URL = "https://face.sdk-primary.example/mpsw/pm.php";
    public final static String P_CHANGE = "https://face.sdk-primary.example/mpsw/p_change.php";
    public final static String BASE_ACCOUNT_URL = "https://face.sdk-primary.example/mpsw/index.php";
    /**
     * Protected rather than public, so only subclasses and classes in this package can read it.
     */
    protected final static String LOG_URL = "https://face.sdk-primary.example/mpsw/log.php";
    public static final String SDK_ERRORLOG_URL = "https://face.sdk-primary.example/mpsw/sdkErrorLog.php";
    public static final String TT_REPORT_SUCCESS = "https://adnotify.sdk-primary.example/mvc/web/index.php?r=TouTiao/success-log";
    public static final String TT_REPORT_RULE = "https://adnotify.sdk-primary.example/mvc/web/index.php?r=TouTiao/report-rule";
    public static final String TT_REPORT_COLLECT = "https://face.sdk-primary.example/api/index.php?c=touTiao&a=collect";
    public final static String SUBMIT_DATA = "https://poster.sdk-primary.example/face/andUserInfo.php";
    public static final String GDT_SUCCESS_REPORT = "https://adnotify.sdk-primary.example/mvc/web/index.php?r=gdt/success-report";
    public static final String GDT_PAY_REPORT = "https://adnotify.sdk-primary.example/mvc/web/index.php?r=gdt/pay";
    public static final String Login_Pay_Type = "https://face.sdk-primary.example/mpsw/lyZt.php";

    /**
     * Package-private, so code outside this package reaches the class through getInstance.
     */
    BaseService() {

    }

    /**
     * Holder idiom: BaseUrlInner is initialised on the first call here, and JVM class
     * initialisation guarantees the instance is created once without explicit locking.
     */
    public static BaseService getInstance() {
        return BaseUrlInner.singletonStaticInner;
    }

    private static class BaseUrlInner {
        private BaseUrlInner() {
        }

        static BaseService singletonStaticInner = new BaseService();
    }
}
