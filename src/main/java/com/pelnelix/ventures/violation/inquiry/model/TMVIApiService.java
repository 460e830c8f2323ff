package com.pelnelix.ventures.violation.inquiry.model;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Replies stay as raw ResponseBody so callers parse the text. Paths come from TMVIModelManager.
 */
public interface TMVIApiService {

    /** The violations of a car: {"success":..,"message":..,"data":{"amount",..,"violations":[..]}} */
    @POST(TMVIModelManager.GET_VIOLATION)
    Observable<ResponseBody> getViolation(@Body RequestBody json);

    /** The cities where queries can be made, by province. */
    @GET(TMVIModelManager.GET_CITIES)
    Observable<ResponseBody> getCities();
}
