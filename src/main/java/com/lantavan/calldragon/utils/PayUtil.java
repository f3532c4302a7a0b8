/*
 * Starts a payment with either the Alipay SDK or the WeChat Pay SDK, using order data prepared by
 * the server. The Alipay path reports its outcome by posting a PayResultEvent on the default
 * EventBus. The WeChat path only hands the request to the WeChat app and returns nothing here.
 */
package com.lantavan.calldragon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lantavan.calldragon.event.PayResultEvent;
import com.lantavan.calldragon.model.PayResult;
import com.lantavan.calldragon.model.response.PayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class PayUtil {

    public static  String AliPay="";

    public static  String  WXAPP_ID = "YOUR_WX_APP_ID";

    public static void doAliPay(final Context context,final String parameterStr){

        // The context must be an Activity, because it is cast here and given to PayTask.
        final Activity activity = (Activity)context;


        // AsyncTask runs payV2 in doInBackground, off the main thread. onPostExecute runs on the
        // main thread and turns the result into a PayResultEvent, with resultStatus "9000" as the
        // only value treated as success.
        new AsyncTask<Void, Integer, PayResult>() {
            @Override
            protected PayResult doInBackground(Void... params) {
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(parameterStr,true);

                return new PayResult(result);
            }

            @Override
            protected void onPostExecute(PayResult payResult) {
                super.onPostExecute(payResult);
                if (payResult == null) {
                    EventBus.getDefault().post(new PayResultEvent(false));
                } else {
                    payResult.getResult();
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(true));
                    } else {// 判断resultStatus 为非"9000"则代表可能支付失败
                        EventBus.getDefault().post(new PayResultEvent(false));
                    }
                }
            }
        }.execute();

    }

    public static void doWXPay( Context context ,PayResponse payResponse){



        IWXAPI  iwxapi = WXAPIFactory.createWXAPI(context, null);

        iwxapi.registerApp(WXAPP_ID);


        // Copies the server's prepay fields into the request unchanged.
        PayReq payReq = new PayReq();

        payReq.appId           = payResponse.getAppid();
        payReq.partnerId       = payResponse.getMch_id();
        payReq.prepayId        = payResponse.getPrepay_id();
        payReq.nonceStr        =payResponse.getNonce_str();

        // Current time in whole seconds, e.g. 1484486778123 ms gives "1484486778".
        payReq.timeStamp       = String.valueOf(System.currentTimeMillis()/1000);
        payReq.packageValue    =payResponse.getPackageX();
        payReq.sign            =payResponse.getSign();
        payReq.extData         = "android app data"; // optional
        iwxapi.sendReq(payReq);
    }



}
