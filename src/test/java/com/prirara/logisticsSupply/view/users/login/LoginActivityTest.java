/*
 * Robolectric tests of LoginActivity and RegisterActivity, run against the local server that setUp
 * starts before each test. Credentials and results go through SharedFileUtil, so tests save data
 * before start() or read it after the login finishes. Clicks first idle the main looper, because
 * the click listeners ignore a second click in the same frame. Network and sign-in answers arrive
 * asynchronously, so tests wait for a toast, a finish or a started activity. The WeChat flow runs
 * through the ShareSDK Platform class on the classpath: showUser reports one fixed openid.
 */
package com.prirara.logisticsSupply.view.users.login;

import static com.prirara.logisticsSupply.TestSupport.loadedUrl;
import static com.prirara.logisticsSupply.TestSupport.postForm;
import static com.prirara.logisticsSupply.TestSupport.startServer;
import static com.prirara.logisticsSupply.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.logisticsSupply.R;
import com.prirara.logisticsSupply.util.Constants;
import com.prirara.logisticsSupply.util.SharedFileUtil;
import com.prirara.logisticsSupply.view.TabHostActivity;
import com.prirara.logisticsSupply.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Reads and writes the same stored data the activity uses, so tests can seed it and inspect
     * it.
     */
    private SharedFileUtil saved;

    @Before
    public void setUp() throws Exception {
        startServer();
        saved = new SharedFileUtil(RuntimeEnvironment.getApplication());
    }

    /** ButterKnife's click listeners take one click a frame: let the frame pass first. */
    private void click(LoginActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @After
    public void letLastClickFramePass() {
        // Idles once more after each test, so the frame of the last click ends before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(LoginActivity activity, String name, String pass, boolean remember) {
        ((EditText) activity.findViewById(R.id.user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.user_pass)).setText(pass);
        // The checkbox is a field of the activity and is set directly rather than clicked.
        activity.checkBoxSaveUser.setChecked(remember);
        click(activity, R.id.btn_login);
    }

    @Test
    public void startFillsRememberedUserName() {
        // The name must be saved before start(), because the activity fills the field when it is
        // created.
        saved.saveData("userName", "zhangsan");
        assertEquals("zhangsan", ((EditText) start().findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void emptyAccountOrPasswordSendsNothing() {
        LoginActivity activity = start();
        logIn(activity, "", "123456", false);
        assertEquals("请填写账号！", ShadowToast.getTextOfLatestToast());
        // A password of a single space counts as missing.
        logIn(activity, "zhangsan", " ", false);
        assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());
        // The loading view staying GONE shows that no request was sent.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = start();
        // Remember is on here, yet a rejected login saves no token. The toast is the server's msg
        // for code "300".
        logIn(activity, "zhangsan", "wrong", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(saved.getData("token", null));
    }

    @Test
    public void rightPasswordOpensTabsAndRemembersNameOnlyWhenAsked() throws Exception {
        LoginActivity activity = start();
        logIn(activity, "zhangsan", "123456", false);
        waitFor(activity::isFinishing);
        assertEquals(TabHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The token is the server's dashed UUID, 36 characters.
        assertEquals(36, saved.getData("token", "").length());
        assertEquals("1", saved.getData("isUser", ""));
        // Without remember, userName is stored as an empty string rather than left unset.
        assertEquals("", saved.getData("userName", null));

        LoginActivity again = start();
        logIn(again, "zhangsan", "123456", true);
        waitFor(again::isFinishing);
        assertEquals("zhangsan", saved.getData("userName", null));
    }

    @Test
    public void weChatLogInRegistersUnboundAccountThenLogsIn() throws Exception {
        LoginActivity activity = start();
        click(activity, R.id.wechat);
        // Sign-in reports from another thread and the app then posts to the server, so the test
        // waits for the started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        String authsId = register.getStringExtra("authsId");
        // An unbound openid gets code "100000" and a dashless UUID authsId, 32 characters, which
        // the app passes on to registration.
        assertEquals(32, authsId.length());

        // the register page's form, posted as the WebView would
        Map<String, String> form = new HashMap<>();
        form.put("userName", "wxdriver");
        form.put("userPass", "secret");
        // The authsId makes register bind the WeChat openid to the new account, and it can be used
        // only once.
        form.put("authsId", authsId);
        String page = postForm("user/register", form);
        assertTrue(page, page.contains("注册成功"));

        // The same openid is now bound, so the second sign-in logs straight in.
        click(activity, R.id.wechat);
        waitFor(activity::isFinishing);
        assertEquals(TabHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(36, saved.getData("token", "").length());
    }

    @Test
    public void weChatErrorAndCancelShowTheirToasts() throws Exception {
        LoginActivity activity = start();
        // The listener callbacks are called directly with action 8. The toasts still arrive
        // asynchronously, so each one is awaited.
        activity.onError(null, 8, new IllegalStateException());
        waitFor(() -> "授权登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        activity.onCancel(null, 8);
        waitFor(() -> "授权登陆取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgetPasswordOpensTitledPage() {
        LoginActivity activity = start();
        click(activity, R.id.forgetPwd);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into a real WebViewActivity to check the title and URL it
        // carries.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("忘记密码", ((TextView) page.findViewById(R.id.headTitle)).getText().toString());
        assertEquals(Constants.strToForgetPwd, loadedUrl(page));
    }

    @Test
    public void registerLoadsPageOfAuthsIdAndBackCloses() {
        Intent intent = new Intent().putExtra("authsId", "abc");
        // setClassName gives the hand-made intent a component, as a started one would have.
        intent.setClassName(RuntimeEnvironment.getApplication(), RegisterActivity.class.getName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(Constants.toRegister + "?authsId=abc", loadedUrl(activity));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
