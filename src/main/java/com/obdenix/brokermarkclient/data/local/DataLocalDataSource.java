/*
 * Singleton implementation of BaseDataSource for the local side. getInstance builds the single
 * instance on its first call and returns that same object on every later call, so the context
 * passed to later calls is ignored. The constructor only hands the context to
 * DataUtils.checkNotNull and keeps no reference to it. The list, data, save, refresh and delete
 * operations have empty bodies.
 */
package com.obdenix.brokermarkclient.data.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdenix.brokermarkclient.data.BaseDataSource;
import com.obdenix.brokermarkclient.data.common.DataUtils;

import java.util.Map;

import okhttp3.RequestBody;

public class DataLocalDataSource implements BaseDataSource {

    /**
     * Lazily set by getInstance and never reset, so it lives as long as the class is loaded.
     */
    private static DataLocalDataSource INSTANCE;
    private DataLocalDataSource(@NonNull Context context) {
        DataUtils.checkNotNull(context);
    }

    public static DataLocalDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DataLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public <T> void getList(@NonNull String repositoryTag, @NonNull Map<String, Object> params, @NonNull LoadListCallback<T> callback) {
    }

    @Override
    public <T> void getData(@NonNull String repositoryTag, @Nullable RequestBody body, @NonNull Map<String, Object> params, @NonNull LoadDataCallback<T> callback) {
    }

    @Override
    public <T> void saveData(@NonNull T dataModel,@NonNull String tag) {
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void deleateData(@NonNull String dataModelId) {

    }

    @Override
    public void deleteAllData() {

    }
}
