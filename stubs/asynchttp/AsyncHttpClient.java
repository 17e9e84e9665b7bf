package asynchttp;

/**
 * Stand-in for the SDK's bundled copy of loopj's async HTTP client, which the code imports from
 * this package: it hands everything on to com.loopj.android.http.AsyncHttpClient.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
