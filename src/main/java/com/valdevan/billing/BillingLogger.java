/*
 * Three-level logging callback through which billing tasks and parsers report.
 */
package com.valdevan.billing;

public interface BillingLogger {
    public void logDebug(String message);

    public void logWarning(String message);

    public void logError(String message);
}
