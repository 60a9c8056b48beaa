/*
 * Signs a user in either with account and password or through WeChat authorization via ShareSDK,
 * then opens TabHostActivity. Password login posts the trimmed name and MD5.getMD5 of the password
 * to Constants.strLogin. WeChat login authorizes the platform and receives the outcome in
 * onComplete, onError or onCancel, which relay it through UIHandler to handleMessage;
 * handleMessage then posts the profile to Constants.strWeChatLogin. A successful reply on either
 * path stores token and isUser through fileUtil and finishes this screen, while a WeChat reply
 * with code 100000 sends the user to RegisterActivity with the server's authsId. The progress
 * dialog opened before authorization is closed at the start of handleMessage.
 */
package com.prirara.logisticsSupply.view.users.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.http.HttpManger;
import com.prirara.logisticsSupply.http.MyCallBack;
import com.prirara.logisticsSupply.util.BaseActivity;
import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.util.MD5;
import com.prirara.logisticsSupply.util.MyApplication;
import com.prirara.logisticsSupply.view.TabHostActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.ckbox_saveUser)
    CheckBox checkBoxSaveUser;
    /**
     * Alias of this activity, used as the Context for toasts and intents, including from inside
     * anonymous classes.
     */
    Activity thisActivity = this;
    /**
     * Set as Message.what for every platform callback; handleMessage ignores it and switches on
     * arg1 instead.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;
    /**
     * Holds the most recent dialog from showProgressDialog so that hideProgressDialog can dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.addActivity(this);
        loading = findViewById(R.id.loading);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Initialized here so the platform is ready before wechatClicked asks for it.
        ShareSDK.initSDK(this);

        // Prefills the account only when a non-empty name was saved; a login with the save box
        // unchecked stores an empty name, so the field stays blank next time.
        String thisuserName = fileUtil.getData("userName", "");
        if (!"".equals(thisuserName)) {
            userName.setText(thisuserName);
        }
    }

    @OnClick(R.id.wechat)
    public void wechatClicked(){
        Platform pat = ShareSDK.getPlatform(Wechat.NAME);
        // Registering this activity routes the authorization outcome to onComplete, onError or
        // onCancel.
        pat.setPlatformActionListener(this);
        pat.SSOSetting(false);
        authorize(pat, 1);
    }

    @OnClick(R.id.forgetPwd)
    public void forgetPwdClicked(){
        super.webView("忘记密码",Constants.strToForgetPwd);
    }

    @OnClick(R.id.btn_login)
    public void btnLoginClicked(){
        // Final so the callback can save it. Both values are trimmed, so input of only spaces
        // counts as empty, and the account is checked before the password.
        final String tempUserName = userName.getText().toString().trim();
        String tempUserPass = userPass.getText().toString().trim();
        if (tempUserName.length() == 0) {
            Toast.makeText(thisActivity, "请填写账号！", Toast.LENGTH_SHORT).show();
        } else if (tempUserPass.length() == 0) {
            Toast.makeText(thisActivity, "请填写密码！", Toast.LENGTH_SHORT).show();
        } else {
            loading.setVisibility(View.VISIBLE);
            Map<String, String> postData = new HashMap<>();
            postData.put("userName", tempUserName);
            // The password goes into the request only after passing through MD5.getMD5.
            postData.put("userPass", MD5.getMD5(tempUserPass));
            HttpManger.postMethod(Constants.strLogin, postData, new MyCallBack() {
                @Override
                public void onResponse(Map map) {
                    // A code equal to Constants.OkMsg means success, and the body map then
                    // supplies the token.
                    String code = map.get("code").toString();
                    if (code.equals(Constants.OkMsg)) {
                        Map body = (Map) map.get("body");
                        String token = (String) body.get("token");
                        String id = (String) body.get("id");
                        fileUtil.saveData("token", token);
                        fileUtil.saveData("isUser", "1");
                        // The box is read when the reply arrives, not at tap time, so toggling it
                        // while the request runs still takes effect.
                        if (checkBoxSaveUser.isChecked()) {
                            fileUtil.saveData("userName", tempUserName);
                        }else {
                            fileUtil.saveData("userName", "");
                        }
                        Intent intent = new Intent(getApplicationContext(), TabHostActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so Back from the tabs does not
                        // return here.
                        finish();
                    } else {
                        String msg = map.get("msg").toString();
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both branches, including after finish(), so the overlay is hidden
                    // whatever the reply.
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A network failure shows the exception message prefixed with two dashes and
                    // hides the overlay.
                    Toast.makeText(getApplicationContext(), "--" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            });
        }
    }

    @OnClick(R.id.ll_reg)
    public void btnRegClicked(){
        toRegister("");
    }

    /**
     * authsId is empty when this comes from the register button and holds the server-issued value
     * after a WeChat reply; RegisterActivity appends it to its page URL.
     */
    public void toRegister(String authsId) {
        Intent intent = new Intent(thisActivity, RegisterActivity.class);
        intent.putExtra("authsId", authsId);
        startActivity(intent);
    }

    /** A logged-in user goes on to the tabs. */
    public void toIndex(String token, String id) {
        // Stores the same token and isUser keys as password login but leaves the saved userName
        // untouched.
        fileUtil.saveData("token", token);
        fileUtil.saveData("isUser", "1");
        startActivity(new Intent(getApplicationContext(), TabHostActivity.class));
        finish();
    }

    private void authorize(Platform plat, int type) {
        // Types 1, 2 and 3 all show the same dialog titled with the app name; any other type shows
        // none.
        switch (type) {
            case 1:
                showProgressDialog(getString(R.string.app_name));
                break;
            case 2:
                showProgressDialog(getString(R.string.app_name));
                break;
            case 3:
                showProgressDialog(getString(R.string.app_name));
                break;
        }
        // A still-valid authorization is dropped first, so each tap asks the platform for a fresh
        // one.
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);// 授权并获取用户信息
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // arg1 carries the outcome for handleMessage: 1 for complete with the Platform, 2 for
        // error with the Throwable, 3 for cancel with the Platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1;
        msg.arg2 = 2;
        msg.obj = platform;
        // Passing this as the callback makes handleMessage do the dialog, toast and network work.
        UIHandler.sendMessage(msg, this);
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2;
        msg.arg2 = 2;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3;
        msg.arg2 = 2;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    public boolean handleMessage(Message msg) {
        // Closed first so the dialog goes away on success, error and cancel alike.
        hideProgressDialog();
        switch (msg.arg1) {
            case 1://成功
                Platform platform = (Platform) msg.obj;
                final String openid = platform.getDb().getUserId();
                final String nickname = platform.getDb().getUserName();      //  昵称
                final String headimgurl = platform.getDb().getUserIcon();    // 获取用户头像
                String sex = platform.getDb().getUserGender();
                // Maps the platform gender code: m gives 男, f gives 女, and any other value,
                // including null, gives 未知, since the constant is the receiver of equals.
                String sexStr = ("m".equals(sex)) ? "男" : ("f".equals(sex)) ? "女" : "未知";          // 性别

                Map<String, String> postData = new HashMap<>();
                postData.put("thirdType", "0");
                postData.put("thirdKey", openid);
                postData.put("nickname", nickname);
                postData.put("headimgurl", headimgurl);
                postData.put("sex",  sexStr);
                loading.setVisibility(View.VISIBLE);
                HttpManger.postMethod(Constants.strWeChatLogin, postData, new MyCallBack() {
                    @Override
                    public void onResponse(Map map) {
                        String code = map.get("code").toString();
                        // body is read before the code check, so both the success branch and the
                        // 100000 branch take their values from it.
                        Map body = (Map) map.get("body");
                        if (Constants.OkMsg.equals(code)) {
                            String token = (String) body.get("token");
                            String id = (String) body.get("id");//微信登录的登录
                            toIndex(token,id);
                        } else if ("100000".equals(code)) {
                            String authsId = (String) body.get("authsId");
                            toRegister(authsId);
                        } else {
                            String msg = map.get("msg").toString();
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(getApplicationContext(), "--" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }
                });
                break;
            case 2://失败
                Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    public void showProgressDialog(String message) {
        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed; setting it cancelable lets Back close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Guards against a call made before any dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
