/*
 * Declares only the profile picture upload: the same multipart POST to /user/updatepicture as
 * APIInterface.getuploadResponse, with a named userid part plus one self-named file part.
 */
package com.zennoRen.app.RetrofitClient;

import com.zennoRen.app.ApiResponse.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ImageApiInterface {
    @Multipart
    @POST("/user/updatepicture")
    Call<UploadResponse> getuploadResponse(@Part("userid") RequestBody userid, @Part MultipartBody.Part buffer);
}
