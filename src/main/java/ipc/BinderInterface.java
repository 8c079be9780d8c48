package ipc;

import android.os.IInterface;

/**
 * A callback that crosses processes as a binder (the keep-alive SDK's request callbacks).
 */
public interface BinderInterface extends IInterface {
}
