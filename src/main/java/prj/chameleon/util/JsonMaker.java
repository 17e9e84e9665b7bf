/*
 * Builds the JSON object that an adapter returns to the game after a login.
 */
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result that the channel hands to the game.
     */
    public static JSONObject makeLoginResponse(String uid, String userName, String sessionId, String gameChannelId,
                                               boolean isGuest, String others) {
        // A null argument removes its key instead of storing JSON null, so the object then lacks
        // that field.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("user_name", userName);
            json.put("session_id", sessionId);
            json.put("game_channel_id", gameChannelId);
            json.put("is_guest", isGuest);
            json.put("others", others);
        } catch (JSONException e) {
            // put throws only for invalid names or numbers, which these literal keys and the given
            // value types cannot cause.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
