/*
 * Sends one form POST. The constructor encodes the bean's parameters once into a urlencoded body.
 * execute can show the loading dialog, then posts through OkHttpManger. It routes the outcome to a
 * CommomCallBack, passing the response, its MD5 and this request.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.okhttp3.XinxinCallBack;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次请求：表单参数以 application/x-www-form-urlencoded 提交，结果在主线程回调
 */
public class XxHttpRequest {

    /**
     * 表单参数，含 do
     */
    public Map<String, String> params;

    /**
     * 编码后的表单内容 k=v&k=v
     */
    public String mParameters;

    protected ParamsBean mParamsBean;

    public XxHttpRequest(ParamsBean paramsBean) {
        this.mParamsBean = paramsBean;
        this.params = paramsBean.getParams();
        // The body is encoded here, at construction. Fields added to the map later never reach the
        // body, even though params still shows them.
        this.mParameters = encodeParams(params);
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An & goes before every pair except the first, so {do=login, name=a b} gives
                // do=login&name=a+b.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty field, not as the text null.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void execute(final CommomCallBack callBack) {
        if (mParamsBean.isShowProgress()) {
            XxLoadingDialog.showDialogForLoading(mParamsBean.getActivity(), mParamsBean.getMessage(), true);
        }
        final XxHttpRequest request = this;
        OkHttpManger.getInstance().postAsynBackString(mParamsBean.getUrl(), OkHttpManger.PostMethod, mParameters, new XinxinCallBack() {
            @Override
            public void onResponse(String response) {
                // The MD5 is computed over the same response text passed to onSucceed.
                callBack.onSucceed(response, MD5.getMD5String(response), request);
            }

            // This one-argument onFail forwards nothing. Only the coded onFail and onFailWithTip
            // reach the caller.
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onFail(Exception e, int code) {
                callBack.onFailure(code, e.getMessage());
            }

            @Override
            public void onFailWithTip(Exception e, int code) {
                // Only CallBackAdapter subclasses receive tip failures. Other callbacks get no
                // call for them.
                if (callBack instanceof CallBackAdapter) {
                    ((CallBackAdapter<?>) callBack).onFailWithTip(code, e.getMessage());
                }
            }
        });
    }
}
