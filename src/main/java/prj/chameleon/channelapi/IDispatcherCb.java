package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * Receives the result of a channel call: a result code and, where the call has one, its data.
 */
public interface IDispatcherCb {
    /**
     * message can have no entries when the call has no data.
     */
    void onFinished(int resultCode, JSONObject message);
}
