package com.huawei.android.sdk.crowdTest.acra;

import android.app.Application;

import org.acra.ACRAConfiguration;

/**
 * Crash reporting of the SDK, handed on to ACRA: init installs ACRA's uncaught exception handler
 * for the application, a() gives its error reporter and c() its configuration.
 */
public class ACRA {

    /**
     * Starts crash reporting with the default configuration (silent reports). ACRA keeps the
     * first application it is given; later calls change nothing.
     */
    public static void init(Application application) {
        org.acra.ACRA.init(application, new ACRAConfiguration());
    }

    public static ErrorReporter a() {
        return new ErrorReporter(org.acra.ACRA.getErrorReporter());
    }

    public static Configuration c() {
        return new Configuration(org.acra.ACRA.getConfig());
    }

    /**
     * Where the reports go.
     */
    public static class ErrorReporter {
        private final org.acra.ErrorReporter reporter;

        ErrorReporter(org.acra.ErrorReporter reporter) {
            this.reporter = reporter;
        }

        /** Replaces every report sender with sender. */
        public void b(org.acra.sender.ReportSender sender) {
            reporter.setReportSender(sender);
        }
    }

    /**
     * What the reports hold.
     */
    public static class Configuration {
        private final ACRAConfiguration config;

        Configuration(ACRAConfiguration config) {
            this.config = config;
        }

        /** Limits the reports to fields. */
        public void a(ReportField[] fields) {
            org.acra.ReportField[] content = new org.acra.ReportField[fields.length];
            for (int i = 0; i < fields.length; i++) {
                content[i] = fields[i].field();
            }
            config.setCustomReportContent(content);
        }
    }
}
