/*
 * Drives account and upload calls straight through the app's Retrofit interfaces against the base
 * class's test server, with no screen involved. Each test first registers a user and then chains
 * calls that depend on its id. One test stores a device token, updates and reads back the profile,
 * and tries mail verification and Facebook login. The other uploads the same picture through two
 * interfaces. Results are checked from the responses, from the server's mail outbox and, for the
 * upload, by downloading the returned URL over plain OkHttp.
 */
package com.zennoRen.app;

import com.zennoRen.app.ApiResponse.EmailVerificationRequest;
import com.zennoRen.app.ApiResponse.FacebookLoginReqest;
import com.zennoRen.app.ApiResponse.FetchUserRequest;
import com.zennoRen.app.ApiResponse.NotificationRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.UpdateUserDetailsRequest;
import com.zennoRen.app.ApiResponse.UploadResponse;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.ImageApiInterface;

import org.junit.Test;


import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server calls that no screen makes, through the app's own Retrofit interfaces.
 */
public class ServerCallsTest extends AppTestBase {

    @Test
    public void accountCallsKeepAndShowTheUser() {
        SignupResponse.Data alice = register("alice", "5551234567");

        NotificationRequest token = new NotificationRequest();
        token.setUserid(alice.getId());
        token.setToken("device-token");
        token.setDevice("android");
        // The token call only has to succeed; nothing later reads the token back.
        assertTrue(call(api().getntoficationresponse(token)).getSuccess());

        UpdateUserDetailsRequest update = new UpdateUserDetailsRequest();
        update.setUserid(alice.getId());
        update.setZipcode("94105");
        // Only the zip code is set, and the read-back below shows the first name from registration
        // survived this partial update.
        assertTrue(call(api().getprofileupdateResponse(update)).getSuccess());
        FetchUserRequest show = new FetchUserRequest();
        show.setUserid(alice.getId());
        SignupResponse.Data shown = call(api().getuserdetailsresponse(show)).getData();
        assertEquals("94105", shown.getZipcode());
        assertEquals("alice", shown.getFirstname());

        EmailVerificationRequest mail = new EmailVerificationRequest();
        mail.setEmail("alice@example.com");
        assertTrue(call(api().getVerificationResponse(mail)).getSuccess());
        // The newest outbox entry is the last one, so this checks that this very call sent the
        // mail.
        assertTrue(server.outbox().get(server.outbox().size() - 1).startsWith("Mail to alice@example.com"));
        mail.setEmail("nobody@example.com");
        // Only a registered address gets a mail; any other gets this message.
        assertEquals("This email is not registered", call(api().getVerificationResponse(mail)).getMessage());

        FacebookLoginReqest facebook = new FacebookLoginReqest();
        facebook.setFacebookid("12345");
        // No account has this Facebook id linked, so the login must fail with a message rather
        // than succeed.
        SignupResponse refused = call(api().getfbloginResponse(facebook));
        assertFalse(refused.getSuccess());
        assertEquals("No account is linked to this Facebook id", refused.getMessage());
    }

    @Test
    public void uploadedPictureIsServedAtItsUrl() throws Exception {
        String userid = register("alice", "5551234567").getId();
        byte[] bytes = {1, 2, 3, 4, 5};
        MediaType text = MediaType.parse("text/plain");
        // The same part, field "buffer" named me.jpg, is sent through both interfaces below, with
        // the user id as a text/plain body.
        MultipartBody.Part part = MultipartBody.Part.createFormData("buffer", "me.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), bytes));

        UploadResponse viaApi = call(api().getuploadResponse(RequestBody.create(text, userid), part));
        UploadResponse viaImageApi = call(APIClient.getClient().create(ImageApiInterface.class)
                .getuploadResponse(RequestBody.create(text, userid), part));
        assertTrue(viaApi.getSuccess() && viaImageApi.getSuccess());

        FetchUserRequest show = new FetchUserRequest();
        show.setUserid(userid);
        // The profile picture equals the URL from the second upload, so a later upload replaces
        // the stored picture.
        assertEquals(viaImageApi.getData(), call(api().getuserdetailsresponse(show)).getData().getPicture());
        // The first upload's URL must still serve the same five bytes after the picture has been
        // replaced.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(viaApi.getData()).build())
                .execute().body().bytes();
        assertArrayEquals(bytes, served);
    }
}
