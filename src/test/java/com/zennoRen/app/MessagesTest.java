/*
 * Tests the conversation list reached through HomeActivity's menu, and the chat screen.
 * Conversations are created straight through the API by a borrower writing about the owner's
 * items, and both users are registered before each test. openChat starts the chat screen with the
 * extras the list would pass. bubble reads one laid-out row and checks that the message sits on
 * the sent (right) or received (left) side.
 */
package com.zennoRen.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoRen.app.Activity.ChatAppActivity;
import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.ApiResponse.ChatRequest;
import com.zennoRen.app.ApiResponse.ChatResponse;
import com.zennoRen.app.ApiResponse.ComposeRequest;
import com.zennoRen.app.ApiResponse.ReplyRequest;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.fragments.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the conversation list and the chat screen. */
public class MessagesTest extends AppTestBase {
    /**
     * The dialog text the chat screen shows when a typed message looks like a phone number or
     * contains an @.
     */
    private static final String REMINDER = "Please Remember to book and pay using the app for insurance coverage";
    private SignupResponse.Data owner, borrower;

    @Before
    public void users() {
        owner = register("olivia", "5550000001");
        borrower = register("ben", "5550000002");
    }

    /**
     * The borrower writes first. The returned data is the new conversation's id, which later
     * serves as the chat's id extra.
     */
    private String compose(String itemid, String text) {
        ComposeRequest request = new ComposeRequest();
        request.setUserid(borrower.getId());
        request.setItemid(itemid);
        request.setMessage(text);
        return call(api().getcomposeresponse(request)).getData();
    }

    private ChatAppActivity openChat(String conversation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAppActivity.class)
                .putExtra("id", conversation).putExtra("name", "Ladder").putExtra("image", "")
                .putExtra("redirect", "other");
        return Robolectric.buildActivity(ChatAppActivity.class, intent).setup().get();
    }

    /**
     * A sent message shows only the right layout, and a received one only the left. The row must
     * already be laid out, since findViewByPosition returns only rows that are laid out.
     */
    private static String bubble(RecyclerView list, int position, boolean sent) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertEquals(sent ? View.VISIBLE : View.GONE, row.findViewById(R.id.right_msg_layout).getVisibility());
        assertEquals(sent ? View.GONE : View.VISIBLE, row.findViewById(R.id.left_msg_layout).getVisibility());
        return ((TextView) row.findViewById(sent ? R.id.right_msg_text : R.id.left_msg_text)).getText().toString();
    }

    @Test
    public void messagesListLoadsPageByPageAndOpensChat() throws Exception {
        String newest = null;
        // Eleven items, each with one conversation. newest ends up holding the id for chair 11.
        for (int i = 1; i <= 11; i++) {
            newest = compose(createItem(owner.getId(), "chair " + i, 5), "Is chair " + i + " free?");
        }
        signIn(owner);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MESSAGES);
        shadowOf(getMainLooper()).idle();
        MessageFragment fragment = (MessageFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
        // Ten rows come first; the eleventh arrives with the next page, loaded as the end comes near.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // The list is newest first, so row 10 is chair 1.
        assertEquals("Chair 1", fragment.msgdata.get(10).getItemName());
        assertTrue(HomeTest.firstShown(list) > 0);

        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Chair 11", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
        assertEquals("Is chair 11 free?", ((TextView) row.findViewById(R.id.msg_text)).getText().toString());
        assertEquals("b", ((TextView) row.findViewById(R.id.txt_circle)).getText().toString());

        row.findViewById(R.id.card).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatAppActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(newest, chat.getStringExtra("id"));
        assertEquals("Chair 11", chat.getStringExtra("name"));
        // The image extra is a full URL under the server's uploads path.
        assertTrue(chat.getStringExtra("image").startsWith(server.baseUrl() + "uploads/"));
        assertEquals("other", chat.getStringExtra("redirect"));

        // A pull reloads only the first page, so ten rows remain.
        HomeTest.pull(fragment.getView().findViewById(R.id.swipeContainer));
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        controller.pause().stop().destroy(); // resets the fragment's shared page offset
    }

    @Test
    public void messagesListStopsItsSpinnerWhenTheServerCannotBeReached() {
        // Points the API client at port 1 on this machine, where the list's request fails to
        // connect.
        System.setProperty(APIClient.BASE_URL_SETTING, "http://127.0.0.1:1/");
        signIn(owner);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(HomeActivity.MENU_MESSAGES);
        shadowOf(getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settle();
        // The failure is reported with a toast, and the spinner stops.
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void chatShowsConversationAndSendsReply() {
        String conversation = compose(createItem(owner.getId(), "ladder", 7), "Hello, is it free?");
        // The owner's reply is posted through the API, so the conversation has one message from
        // each side.
        ReplyRequest answer = new ReplyRequest();
        answer.setUserid(owner.getId());
        answer.setParentid(conversation);
        answer.setMessage("Yes, it is");
        call(api().getreplyresponse(answer));
        signIn(borrower);

        ChatAppActivity chat = openChat(conversation);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Ladder", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        // With the borrower signed in, the question appears as sent and the reply as received.
        assertEquals("Hello, is it free?", bubble(list, 0, true));
        assertEquals("Yes, it is", bubble(list, 1, false));

        ((EditText) chat.findViewById(R.id.msg)).setText("Tomorrow at noon?");
        chat.findViewById(R.id.img_send).performClick();
        // Sending shows a confirmation dialog, and the list stays at two rows until the dialog's
        // negative button is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Your message has been sent", latestDialogMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, list.getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the dialog closes, the new message shows as a third sent row.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Tomorrow at noon?", bubble(list, 2, true));

        ChatRequest request = new ChatRequest();
        request.setUserid(owner.getId());
        request.setMessageid(conversation);
        // Read from the owner's side, the newest message comes first and is marked received.
        List<ChatResponse.Data> seen = call(api().getchatresponse(request)).getData();
        assertEquals("Tomorrow at noon?", seen.get(0).getMessage());
        assertEquals("received", seen.get(0).getMessageType());
    }

    @Test
    public void reminderOnPhoneNumberOrAt() {
        signIn(borrower);
        ChatAppActivity chat = openChat(compose(createItem(owner.getId(), "ladder", 7), "Hello"));
        EditText msg = chat.findViewById(R.id.msg);

        // Ten digits in a row bring up the reminder as the text changes, before anything is sent.
        msg.setText("call me on 5551234567");
        assertEquals(REMINDER, latestDialogMessage());
        msg.setText("@");
        assertEquals(REMINDER, latestDialogMessage());
        // Counting the shown dialogs detects a new reminder even though its text would be
        // identical.
        int shown = ShadowDialog.getShownDialogs().size();
        // Nine digits are no phone number.
        msg.setText("my locker is 555123456");
        // No dialog was added.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
