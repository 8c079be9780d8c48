/*
 * Holds one shared AccountEventReporter, created when this class loads.
 */
package tracking.account;

public abstract class AccountEventReporterHolder {
    public static final AccountEventReporter INSTANCE = new AccountEventReporter();
}
