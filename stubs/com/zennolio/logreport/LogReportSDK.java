/*
 * Stand-in for the log-report plug-in that LogReportUtils loads by name, not the real plug-in: the
 * same in-memory record as the data-report stand-in (BusReporter), under its own name.
 */
package com.zennolio.logreport;

public class LogReportSDK extends BusReporter {
}
