/*
 * Connects to the "vcode" system service and reads a serialized status map from the shared memory
 * it exposes. bind looks the service up through ServiceManager.checkService by reflection and
 * caches the IEventTransfer and shared-memory holder in static fields. getStatus reads through
 * those fields, so with either one null it reads nothing and marks every key "-101". Both methods
 * hold the static lock, so a status read never overlaps a bind.
 */
package vcode.status;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import androidx.work.multiprocess.m;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodetransfer.EventTransferNative;
import com.vivo.vcodetransfer.IEventTransfer;
import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binds the vcode service and reads statuses from its shared memory.
 */
public final class AieBinder {

    public final static String tag = RuleUtil.genTag("MobileStatusManager");

    public final AtomicInteger referenceCount = new AtomicInteger(0);

    public static ASharedMemoryHolderCompat sharedMemoryHolder;

    /**
     * Guards eventTransfer and sharedMemoryHolder, which are static and therefore shared by every
     * AieBinder instance.
     */
    public final static Object lock = new Object();

    public static IEventTransfer eventTransfer = null;

    /**
     * 取得状态
     *
     * @return 各项的状态；无配置时为 null
     */
    public static ArrayMap<String, String> getStatus(String module, String scene) {
        // Null is returned both when the module and scene have no event config and when that
        // config lists no status keys.
        ModuleConfig.EventConfig eventConfig = ModuleConfigManager.getInstance().getEventConfig(module, scene);
        if (null == eventConfig) {
            return null;
        }
        List<String> dirList = eventConfig.getStatusKeys();
        if (dirList == null || dirList.size() == 0) {
            return null;
        }

        ArrayMap<String, String> statusMap = null;
        Map map = null;
        synchronized (lock) {
            if (eventTransfer != null && sharedMemoryHolder != null) {
                ObjectInputStream objectInputStream = null;
                try {
                    // Each call fetches and deserializes the data anew; nothing read here is
                    // cached between calls.
                    byte[] data = sharedMemoryHolder.getAshMemData();
                    if (data != null) {
                        objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data)) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                Class<?> cl = super.resolveClass(desc);
                                Class<?> type = cl;
                                // Array types are reduced to their element type, so String[][] is
                                // checked as java.lang.String and passes, as do primitives. Any
                                // class outside java.* throws InvalidClassException, which the
                                // IOException handler logs, leaving map null.
                                while (type.isArray()) {
                                    type = type.getComponentType();
                                }
                                if (!type.isPrimitive() && !type.getName().startsWith("java.")) {
                                    throw new InvalidClassException(desc.getName(), "unexpected class in status data");
                                }
                                return cl;
                            }
                        };
                        map = (Map) objectInputStream.readObject();
                    }
                } catch (IOException | ClassNotFoundException e) {
                    LogUtil.e(tag, "getStatus error");
                } catch (Exception ex) {
                    LogUtil.e(tag, "getStatus error");
                } finally {
                    IoUtil.closeQuietly(objectInputStream);
                }
            }
        }

        statusMap = new ArrayMap<String, String>();
        // A key missing from a read map gets "-100", while a failed or skipped read gives every
        // key "-101". For example, keys a and b with map {a=1} give a=1 and b=-100.
        for (String dir : dirList) {
            String status = null;
            if (map != null) {
                status = (String) map.get(dir);
                if (status == null) {
                    status = "-100";
                }
            } else {
                status = "-101";
            }
            statusMap.put(dir, status);
        }
        return statusMap;
    }

    public final boolean bind() {
        LogUtil.i(tag, "dobind.");
        synchronized (lock) {
            try {
                // The service lookup runs only while eventTransfer is unset. Later calls reuse it,
                // but still refetch the holder and register a death link.
                if (eventTransfer == null) {
                    IBinder service;
                    try {
                        Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
                        Method method = serviceManagerClazz.getDeclaredMethod("checkService", String.class);
                        // A null result, like any reflection failure, makes bind return false
                        // without setting eventTransfer.
                        service = (IBinder) method.invoke(null, "vcode");
                    } catch (Exception e) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    if (service == null) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    eventTransfer = EventTransferNative.asInterface(service);
                    if (eventTransfer == null) {
                        return false;
                    }
                }
                // A null holder makes bind fail, though eventTransfer stays cached for the next
                // attempt.
                sharedMemoryHolder = eventTransfer.getASharedMemoryHolderCompat();
                if (sharedMemoryHolder == null) {
                    return false;
                }

                eventTransfer.asBinder().linkToDeath(new m(3, this), 0);
                return true;
            } catch (RemoteException e) {
                LogUtil.e(tag, "get AShm error. " + e.getMessage());
                return false;
            } catch (Exception ex) {
                LogUtil.e(tag, "get AShm unexcepted error. " + ex.getMessage());
                return false;
            }
        }
    }
}
