/*
 * Local Binder endpoint for the IGptLinkCallback descriptor that forwards calls to a wrapped
 * IRemoteService. onTransact unpacks incoming code 1 into dispatch and code 2 into destroy. Those
 * two, like notifyFailure, forward nothing when the wrapped callback is null.
 */
package skill.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.intentionkit.skill.StatusCode;

import app.ipc.IRemoteService;
import app.ipc.RemoteServiceProxy;
import app.util2.ReflectUtils;

public final class GptLinkCallbackStub extends Binder implements IRemoteService {
    public final IRemoteService callback;

    public GptLinkCallbackStub(IRemoteService iGptPassThroughCallback) {
        attachInterface(this, "com.vivo.ai.gptlinksdk.IGptLinkCallback");
        this.callback = iGptPassThroughCallback;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void destroy() throws RemoteException {
        IRemoteService iGptLinkCallback = this.callback;
        if (iGptLinkCallback != null) {
            iGptLinkCallback.destroy();
        }
    }

    @Override
    public final void dispatch(RemoteServiceProxy iGptLinkRequest, boolean isCompleted, Bundle bundle) throws RemoteException {
        IRemoteService iGptLinkCallback = this.callback;
        if (iGptLinkCallback != null) {
            iGptLinkCallback.dispatch(iGptLinkRequest, isCompleted, bundle);
        }
    }

    /**
     * Writes the FAILED code under "retCode" into the caller's bundle, which must not be null,
     * then reports it as a completed dispatch with no request.
     */
    public final void notifyFailure(Bundle bundle) throws RemoteException {
        StatusCode statusCode = StatusCode.FAILED;
        bundle.putInt("retCode", statusCode.getValue());
        ReflectUtils.logOpenSkill("SkillCallback", "notify is called, statusCode=" + statusCode + ", isCompleted=true, info=" + bundle);
        IRemoteService iGptLinkCallback = this.callback;
        if (iGptLinkCallback != null) {
            iGptLinkCallback.dispatch(null, true, bundle);
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user call codes carry the interface token, so system codes such as
        // INTERFACE_TRANSACTION skip this check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.vivo.ai.gptlinksdk.IGptLinkCallback");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.vivo.ai.gptlinksdk.IGptLinkCallback");
            return true;
        }
        if (code == 1) {
            IBinder readStrongBinder = data.readStrongBinder();
            RemoteServiceProxy iGptLinkRequest = null;
            // A same-process binder that already implements RemoteServiceProxy is used as is; any
            // other binder is wrapped in a new proxy. A null binder gives a null request.
            if (readStrongBinder != null) {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkRequest");
                if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteServiceProxy)) {
                    iGptLinkRequest = new RemoteServiceProxy();
                    iGptLinkRequest.binder = readStrongBinder;
                } else {
                    iGptLinkRequest = (RemoteServiceProxy) queryLocalInterface;
                }
            }
            // Java evaluates the arguments left to right, matching the sender's write order: the
            // completion flag first, then a nonzero marker followed by the Bundle, or a zero for
            // no bundle.
            dispatch(iGptLinkRequest, data.readInt() != 0, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        if (code == 2) {
            destroy();
            return true;
        }
        // Any other code falls back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
