package report;

/**
 * The Bluetooth SDK's event-report hook, given to IntercomImpl.init by BluetoothSdkManager. While
 * one is set, PreferenceStore.reportSingleEvent hands the SDK's single events to the app's
 * reporting; without one they are dropped.
 */
public class ReportCallback {
}
