/*
 * Robolectric tests of login and registration, run against the RestServer that AppTestBase starts
 * for each test. Each test builds real activities, types into their fields by id and clicks their
 * buttons. Because the app's network replies arrive asynchronously, waitUntil then polls the main
 * looper until a started activity, toast or dialog appears. Accounts are created and checked
 * directly through the API with register and login, and verification codes are read from the
 * server's outbox with smsCode.
 */
package com.zennoRen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.LoginActivity;
import com.zennoRen.app.Activity.Otp_verification_Activity;
import com.zennoRen.app.Activity.RegisterActivity;
import com.zennoRen.app.ApiResponse.LoginRequest;
import com.zennoRen.app.ApiResponse.PhoneVerificationRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.RetrofitClient.APIClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * The application's shadow records activities started from any screen, which is where the
     * tests look for navigation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts the view to EditText, so an id that names another kind of view throws
     * ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Sends the login synchronously and returns the response body, which is null if the server
     * answers with an error status.
     */
    private SignupResponse login(String username, String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        return call(api().getloginResponse(request));
    }

    private static void chooseCanada(Spinner spinner) {
        // The property is set only around this one selection and cleared afterwards, so it cannot
        // leak into later spinner use.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Position 2 is used because position 0 is the "Select Country" prompt row, and the test
        // asserts that this row reads "Canada".
        spinner.setSelection(2);
        // Runs the selection callbacks posted to the main looper before the property is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Fills every text field of the form for bob. */
    private static void fill(RegisterActivity register) {
        // Each value fits the rules in Validation: a three-character username, a ten-digit phone
        // number, a seven-character password with no space, and a matching confirmation.
        type(register, R.id.username_edt, "bob");
        type(register, R.id.first_name_edt, "Bob");
        type(register, R.id.last_name_edt, "Builder");
        type(register, R.id.email_edt, "bob@example.com");
        type(register, R.id.phone_edt, "5559876543");
        type(register, R.id.zipcode_edt, "94105");
        type(register, R.id.password_edt, "secret1");
        type(register, R.id.confirm_password_edt, "secret1");
    }

    private LoginActivity loginScreenWithCountries() {
        // The map is static, so it can keep a list from an earlier test in the same JVM. Clearing
        // it makes the wait below see a list loaded by this screen.
        LoginActivity.country_hashMap.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register screen's country spinner is filled from this list, so registration tests
        // need it loaded before they open that screen.
        waitUntil(() -> LoginActivity.country_hashMap.get("country_list") != null);
        return login;
    }

    @Test
    public void loginWithEmailStoresUserAndOpensHome() {
        // The helper creates an account whose email is the username plus "@example.com", which is
        // what lets this login use the email address.
        SignupResponse.Data alice = register("alice", "5551234567");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_edt, "alice@example.com");
        type(login, R.id.password_edt, "secret1");
        login.findViewById(R.id.login_button).performClick();
        // peek leaves the intent in place, so getNextStartedActivity on the next line still
        // returns it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal this pair exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        Map<String, String> user = new SessionManager(app).getuserinfo();
        assertEquals(alice.getId(), user.get("kuserid"));
        assertEquals("alice@example.com", user.get("kemail"));
        assertEquals("alice", user.get("kusername"));
    }

    @Test
    public void loginMistakes() {
        register("alice", "5551234567");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_edt, "alice");
        // The password is still empty here, and the toast appears without waiting because no
        // request is sent.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_edt, "wrong12");
        login.findViewById(R.id.login_button).performClick();
        // The dialog appears only after the server rejects the login, so the test polls for it.
        waitUntil(() -> "Invalid username or password".equals(latestDialogMessage()));
        assertFalse(new SessionManager(app).isLoggedIn());
        // Null means no activity was started, so a failed login leaves the user on the login
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registerWithPhoneCodeCreatesAccountThatLogsIn() {
        LoginActivity login = loginScreenWithCountries();
        assertEquals("United States", LoginActivity.country_name.get(1));
        login.findViewById(R.id.register_button).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner spinner = register.findViewById(R.id.country_spinner);
        // The 11 entries include the prompt row at position 0.
        assertEquals(11, spinner.getCount());
        assertEquals("Select Country", spinner.getItemAtPosition(0).toString());
        chooseCanada(spinner);
        assertEquals("Canada", ((TextView) spinner.getSelectedView()).getText().toString());
        fill(register);
        register.findViewById(R.id.signup_button).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent toOtp = shadowOf(app).getNextStartedActivity();
        assertEquals(Otp_verification_Activity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("2", toOtp.getStringExtra("defaultlocaleid"));
        Otp_verification_Activity otp = Robolectric.buildActivity(Otp_verification_Activity.class, toOtp).setup().get();
        // Signing up must have made the server text a code to the number that fill typed; smsCode
        // returns the last such code.
        type(otp, R.id.otp_edt, smsCode("5559876543"));
        otp.findViewById(R.id.verify_button).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your account has been created", ShadowToast.getTextOfLatestToast());
        // Logs in by email through the API to prove that the account exists with the form's
        // values.
        SignupResponse.Data bob = login("bob@example.com", "secret1").getData();
        assertEquals("Builder", bob.getLastname());
        assertEquals("5559876543", bob.getPhone());
        assertEquals("94105", bob.getZipcode());
    }

    @Test
    public void registerFromFacebookFillsFormAndShowsTerms() {
        // Called only to load the static country map; the login screen it returns is not kept.
        loginScreenWithCountries();
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("from_facebook", true)
                .putExtra("fname", "Carol").putExtra("lname", "King").putExtra("username", "carol");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("carol", ((EditText) register.findViewById(R.id.username_edt)).getText().toString());
        assertEquals("Carol", ((EditText) register.findViewById(R.id.first_name_edt)).getText().toString());
        assertEquals("King", ((EditText) register.findViewById(R.id.last_name_edt)).getText().toString());
        assertEquals("Please complete the registration.", latestDialogMessage());

        register.findViewById(R.id.terms_services_button).performClick();
        // The terms screen is started from the register activity, so its own shadow holds the
        // intent.
        Intent toTerms = shadowOf(register).getNextStartedActivity();
        assertEquals(TermsServicesActivity.class.getName(), toTerms.getComponent().getClassName());
        TermsServicesActivity terms = Robolectric.buildActivity(TermsServicesActivity.class, toTerms).setup().get();
        // The check only requires the terms text to contain "lend".
        assertTrue(((TextView) terms.findViewById(R.id.terms_txt)).getText().toString().contains("lend"));
        terms.findViewById(R.id.iv_tool_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void registerMistakes() {
        loginScreenWithCountries();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Only the username is filled, so the click stops at the empty-field toast.
        type(register, R.id.username_edt, "dave");
        register.findViewById(R.id.signup_button).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        // Every text filled, the country still on its prompt row.
        fill(register);
        // Without the reset, the identical toast from the first click would satisfy the next
        // assertion even if this click showed nothing.
        ShadowToast.reset();
        register.findViewById(R.id.signup_button).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        chooseCanada(register.findViewById(R.id.country_spinner));
        // Every call now gets HTTP 500 and Retrofit returns no body, which the register screen
        // reports as "Network error".
        serverAnswersErrors();
        register.findViewById(R.id.signup_button).performClick();
        waitUntil(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        // The failing request never reached RestServer, so no code was texted to the number.
        assertNull(smsCode("5559876543"));
        // Points the setting back at RestServer for the verification steps that follow.
        System.setProperty(APIClient.BASE_URL_SETTING, server.baseUrl());

        Intent intent = new Intent(app, Otp_verification_Activity.class).putExtra("User_Name", "dave")
                .putExtra("User_Phone", "5550001111").putExtra("User_Password", "secret1");
        // Sends the phone check directly so the server has texted a code to this number before the
        // verification screen opens.
        call(api().getphone_VerificationResponse(phoneRequest("5550001111")));
        Otp_verification_Activity otp = Robolectric.buildActivity(Otp_verification_Activity.class, intent).setup().get();
        otp.findViewById(R.id.verify_button).performClick();
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());
        // Chooses a six-digit code that is sure to differ from the real one: if the sent code is
        // "000000", "111111" is used instead.
        String wrong = smsCode("5550001111").equals("000000") ? "111111" : "000000";
        type(otp, R.id.otp_edt, wrong);
        otp.findViewById(R.id.verify_button).performClick();
        waitUntil(() -> "Invalid verification code".equals(latestDialogMessage()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A wrong code must not create the account, so logging in as it fails.
        assertFalse(login("dave", "secret1").getSuccess());
    }

    /**
     * Uses the same country value as the register helper in AppTestBase.
     */
    private static PhoneVerificationRequest phoneRequest(String number) {
        PhoneVerificationRequest request = new PhoneVerificationRequest();
        request.setNumber(number);
        request.setCountry("USA");
        return request;
    }
}
