/*
 * Retrofit interface for paged list searches that return ClassificationResult. Two overloads use
 * the report search path, and the longer one adds column ids and an industry filter. A third
 * method uses the futures news path and adds a cjtype value.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClassificationService {

    //报告接口原路径
    String GETCLASSIFICATION = "report/search.json";

    //期货接口路径
    String GETCLASSIFICATION_FUTURES = "cjnews/list.json";

    /**
     * This overload and the next one share a name and a path but send different sets of query
     * keys; Java tells them apart by their parameter lists.
     */
    @POST(GETCLASSIFICATION)
    Call<ClassificationResult> getClassificationList(@Query("pagesize") int pagesize, @Query("page") int page,@Query("search") String search);

    @POST(GETCLASSIFICATION)
    Call<ClassificationResult> getClassificationList(@Query("pagesize") int pagesize,@Query("doccolumnIds") String doccolumnIds,@Query("page") int page,@Query("industry") String industry,@Query("search") String search);

    @POST(GETCLASSIFICATION_FUTURES)
    Call<ClassificationResult> getClassificationListFutres(@Query("pagesize") int pagesize, @Query("cjtype") String cjtype, @Query("page") int page, @Query("search") String search);

}
