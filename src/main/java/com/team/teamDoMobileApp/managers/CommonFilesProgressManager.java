/*
 * Combines the upload progress of several files into one percentage and posts it to the main
 * thread. getListenerByFile gives each file a byte-count model and a callback that updates it. The
 * callback then sums all models under the manager's lock and forwards the result only when it
 * rises. resetUploadFileMap clears the models and the last reported value for a new batch.
 */
package com.team.teamDoMobileApp.managers;

import android.os.Handler;
import android.os.Looper;

import com.team.teamDoMobileApp.listeners.UploadFilePercentListener;
import com.team.teamDoMobileApp.listeners.UploadFileProcessListener;
import com.team.teamDoMobileApp.model.local.UploadFileProcessModel;
import com.team.teamDoMobileApp.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CommonFilesProgressManager {


    private Map<File, UploadFileProcessModel> mapUploadFileProcessModel = new HashMap<>();
    private UploadFilePercentListener uploadFilePercentListener;
    /**
     * Last reported percentage; -1 means none yet, so a first result of 0 is still sent.
     */
    private Integer percent = -1;
    private Handler handler = new Handler(Looper.getMainLooper());
    private long percentTime = 0;

    @Inject
    CommonFilesProgressManager(){}


    /**
     * Returns the progress callback for one file. Each callback writes its file's byte counts,
     * then recomputes the total over all files. The map is changed under the same lock as the
     * callbacks read it.
     */
    public synchronized UploadFileProcessListener getListenerByFile(File file) {


        UploadFileProcessModel uploadFileProcessModel = mapUploadFileProcessModel.get(file);
        // A mapped file passes the first test, and an unmapped one makes get return null, so a
        // fresh zeroed model always replaces any earlier entry for the file.
        if (mapUploadFileProcessModel.containsKey(file) || uploadFileProcessModel == null){
            uploadFileProcessModel = new UploadFileProcessModel();
            mapUploadFileProcessModel.put(file, uploadFileProcessModel);
        }

        UploadFileProcessModel innerModel = uploadFileProcessModel;

        return (uploadedBytes, totalBytes) -> {

            innerModel.setTotalBytes(totalBytes);
            innerModel.setUploadedBytes(uploadedBytes);

            synchronized (this) {

                int percentOfUploading = calculatePercent();

                L.d("percentOfUploading " + percent + " " +percentOfUploading);

                // Only increases are sent, so the reported value never moves back.
                if (uploadFilePercentListener != null && percent < percentOfUploading) {

                    // Reports less than 10 ms apart are delayed by sleeping with the lock held,
                    // which also stalls other files' callbacks.
                    if (System.currentTimeMillis() - percentTime < 10) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    percentTime = System.currentTimeMillis();
                    percent = percentOfUploading;

                    handler.post(() -> {
                        uploadFilePercentListener.onProgressUpdate(percentOfUploading);
                    });
                }
            }

        };
    }

    private int calculatePercent() {
        long totalBytes = 0L;
        long uploadedBytes = 0L;

        for (Map.Entry<File, UploadFileProcessModel> fileUploadFileProcessMap : mapUploadFileProcessModel.entrySet()) {
            totalBytes += fileUploadFileProcessMap.getValue().getTotalBytes();
            uploadedBytes += fileUploadFileProcessMap.getValue().getUploadedBytes();
        }
        // Example: 50 of 100 bytes plus 0 of 300 gives 5000 / 400 = 12 by integer division; with
        // no totals yet the result is 0.
        return totalBytes != 0 ? (int) (uploadedBytes * 100 / totalBytes) : 0;
    }

    public synchronized void resetUploadFileMap() {
        percent = -1;
        mapUploadFileProcessModel.clear();
    }

    public void setUploadFilePercentListener(UploadFilePercentListener uploadFilePercentListener) {
        this.uploadFilePercentListener = uploadFilePercentListener;
    }
}
