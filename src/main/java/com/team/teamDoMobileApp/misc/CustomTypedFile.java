/*
 * Wraps a file as a Retrofit TypedFile body. writeTo copies the file to the request stream in
 * 4096-byte chunks and reports the byte progress to an upload listener. The listener is called
 * before each chunk with the bytes already written, and once more at the end with the full size
 * for both values.
 */
package com.team.teamDoMobileApp.misc;

import com.team.teamDoMobileApp.listeners.UploadFileProcessListener;
import com.team.teamDoMobileApp.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class CustomTypedFile extends TypedFile {

    private static final int DEFAULT_BUFFER_SIZE = 4096;
    private File file;
    private UploadFileProcessListener listener;

    public CustomTypedFile(String mimeType, File file, UploadFileProcessListener listener ) {
        super(mimeType, file);
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long size = file.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

        // The stream is closed in the finally block even when a read or write throws.
        InputStream in = new FileInputStream(file);
        long total = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                L.d("size0 " + total + " " + size);
                // Progress is reported before the current chunk is counted, so it lags by one
                // chunk. For a 10000-byte file the calls are 0, 4096, 8192 and then the final
                // 10000.
                listener.uploadFileProcess(total, size);
                total += read;
                out.write(buffer, 0, read);
            }
            // Runs even for an empty file, where the loop never runs. The listener is therefore
            // needed on every call.
            listener.uploadFileProcess(size,size);
        } finally {
            in.close();
        }
    }

}
