/*
 * Covers both password flows against the test server. The forgot-password dialog on the login
 * screen mails out a new password. The change-password form is reached either as
 * ChangePasswordActivity from the home menu or as a PasswordResetLayout added to a screen. Both
 * change paths run one scenario in changeAndExpectLogout, which types into the form through submit
 * and then checks the session, the next started activity and real logins through logsIn. The error
 * case switches the server to failing answers and expects "Network error" toasts while the session
 * stays open.
 */
package com.zennoRen.app;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennoRen.app.Activity.ChangePasswordActivity;
import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.Activity.LoginActivity;
import com.zennoRen.app.ApiResponse.LoginRequest;
import com.zennoRen.app.layouts.PasswordResetLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestBase {
    /**
     * Read once per test instance. A new SessionManager built on it reflects whatever the screens
     * saved or cleared.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asks the login API directly whether this pair is accepted, without going through any screen.
     */
    private boolean logsIn(String username, String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        return call(api().getloginResponse(request)).getSuccess();
    }

    /**
     * Fills the old, new and confirm fields, with confirm always equal to new. It then clicks the
     * button id that both password forms use to submit.
     */
    private void submit(View form, String oldPassword, String newPassword) {
        ((EditText) form.findViewById(R.id.edtold)).setText(oldPassword);
        ((EditText) form.findViewById(R.id.edtnew)).setText(newPassword);
        ((EditText) form.findViewById(R.id.edtconfirm)).setText(newPassword);
        form.findViewById(R.id.forgot_password_button).performClick();
    }

    /** Wrong old password first, then the right one: the session ends and Login opens. */
    private void changeAndExpectLogout(View form) {
        submit(form, "wrong12", "newpass1");
        waitUntil(() -> ShadowToast.showedToast("Old password is incorrect"));
        // A rejected old password must leave the session intact.
        assertTrue(new SessionManager(app).isLoggedIn());
        // "secret1" is the password the registered user is expected to have.
        submit(form, "secret1", "newpass1");
        waitUntil(() -> ShadowToast.showedToast("Password changed successfully"));
        assertFalse(new SessionManager(app).isLoggedIn());
        // After a successful change, the screen is expected to start Login as its next activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logsIn("alice", "newpass1"));
        assertFalse(logsIn("alice", "secret1"));
    }

    @Test
    public void forgotPasswordMailsNewPasswordThatLogsIn() {
        register("alice", "5551234567");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_txt).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_email_address)).setText("alice@example.com");
        form.findViewById(R.id.forgot_password_button).performClick();
        // The request counts as answered once another dialog has replaced the form as the latest
        // one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != form);

        assertEquals("A new password has been sent to your email", latestDialogMessage());
        List<String> outbox = server.outbox();
        // Takes the newest mail, in case the outbox holds earlier ones.
        String mail = outbox.get(outbox.size() - 1);
        String prefix = "Mail to alice@example.com: your new password is ";
        assertTrue(mail, mail.startsWith(prefix));
        // Everything after the fixed prefix is the password. For a mail ending "...your new
        // password is X", substring gives X, which must log alice in.
        assertTrue(logsIn("alice", mail.substring(prefix.length())));
    }

    @Test
    public void forgotPasswordMistakes() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_txt).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The toast for an empty address is read at once, with no wait, so it must appear before
        // any server answer.
        form.findViewById(R.id.forgot_password_button).performClick();
        assertEquals("Enter your registered email id", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.input_email_address)).setText("nobody@example.com");
        form.findViewById(R.id.forgot_password_button).performClick();
        // An address that is not registered is refused, and no mail is sent.
        waitUntil(() -> ShadowToast.showedToast("This email is not registered"));
        assertTrue(server.outbox().isEmpty());
    }

    @Test
    public void changePasswordFromHomeMenu() {
        signIn(register("alice", "5551234567"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(HomeActivity.MENU_CHANGE_PASSWORD);
        // Clicking the menu item only records the intent; the test builds ChangePasswordActivity
        // from it itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The decor view contains the form's fields, so submit can find them by id.
        changeAndExpectLogout(change.getWindow().getDecorView());
    }

    @Test
    public void changePasswordThroughResetLayout() {
        signIn(register("alice", "5551234567"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same form as a plain view, placed over the home screen's content.
        PasswordResetLayout form = new PasswordResetLayout(home);
        home.addContentView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        changeAndExpectLogout(form);
    }

    @Test
    public void passwordFormsTellWhenTheServerFails() {
        // Signing in first lets the last check show that a failed change keeps the session.
        signIn(register("alice", "5551234567"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Errors are switched on before the forgot-password click, so that request fails too.
        serverAnswersErrors();
        login.findViewById(R.id.forgot_password_txt).performClick();
        AlertDialog forgot = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.input_email_address)).setText("alice@example.com");
        forgot.findViewById(R.id.forgot_password_button).performClick();
        waitUntil(() -> ShadowToast.showedToast("Network error"));

        // Clears the first toast, so the second wait needs a new one.
        ShadowToast.reset();
        PasswordResetLayout form = new PasswordResetLayout(login);
        login.addContentView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        submit(form, "secret1", "newpass1");
        waitUntil(() -> ShadowToast.showedToast("Network error"));
        assertTrue(new SessionManager(app).isLoggedIn());
    }
}
