/*
 * Retrofit call for quotes on the two stock codes fixed in the path constant. Because the query is
 * part of the path, the method takes no arguments, and it returns a list of IndexNumber.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.consult.IndexNumber;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ConsultDataService {

    String GET_SH_INDEX_DATA_URL = "expect/quotes.json?stktype=1&stkcodes=000001,399001";

    @POST(GET_SH_INDEX_DATA_URL)
    Call<List<IndexNumber>> getSHSZIndexNumber();

}
