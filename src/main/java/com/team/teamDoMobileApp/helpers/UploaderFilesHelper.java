/*
 * Uploads a batch of local files for a task and keeps the stored-file details for the caller to
 * read afterwards. Each public upload method first clears the shared state. It then runs every
 * file on the io scheduler through a chain: build a progress-reporting typed file, ask the
 * repository to create a storage entry (kept in fileStorageModels by file), send the bytes through
 * the Amazon repository, and, for an existing task only, post the file info at once. Results are
 * gathered into one list and handled on the main thread, where the observer builds
 * fileInfoRequestModels, resets the progress map and notifies the listener, so callers should read
 * getFileInfoRequestModel only after the success callback.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;

import com.team.teamDoMobileApp.listeners.HelperUploaderFilesListener;
import com.team.teamDoMobileApp.managers.CommonFilesProgressManager;
import com.team.teamDoMobileApp.misc.CustomTypedFile;
import com.team.teamDoMobileApp.model.FileInfoRequestModel;
import com.team.teamDoMobileApp.model.FileStorageModel;
import com.team.teamDoMobileApp.model.FileStorageRequestModel;
import com.team.teamDoMobileApp.retrofit.AmazonRestRepository;
import com.team.teamDoMobileApp.retrofit.Repository;
import com.team.teamDoMobileApp.utils.ErrorHandler;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UploaderFilesHelper {

    private Repository repository;
    private Context context;
    private CompositeSubscription subscriptions;
    private AmazonRestRepository amazonRepository;
    private HelperUploaderFilesListener helperUploaderFilesListener;
    /**
     * Filled only when a whole batch succeeds, with one entry per file that got a storage model.
     * It is cleared at the start of each upload, so it holds the last batch only.
     */
    private List<FileInfoRequestModel> fileInfoRequestModels = new ArrayList<>();
    /**
     * Keyed by the File objects handed in and filled as each storage entry is created, then looked
     * up when the batch succeeds; File equality compares paths.
     */
    private Map<File, FileStorageModel> fileStorageModels = new HashMap<>();

    CommonFilesProgressManager commonFilesProgressManager;


    public UploaderFilesHelper(CompositeSubscription subscriptions, Repository repository, AmazonRestRepository amazonRepository, HelperUploaderFilesListener helperUploaderFilesListener, Context context, CommonFilesProgressManager commonFilesProgressManager) {
        this.subscriptions = subscriptions;
        this.amazonRepository = amazonRepository;
        this.repository = repository;
        this.helperUploaderFilesListener = helperUploaderFilesListener;
        this.context = context;
        this.commonFilesProgressManager = commonFilesProgressManager;
    }


    /**
     * Builds the observer for one batch. filesToUpload is captured so onNext walks the caller's
     * list in its own order rather than in the order uploads finished. onCompleted has nothing to
     * do because toList emits exactly once before completing.
     */
    private Observer<List<File>> getSuccessUploadFileObserver(final List<File> filesToUpload) {
        return new Observer<List<File>>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // A single failed file ends the whole batch here: toList never emits, so no file
                // info models are built, even for files that did upload.
                helperUploaderFilesListener.onErrorUploadFile();
                ErrorHandler.handlingErrorMessage(e, context);
                commonFilesProgressManager.resetUploadFileMap();
            }

            @Override
            public void onNext(List<File> uploadedFiles) {
                // Runs before the listener is told, so fileInfoRequestModels is ready when
                // onSuccessUploadFile fires. An empty input still reaches here with an empty list
                // and reports success.
                setFileStorageRequestModel(filesToUpload);
                commonFilesProgressManager.resetUploadFileMap();
                helperUploaderFilesListener.onSuccessUploadFile();

            }
        };
    }

    /**
     * itemId and id go into the info request sent after each file's upload; both must be non-null
     * because they are unboxed to int parameters.
     */
    public void uploadFilesForExistingTask(final List<File> filesToUpload, String guid, Integer itemId, Integer id) {
        clearData();
        // flatMap subscribes to every file's chain, so uploads may overlap and finish in any
        // order. subscribeOn moves the work to the io scheduler and observeOn brings the single
        // result list back to the main thread.
        Subscription subscription = Observable.from(filesToUpload)
                .flatMap(getUploadFileObservable(guid, true, itemId, id))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSuccessUploadFileObserver(filesToUpload));
        // Held by the caller's composite, so unsubscribing it cancels the pending uploads.
        subscriptions.add(subscription);
    }
    private void clearData(){
        fileStorageModels.clear();
        fileInfoRequestModels.clear();
    }
    /**
     * Same pipeline without the per-file info call; the -1 ids are never read because
     * isTaskExisting is false.
     */
    public void uploadFilesForNewTask(final List<File> filesToUpload, String guid) {
        clearData();
        Subscription subscription = Observable.from(filesToUpload)
                .flatMap(getUploadFileObservable(guid, false, -1, -1))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSuccessUploadFileObserver(filesToUpload));
        subscriptions.add(subscription);
    }

    /**
     * Returns the per-file chain used by flatMap. Each step starts only after the previous one
     * emits, so a storage entry is requested only once the typed file exists, and the upload uses
     * that entry.
     */
    private Func1<File, Observable<File>> getUploadFileObservable(final String guid, final boolean isTaskExisting, final int itemId, final int id) {
        return new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(final File file) {
                return getTypedFileObservable(file)
                        .flatMap(new Func1<TypedFile, Observable<File>>() {
                            @Override
                            public Observable<File> call(final TypedFile typedFile) {
                                return getFileStorageObservable(guid, file)
                                        .flatMap(new Func1<FileStorageModel, Observable<File>>() {
                                            @Override
                                            public Observable<File> call(final FileStorageModel fileStorageModel) {
                                                return getUploadFileObservable(fileStorageModel, typedFile)
                                                        .flatMap(new Func1<Boolean, Observable<File>>() {
                                                            @Override
                                                            public Observable<File> call(Boolean aBoolean) {
                                                                // For a new task the file is emitted as soon as its
                                                                // bytes are uploaded. For an existing task it is
                                                                // emitted only after sendFileInfo emits, and that
                                                                // Boolean is ignored.
                                                                if (!isTaskExisting) {
                                                                    return Observable.just(file);
                                                                } else {
                                                                    return repository.sendFileInfo(SharedPreferencesUtils.getAuthData("authticket"),
                                                                            SharedPreferencesUtils.getAuthData("cguid"),
                                                                            getFileInfoRequestModel(itemId, id, file, fileStorageModel))
                                                                            .map(new Func1<Boolean, File>() {
                                                                                @Override
                                                                                public File call(Boolean aBoolean) {
                                                                                    return file;
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
            }
        };
    }


    private Observable<FileStorageModel> getFileStorageObservable(final String guid, final File file) {
        // The auth ticket and cguid are read from shared preferences when this step is built, not
        // once per batch.
        return repository.createFileStorage(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"),
                getFileStorageRequestModel(guid, file))
                .map(new Func1<FileStorageModel, FileStorageModel>() {
                    @Override
                    public FileStorageModel call(FileStorageModel fileStorageModel) {
                        // Recorded off the main thread so setFileStorageRequestModel can later
                        // find the key by the same File.
                        fileStorageModels.put(file, fileStorageModel);
                        return fileStorageModel;

                    }
                });
    }

    /**
     * Overload taking the storage model; it only forwards to the Amazon repository with the
     * current auth values.
     */
    private Observable<Boolean> getUploadFileObservable(FileStorageModel fileStorageModel, TypedFile typedFile) {
        return amazonRepository.uploadFile(SharedPreferencesUtils.getAuthData("authticket"),
                SharedPreferencesUtils.getAuthData("cguid"),
                typedFile,
                fileStorageModel);
    }

    /**
     * Returns the live field rather than a copy, so the next upload call empties what the caller
     * holds.
     */
    public List<FileInfoRequestModel> getFileInfoRequestModel() {
        return fileInfoRequestModels;
    }


    /**
     * Fills fileInfoRequestModels for every file in input order with name, size, storage key and a
     * URL formed from that key. A file without a storage model is only logged and left out, so the
     * list can be shorter than the input.
     */
    private void setFileStorageRequestModel(final List<File> filesToUpload){
        for (int i=0; i<filesToUpload.size(); i++) {
            File file = filesToUpload.get(i);
            FileInfoRequestModel infoRequestModel = new FileInfoRequestModel();
            infoRequestModel.setItemType(1);
            infoRequestModel.setName(file.getName());
            FileStorageModel fileStorageModel = fileStorageModels.get(file);
            infoRequestModel.setSize(file.length());
            if (fileStorageModel == null) {
                L.d("file storage for file is null " + file.getName());
            } else {
                infoRequestModel.setKey(fileStorageModel.getKey());
                infoRequestModel.setUrl("https://storage.example/" + fileStorageModel.getKey());
                fileInfoRequestModels.add(infoRequestModel);
            }
        }
    }

    /**
     * Builds the model posted per file for an existing task; unlike the batch version, it also
     * carries itemId and itemIdPerComp.
     */
    private FileInfoRequestModel getFileInfoRequestModel(final Integer itemId, final Integer itemIdPerComp, File file, FileStorageModel fileStorageModel) {
        FileInfoRequestModel fileInfoRequestModel = new FileInfoRequestModel();
        fileInfoRequestModel.setItemId(itemId);
        fileInfoRequestModel.setItemIdPerComp(itemIdPerComp);
        fileInfoRequestModel.setItemType(1);
        fileInfoRequestModel.setName(file.getName());
        fileInfoRequestModel.setKey(fileStorageModel.getKey());
        fileInfoRequestModel.setUrl("https://storage.example/" + fileStorageModel.getKey());
        fileInfoRequestModel.setSize(file.length());
        return fileInfoRequestModel;
    }

    private FileStorageRequestModel getFileStorageRequestModel(final String guid, File file) {
        FileStorageRequestModel fileStorageRequestModel = new FileStorageRequestModel();
        fileStorageRequestModel.setItemGuid(guid);
        fileStorageRequestModel.setFileName(file.getName());
        return fileStorageRequestModel;
    }

    private Observable<TypedFile> getTypedFileObservable(final File file) {
        // Observable.create defers building the CustomTypedFile until subscription, which runs on
        // the io scheduler. A constructor exception becomes onError and fails the batch.
        return Observable.create(new Observable.OnSubscribe<TypedFile>() {
            @Override
            public void call(Subscriber<? super TypedFile> subscriber) {
                try {
                    CustomTypedFile typedFile = new CustomTypedFile("multipart/form-data", file, commonFilesProgressManager.getListenerByFile(file));
                    subscriber.onNext(typedFile);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The observer reads this field at callback time, so replacing it before the batch ends
     * redirects the result.
     */
    public void setHelperUploaderFilesListener(HelperUploaderFilesListener helperUploaderFilesListener) {
        this.helperUploaderFilesListener = helperUploaderFilesListener;
    }
}
