/*
 * Marker interface for both log engines; it declares no methods.
 */
package com.dalnora.pack.report;

public interface ReportEngine {
}
