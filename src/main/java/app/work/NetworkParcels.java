/*
 * Returns the given Network unchanged, typed as the Parcelable it implements.
 */
package app.work;

import android.net.Network;
import android.os.Parcelable;

public abstract class NetworkParcels {

    public static Parcelable toParcelable(Network networkObject) {
        return networkObject;
    }

}
