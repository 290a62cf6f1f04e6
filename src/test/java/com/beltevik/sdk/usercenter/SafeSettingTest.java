/*
 * Walks the user center's safety screens against the server: setting a security question and
 * binding a phone on the safety page, then changing the password from the home page. Each step is
 * checked both on the screen and on the server's account. loginErrno logs in directly through
 * AccountApi to see which password the server takes.
 */
package com.beltevik.sdk.usercenter;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.beltevik.sdk.account.AccountApi;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterModifyPassFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafePhoneFragment;
import com.beltevik.sdk.usercenter.fragment.safeSetting.CenterSafeSettingFragment;
import com.obrelin.sdk.common.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

public class SafeSettingTest extends UserCenterTestBase {

    private void type(int id, String text) {
        ((EditText) center.findViewById(id)).setText(text);
    }

    @Test
    public void safetyShowsItsDataSetsAQuestionAndBindsAPhone() {
        login();
        openUserCenter();
        tap("账号安全");
        assertTrue(top() instanceof CenterSafeSettingFragment);
        // The page fills in from the server's answer, so the test waits for all its texts, the
        // question choices included.
        waitUntil(() -> screen().containsAll(Arrays.asList("绑定手机", "未绑定手机", "密保问题", "请选择密保问题",
                "您母亲的名字是？", "您就读的小学是？", "您最喜欢的食物是？")));

        tap("您就读的小学是？");
        type(R.id.center_safe_question_answer, "Elm Street");
        tap("确定");
        waitUntil(() -> screen().contains("已设置"));
        assertEquals("Elm Street", user.safeAnswer);

        tap("绑定手机");
        assertTrue(top() instanceof CenterSafePhoneFragment);
        type(R.id.center_phone_number_et, "13800001111");
        tap("发送验证码");
        // The code the server sends is kept on the account and typed back in.
        waitUntil(() -> !user.bindCode.isEmpty());
        type(R.id.center_phone_code_et, user.bindCode);
        tap("确定");
        waitUntil(() -> top() instanceof CenterSafeSettingFragment && screen().contains("13800001111"));
        assertEquals("13800001111", user.phone);
        assertEquals("账号安全", title());
        back();
        // After going back, the screen offers 更换手机 now that a phone is bound.
        waitUntil(() -> screen().contains("更换手机"));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        login();
        openUserCenter();
        tap("修改密码");
        assertTrue(top() instanceof CenterModifyPassFragment);
        type(R.id.center_modify_pass_et, "newSecret2");
        tap("确定");
        waitUntil(() -> top() instanceof UserCenterFragment);
        assertEquals("修改成功", toast());
        // The old password is turned down with 403 and the new one accepted.
        assertEquals(403, loginErrno("secret1"));
        assertEquals(200, loginErrno("newSecret2"));
    }

    /**
     * Posts USER_LOGIN with key-value pairs and waits for either callback. Success carries no
     * code, so it is reported as 200, and 0 means no answer yet.
     */
    private int loginErrno(String password) {
        AtomicInteger errno = new AtomicInteger();
        AccountApi.post(AccountApi.USER_LOGIN, new AccountApi.Answer() {
            @Override
            public void onOk(JSONObject data) {
                errno.set(200);
            }

            @Override
            public void onError(int code, String message) {
                errno.set(code);
            }
        }, "client_id", "YOUR_APP_ID", "account", "hero", "password", password);
        waitUntil(() -> errno.get() != 0);
        return errno.get();
    }
}
