/*
 * Fills a new ErrorReport from FeedbackOptions and points each file attachment at the given cache
 * directory first.
 */
package com.google.android.gms.internal;

import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.feedback.FeedbackOptions;
import com.google.android.gms.feedback.FileTeleporter;

import java.io.File;

/**
 * Builds the feedback error report that the help screen sends, from the feedback options and the
 * cache directory.
 */
public final class ErrorReportBuilder {

    /**
     * Copies the options' application error report, screenshot, extra bundle and file attachments
     * into a new report; each attachment is written under cacheDir when the report is sent. Null
     * options give an empty report.
     */
    public static ErrorReport build(FeedbackOptions options, File cacheDir) {
        // A fresh report is made on every call, even when options is null, so callers never get
        // null back.
        ErrorReport report = new ErrorReport();
        if (options == null) {
            return report;
        }
        report.applicationErrorReport = options.getApplicationErrorReport();
        report.screenshot = options.getScreenshot();
        report.psdBundle = options.getPsdBundle();
        // With no teleporters, fileTeleporters keeps the value that a new ErrorReport has.
        if (options.getFileTeleporters() != null) {
            for (FileTeleporter fileTeleporter : options.getFileTeleporters()) {
                // Every teleporter gets cacheDir before the list is attached to the report.
                fileTeleporter.setTempDir(cacheDir);
            }
            report.fileTeleporters = options.getFileTeleporters();
        }
        return report;
    }
}
