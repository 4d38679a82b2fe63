/*
 * Builds the intents the WeChat app would send back to the two entry activities, using the SDK's
 * own MMessageActV2 sender, and checks that each activity passed its intent on to the SDK.
 * fromWeChat writes a response into a bundle, has the SDK start the target activity, and takes the
 * recorded intent from the shadow application. handled reads, in order, the lines the SDK logs
 * when it handles an intent.
 */
package com.zalritix.education.educationlib.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * The rule gives the test a fresh app state and stub server like every other test of the app.
     */
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** The Intent the WeChat app sends back with a response, made by the SDK's own sender. */
    private static Intent fromWeChat(Class<? extends Activity> target, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle, and the sender carries that bundle
        // to the target activity.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The SDK starts the activity through the application; under Robolectric the intent is
        // only recorded, and getNextStartedActivity returns and consumes it.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    /** What the WeChat SDK accepted and handed on, by its own log. */
    private static List<String> handled() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // Only INFO lines beginning with "handleIntent, cmd" are kept, so other SDK log lines
            // never change the list.
            if (item.type == Log.INFO && item.msg.startsWith("handleIntent, cmd")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void entryScreensHandTheWeChatIntentToTheSdk() {
        // setup hands the first intent to onCreate, and newIntent then delivers the second through
        // onNewIntent.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, new SendAuth.Resp())).setup();
        entry.newIntent(fromWeChat(WXEntryActivity.class, new SendAuth.Resp()));
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, new PayResp())).setup();

        // SendAuth is command 1 (onCreate, then onNewIntent), Pay is command 5
        List<String> expected = new ArrayList<>();
        expected.add("handleIntent, cmd = 1");
        expected.add("handleIntent, cmd = 1");
        expected.add("handleIntent, cmd = 5");
        // Comparing the whole list checks count and order, so an intent that was dropped or
        // handled twice fails the test.
        assertEquals(expected, handled());
    }
}
