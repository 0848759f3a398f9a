/*
 * Checks how the game's role reports reach the server. Action codes 0 to 2 are posted to
 * user/playerinfo as types 1 to 3 with the role's fields, and level five also claims an owned
 * pre-registration reward. Out-of-range or unparsable input, or a missing login, sends nothing.
 * Request bodies are read from the captured lines after the sign prefix.
 */
package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayAccount;
import com.lorvalio.abroad.SdkTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class RoleReportTest extends SdkTest {

    /**
     * Role parameters in the form the game sends them; action and level are text that must parse
     * as integers.
     */
    private static HashMap<String, String> role(String action, String level) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("roleId", "r1");
        params.put("roleName", "Lin");
        params.put("roleLevel", level);
        params.put("serverId", "s9");
        params.put("serverName", "Dawn");
        return params;
    }

    private static JSONObject body(String request) throws Exception {
        // Drops everything up to the first space, which is the sign and timestamp query, and
        // leaves the JSON body.
        return new JSONObject(request.substring(request.indexOf(' ') + 1));
    }

    @Test
    public void enterCreateAndLevelUpAreReportedWithTheRole() throws Exception {
        GameMainActivity game = startLoggedInGame();
        // Action n is reported as type n+1: 0 gives type 1 and 2 gives type 3.
        for (int action = 0; action < 3; action++) {
            game.CallSendUserData(role(String.valueOf(action), "2"));
            // Copied into an effectively final local so that the await lambda can read it.
            int sent = action + 1;
            await(() -> requests("user/playerinfo").size() == sent);
            assertEquals(String.valueOf(sent), body(requests("user/playerinfo").get(action)).getString("type"));
        }
        JSONObject levelUp = body(requests("user/playerinfo").get(2));
        assertEquals("r1", levelUp.getString("role_id"));
        assertEquals("Lin", levelUp.getString("role_name"));
        assertEquals("2", levelUp.getString("role_level"));
        assertEquals("s9", levelUp.getString("server_id"));
        assertEquals("Dawn", levelUp.getString("server_name"));
        // Level-ups also go to AppsFlyer with the level as a parameter.
        assertTrue(logged("AppsFlyer", "af_level_achieved {af_level=2}"));
    }

    @Test
    public void levelFiveClaimsThePreRegistrationRewards() throws Exception {
        GameMainActivity game = startLoggedInGame();
        // A pre-registration reward held as an owned purchase that has no account or profile id.
        PlayAccount.own("prereg_pack", "GPA.5", "", "");
        game.CallSendUserData(role("2", "5"));
        await(() -> requests("user/googlepreregresult").size() == 1);
        JSONObject claim = body(requests("user/googlepreregresult").get(0));
        assertEquals("prereg_pack", claim.getString("product_id"));
        assertEquals("token-GPA.5", claim.getString("purchase_token"));
        assertEquals(1700000000, claim.getLong("purchase_time"));
        // The claimed reward is consumed and no longer owned.
        assertTrue(PlayAccount.owned().isEmpty());
    }

    @Test
    public void otherActionsBadNumbersAndNoLoginSendNothing() throws Exception {
        GameMainActivity game = startGame();
        game.CallSendUserData(role("0", "1"));
        assertEquals("no login", ShadowToast.getTextOfLatestToast());

        game = startLoggedInGame();
        // Action 3 is out of range, and "x" and "one" do not parse; none of these three calls
        // sends a report.
        game.CallSendUserData(role("3", "1"));
        game.CallSendUserData(role("x", "1"));
        game.CallSendUserData(role("0", "one"));
        game.CallSendUserData(role("0", "1"));
        // Waiting for the one valid report gives the earlier calls time to send anything they
        // would send; exactly one report arrives.
        await(() -> requests("user/playerinfo").size() == 1);
        assertEquals("1", body(requests("user/playerinfo").get(0)).getString("type"));
    }
}
