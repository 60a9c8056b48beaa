/*
 * Receives the intents WeChat sends back, lets the WeChat API decode each one into a callback, and
 * forwards pay results to PayManager before the activity closes itself.
 */
package com.prirara.logisticsSupply.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.logisticsSupply.manager.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity of the app's package with its answer to a pay request; the answer
 * goes on to PayManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cold start delivers the reply here.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an instance is already running, the reply arrives here instead of in onCreate, so
        // both paths share handle.
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this);
        // Finishes straight after dispatch; the activity sets no content view and exists only to
        // relay the reply.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; every other response type is ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayManager.getInstance().onWeChatPayResult(resp.errCode, resp.errStr);
        }
    }
}
