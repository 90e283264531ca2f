/*
 * Checks single views and adapters built directly in a themed context without an activity, plus
 * two model classes whose map conversion must round-trip. Custom layouts are driven by clicks on
 * their child views and read back through their texts. Adapters get a FrameLayout parent, create a
 * holder and bind position 0 or 1, and the holder's fields are then compared. One test needs the
 * home screen from HomeScreenTest. It places an UploadFragment in the content frame, uploads a
 * temporary file and waits for the listener to receive a URL.
 */
package com.zennoRen.app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennoRen.app.Activity.HomeActivity;
import com.zennoRen.app.ApiResponse.AllMessageResponse;
import com.zennoRen.app.ApiResponse.EventDetails;
import com.zennoRen.app.ApiResponse.TransactionHistoryResponse;
import com.zennoRen.app.adapters.AllMsgAdapter;
import com.zennoRen.app.adapters.AllTransactionAdapter;
import com.zennoRen.app.adapters.EventAdapter;
import com.zennoRen.app.adapters.EventdatesAdapter;
import com.zennoRen.app.fragments.MyFragment;
import com.zennoRen.app.layouts.AlertsLayout;
import com.zennoRen.app.layouts.CreateImagesLayout;
import com.zennoRen.app.layouts.RatingLayout;
import com.zennoRen.app.listeners.OnUploadComplete;
import com.zennoRen.app.models.Posts;
import com.zennoRen.app.models.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ViewsTest extends HomeScreenTest {
    /**
     * AppTheme is wrapped around the application so that layouts reading theme attributes, such as
     * the tabs, can inflate outside an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void ratingLayoutShowsTheTappedStarUnlessDisabled() {
        RatingLayout rating = new RatingLayout(context);
        // A new rating shows one star before any tap.
        assertEquals("1/5", text(rating, R.id.rating_text));
        rating.findViewById(R.id.image_view_4).performClick();
        assertEquals("4/5", text(rating, R.id.rating_text));
        rating.setUserInteractionEnabled(false);
        rating.findViewById(R.id.image_view_2).performClick();
        // With interaction off, the tap on star 2 is ignored and the earlier 4/5 stays.
        assertEquals("4/5", text(rating, R.id.rating_text));
    }

    @Test
    public void alertsLayoutHasTwoTabbedPages() {
        AlertsLayout alerts = new AlertsLayout(context);
        ViewPager pager = alerts.findViewById(R.id.viewpager);
        TabLayout tabs = alerts.findViewById(R.id.sliding_tabs);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Settings Interests", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // Selecting the second tab moves the pager to page 1, so tabs and pager are linked.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void eventAdaptersBindTheirTexts() {
        ViewGroup parent = new FrameLayout(context);
        EventDetails event = new EventDetails();
        event.setItemName("Drill");
        event.setEventDetails("Booked by bruno");
        event.setDateTime("10:30 AM");
        EventAdapter events = new EventAdapter(Collections.singletonList(event));
        EventAdapter.MyViewHolder row = events.onCreateViewHolder(parent, 0);
        events.onBindViewHolder(row, 0);
        // Title, details and time are joined with spaces, so one string checks all three bindings.
        assertEquals("Drill Booked by bruno 10:30 AM", row.title.getText() + " " + row.msg_text.getText() + " "
                + row.txt_time.getText());

        EventdatesAdapter dates = new EventdatesAdapter(Arrays.asList("2024-05-01", "2024-05-02"));
        EventdatesAdapter.MyViewHolder date = dates.onCreateViewHolder(parent, 0);
        // Binding position 1 shows the second date, so the adapter reads by position rather than
        // always the first item.
        dates.onBindViewHolder(date, 1);
        assertEquals("2024-05-02", date.textView2.getText().toString());
    }

    @Test
    public void rowTimesThatDoNotParseShowAsTheyCame() {
        ViewGroup parent = new FrameLayout(context);
        // Data is an inner class, so an AllMessageResponse instance is needed to create it.
        AllMessageResponse.Data message = new AllMessageResponse().new Data();
        message.setMessagename("ben");
        // An ISO instant with T and Z; the row must show it unchanged when the adapter cannot
        // parse it.
        message.setDatetime("2030-05-01T10:00:00Z");
        message.setItemimage(new ArrayList<>());
        AllMsgAdapter messages = new AllMsgAdapter(context, Collections.singletonList(message));
        AllMsgAdapter.MyViewHolder row = messages.onCreateViewHolder(parent, 0);
        messages.onBindViewHolder(row, 0);
        assertEquals("2030-05-01T10:00:00Z", row.txt_time.getText().toString());

        TransactionHistoryResponse payment = new TransactionHistoryResponse();
        payment.setPicture(new ArrayList<>());
        AllTransactionAdapter payments = new AllTransactionAdapter(context, Collections.singletonList(payment));
        AllTransactionAdapter.MyViewHolder line = payments.onCreateViewHolder(parent, 0);
        payments.onBindViewHolder(line, 0);
        // A payment with no date set binds an empty date text.
        assertEquals("", line.last_rentals_date.getText().toString());
    }

    @Test
    public void createImagesLayoutRemoveButtonReportsItself() {
        CreateImagesLayout image = new CreateImagesLayout(context);
        image.setImage("http://127.0.0.1/uploads/p.png", 3, "update");
        // A one-element array lets the lambda store the layout it is handed.
        CreateImagesLayout[] removed = new CreateImagesLayout[1];
        image.setOnRemovedListener(layout -> removed[0] = layout);
        image.findViewById(R.id.remove_image_view).performClick();
        assertSame(image, removed[0]);
        // The position given to setImage, 3, comes back on the removed layout.
        assertEquals(3, removed[0].position);
    }

    /** A MyFragment with a view (onViewCreated keeps the host). */
    public static class UploadFragment extends MyFragment {
        /**
         * Returns an empty FrameLayout, so the fragment has a view and goes through onViewCreated
         * like one with real content.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getContext());
        }

        /**
         * Lets the test call uploadImage with its own file and listener.
         */
        void upload(Uri file, OnUploadComplete done) {
            uploadImage(file, done);
        }
    }

    @Test
    public void uploadImageGivesTheStoredFileUrl() throws Exception {
        open(register("olivia", "5550001"), HomeActivity.MENU_HOME);
        UploadFragment fragment = new UploadFragment();
        // commitNow attaches the fragment at once, so it is hosted before upload is called.
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        File photo = File.createTempFile("photo", ".jpg");
        // Known bytes are written so that the stored copy can be compared exactly.
        Files.write(photo.toPath(), "picture bytes".getBytes());
        String[] url = new String[1];
        fragment.upload(Uri.fromFile(photo), new OnUploadComplete() {
            @Override
            public void onFailure(Exception e) {
                // Any failure ends the test, carrying the cause.
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(String downloadUrl) {
                url[0] = downloadUrl;
            }
        });
        // The listener is called later, so the test waits until the URL has been filled in.
        waitUntil(() -> url[0] != null);
        // The URL's path names the stored file, whose bytes must equal the ones written.
        assertArrayEquals("picture bytes".getBytes(), Files.readAllBytes(new File(Uri.parse(url[0]).getPath()).toPath()));
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsRoundTripThroughTheirMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : new String[]{"Post_Category", "Post_Desc", "Post_Id", "User_Id", "Post_Price", "Post_Title"}) {
            map.put(key, key + " value");
        }
        map.put("Post_Plan", 1);
        map.put("Post_Rating", 4);
        map.put("Post_isGlobal", true);
        map.put("Post_Image", new ArrayList<>(Collections.singletonList("http://x/p.png")));
        // Map equality means toMap gives back every key with an equal value and adds none,
        // including the int, boolean and list values.
        assertEquals(map, new Posts(map).toMap());
    }

    @Test
    public void userInfoRoundTripsThroughItsMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : new String[]{"User_Name", "First_Name", "Last_Name", "Email_Id", "User_Zipcode",
                "User_Address", "User_Phone", "User_Profile", "User_Description"}) {
            map.put(key, key + " value");
        }
        // Nine keys, all strings; the same equality check as for Posts.
        assertEquals(map, new UserInfo(map).toMap());
    }
}
