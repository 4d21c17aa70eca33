// Stand-in for the Zendesk Support SDK's RequestActivity (no registry serves this library), written from
// this app's calls: a plain Activity with the static builder() the app uses.
package zendesk.support.request;

import android.app.Activity;

/**
 * Shows nothing and reads no extras, unlike the SDK's request screen.
 */
public class RequestActivity extends Activity {
    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }
}
