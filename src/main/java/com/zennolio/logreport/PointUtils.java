/*
 * Posts tracking points to the server. The three-argument getBurialPonit sends type, msg and
 * orderid to the activation-point endpoint and only logs the outcome, tagged with the type.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

public class PointUtils {


    public static void getBurialPonit(String type,String orderid){

    }

    public static void getBurialPonit(String type,String orderid,String msg){

        // An exception thrown while building or starting the request is caught and printed, so it
        // does not reach the caller.
        try {
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().POINT_ACTIVATION())
                   .addParams("type",type)
                    .addParams("msg",msg)
                    .addParams("orderid",orderid)
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onError(int code, String message) {
                    // Errors are only logged; the point is not retried or stored for later.
                    LogUtil.e("getBurialPonit onError:"+type);
                }

                @Override
                protected void onNext(BaseData data) {
                    LogUtil.i("getBurialPonit success:"+type);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
