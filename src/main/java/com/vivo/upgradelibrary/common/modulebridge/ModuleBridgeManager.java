/*
 * Process-wide registry through which the upgrade library reaches host-supplied pieces: the
 * Application, installer, string resolver, hashing, identifier source, listeners, config objects
 * and the classes it instantiates by reflection. A single instance comes from getInstance; the
 * host calls init first and then the setters, and library code reads back through the getters. The
 * UI listener, string processor and event reporter getters create no-op fallbacks on first read;
 * identifier, config, installer and class getters return null when unset. The create methods build
 * fresh objects from registered classes each call, logging and returning null or a fallback when
 * reflection fails.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;
import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ErrorReporter;
import com.vivo.upgradelibrary.common.modulebridge.bridge.HttpDnsService;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringResolver;
import com.vivo.upgradelibrary.common.modulebridge.bridge.StringProcessor;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.net.BaseRequest;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeTask;
import com.vivo.upgradelibrary.common.upgrademode.install.AppStoreInstaller;
import com.vivo.upgradelibrary.normal.AppSignatureBuilder;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * 用于管理依赖模块
 */
public final class ModuleBridgeManager {

    /**
     * Maps an int task type to the UpgradeTask subclass used for it; stored and returned as the
     * same map, so later caller edits are visible here.
     */
    private HashMap<Integer, Class<? extends UpgradeTask>> typeClassMap;
    private HttpDnsService appDirProvider;
    private Application application;
    private AppStoreInstaller installer;
    private BridgeStringResolver securityManager;
    private StringProcessor stringProcessor;
    private Class<? extends UpgradeBridge> bridgeClass;
    private IIdentifierInter identifierProvider;
    private Class<? extends BaseRequest<AppUpdateInfo>> upgradeClass;
    private UpgradeController upgradeConfig;
    private IUserConfig userConfig;
    private OnInstallCallback installCallback;
    private UpgradeListener uiListener;
    private ErrorReporter eventReporter;
    private Class<? extends AppUpdateInfo> appUpdateInfoClass;
    private ICountryCode countryCode;
    /**
     * Stays 0, the int default, until initSessionCode runs.
     */
    private int sessionCode;
    private String appId;
    private String appToken;

    private AppSignatureBuilder signatureBuilder;

    public void setSignatureBuilder(AppSignatureBuilder builder) {
        this.signatureBuilder = builder;
    }

    public AppSignatureBuilder getSignatureBuilder() {
        return this.signatureBuilder;
    }

    public void setInstaller(AppStoreInstaller installer) {
        this.installer = installer;
    }

