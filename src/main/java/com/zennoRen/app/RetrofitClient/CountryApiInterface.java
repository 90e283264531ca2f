/*
 * Fetches location data with a bodiless GET to /location/show, parsed into CountryResponse.
 */
package com.zennoRen.app.RetrofitClient;

import com.zennoRen.app.ApiResponse.CountryResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CountryApiInterface {
    @GET("/location/show")
    Call<CountryResponse> getcountryname();
}
