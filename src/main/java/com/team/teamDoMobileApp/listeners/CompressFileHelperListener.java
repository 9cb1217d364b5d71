/*
 * Reports the compression outcome: the resulting File list on success, or the Throwable on
 * failure.
 */
package com.team.teamDoMobileApp.listeners;

import java.io.File;
import java.util.List;

public interface CompressFileHelperListener {
    void onCompressSuccess(List<File> files);
    void onCompressError(Throwable error);
}
