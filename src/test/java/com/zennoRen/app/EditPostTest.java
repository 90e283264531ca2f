/*
 * Drives the post editor through HomeActivity's menu against the test server, and checks each
 * change both on screen and by reading the item back through the API. registerOwner runs before
 * every test, so each test starts with a newly registered owner who creates, edits and lists the
 * posts. The pick and pngFile helpers answer the picture picker that the Add picture button
 * starts, using either a file Uri or a content Uri. The item and myPosts helpers query the server
 * directly to see what the screens saved.
 */
package com.zennoRen.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.ApiResponse.ItemIdRequest;
import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.SignupResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.adapters.ImageListRecyclerAdapter;
import com.zennoRen.app.fragments.EditPostFragment;
import com.zennoRen.app.fragments.MyPostFragment;
import com.zennoRen.app.layouts.DescriptionEditText;
import com.zennoRen.app.layouts.HomeListLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditPostTest extends HomeScreenTest {
    /**
     * These bytes are the content of every picked picture, both the temp files and the stream
     * behind the content Uri. newPostWithPickedPicturesReachesAnotherUsersHomeList checks that the
     * cached copy is exactly PNG.length bytes long.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
    /**
     * Set again before each test by registerOwner.
     */
    private SignupResponse.Data owner;

    @Before
    public void registerOwner() {
        owner = register("olivia", "5550001");
    }

    /**
     * Replaces the field's whole text, so passing an empty string clears the field, as
     * emptyTitleOrPriceIsNotSent does.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps "Add picture" and answers the picker with the Uri. */
    private void pick(View page, Uri picked) {
        page.findViewById(R.id.btn_add_picture).performClick();
        // Robolectric records the started-for-result intent instead of opening a picker. Taking it
        // here proves that the button fired, and it also gives the request that the next line
        // answers.
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Joining the action and the type lets one assertion check both: the button must ask for
        // any image type through GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", intent.getAction() + " " + intent.getType());
        // Feeds the result back with RESULT_OK as if the user had chosen this Uri, and the screen
        // then adds the picture to its list.
        shadowOf(controller.get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static Uri pngFile() throws IOException {
        // Each call makes a new temp file, so three picks give three distinct file Uris.
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), PNG);
        return Uri.fromFile(file);
    }

    private MypostResponse.data item(String id) {
        ItemIdRequest request = new ItemIdRequest();
        request.setId(id);
        // Reads the item straight from the server rather than the screen, so the assertions see
        // what was actually saved.
        return call(api().getitembyidresponse(request)).getData();
    }

    private List<MypostResponse.data> myPosts() {
        mypostrequest request = new mypostrequest();
        request.setUserid(owner.getId());
        request.setLimit("0");
        request.setSkip("0");
        return call(api().getmypostresponse(request)).getData();
    }

    @Test
    public void editorLoadsAnItemChangesItsPicturesAndSaves() throws IOException {
        String id = createItem(owner.getId(), "drill", 12);
        RecyclerView list = open(owner, HomeActivity.MENU_MY_POSTS).findViewById(R.id.my_recycler_view);
        // The list fills asynchronously from the server, so the test waits for the single row
        // before tapping it.
        waitUntil(() -> list.getChildCount() == 1);
        // Tapping the name replaces the content frame with the editor for that item.
        list.getChildAt(0).findViewById(R.id.product_name).performClick();
        assertTrue(shown() instanceof EditPostFragment);
        View page = shown().getView();
        RecyclerView pictures = page.findViewById(R.id.image_recycler_view);
        ImageListRecyclerAdapter adapter = (ImageListRecyclerAdapter) pictures.getAdapter();
        waitUntil(() -> pictures.getChildCount() == 1);
        assertEquals("drill|drill to lend|12|Tools", text(page, R.id.edt_title) + "|"
                + ((DescriptionEditText) page.findViewById(R.id.edt_description)).getText() + "|"
                + text(page, R.id.edt_price) + "|" + text(page, R.id.edt_category));
        // The adapter holds pictures as path strings, equal to the value the server returns for
        // the item's first picture.
        assertEquals(item(id).getPicture().get(0), adapter.getItem(0));

        // Removing a picture is saved at once: the server's item has no pictures before Save is
        // ever pressed.
        pictures.getChildAt(0).findViewById(R.id.remove_image_view).performClick();
        waitUntil(() -> adapter.getItemCount() == 0);
        assertTrue(item(id).getPicture().isEmpty());

        pick(page, pngFile());
        waitUntil(() -> adapter.getItemCount() == 1);
        // The new pick also reaches the server before Save, as the item's only picture, equal to
        // the adapter's single entry.
        assertEquals(item(id).getPicture(), Collections.singletonList(adapter.getItem(0)));

        type(page, R.id.edt_title, "cordless drill");
        type(page, R.id.edt_price, "15");
        // Save sends the typed title and price. Success is reported in a dialog, so the test waits
        // for that message before reading the item back.
        page.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Your post has been updated".equals(latestDialogMessage()));
        assertEquals("cordless drill 15", item(id).getTitle() + " " + item(id).getPrice());
    }

    @Test
    public void newPostWithPickedPicturesReachesAnotherUsersHomeList() throws IOException {
        View page = open(owner, HomeActivity.MENU_CREATE_POST);
        type(page, R.id.edt_title, "tent");
        ((DescriptionEditText) page.findViewById(R.id.edt_description)).setText("Two-person tent");
        type(page, R.id.edt_price, "20");
        type(page, R.id.edt_category, "Camping");
        Uri content = Uri.parse("content://media/external/images/media/7");
        // Registers a stream for the content Uri so the screen can read it through the content
        // resolver. The second pick is the only one that is not a file Uri.
        shadowOf(controller.get().getContentResolver()).registerInputStream(content, new ByteArrayInputStream(PNG));
        pick(page, pngFile());
        pick(page, content);
        pick(page, pngFile());
        RecyclerView pictures = page.findViewById(R.id.image_recycler_view);
        waitUntil(() -> pictures.getChildCount() == 3);
        // Position 1 holds the content Uri pick. The screen copies it into the cache directory,
        // and the copy must hold exactly the registered bytes.
        String copied = ((ImageListRecyclerAdapter) pictures.getAdapter()).getItem(1);
        assertTrue(copied.startsWith(controller.get().getCacheDir().getPath()) && new File(copied).length() == PNG.length);
        // Removing the third picture takes effect on the adapter immediately, with no wait, which
        // leaves two pictures to send.
        pictures.getChildAt(2).findViewById(R.id.remove_image_view).performClick();
        assertEquals(2, pictures.getAdapter().getItemCount());

        page.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Your post has been created".equals(latestDialogMessage()));
        assertTrue(shown() instanceof MyPostFragment);
        MypostResponse.data created = myPosts().get(0);
        // One joined string checks every field that was sent, a plan value of 1, and the two
        // pictures kept after the removal.
        assertEquals("tent|Two-person tent|20|Camping|1|2", created.getTitle() + "|" + created.getDescription() + "|"
                + created.getPrice() + "|" + created.getCategory() + "|" + created.getPlan() + "|" + created.getPicture().size());

        // The owner's activity must be destroyed before open builds a new one for the second user.
        closeHome();
        open(register("bruno", "5550002"), HomeActivity.MENU_HOME);
        // The home list is one page of the view pager, so the pager's children are searched for
        // the HomeListLayout. The post's title shows there capitalised as Tent.
        waitUntil(() -> {
            ViewGroup pages = controller.get().findViewById(R.id.viewpager);
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i) instanceof HomeListLayout) {
                    RecyclerView home = ((HomeListLayout) pages.getChildAt(i)).recyclerView;
                    return home.getChildCount() == 1 && "Tent".equals(text(home.getChildAt(0), R.id.post_title));
                }
            }
            // No home page is attached yet, so the wait goes on.
            return false;
        });
    }

    @Test
    public void emptyTitleOrPriceIsNotSent() {
        View page = open(owner, HomeActivity.MENU_CREATE_POST);
        type(page, R.id.edt_price, "20");
        page.findViewById(R.id.btn_save).performClick();
        // A missing title stops the save with a toast before any request is sent.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        // Clears the recorded toast so that the next assertion can pass only on a new toast.
        ShadowToast.reset();
        type(page, R.id.edt_title, "tent");
        type(page, R.id.edt_price, "");
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work, so any save that had been posted would have happened
        // before the server is checked.
        shown();
        // Neither attempt reached the server, so the owner still has no posts.
        assertTrue(myPosts().isEmpty());
    }
}
