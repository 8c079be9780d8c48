// Stand-in for the maker's identifier SDK (com.vivo.identifier.IdentifierManager), which reads
// the device's anonymous ids from a system service that stock Android and Robolectric do not have.
// With no such service there is no id: it returns null, as the SDK does when the service is absent.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static String getVAID(Context context) {
        return null;
    }
}
