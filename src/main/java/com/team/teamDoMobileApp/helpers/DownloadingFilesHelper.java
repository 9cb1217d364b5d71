/*
 * Downloads one task attachment into a per-task directory and opens it in a viewer. getFile runs
 * loadFile and downloadFromUrl on the IO scheduler, then stores the absolute path in pathFile on
 * the main thread and notifies the listener. handlingFileOpening reads pathFile, so it opens the
 * file only after a successful download; before that it shows an error toast. A file already on
 * disk under the same name is reused without any network request. Web-type files open in
 * FileWebViewActivity; other files go to an external viewer through FileProvider.
 */
package com.team.teamDoMobileApp.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.activity.FileWebViewActivity;
import com.team.teamDoMobileApp.listeners.HelperLoaderFilesListener;
import com.team.teamDoMobileApp.utils.FileUtils;
import com.team.teamDoMobileApp.utils.TaskDetailsUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadingFilesHelper {

    private Context context;

    /**
     * Selects the target directory through FileUtils.createFileDirectory, so each task's files are
     * kept apart.
     */
    private Integer idTask;

    private String nameFile;

    private CompositeSubscription subscriptions;
    private String urlFile;
    /**
     * Stays null until a download succeeds or setPathFile is called.
     */
    private String pathFile;
    private HelperLoaderFilesListener helperLoaderFilesListener;

    public DownloadingFilesHelper(Context context, CompositeSubscription subscriptions, Integer idTask , String urlFile, String nameFile, HelperLoaderFilesListener helperLoaderFilesListener) {
        this.urlFile = urlFile;
        this.nameFile = nameFile;
        this.idTask = idTask;
        this.subscriptions = subscriptions;
        this.helperLoaderFilesListener = helperLoaderFilesListener;
        this.context = context;
    }

    public String getUrlFile() {
        return urlFile;
    }

    public void setUrlFile(String urlFile) {
        this.urlFile = urlFile;
    }

    public String getNameFile() {
        return nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public Integer getIdTask() {
        return idTask;
    }

    public void setIdTask(Integer idTask) {
        this.idTask = idTask;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public HelperLoaderFilesListener getHelperLoaderFilesListener() {
        return helperLoaderFilesListener;
    }

    public void setHelperLoaderFilesListener(HelperLoaderFilesListener helperLoaderFilesListener) {
        this.helperLoaderFilesListener = helperLoaderFilesListener;
    }

    /**
     * Each call adds a new subscription to the shared composite, and the listener may be null,
     * which both callbacks check.
     */
    public void getFile(){
        Subscription subscription = loadFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(helperLoaderFilesListener != null){
                           helperLoaderFilesListener.onErrorLoadFile();
                        }
                    }

                    @Override
                    public void onNext(File file) {
                        // The path is stored before the listener runs, so the listener can call
                        // handlingFileOpening right away.
                        pathFile = file.getAbsolutePath();
                        if(helperLoaderFilesListener != null){
                            helperLoaderFilesListener.onSuccessLoadFile();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<File> loadFile(){
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try{
                    subscriber.onNext(downloadFromUrl(urlFile,nameFile));
                    subscriber.onCompleted();
                }catch (Exception ex){
                    // The wrapped IOException and the IllegalArgumentException from
                    // downloadFromUrl both arrive here and reach onError.
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Resolves the target inside the task directory and, when no file exists there yet, fetches
     * the URL and writes the body. It returns the File in both cases, and every IOException is
     * rethrown unchecked.
     */
    private File downloadFromUrl(String urlFile, String nameFile) {
        File returnFile = null;
        try {
            File directory = FileUtils.createFileDirectory(context, idTask);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File targetFile = new File(directory, nameFile);
            // The canonical-path check rejects names such as "../x" that would place the file
            // outside the task directory.
            if (!isInsideDirectory(directory, targetFile)) {
                throw new IllegalArgumentException("File name resolves outside the task directory: " + nameFile);
            }
            returnFile = targetFile;
            // The check is by name only, so an existing file is returned even if the URL now
            // points to different content.
            if(!returnFile.exists()){

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(urlFile)
                        .build();

                Response response = client.newCall(request).execute();
                // An error answer is not the file: it must not be saved and reused.
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("Download failed with status " + response.code());
                }
                InputStream is = response.body().byteStream();

                BufferedInputStream inputStream = new BufferedInputStream(is);
                // 5000 is only the starting capacity; the buffer grows as needed, and the whole
                // body sits in memory before any byte is written.
                final int bufSize = 5000;

                final ByteArrayBuffer baf = new ByteArrayBuffer(bufSize);
                int currentByte;
                try {
                    // read() gives 0 to 255 for each byte and -1 only at the end of the stream.
                    while ((currentByte = inputStream.read()) != -1) {
                        baf.append(currentByte);

                    }
                } finally {
                    inputStream.close();
                }
                // The file is created only after the whole body has been read, so a read failure
                // leaves no file behind. A failed write removes the partial file.
                FileOutputStream fos = new FileOutputStream(returnFile);
                try {
                    fos.write(baf.toByteArray());
                    fos.flush();
                } catch (IOException e) {
                    returnFile.delete();
                    throw e;
                } finally {
                    fos.close();
                }
            }
        }catch (IOException ex){
            // Reaches onError, so the caller does not take the missing file as downloaded.
            throw new RuntimeException(ex);
        }
        return returnFile;
    }

    /**
     * The trailing separator stops sibling names from matching: for the base "/files/1", the path
     * "/files/12/a" would pass a plain prefix test but fails against "/files/1/". The directory's
     * own path does not count as inside.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Opens the file recorded in pathFile: web-type names go to FileWebViewActivity with the local
     * path, other files to any app that handles ACTION_VIEW for their MIME type. If no file is on
     * disk, it shows a toast instead.
     */
    public void handlingFileOpening(Activity activity){
        File file = null;
        try {
            // With pathFile still null, new File throws a NullPointerException; it is caught, file
            // stays null, and the error toast is shown.
            file = new File(getPathFile());
        }catch (Exception ex) {

        }
        if (file != null && file.exists()) {
            if(TaskDetailsUtils.isWebTypeFile(file.getName()) && activity!= null){
                Intent webIntent = new Intent(activity,
                        FileWebViewActivity.class);
                webIntent.putExtra("urlFile", file.getAbsolutePath());
                activity.startActivity(webIntent);
            }else {
                Uri uriForFile;
                // FileProvider throws IllegalArgumentException when the file is not under a path
                // configured for this authority.
                uriForFile = FileProvider.getUriForFile(activity, "com.team.teamDoMobileApp.provider", file);

                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String mimeType = "";

                try {
                    // fileExt returns the extension with its dot, which substring(1) removes; a
                    // path with no dot gives null, the exception is caught, and mimeType stays
                    // empty.
                    mimeType = myMime.getMimeTypeFromExtension(fileExt(getPathFile()).substring(1));
                } catch (Exception e) {

                }
                newIntent.setDataAndType(uriForFile, mimeType);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                // Without the read grant, the receiving app could not open the content URI.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(newIntent);
                } catch (ActivityNotFoundException e) { // if user doesn't have an
                    // app that can open this type
                    // of file
                    Toast.makeText(activity,
                            activity.getText(R.string.no_handler_for_this_type_file).toString(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_open_file), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Worked examples: "a/doc.PDF?x=1" gives ".pdf"; "b.txt%20" gives ".txt"; "dir.v2/file" gives
     * ".v2"; a path with no dot gives null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

}
