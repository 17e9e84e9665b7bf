package asynchttp;

/**
 * Stand-in for the SDK's bundled copy of loopj's JSON response handler, which the code imports
 * from this package: it hands everything on to com.loopj.android.http.JsonHttpResponseHandler.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
