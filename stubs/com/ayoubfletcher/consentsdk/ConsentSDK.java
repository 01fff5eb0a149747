// Stand-in for the consent SDK (a consent service, not rebuilt here): offline the user's location
// is unknown and not taken to be in the EEA, so the app goes straight on to its ads.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        /** The consent form; never shown, as no form can be fetched offline. */
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String link) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            dialog = new Dialog(context);
            return new ConsentSDK();
        }
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    /** No form can be shown offline: the location stays unknown and the callback runs at once. */
    public void checkConsent(ConsentCallback callback) {
        callback.onResult(true);
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
