/*
 * Defines the contract for data sources that fetch a single model or a list by tag and request
 * parameters, plus local save, refresh and delete operations. Results come back through one of
 * three callback types. Each callback reports either a loaded value with an error flag or an
 * HttpResult when no data is available.
 */
package com.obdenix.brokermarkclient.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.TextObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface BaseDataSource {

    /**
     * Generic single-object callback, paired with getData.
     */
    interface LoadDataCallback<T> {

        void onLoaded(T model, boolean isHaveError);

        void onDataNotAvailable(HttpResult result);
    }

    /**
     * Same shape as LoadDataCallback, but with the model type fixed to TextObject.
     */
    interface LoadTextCallback {

        void onLoaded(TextObject model, boolean isHaveError);

        void onDataNotAvailable(HttpResult result);

    }

    /**
     * Callback for getList, delivering the whole result list at once.
     */
    interface LoadListCallback<T> {

        void onLoaded(List<T> datalist, boolean isHaveError);

        void onDataNotAvailable(HttpResult result);
    }

    <T> void getData(@NonNull String tag, @Nullable RequestBody call, @NonNull Map<String, Object> params, @NonNull LoadDataCallback<T> callback);

    <T> void getList(@NonNull String tag, @NonNull Map<String, Object> params, @NonNull LoadListCallback<T> callback);

    <T> void saveData(@NonNull T data, @NonNull String savetag);

    void refreshData();

    void deleateData(@NonNull String tag);

    void deleteAllData();
}
