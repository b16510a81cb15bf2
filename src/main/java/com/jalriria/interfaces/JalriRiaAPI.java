/*
 * Declares the Retrofit endpoints of the content server. Each method POSTs a request object as the
 * body and returns a Call, which the caller executes or enqueues to get wallpapers, dials, config
 * or an order-check result.
 */
package com.jalriria.interfaces;

import com.jalriria.model.WallpapersModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ConfigModel;
import unnamed.ConfigRequest;
import unnamed.DialModel;
import unnamed.PurchaseRecord;
import unnamed.WallpaperRequest;

public interface JalriRiaAPI {

    public static final String UPDATE_CHECK_ENDPOINT = "/api/update_check.json";

    @POST("/api/settings/") Call<WallpapersModel> loadWallpapers(@Body WallpaperRequest request);
    @POST("/api/dials/") Call<DialModel[]> loadDials(@Body WallpaperRequest request);
    @POST("/api/config/") Call<ConfigModel> loadConfig(@Body ConfigRequest request);
    @POST("/api/check_order/") Call<Boolean> checkOrder(@Body PurchaseRecord request);
}