    /**
     * Returns null before init, otherwise the application context, falling back to the Application
     * itself if that context is null.
     */
    public Context getContext() {
        if (this.application == null) {
            return this.application;
        } else {
            return this.application.getApplicationContext() != null ? this.application
                .getApplicationContext() : this.application;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Private so the holder's single instance is the only one.
     */
    private ModuleBridgeManager() {
    }

    public static ModuleBridgeManager getInstance() {
        return ModuleBridgeManagerHolder.getInstance();
    }

    public void setAppUpdateInfoClass(Class<? extends AppUpdateInfo> clazz) {
        this.appUpdateInfoClass = clazz;
    }

    public void setBridgeClass(Class<? extends UpgradeBridge> clazz) {
        bridgeClass = clazz;
    }

    /**
     * Must run before setUiListener, which passes the stored Application to the listener's init.
     * The Application is stored even when loading package info fails; in that case false is
     * returned and PathManager and the talkback state are left untouched.
     */
    public boolean init(Application application) {
        this.application = application;
        // PackageInfoManager is a separate singleton, so its package details are loaded once here
        // for the whole process.
        boolean result = PackageInfoManager.getInstance().loadPackageInfo(application);
        if (!result) {
            return false;
        }
        PathManager.getInstance().initContext(application);
        SystemUtils.updateTalkBackState(application);
        return true;
    }

    public void setAppToken(String token) {
        this.appToken = token;
    }

    public void setInstallCallback(OnInstallCallback callback) {
        this.installCallback = callback;
    }

    /**
     * The new listener is initialised with whatever Application is stored at this moment, which is
     * null if init has not run yet.
     */
    public void setUiListener(UpgradeListener listener) {
        this.uiListener = listener;
        if (listener != null) {
            listener.init(this.application);
        }
    }

    public void setAppDirProvider(HttpDnsService provider) {
        this.appDirProvider = provider;
    }

    /**
     * A null argument installs EmptyIdentifierProvider, but if this setter is never called
     * getIdentifierProvider still returns null.
     */
    public void setIdentifierProvider(IIdentifierInter provider) {
        if (provider == null) {
            this.identifierProvider = new EmptyIdentifierProvider(this);
        } else {
            this.identifierProvider = provider;
        }
    }

    public void setUserConfig(IUserConfig config) {
        this.userConfig = config;
    }

    /**
     * A null controller is ignored, so once set the upgrade config cannot be cleared through this
     * method.
     */
    public void setUpgradeConfig(UpgradeController controller) {
        if (controller != null) {
            this.upgradeConfig = controller;
        }
    }

    public void setStringProcessor(StringProcessor processor) {
        this.stringProcessor = processor;
    }

    public void setUpgradeClass(Class<? extends BaseRequest<AppUpdateInfo>> clazz) {
        this.upgradeClass = clazz;
    }

    public void setTypeClassMap(HashMap<Integer, Class<? extends UpgradeTask>> map) {
        this.typeClassMap = map;
    }

    public void setCountryCode(ICountryCode code) {
        this.countryCode = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventReporter(ErrorReporter reporter) {
        this.eventReporter = reporter;
    }

    public void setSecurityManager(BridgeStringResolver manager) {
        this.securityManager = manager;
    }

    public OnInstallCallback getInstallCallback() {
        return this.installCallback;
    }

    public IIdentifierInter getIdentifierProvider() {
        return this.identifierProvider;
    }

    public IUserConfig getUserConfig() {
        return this.userConfig;
    }

    /**
     * Creates the no-op fallback on first read when no listener is set; a later setUiListener call
     * replaces it.
     */
    public UpgradeListener getUiListener() {
        if (this.uiListener == null) {
            this.uiListener = new EmptyUiListener(this);
        }

        return this.uiListener;
    }

    public HttpDnsService getAppDirProvider() {
        return this.appDirProvider;
    }

    /**
     * Returns an empty string when no provider is registered; otherwise the provider resolves the
     * directory from the stored Application, which may be null before init.
     */
    public String getAppDir() {
        if (this.appDirProvider == null) {
            return "";
        } else {
            return appDirProvider.resolveAppDir(this.application);
        }
    }

    public UpgradeController getUpgradeConfig() {
        return this.upgradeConfig;
    }

    public StringProcessor getStringProcessor() {
        if (this.stringProcessor == null) {
            this.stringProcessor = new EmptyStringProcessor(this);
        }
        return this.stringProcessor;
    }

    /**
     * Builds a new request on each call via the class's no-arg constructor. Any Throwable,
     * including the NullPointerException when no class was set, is logged and turned into null, so
     * callers must check the result.
     */
    public BaseRequest<AppUpdateInfo> createUpgradeRequest() {
        try {
            return this.upgradeClass.getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            UpgradeLog.error("ModuleBridgeManager", "Exception:" + throwable, throwable);
            return null;
        }
    }

    public AppStoreInstaller getInstaller() {
        return this.installer;
    }

    /**
     * Unlike the other create methods, a reflection failure or unset class yields an
     * EmptyUpgradeBridge instead of null.
     */
    public UpgradeBridge createBridge() {

        try {
            return bridgeClass.getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            UpgradeLog.error("ModuleBridgeManager", "Exception:" + throwable, throwable);
            return new EmptyUpgradeBridge(this);
        }
    }

    /**
     * Returns a new instance per call, or null after logging if the class is unset or has no
     * usable no-arg constructor.
     */
    public AppUpdateInfo createAppUpdateInfo() {

        try {
            return this.appUpdateInfoClass.getDeclaredConstructor().newInstance();
        } catch (Throwable throwable) {
            UpgradeLog.error("ModuleBridgeManager", "Exception:" + throwable, throwable);
            return null;
        }
    }

    public HashMap<Integer, Class<? extends UpgradeTask>> getTypeClassMap() {
        return typeClassMap;
    }

    public ICountryCode getCountryCode() {
        return countryCode;
    }

    /**
     * Fixes the session code to a constant; getSessionCode returns 0 until this is called.
     */
    public void initSessionCode() {
        sessionCode = 6490;
    }

    public int getSessionCode() {
        return sessionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppToken() {
        return appToken;
    }

    /**
     * Lazily installs EmptyEventReporter, so this getter never returns null.
     */
    public ErrorReporter getEventReporter() {
        if (this.eventReporter == null) {
            this.eventReporter = new EmptyEventReporter(this);
        }
        return this.eventReporter;
    }

    public BridgeStringResolver getSecurityManager() {
        return this.securityManager;
    }

    /**
     * Holds the singleton; the JVM runs the static initializer once, when the holder is first used
     * by getInstance.
     */
    public static final class ModuleBridgeManagerHolder {

        private static ModuleBridgeManager instance = new ModuleBridgeManager();

        public static ModuleBridgeManager getInstance() {
            return ModuleBridgeManagerHolder.instance;
        }
    }
}
