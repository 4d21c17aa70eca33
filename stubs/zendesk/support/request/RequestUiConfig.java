// Stand-in for the Zendesk Support SDK's RequestUiConfig (no registry serves this library), written from
// this app's calls. Its builder makes an Intent that opens the stand-in RequestActivity.
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;

public class RequestUiConfig {
    /** Intent extra holding the request id. */
    public static final String EXTRA_REQUEST_ID = "requestId";

    public static class Builder {
        private String requestId;

        Builder() {
        }

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Takes only a Context, while the SDK's intent also accepts Configuration arguments.
         */
        public Intent intent(Context context) {
            Intent intent = new Intent(context, RequestActivity.class);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            return intent;
        }
    }
}
