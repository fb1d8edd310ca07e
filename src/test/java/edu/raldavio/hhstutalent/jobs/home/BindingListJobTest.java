/*
 * Checks binding and unbinding of sign-in platforms from the 我的 tab. The sign-in answer comes from
 * umeng.platformInfo system properties, set per platform before each click; when none is set,
 * sign-in fails and nothing is sent. openBindingList waits for the initial bindings before any
 * click. clearPlatformInfo removes both properties after each test, so one test's answer cannot
 * reach another.
 */
package edu.raldavio.hhstutalent.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import backend.BackendStub;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.BindingListActivity;
import edu.raldavio.hhstutalent.activity.MainTabActivity;

/**
 * Bind or unbind QQ/WeChat from the 我的 tab (BindingListActivity): the bindings from
 * /app/oauth/check/bind, umeng sign-in (its answer set by umeng.platformInfo.*), then
 * /app/oauth/bind/%s/account or /app/oauth/unbind/%s/account.
 */
public class BindingListJobTest extends HomeJobBase {
    /**
     * System properties last for the whole JVM, so a property left set would give a later test a
     * successful sign-in it never asked for.
     */
    @After
    public void clearPlatformInfo() {
        System.clearProperty("umeng.platformInfo.QQ");
        System.clearProperty("umeng.platformInfo.WEIXIN");
    }

    private BindingListActivity openBindingList() throws Exception {
        MainTabActivity main = openMain();
        View my = openMyTab(main);
        clearStarted();
        my.findViewById(R.id.user_rlyt_three_login_layout).performClick();
        Intent toList = nextStarted();
        assertEquals(BindingListActivity.class.getName(), toList.getComponent().getClassName());
        BindingListActivity list = open(BindingListActivity.class, toList);
        TextView weChat = list.findViewById(R.id.binding_wechat);
        // the rows follow /app/oauth/check/bind (WeChat bound, QQ not); clicks wait for that answer
        waitFor(() -> "解绑".equals(weChat.getText().toString()));
        return list;
    }

    @Test
    public void qqIsBoundAndWeChatUnboundAndBoundAgain() throws Exception {
        BindingListActivity list = openBindingList();
        TextView qq = list.findViewById(R.id.binding_qq);
        TextView weChat = list.findViewById(R.id.binding_wechat);
        assertEquals("绑定", qq.getText().toString());

        // This answer has no unionid, so the bind request sends an empty unionid; the later WeChat
        // answer carries one.
        System.setProperty("umeng.platformInfo.QQ", "openid=QQ-OPENID-7F3A&name=小明");
        qq.performClick();
        // The platform fills the path: qq here, weixin for the WeChat row.
        BackendStub.Request bindQq = waitForRequest("/app/oauth/bind/qq/account");
        assertEquals("QQ-OPENID-7F3A", bindQq.param("openId"));
        assertEquals("", bindQq.param("unionid"));
        waitFor(() -> "QQ绑定成功".equals(toast()));
        assertEquals("解绑", qq.getText().toString());

        // WeChat starts out bound, so its first click unbinds it and its label goes back to 绑定
        // before it is bound again.
        weChat.performClick();
        waitForRequest("/app/oauth/unbind/weixin/account");
        waitFor(() -> "绑定".equals(weChat.getText().toString()));

        System.setProperty("umeng.platformInfo.WEIXIN", "openid=wx-open-5521&unionid=wx-union-9901&name=小明");
        weChat.performClick();
        BackendStub.Request bindWx = waitForRequest("/app/oauth/bind/weixin/account");
        assertEquals("wx-open-5521", bindWx.param("openId"));
        assertEquals("wx-union-9901", bindWx.param("unionid"));
        waitFor(() -> "微信绑定成功".equals(toast()));
        assertEquals("解绑", weChat.getText().toString());
    }

    @Test
    public void failedSignInBindsNothing() throws Exception {
        BindingListActivity list = openBindingList();
        // No platform info is set, so sign-in fails with the 授权失败 toast and no bind request is
        // sent.
        list.findViewById(R.id.binding_qq).performClick();
        waitFor(() -> "授权失败".equals(toast()));
        assertNull(backend.last("/app/oauth/bind/qq/account"));
    }
}
