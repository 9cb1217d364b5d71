/*
 * Dagger factory that builds a new CommonFilesProgressManager on every call to get,
 * provideInstance or newCommonFilesProgressManager; create returns one shared, stateless factory
 * instance.
 */
package com.team.teamDoMobileApp.managers;

import dagger.internal.Factory;

public final class CommonFilesProgressManager_Factory implements Factory<CommonFilesProgressManager> {
    private static final CommonFilesProgressManager_Factory INSTANCE = new CommonFilesProgressManager_Factory();

    @Override
    public CommonFilesProgressManager get() {
        return provideInstance();
    }

    public static CommonFilesProgressManager provideInstance() {
        return new CommonFilesProgressManager();
    }

    public static CommonFilesProgressManager_Factory create() {
        return INSTANCE;
    }

    public static CommonFilesProgressManager newCommonFilesProgressManager() {
        return new CommonFilesProgressManager();
    }
}
