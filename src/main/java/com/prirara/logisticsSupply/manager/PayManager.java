/*
 * Starts payments in WeChat or Alipay and reports each outcome to an OnPayResultListener as a
 * cancelled flag, a success flag, the channel name, a message and a raw detail. WeChat answers
 * come back later, through an entry activity that calls onWeChatPayResult, so the pending WeChat
 * listener waits in the shared singleton between the request and that call. Alipay's blocking
 * PayTask runs on a new worker thread, and its result is posted back to the main looper. init must
 * run before weChatPay, because the WeChat API is built from the stored context.
 */
package com.prirara.logisticsSupply.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays through WeChat (the WeChat Open SDK) or Alipay and tells the listener how it ended.
 */
public class PayManager {
    /**
     * Channel names handed to the listener as payChannel, so one listener can tell the two flows
     * apart.
     */
    public static final String WECHAT = "wechat";
    public static final String ALIPAY = "alipay";
    private static PayManager instance;
    private Context context;
    /**
     * Listener of the WeChat payment in flight: set before sendReq and cleared once reported, so a
     * second answer for the same request reaches no one.
     */
    private OnPayResultListener weChatListener;

    public interface OnPayResultListener {
        void onPayResultResponse(boolean isCancel, boolean isSuccess, String payChannel, String message, String exception);
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one given, so the long-lived singleton
        // holds no activity.
        this.context = context.getApplicationContext();
    }

    public void weChatPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                          String packageValue, String sign, String extData, OnPayResultListener listener) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, appId);
        weChatApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        // Set before sendReq, so an answer that arrives through WXPayEntryActivity finds the
        // listener in place.
        weChatListener = listener;
        // false means the request never reached WeChat; the caller hears at once with isCancel
        // false and isSuccess false, and the listener is dropped first so no later call can report
        // it again.
        if (!weChatApi.sendReq(req)) {
            weChatListener = null;
            listener.onPayResultResponse(false, false, WECHAT, "微信支付失败，请确认已安装微信", null);
        }
    }

    /** WeChat's answer: ERR_OK paid, ERR_USER_CANCEL cancelled, else failed. */
    public void onWeChatPayResult(int errCode, String errStr) {
        if (weChatListener != null) {
            // Example: errCode ERR_USER_CANCEL gives isCancel true, isSuccess false and the
            // failure message, with errStr passed through as the exception text.
            weChatListener.onPayResultResponse(errCode == BaseResp.ErrCode.ERR_USER_CANCEL, errCode == BaseResp.ErrCode.ERR_OK, WECHAT,
                    errCode == BaseResp.ErrCode.ERR_OK ? "支付成功" : "支付失败", errStr);
            weChatListener = null;
        }
    }

    /** Runs Alipay's PayTask off the main thread and answers on it: 9000 paid, 6001 cancelled, else failed. */
    public void aliPay(final String orderInfo, final Activity activity, final OnPayResultListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: resultStatus "6001" gives isCancel true, isSuccess false and
                        // Alipay's memo as the message; the raw status always goes in the
                        // exception slot.
                        String status = result.get("resultStatus");
                        boolean isSuccess = "9000".equals(status);
                        listener.onPayResultResponse("6001".equals(status), isSuccess, ALIPAY,
                                isSuccess ? "支付成功" : result.get("memo"), status);
                    }
                });
            }
        }).start();
    }
}
