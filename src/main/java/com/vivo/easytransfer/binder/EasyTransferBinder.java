/*
 * Serves a backup-and-restore Binder interface by checking the caller, loading a data module named
 * in the service's metadata and forwarding each request to it. Each public operation except
 * setService and getInfo with type -1 first runs initModule; when that fails, the callback and
 * streaming operations send -3. Requests then call onInit with their own mode: 0 getInfo, 1
 * setInfo, 2 backup, 3 restore, 4 getData, 5 setData. Backup and restore results flow through two
 * adapter callbacks into progressCallback, while getData and setData move length-framed chunks
 * over a file descriptor and report to an observer. The other codes are 0 done, -1 failure and -2
 * cancelled.
 */
package com.vivo.easytransfer.binder;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.preference.CommonCalls;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreObserver;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.IOException;
import java.io.InputStream;

import vivo.util.VLog;

public class EasyTransferBinder extends IEasyBackupRestore.Stub {
    private static final String TAG = "EasyTransferBinder";
    private static final String TRANSFER_KEY = "easyshare_transfer_key";
    /**
     * Must be set through setService before any Binder call that runs initModule, which reads the
     * package manager, metadata and application context from it.
     */
    private EasyTransferService service;
    private boolean serviceAttached = false;
    /**
     * Module from the latest successful initModule; each initModule replaces it, and getData and
     * setData close it and set it to null when they finish.
     */
    private DataBackupRestore backupRestore = null;
    /**
     * Listener of the most recent backup or restore request; both adapters read it when a result
     * arrives, so a newer request redirects where an older async job reports.
     */
    private IEasyBackupRestoreProgressCallBack progressCallback;
    private boolean permissionGranted = false;
    /**
     * Set by cancel() and read by the getData and setData loops. Each new getData or setData
     * transfer clears it before it starts.
     */
    public boolean cancelled = false;
    /**
     * Size of the buffer handed to onRead in getData; each outgoing frame carries whatever count
     * onRead returns from it.
     */
    private final int BUFFER_SIZE = 40960;
    /**
     * Adapter given to onBackup and onRestore and used for the -1 failure reports; it forwards
     * onFinish to progressCallback and logs a RemoteException instead of passing it back into the
     * module.
     */
    private ProgressCallBack progressCallBackWithEncrypt = new ProgressCallBack() {
        @Override
        public void onFinish(int code) {
            // Read once into a local so the null check and the call use the same reference even if
            // another request replaces the field meanwhile.
            IEasyBackupRestoreProgressCallBack callback = EasyTransferBinder.this.progressCallback;
            if (callback != null) {
                try {
                    callback.onFinish(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Same forwarding as the adapter above, typed for onBackupWithEncrypt and
     * onRestoreWithEncrypt.
     */
    ProgressCallBackWithEncrypt encryptCallBack = new ProgressCallBackWithEncrypt() {
        @Override
        public void onFinish(int code) {
            IEasyBackupRestoreProgressCallBack callback = EasyTransferBinder.this.progressCallback;
            if (callback != null) {
                try {
                    callback.onFinish(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Keeps calling read until length bytes have filled buffer from index 0, since a single read
     * may deliver fewer; a 4-byte header that arrives as 3 bytes and then 1 byte still returns 4.
     * The buffer must hold at least length bytes.
     */
    private int readFully(int length, InputStream inputStream, byte[] buffer) throws IOException {
        int total = 0;
        while (total < length) {
            total += inputStream.read(buffer, total, length - total);
        }
        return total;
    }

    /**
     * Decodes the first four bytes as a big-endian int, the inverse of intToBytes; masking with
     * 0xFF stops sign extension, so {0, 0, 0xA0, 0} gives 40960 rather than a negative value.
     */
    private int bytesToInt(byte[] bytes) {
        return (bytes[3] & 0xFF) | ((bytes[2] & 0xFF) << 8) | ((bytes[1] & 0xFF) << 16) | ((bytes[0] & 0xFF) << 24);
    }

    /**
     * A null argument clears service but leaves serviceAttached unchanged.
     */
    public void setService(EasyTransferService easyTransferService) {
        this.service = easyTransferService;
        if (easyTransferService != null) {
            this.serviceAttached = true;
        }
    }

    /**
     * Returns true only when the calling package passes SignatureChecker and this service's
     * metadata names a class that can be instantiated; success replaces backupRestore with a new
     * instance. It reads Binder.getCallingUid, so it identifies the right caller only while
     * handling an incoming Binder call. Any of the four caught lookup or reflection exceptions
     * returns false.
     */
    private boolean initModule() {
        VLog.i(TAG, "initModule: start");
        boolean loaded = false;
        try {
            int callingUid = Binder.getCallingUid();
            PackageManager pm = this.service.getPackageManager();
            String nameForUid = pm.getNameForUid(callingUid);
            // getNameForUid may return nothing; then the first package registered under the uid is
            // used, and if there is none the name stays null or empty and the check below fails.
            if (TextUtils.isEmpty(nameForUid)) {
                String[] packagesForUid = pm.getPackagesForUid(callingUid);
                if (packagesForUid != null && packagesForUid.length > 0) {
                    nameForUid = packagesForUid[0];
                }
            }
            String sign = SignatureChecker.getSignatureHash(nameForUid, this.service.getApplicationContext());
            VLog.d(TAG, "pkgname: " + nameForUid + ", sign: " + sign);
            if (SignatureChecker.isTrustedCaller(nameForUid, sign)) {
                VLog.d(TAG, "initModule: permissionCheck OK");
                // The metadata comes from this service's own manifest entry, not from the caller's
                // package, so this app decides which module class is loaded.
                ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(this.service.getBaseContext(), this.service.getClass()), PackageManager.GET_META_DATA);
                String className = (serviceInfo == null || serviceInfo.metaData == null) ? null : serviceInfo.metaData.getString(TRANSFER_KEY);
                VLog.d(TAG, "className " + className);
                // No class name under the transfer key means no module, so the method returns
                // false even though the caller passed the check.
                if (className != null) {
                    // newInstance needs an accessible no-argument constructor; otherwise the
                    // IllegalAccessException or InstantiationException handler below returns
                    // false.
                    this.backupRestore = (DataBackupRestore) Class.forName(className).newInstance();
                    loaded = true;
                }
            } else {
                VLog.w(TAG, "initModule: permissionCheck failed.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "NameNotFoundException", e);
            return false;
        } catch (ClassNotFoundException e) {
            VLog.e(TAG, "ClassNotFoundException", e);
            return false;
        } catch (IllegalAccessException e) {
            VLog.e(TAG, "IllegalAccessException", e);
            return false;
        } catch (InstantiationException e) {
            VLog.e(TAG, "InstantiationException", e);
            return false;
        }
        StringBuilder message = CommonCalls.builderAroundValueLast("initModule() return ", ",dataBackupRestore=", loaded);
        message.append(this.backupRestore);
        VLog.i(TAG, message.toString());
        VLog.i(TAG, "initModule: end");
        return loaded;
    }

    /**
     * Encodes value as four big-endian bytes, the inverse of bytesToInt; 40960 becomes {0, 0,
     * 0xA0, 0}.
     */
    private byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Runs the backup on the calling thread and returns onBackup's result, while completion codes
     * reach callback through the adapter. A refused caller gets -3 directly, since
     * progressCallback is not yet pointed at this callback.
     */
    @Override
    public boolean backup(final IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "backup: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in backup callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        // Set before the module runs so the adapter forwards this request's codes to this caller.
        this.progressCallback = callback;
        try {
            DataBackupRestore dataBackupRestore = this.backupRestore;
            if (dataBackupRestore != null && dataBackupRestore.onInit(this.service.getApplicationContext(), 2)) {
                return this.backupRestore.onBackup(this.progressCallBackWithEncrypt);
            }
            // A missing module or onInit refusing mode 2 is reported as -1 through the adapter,
            // which now points at callback.
            this.progressCallBackWithEncrypt.onFinish(-1);
            return false;
        } catch (Exception e) {
            VLog.e(TAG, "error in backup ", e);
            this.progressCallBackWithEncrypt.onFinish(-1);
            return false;
        }
    }

    /**
     * Returns true as soon as the worker thread starts, so the outcome arrives only through
     * callback. The thread reads backupRestore when it runs, not when the call was made.
     */
    @Override
    public boolean backupAsync(final IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "backupAsync: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in backupAsync callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        this.progressCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBackupRestore dataBackupRestore = EasyTransferBinder.this.backupRestore;
                    if (dataBackupRestore != null && dataBackupRestore.onInit(EasyTransferBinder.this.service.getApplicationContext(), 2)) {
                        EasyTransferBinder.this.backupRestore.onBackup(EasyTransferBinder.this.progressCallBackWithEncrypt);
                    } else {
                        EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                    }
                } catch (Exception e) {
                    VLog.e(EasyTransferBinder.TAG, "error in backupAsync ", e);
                    EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * Like backupAsync, but a nonzero encryptType switches to onBackupWithEncrypt with
     * encryptCallBack, while 0 uses plain onBackup. The package name passed is this service's own,
     * not the caller's.
     */
    @Override
    public boolean backupAsyncWithEncrypt(final IEasyBackupRestoreProgressCallBack callback, final int encryptType) {
        VLog.d(TAG, "backupAsyncWithEncrypt: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in backupAsyncWithEncrypt callback.onFinish(-3) ", e);
                }
            }
            return false;
        }
        this.progressCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBackupRestore dataBackupRestore = EasyTransferBinder.this.backupRestore;
                    if (dataBackupRestore != null && dataBackupRestore.onInit(EasyTransferBinder.this.service.getApplicationContext(), 2)) {
                        String packageName = EasyTransferBinder.this.service.getApplicationContext().getPackageName();
                        if (encryptType != 0) {
                            EasyTransferBinder.this.backupRestore.onBackupWithEncrypt(EasyTransferBinder.this.encryptCallBack, packageName);
                        } else {
                            EasyTransferBinder.this.backupRestore.onBackup(EasyTransferBinder.this.progressCallBackWithEncrypt);
                        }
                    } else {
                        EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                    }
                } catch (Exception e) {
                    VLog.e(EasyTransferBinder.TAG, "error in backupAsyncWithEncrypt ", e);
                    EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * Returns without waiting; the getData and setData loops test the flag once per chunk, so the
     * chunk being copied finishes before they stop and report -2. The backup and restore paths
     * here do not read the flag.
     */
    @Override
    public void cancel() {
        VLog.i(TAG, "cancel: called");
        try {
            // A caller that fails the check cannot cancel. The module loaded before the check is
            // kept.
            DataBackupRestore current = this.backupRestore;
            boolean initialized = initModule();
            this.backupRestore = current;
            this.permissionGranted = initialized;
            if (initialized) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EasyTransferBinder.this.cancelled = true;
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the module's backup data into fd and reports to observer; returns true when the loop
     * ends at the module's end of data or by cancel, and false on refusal or error. Every exit
     * passes through the finally block, which closes and clears the module and closes the stream
     * and descriptor.
     */
    @Override
    public boolean getData(ParcelFileDescriptor fd, IEasyBackupRestoreObserver observer) {
        VLog.d(TAG, "getData: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (observer != null) {
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in getData observer.onFinish(-3), ", e);
                }
            }
            return false;
        }
        this.cancelled = false;
        // The auto-close stream closes fd when it is itself closed.
        ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(fd);
        boolean success = false;
        try {
            try {
                DataBackupRestore dataBackupRestore = this.backupRestore;
                if (dataBackupRestore != null && dataBackupRestore.onInit(this.service.getApplicationContext(), 4)) {
                    // Each chunk goes out with a 4-byte big-endian length prefix; a zero length ends the stream.
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long total = 0;
                    while (true) {
                        if (this.cancelled) {
                            break;
                        }
                        int onRead = this.backupRestore.onRead(buffer);
                        // The module marks the end of its data with -1; a return of 0 would send a
                        // zero header, which setData reads as the end of the stream.
                        if (onRead == -1) {
                            break;
                        }
                        byte[] header = intToBytes(onRead);
                        autoCloseOutputStream.write(header, 0, 4);
                        autoCloseOutputStream.write(buffer, 0, onRead);
                        // total is cumulative, so two full chunks report 40960 and then 81920.
                        total += onRead;
                        observer.onProgress(total);
                    }
                    // Written after a cancel too, so the reader's loop still sees its end marker.
                    autoCloseOutputStream.write(intToBytes(0), 0, 4);
                    // A cancel reports -2 and a normal end reports 0, to both the module and the
                    // observer; success is true either way.
                    if (this.cancelled) {
                        this.backupRestore.onReadFinish(-2);
                        observer.onFinish(-2);
                        success = true;
                    } else {
                        this.backupRestore.onReadFinish(0);
                        observer.onFinish(0);
                        success = true;
                    }
                } else {
                    // When the module is missing or refuses mode 4, the observer gets -1 and the
                    // method returns false.
                    try {
                        observer.onFinish(-1);
                    } catch (RemoteException e) {
                        VLog.e(TAG, "error in getData observer.onFinish(-1) ", e);
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "error in getData ", e);
                try {
                    // The module is told -1, closed and cleared here, so the finally block finds
                    // null and does not close it again.
                    this.backupRestore.onReadFinish(-1);
                    this.backupRestore.onClose();
                    this.backupRestore = null;
                    if (observer != null) {
                        observer.onFinish(-1);
                    }
                } catch (Exception finishException) {
                    VLog.e(TAG, "error in getData onReadFinish(-1) ", e);
                }
            }
            return success;
        } finally {
            try {
                // Reached after success, cancel, onInit refusal and error alike; after the error
                // path the module is already null.
                DataBackupRestore dataBackupRestore = this.backupRestore;
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    this.backupRestore = null;
                }
                autoCloseOutputStream.flush();
                autoCloseOutputStream.close();
                fd.close();
            } catch (Exception e) {
                VLog.e(TAG, "error near getData() dataBackupRestore.onClose ", e);
            }
        }
    }

    /**
     * Type -1 returns a fixed string without checking the caller or loading a module. Other types
     * need initModule and onInit mode 0 and return null when either fails or throws; the module
     * created here stays in backupRestore without onClose until a later call replaces it.
     */
    @Override
    public String getInfo(int type) {
        VLog.i(TAG, "getInfo: called");
        if (type == -1) {
            return "1.2.3.1";
        }
        try {
            boolean initialized = initModule();
            this.permissionGranted = initialized;
            if (initialized && this.backupRestore.onInit(this.service.getApplicationContext(), 0)) {
                VLog.i(TAG, "getInfo: initSuccess");
                return this.backupRestore.getInfo(type);
            }
            return null;
        } catch (Exception e) {
            VLog.e(TAG, "getInfo error ", e);
            return null;
        }
    }

    /**
     * Synchronous counterpart of backup that uses onInit mode 3 and returns onRestore's result;
     * failures follow the same -3 and -1 paths.
     */
    @Override
    public boolean restore(final IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "restore: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restore -3 ", e);
                }
            }
            return false;
        }
        this.progressCallback = callback;
        try {
            DataBackupRestore dataBackupRestore = this.backupRestore;
            if (dataBackupRestore != null && dataBackupRestore.onInit(this.service.getApplicationContext(), 3)) {
                return this.backupRestore.onRestore(this.progressCallBackWithEncrypt);
            }
            this.progressCallBackWithEncrypt.onFinish(-1);
            return false;
        } catch (Exception e) {
            VLog.e(TAG, "error in restore ", e);
            this.progressCallBackWithEncrypt.onFinish(-1);
            return false;
        }
    }

    /**
     * Async counterpart of restore: returns true once the thread starts and reports only through
     * callback.
     */
    @Override
    public boolean restoreAsync(final IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "restoreAsync: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restoreAsync -3 ", e);
                }
            }
            return false;
        }
        this.progressCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBackupRestore dataBackupRestore = EasyTransferBinder.this.backupRestore;
                    if (dataBackupRestore != null && dataBackupRestore.onInit(EasyTransferBinder.this.service.getApplicationContext(), 3)) {
                        EasyTransferBinder.this.backupRestore.onRestore(EasyTransferBinder.this.progressCallBackWithEncrypt);
                    } else {
                        EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                    }
                } catch (Exception e) {
                    VLog.e(EasyTransferBinder.TAG, "error in restoreAsync ", e);
                    EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * A nonzero encryptType selects onRestoreWithEncrypt with encryptCallBack and this service's
     * package name, while 0 uses plain onRestore.
     */
    @Override
    public boolean restoreAsyncWithEncrypt(final IEasyBackupRestoreProgressCallBack callback, final int encryptType) {
        VLog.d(TAG, "restoreAsyncWithEncrypt: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (callback != null) {
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restoreAsyncWithEncrypt -3 ", e);
                }
            }
            return false;
        }
        this.progressCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBackupRestore dataBackupRestore = EasyTransferBinder.this.backupRestore;
                    if (dataBackupRestore != null && dataBackupRestore.onInit(EasyTransferBinder.this.service.getApplicationContext(), 3)) {
                        String packageName = EasyTransferBinder.this.service.getApplicationContext().getPackageName();
                        if (encryptType != 0) {
                            EasyTransferBinder.this.backupRestore.onRestoreWithEncrypt(EasyTransferBinder.this.encryptCallBack, packageName);
                        } else {
                            EasyTransferBinder.this.backupRestore.onRestore(EasyTransferBinder.this.progressCallBackWithEncrypt);
                        }
                    } else {
                        EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                    }
                } catch (Exception e) {
                    VLog.e(EasyTransferBinder.TAG, "error in restoreAsyncWithEncrypt ", e);
                    EasyTransferBinder.this.progressCallBackWithEncrypt.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * Reads frames in getData's format from fd and hands each payload to onWrite until a zero
     * header or a cancel, reporting the running byte total to observer. Completion, cancel and
     * error follow the same codes and cleanup as getData.
     */
    @Override
    public boolean setData(ParcelFileDescriptor fd, IEasyBackupRestoreObserver observer) {
        VLog.d(TAG, "setData: ");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (!initialized) {
            if (observer != null) {
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in setData observer.onFinish(-3) ", e);
                }
            }
            return false;
        }
        this.cancelled = false;
        ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
        boolean success = false;
        try {
            try {
                DataBackupRestore dataBackupRestore = this.backupRestore;
                if (dataBackupRestore != null && dataBackupRestore.onInit(this.service.getApplicationContext(), 5)) {
                    byte[] header = new byte[4];
                    long total = 0;
                    while (true) {
                        if (this.cancelled) {
                            break;
                        }
                        readFully(4, autoCloseInputStream, header);
                        // A header of {0, 0, 0x10, 0} gives 4096, so the next 4096 bytes are read
                        // as one payload.
                        int length = bytesToInt(header);
                        if (length == 0) {
                            break;
                        }
                        // Allocated per frame at the header's size, so frames larger than
                        // getData's 40960-byte buffer are also accepted.
                        byte[] chunk = new byte[length];
                        int read = readFully(length, autoCloseInputStream, chunk);
                        this.backupRestore.onWrite(chunk, 0, read);
                        total += read;
                        observer.onProgress(total);
                    }
                    if (this.cancelled) {
                        this.backupRestore.onWriteFinish(-2);
                        observer.onFinish(-2);
                        success = true;
                    } else {
                        this.backupRestore.onWriteFinish(0);
                        observer.onFinish(0);
                        success = true;
                    }
                } else {
                    try {
                        observer.onFinish(-1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                VLog.e(TAG, "error in setData ", e);
                try {
                    // Cleanup mirrors getData: the module is told -1, closed and cleared before
                    // the observer hears -1.
                    this.backupRestore.onWriteFinish(-1);
                    this.backupRestore.onClose();
                    this.backupRestore = null;
                    if (observer != null) {
                        observer.onFinish(-1);
                    }
                } catch (Exception finishException) {
                    VLog.e(TAG, "error in setData dataBackupRestore.onWriteFinish(-1) ", e);
                }
            }
            return success;
        } finally {
            try {
                DataBackupRestore dataBackupRestore = this.backupRestore;
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    this.backupRestore = null;
                }
                // Closing the auto-close stream also closes fd.
                autoCloseInputStream.close();
            } catch (Exception e) {
                VLog.e(TAG, "error in setData dataBackupRestore.onClose() ", e);
            }
        }
    }

    /**
     * Needs initModule and onInit mode 1, then returns the module's setInfo result; refusal,
     * onInit failure or an exception returns false. As in getInfo, the module stays in
     * backupRestore.
     */
    @Override
    public boolean setInfo(int type, String info) {
        VLog.i(TAG, "setInfo: called");
        boolean initialized = initModule();
        this.permissionGranted = initialized;
        if (initialized) {
            try {
                if (this.backupRestore.onInit(this.service.getApplicationContext(), 1)) {
                    VLog.i(TAG, "setInfo: initSuccess");
                    return this.backupRestore.setInfo(type, info);
                }
            } catch (Exception e) {
                VLog.e(TAG, "setInfo error ", e);
            }
        }
        return false;
    }
}
