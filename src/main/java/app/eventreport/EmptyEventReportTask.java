/*
 * Runnable that sends one report with every argument an empty string: type 0 calls recordGetAd,
 * and any other type calls reportIntercomResultEvent.
 */
package app.eventreport;

public final class EmptyEventReportTask implements Runnable {

    public final AppDataReportManager reporter;
    public final int type;

    public EmptyEventReportTask(AppDataReportManager manager, int index) {
        this.type = index;
        this.reporter = manager;
    }

    @Override
    public final void run() {
        switch (type) {
            default:
                reporter.reportIntercomResultEvent("", "", "", "", "", "", "");
                break;
            case 0:
                reporter.recordGetAd("", "", "", "");
                break;
        }
    }
}
