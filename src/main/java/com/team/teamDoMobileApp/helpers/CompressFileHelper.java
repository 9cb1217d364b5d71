/*
 * Compresses a list of files off the main thread and hands the new files to a listener.
 * compressFiles subscribes to the Observable built by getFileCompress, running the work on the IO
 * scheduler and the callbacks on the main thread. The subscription is added to the caller's
 * CompositeSubscription. The Observable compresses the files in input order, emits the whole
 * result list once, then completes.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.CompressFileHelperListener;
import com.team.teamDoMobileApp.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CompressFileHelper{

    private CompositeSubscription subscriptions;
    private CompressFileHelperListener compressFileHelperListener;
    private Context context;

    public CompressFileHelper( Context context, CompositeSubscription subscriptions, CompressFileHelperListener compressFileHelperListener) {
        this.subscriptions = subscriptions;
        this.compressFileHelperListener = compressFileHelperListener;
        this.context = context;
    }

    public void compressFiles(ArrayList<File> files) {

        Subscription subscription =  getFileCompress(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<File>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        compressFileHelperListener.onCompressError(e);
                    }

                    @Override
                    public void onNext(ArrayList<File> newFiles) {
                        compressFileHelperListener.onCompressSuccess(newFiles);
                    }
                });
        subscriptions.add(subscription);

    }

    private Observable<ArrayList<File>> getFileCompress(final ArrayList<File> files) {
        // All or nothing: an exception on any file goes to onError, and files already compressed
        // are not reported. An empty input list emits an empty list, which the listener receives
        // as a success.
        return Observable.create(subscriber -> {
            try {
                ArrayList<File> fileArrayList = new ArrayList<>();
                for(File file: files){
                    // Each file gets the same fixed argument of 100, and the output list keeps the
                    // input order.
                    fileArrayList.add(FileUtils.getCompressFile(file,100, context));
                }
                subscriber.onNext(fileArrayList);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }

}
