/*
 * Stand-in endpoints of the other-version member pages B, D and E: their one plan (tabs subscribe_b
 * and subscribe_d, E asks for subscribe_d too) from member_styles.json, with the app's placeholder
 * pictures (a button's with its word). The plans carry the keys of the subscribe_c plans, so
 * /recharge/prepayment (MemberEndpoints) orders them, unpaid.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MemberStyleEndpoints {
    static void register(StandInServer s) {
        JsonObject plans = JsonParser.parseString(StandInServer.resource("member_styles.json")).getAsJsonObject();
        for (String tab : new String[]{"subscribe_b", "subscribe_d"}) {
            s.registerTab(tab, r -> StandInServer.ok(plans.get(tab).deepCopy()));
        }
    }
}
