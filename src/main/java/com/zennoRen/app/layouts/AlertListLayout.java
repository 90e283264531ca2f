/*
 * Shows the user's notifications as a paged list with pull-to-refresh. Attaching the view clears
 * msgdata and requests the page at the current skip. Scrolling to the end advances skip by limit
 * and requests the next page, and a refresh sets skip back to 0. Each response is mapped into
 * ShowNotificationresponse items, which are appended to msgdata and handed to the adapter. The
 * static limit and skip are shared by every instance and read by all three triggers, and detaching
 * resets skip to 0.
 */
package com.zennoRen.app.layouts;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.AllNotificationResponse;
import com.zennoRen.app.ApiResponse.ShowNotificationresponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.AlertListRecyclerAdapter;
import com.zennoRen.app.listeners.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertListLayout extends LinearLayout {
    /**
     * Accumulates every page received. It is cleared when the view is attached and when a first
     * page arrives.
     */
    public List<ShowNotificationresponse> msgdata = new ArrayList<>();
    static int limit = 10;
    /**
     * Offset of the next page: 0 for the first, then 10, 20, 30 as onLoadMore adds limit each
     * time; static, so every instance shares it, as it shares limit.
     */
    static int skip = 0;
    SessionManager session;
    String user_id;
    APIInterface apiInterface;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    AlertListRecyclerAdapter recyclerAdapter;

    public AlertListLayout(Context context) {
        this(context, null);
    }

    public AlertListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_alert_list, this, true);


        session = new SessionManager(getContext());
        // user_id is read once, here, and sent with every page request, so this view keeps the
        // user it was built with.
        user_id = session.getuserinfo().get(SessionManager.KEY_USERID);

        swipeContainer = findViewById(R.id.swipeContainer);
        recyclerView = findViewById(R.id.my_recycler_view);

        // Vertical and not reversed, so item 0 is at the top, which the refresh checks below rely
        // on.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = new AlertListRecyclerAdapter(getContext());
        recyclerView.setAdapter(recyclerAdapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, whose results replace msgdata.
                skip = 0;
                fetchDataFromServer(limit, skip);
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Back at the top, pull-to-refresh is enabled again.
                swipeContainer.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Pull-to-refresh is enabled only while the first item is fully visible.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeContainer.setEnabled(true);
                } else {
                    swipeContainer.setEnabled(false);
                }
                // When limit is 10, skip moves on by one page, for example from 10 to 20, and that
                // page is requested straight away.
                if (limit == 10) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);

                    skip += limit;
                    fetchDataFromServer(limit, skip);
                }
            }
        });
    }

    /**
     * Turns the spinner on before the request; every branch of the callback turns it off again.
     */
    public void fetchDataFromServer(int limit, int skip) {
        swipeContainer.setRefreshing(true);
        networkCallfor_getallnotification(limit, skip);
    }

    /**
     * The callback reads this skip parameter, captured when the request was made, not the static
     * field, so a later scroll cannot change whether this response clears the list.
     */
    private void networkCallfor_getallnotification(int limit, int skip) {

        mypostrequest myrequest = new mypostrequest();
        myrequest.setUserid(user_id);
        myrequest.setLimit(String.valueOf(limit));
        myrequest.setSkip(String.valueOf(skip));
        // Retrofit's enqueue runs the call in the background and on Android delivers onResponse
        // and onFailure on the main thread, which lets them touch views and show toasts.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getallnotification(myrequest).enqueue(new Callback<AllNotificationResponse>() {
            @Override
            public void onResponse(Call<AllNotificationResponse> call, Response<AllNotificationResponse> response) {

                // A missing body, as Retrofit gives for an HTTP error, is reported as a network
                // error.
                if (response.body() != null && response.body().getSuccess()) {
                    // A first page, from attach or refresh, replaces the list instead of appending
                    // to it.
                    if (skip == 0) {
                        msgdata.clear();
                    }
                    if (response.body().getData().size() > 0) {
                        for (int i = 0; i < response.body().getData().size(); i++) {

                            ShowNotificationresponse notification = new ShowNotificationresponse();
                            String title = response.body().getData().get(i).getItemDetail().getTitle();
                            // Capitalizes the first letter, for example "camera" becomes "Camera";
                            // substring(0, 1) needs the title to have at least one character.
                            notification.setTitle(title.substring(0, 1).toUpperCase() + title.substring(1));
                            notification.setMessageText(response.body().getData().get(i).getMessageText());
                            notification.setDateTime(response.body().getData().get(i).getDateTime());
                            notification.setNotifiation_id(response.body().getData().get(i).getId());
                            notification.setPicture(response.body().getData().get(i).getItemDetail().getPicture());
                            notification.setPrice(String.valueOf(response.body().getData().get(i).getItemDetail().getPrice()));
                            notification.setBookingId(response.body().getData().get(i).getItemDetail().getBookingId());
                            notification.setGotoPage(response.body().getData().get(i).getGotoPage());
                            notification.setDaysCount(response.body().getData().get(i).getDaysCount());
                            notification.setRequestStatus(response.body().getData().get(i).getRequestStatus());
                            msgdata.add(notification);
                        }
                        swipeContainer.setRefreshing(false);
                        // The whole accumulated list is handed over, not just the new page.
                        recyclerAdapter.setmDataset(msgdata);
                        // Reattaches the adapter only if some other adapter has taken its place.
                        if (recyclerView.getAdapter() != recyclerAdapter) {
                            recyclerView.setAdapter(recyclerAdapter);
                        }
                    } else if (msgdata.size() == 0) {
                        // An empty page while nothing has been collected hides the whole list
                        // container.
                        swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(GONE);
                    } else {
                        // An empty later page, with items already shown, keeps the container
                        // visible.
                        swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(VISIBLE);
                    }
                } else if (response.body() != null && !response.body().getSuccess()) {
                    // A body with success false shows the server's own message.
                    swipeContainer.setRefreshing(false);
                    String msg = response.body().getMessage();
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AllNotificationResponse> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With skip back at 0, the fetch on the next attach starts from the first page.
        skip = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing before the request drops rows left over from an earlier attachment; skip is 0
        // here unless another instance has moved the shared value since.
        msgdata.clear();
        fetchDataFromServer(limit, skip);
    }
}
