/*
 * Turns a binder into an SpServerInterface. If the binder's local interface for the SpServer
 * descriptor is already an SpServerInterface, that object is returned directly. Otherwise, a new
 * SpServerProxy is created around the binder.
 */
package app.sps;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.util2.ReflectUtils;

public abstract class SpServerStub extends Binder implements SpServerInterface {

    public static SpServerInterface asInterface(IBinder binder) {
        IInterface iInterface = binder.queryLocalInterface("com.vivo.common.SpServer");
        if (iInterface == null || !(iInterface instanceof SpServerInterface)) {
            ReflectUtils.logDebug("remote diff package");
            return new SpServerProxy(binder);
        }
        ReflectUtils.logDebug("local same package");
        return (SpServerInterface) iInterface;
    }
}
