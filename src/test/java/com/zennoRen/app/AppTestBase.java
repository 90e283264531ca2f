package com.zennoRen.app;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennoRen.app.ApiResponse.BookingAcceptRequest;
import com.zennoRen.app.ApiResponse.BookingRequest;
import com.zennoRen.app.ApiResponse.OtpVerificationRequest;
import com.zennoRen.app.ApiResponse.PhoneVerificationRequest;
import com.zennoRen.app.ApiResponse.SignupRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import server.RestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the REST server replacement on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected RestServer server;
    private HttpServer failing;

    @Before
    public void startServer() {
        server = RestServer.start(0);
        System.setProperty(APIClient.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points the app at a server that answers every call with HTTP 500, so Retrofit gives no body. */
    protected void serverAnswersErrors() {
        try {
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty(APIClient.BASE_URL_SETTING, "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** Waits until every call the app made has been answered, then runs the callbacks. */
    protected static void settle() {
        okhttp3.Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /** Runs a call synchronously and returns its body. */
    protected static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, as the app would, until the condition holds or 10 s pass. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the "Chirie" dialog on screen, or null. */
    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The code the server last texted to the number. */
    protected String smsCode(String number) {
        String code = null;
        for (String line : server.outbox()) {
            if (line.startsWith("SMS to " + number + ":")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    /** Registers an account through the phone check, the code and account creation. */
    protected SignupResponse.Data register(String username, String phone) {
        PhoneVerificationRequest phoneRequest = new PhoneVerificationRequest();
        phoneRequest.setNumber(phone);
        phoneRequest.setCountry("USA");
        call(api().getphone_VerificationResponse(phoneRequest));
        OtpVerificationRequest otpRequest = new OtpVerificationRequest();
        otpRequest.setNumber(phone);
        otpRequest.setOtp(smsCode(phone));
        call(api().getotp_VerificationResponse(otpRequest));
        SignupRequest request = new SignupRequest();
        request.setUsername(username);
        request.setFirstname(username);
        request.setLastname("Tester");
        request.setEmail(username + "@example.com");
        request.setPhone(phone);
        request.setZipcode("10001");
        request.setPassword("secret1");
        request.setLocaleid("1");
        return call(api().getSignupResponse(request)).getData();
    }

    /** Puts the account in the app's session, as a login does. */
    protected void signIn(SignupResponse.Data user) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(user.getId(), user.getUsername(),
                user.getFirstname(), user.getLastname(), user.getEmail(), user.getPhone(), user.getZipcode());
    }

    /** Books the item for the borrower as ProductDetailActivity does; returns the booking id. */
    protected String requestBooking(SignupResponse.Data borrower, String itemid, String from, String to, int days) {
        BookingRequest request = new BookingRequest();
        request.setUserid(borrower.getId());
        request.setItemid(itemid);
        request.setFromdate(from);
        request.setTodate(to);
        request.setDaysCount(days);
        return call(api().getbookingresponse(request)).getData();
    }

    /** The owner accepts the booking, as NotificationActivity does. */
    protected void accept(SignupResponse.Data owner, String bookingid) {
        BookingAcceptRequest request = new BookingAcceptRequest();
        request.setUserid(owner.getId());
        request.setBookingid(bookingid);
        call(api().getapproveresponse(request));
    }

    /** Creates an item with one picture, as the post editor sends it; returns its id. */
    protected String createItem(String userid, String title, int price) {
        try {
            File image = File.createTempFile("item", ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
            MediaType text = MediaType.parse("text/plain");
            MultipartBody.Part[] parts = {MultipartBody.Part.createFormData("image", image.getName(),
                    RequestBody.create(MediaType.parse("image/png"), image))};
            return call(api().getitemcreateresponse(RequestBody.create(text, userid), RequestBody.create(text, title),
                    RequestBody.create(text, title + " to lend"), RequestBody.create(text, String.valueOf(price)),
                    RequestBody.create(text, "Tools"), parts, RequestBody.create(text, "1"))).getData().getId();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
