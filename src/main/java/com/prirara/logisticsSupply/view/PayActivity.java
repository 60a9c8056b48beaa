/*
 * Payment screen for an order's service fee. A caller opens it through the static startActivity
 * helper, which packs quantity, price, two fee strings and the order number as extras and waits
 * for a result. onCreate shows those values and lets the user toggle between WeChat and Alipay.
 * The pay button posts the order to the matching server endpoint, and the server's reply goes to
 * PayManager. Its listener sets RESULT_OK and finishes only on a successful payment.
 */
package com.prirara.logisticsSupply.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.http.HttpManger;
import com.prirara.logisticsSupply.http.MyCallBack;
import com.prirara.logisticsSupply.http.MyCallBackString;
import com.prirara.logisticsSupply.manager.PayManager;
import com.prirara.logisticsSupply.util.BaseActivity;
import com.prirara.logisticsSupply.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity {

    @BindView(R.id.headTitle)
    TextView headTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.pay_cargo_quantity_tv)
    TextView pay_cargo_quantity_tv;
    @BindView(R.id.pay_cargo_price_tv)
    TextView pay_cargo_price_tv;
    @BindView(R.id.pay_service_fee_tv)
    TextView pay_service_fee_tv;
    @BindView(R.id.pay_type_wechat_container)
    View pay_type_wechat_container;
    @BindView(R.id.pay_type_wechat_select_iv)
    ImageView pay_type_wechat_select_iv;
    @BindView(R.id.pay_type_alipay_container)
    View pay_type_alipay_container;
    @BindView(R.id.pay_type_alipay_select_iv)
    ImageView pay_type_alipay_select_iv;
    @BindView(R.id.pay_amount_tv)
    TextView pay_amount_tv;
    @BindView(R.id.pay_button)
    Button pay_button;
    Activity thisActivity=this;
    /**
     * Selected channel, read each time the pay button is pressed; true means WeChat and is the
     * starting value.
     */
    private boolean isPayByWeChat = true;

    /**
     * Opens this screen for a result, so requestCode comes back to the caller's onActivityResult.
     * The result is RESULT_OK after a successful payment and RESULT_CANCELED otherwise. All values
     * travel as strings and are shown or submitted exactly as given.
     */
    public static void startActivity(Activity activity, String quantity, String price, String serviceFeeForShow, String serviceFeeForSubmit, String orderNo,int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("quantity", quantity);
        intent.putExtra("price", price);
        intent.putExtra("serviceFeeForShow", serviceFeeForShow);
        intent.putExtra("serviceFeeForSubmit", serviceFeeForSubmit);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        // Set first so that leaving by the back arrow, the back key or after a failed or cancelled
        // payment returns RESULT_CANCELED; only the success paths overwrite it.
        setResult(Activity.RESULT_CANCELED);

        headTitle.setText("选择支付方式");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The two containers act as a radio pair: each sets the flag and swaps both check images
        // so only one shows as selected.
        pay_type_wechat_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPayByWeChat = true;
                pay_type_wechat_select_iv.setImageResource(R.drawable.select_selected);
                pay_type_alipay_select_iv.setImageResource(R.drawable.select_normal);
            }
        });

        pay_type_alipay_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPayByWeChat = false;
                pay_type_alipay_select_iv.setImageResource(R.drawable.select_selected);
                pay_type_wechat_select_iv.setImageResource(R.drawable.select_normal);
            }
        });

        // Captured as finals so the pay-button listener can read them later. A missing extra
        // yields null, which string concatenation shows as the text "null" in the labels below.
        final String quantity = getIntent().getStringExtra("quantity");
        final String price = getIntent().getStringExtra("price");
        final String serviceFeeForShow = getIntent().getStringExtra("serviceFeeForShow");
        final String serviceFeeForSubmit = getIntent().getStringExtra("serviceFeeForSubmit");
        final String orderNo = getIntent().getStringExtra("orderNo");

        pay_cargo_quantity_tv.setText("可运输吨数：" + quantity + "吨");
        pay_cargo_price_tv.setText("运输价格（元/吨）：" + price + "元");
        // The 2% in this label is fixed text; this screen computes no fee and only shows
        // serviceFeeForShow. For example, extras 10, 200 and "40" give the labels 可运输吨数：10吨,
        // 运输价格（元/吨）：200元 and an amount of ￥ 40.
        pay_service_fee_tv.setText("服务费用合计（收取可运输总价的2%）：" + serviceFeeForShow + "元");
        pay_amount_tv.setText("￥ " + serviceFeeForShow);

        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh map is built on each press. Both channels send orderNo plus totalFee,
                // but the fee string differs by channel.
                Map<String, String> params = new HashMap<>();
                params.put("orderNo", orderNo);
                if (isPayByWeChat) {
                    // WeChat submits serviceFeeForSubmit, while the Alipay branch below submits
                    // serviceFeeForShow instead.
                    params.put("totalFee", serviceFeeForSubmit);
                    HttpManger.postMethod(Constants.getWeChatPayParam, params, new MyCallBack() {
                        @Override
                        public void onResponse(Map response) {
                            // toString is called on every value, so all eight keys must be present
                            // in the reply. They become the signed-order arguments for
                            // PayManager.weChatPay.
                            final String packageValue = response.get("package").toString();
                            final String appId = response.get("appid").toString();
                            final String extData = response.get("extdata").toString();
                            final String sign = response.get("sign").toString();
                            final String partnerId = response.get("partnerid").toString();
                            final String prepayId = response.get("prepayid").toString();
                            final String nonceStr = response.get("noncestr").toString();
                            final String timeStamp = response.get("timestamp").toString();

                            PayManager.getInstance().weChatPay(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData, new PayManager.OnPayResultListener() {
                                @Override
                                public void onPayResultResponse(boolean isCancel, boolean isSuccess, String payChannel, String message, String exception) {
                                    // Cancel is checked before success, so a cancelled payment
                                    // only shows a toast and leaves the screen open with
                                    // RESULT_CANCELED.
                                    if (isCancel) {
                                        Toast.makeText(getApplicationContext(), "支付已取消", Toast.LENGTH_SHORT).show();

                                    } else if (isSuccess) {
                                        // The result is set before finish so the caller receives
                                        // RESULT_OK.
                                        setResult(Activity.RESULT_OK);
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        // A failed payment shows the channel's message and keeps
                                        // the screen open for another attempt.
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Request errors show the throwable's message prefixed with "--"; no
                            // result is set and the screen stays open.
                            Toast.makeText(getApplicationContext(),"--"+t.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    params.put("totalFee", serviceFeeForShow);
                    // This endpoint replies with a plain string, hence the string callback instead
                    // of the map one used for WeChat.
                    HttpManger.postMethodString(Constants.getAliPayParam, params, new MyCallBackString() {
                        @Override
                        public void onResponse(String response) {
                            // Hands the raw reply and this activity to PayManager.aliPay. The
                            // listener handles cancel, success and failure the same way as the
                            // WeChat one.
                            PayManager.getInstance().aliPay(response, thisActivity, new PayManager.OnPayResultListener() {
                                @Override
                                public void onPayResultResponse(boolean isCancel, boolean isSuccess, String payChannel, String message, String exception) {
                                    if (isCancel) {
                                        Toast.makeText(getApplicationContext(), "支付已取消", Toast.LENGTH_SHORT).show();
                                    } else if (isSuccess) {
                                        setResult(Activity.RESULT_OK);
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Toast.makeText(getApplicationContext(),"--"+t.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });

    }

}
