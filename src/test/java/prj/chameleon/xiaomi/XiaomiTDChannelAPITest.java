/*
 * Exercises the channel adapter against MiCommplatform, whose results the tests set in advance.
 * Each case sets a canned platform result, calls the adapter and checks the code and JSON that
 * come back. The login test also checks the analytics account. The buy test also checks the amount
 * and the role data passed in the purchase's extra info.
 */
package prj.chameleon.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;

import com.tendcloud.tenddata.TDGAAccount;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserUploadParam;

@RunWith(RobolectricTestRunner.class)
public class XiaomiTDChannelAPITest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final XiaomiTDChannelAPI api = new XiaomiTDChannelAPI();
    private final MiCommplatform platform = MiCommplatform.getInstance();

    /** Keeps the last answer; code stays null when there is none. */
    private static class Answer implements IDispatcherCb {
        /**
         * An Integer, so that null shows the callback never ran.
         */
        Integer code;
        JSONObject json;

        @Override
        public void onFinished(int resultCode, JSONObject message) {
            code = resultCode;
            json = message;
        }
    }

    private Answer login(int platformCode, MiAccountInfo account) {
        // The platform answers the next login with this code and account.
        platform.setLoginResult(platformCode, account);
        Answer answer = new Answer();
        api.login(activity, answer, null);
        return answer;
    }

    private Answer buy() {
        Answer answer = new Answer();
        // The price is 650 cents, and the platform is expected to receive 6.
        api.buy(activity, new PayParam("order-1", 650, "hero", "role-7", "server-3"), answer);
        return answer;
    }

    @Test
    public void loginMapsThePlatformCodes() throws Exception {
        Answer ok = login(0, new MiAccountInfo("uid-1", "session-1"));
        assertEquals(0, (int) ok.code);
        assertEquals("uid-1", ok.json.getString("uid"));
        // The session id is expected as URL-safe Base64 of the session followed by "#2.0".
        assertEquals(Base64.getUrlEncoder().encodeToString("session-1#2.0".getBytes(StandardCharsets.UTF_8)),
                ok.json.getString("session_id"));
        // A successful login is expected to set the analytics account to the uid.
        assertEquals("uid-1", TDGAAccount.getCurrent().getAccountId());

        // Platform code -102 maps to 4 and -12 to 1, -18006 gives no answer at all, and another
        // code such as -50 gives -1.
        assertEquals(4, (int) login(-102, null).code);
        assertEquals(1, (int) login(-12, null).code);
        assertNull(login(-18006, null).code);
        assertEquals(-1, (int) login(-50, null).code);
    }

    @Test
    public void buySendsTheAmountAndRoleDataAndMapsThePayCodes() {
        // A buy made before any login or role report answers 11 under the platform's current pay
        // result.
        assertEquals(11, (int) buy().code);
        assertEquals(6, platform.getLastBuyInfo().getAmount());
        assertEquals("order-1", platform.getLastBuyInfo().getCpOrderId());

        // login(0, null) comes before the role reports; its own answer is not checked.
        login(0, null);
        api.uploadUserData(activity, new UserUploadParam(1, 100, 2, 30, "guild", "s1"));
        // The type 2 report must not replace the type 1 data, as the extra values below show.
        api.uploadUserData(activity, new UserUploadParam(2, 999, 9, 99, "other", "s9"));
        buy();
        Bundle extra = platform.getLastBuyInfo().getExtraInfo();
        assertEquals("100", extra.getString("balance"));
        assertEquals("2", extra.getString("vip"));
        assertEquals("30", extra.getString("lv"));
        assertEquals("guild", extra.getString("partyName"));
        // roleId and serverName come from the PayParam, not from the role report.
        assertEquals("role-7", extra.getString("roleId"));
        assertEquals("server-3", extra.getString("serverName"));
        assertEquals(30, TDGAAccount.getCurrent().getLevel());

        // A type 3 report updates the level and the analytics game server.
        api.uploadUserData(activity, new UserUploadParam(3, 5, 1, 31, "guild", "s2"));
        buy();
        assertEquals("31", platform.getLastBuyInfo().getExtraInfo().getString("lv"));
        assertEquals("s2", TDGAAccount.getCurrent().getGameServer());

        // Each pair holds a platform pay code, then the expected answer code.
        int[][] codes = {{0, 0}, {-18004, 12}, {-18006, 13}, {-1, 11}};
        for (int[] code : codes) {
            platform.setPayResult(code[0]);
            assertEquals(code[1], (int) buy().code);
        }
    }

    @Test
    public void theOtherCallsAnswerTheirCodes() {
        // One Answer is reused, and each call overwrites its code and JSON.
        Answer answer = new Answer();
        api.init(activity, true, answer);
        assertEquals(0, (int) answer.code);
        api.logout(activity, answer);
        assertEquals(22, (int) answer.code);
        api.getPlayerInfo(activity, answer);
        assertEquals(43, (int) answer.code);
        // Player info answers with an empty JSON object.
        assertEquals(0, answer.json.length());
        api.exit(activity, answer);
        assertEquals(26, (int) answer.code);
    }
}
