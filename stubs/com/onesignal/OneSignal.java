// Stand-in for the OneSignal push SDK 3.x (com.onesignal, not served here): init() records that notifications
// are set up with the builder's settings; no server is called.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /**
     * Only Notification here; OneSignal 3.x also offers None and InAppAlert.
     */
    public enum OSInFocusDisplayOption { Notification }

    static Builder initialized;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        final Context context;
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            initialized = this;
        }
    }
}
