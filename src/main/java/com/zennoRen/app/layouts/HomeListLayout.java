/*
 * Shows the home list of posts in a RecyclerView with pull-to-refresh and endless scrolling.
 * Construction fetches a first page. Pulling to refresh sets skip to 0 and fetches again. Reaching
 * the end of the list advances skip by limit and fetches the next page. Each successful response
 * is copied into postdata, which is cleared only when the request's skip was 0, and the whole list
 * then goes to HomeListRecyclerAdapter. skip and limit are static, so all instances share one
 * paging position, and onDetachedFromWindow sets it back to 0.
 */
package com.zennoRen.app.layouts;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.HomeListRecyclerAdapter;
import com.zennoRen.app.listeners.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeListLayout extends LinearLayout {
    private SwipeRefreshLayout swipeContainer, swipeContainer1;
    public RecyclerView recyclerView, recyclerViewsearch;
    /**
     * Holds every row received since the last first-page load; the adapter is given this same list
     * after each page.
     */
    public List<MypostResponse.data> postdata = new ArrayList<>();
    public HomeListRecyclerAdapter recyclerAdapter;
    APIInterface apiInterface;
    ProgressDialog myProgressDialog;
    /**
     * Offset of the next page to request. It is static, so it is shared by every instance and
     * keeps its value until a detach resets it.
     */
    static int skip = 0;
    /**
     * Page size sent to the server, and also the step by which skip advances.
     */
    static int limit = 10;
    MenuItem searchItem;
    SearchView searchView;
    private String searchquery;
    TextView nodatatxt;
    SessionManager session;
    String user_id;
    private SearchView.OnQueryTextListener queryTextListener;
    public HomeListLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_list, this, true);
        myProgressDialog = new ProgressDialog(getContext());
        myProgressDialog.setCancelable(false);
        myProgressDialog.setTitle("Requesting");
        myProgressDialog.setMessage("Please wait..");
        swipeContainer = findViewById(R.id.swipeContainer);
        recyclerView = findViewById(R.id.my_recycler_view);
        // Vertical and not reversed. The scroll listener below also uses it to find the first
        // fully visible row.
        final LinearLayoutManager  mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new HomeListRecyclerAdapter(getContext());
        recyclerView.setAdapter(recyclerAdapter);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                        // Starts again from the first page, whose rows replace postdata.
                        skip = 0;
                        fetchDataFromServer(limit,skip);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);

        // user_id has to be read before the first fetch, because networkCallfor_getmypost puts it
        // into the request.
        session             = new SessionManager(context);
        user_id                     = session.getuserinfo().get(SessionManager.KEY_USERID);
        // Loads the page at the current shared skip, which is 0 unless another instance has moved
        // it on.
        fetchDataFromServer(limit,skip);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Back at the top, swiping is enabled again.
                swipeContainer.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                // Same top check as in onScrolled: a swipe may start a refresh only while the
                // first row is fully visible.
                int firstVisiblePosition=layoutManager.findFirstCompletelyVisibleItemPosition();
                //check is recyclerView is at top position or not
                if(firstVisiblePosition == 0){
                    //if recyclerView is at top then enable swiping
                    swipeContainer.setEnabled(true);
                }else{
                    //else disable swiping
                    swipeContainer.setEnabled(false);
                }
                // While limit is 10, skip moves on by one page, e.g. from 0 to 10, and the fetch
                // appends rows 10 to 19 to the list already held.
                if (limit == 10){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    skip = skip +  limit;
                    fetchDataFromServer(limit,skip);
                }
            }
        });


    }

    public HomeListLayout(Context context){
        this(context, null);
    }

    /**
     * Shows the refresh spinner until the response is handled.
     */
    public void fetchDataFromServer(int limit,int skip) {
        swipeContainer.setRefreshing(true);
        networkCallfor_getmypost(limit,skip);
    }

    private void networkCallfor_getmypost(int page_limit,int skip_index)
    {

        // Paging values are sent as strings, e.g. limit "10" and skip "20" for the third page.
        mypostrequest request = new mypostrequest();
        request.setUserid(user_id);
        request.setLimit(String.valueOf(page_limit));
        request.setSkip(String.valueOf(skip_index));


        // A new service proxy is created on every call.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MypostResponse> call = apiInterface.getitemlistresponse(request);

        call.enqueue(new Callback<MypostResponse>() {
            @Override
            public void onResponse(Call<MypostResponse> call, Response<MypostResponse> response) {
                // There are three outcomes. A successful body updates the list, an unsuccessful
                // body shows its own message, and a missing body, as with a non-2xx HTTP status,
                // shows a network error. Every branch stops the refresh spinner.
                if (response.body() != null && response.body().getSuccess())
                {
                    // A first-page response replaces the rows instead of appending to them, which
                    // is why refresh and the initial load start from scratch.
                    if (skip_index == 0) {
                        postdata.clear();
                    }
                    if (response.body().getData().size()>0){
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Each row is copied into a new data object. data is an inner class,
                            // so building one needs an enclosing MypostResponse instance.
                            MypostResponse.data item = new MypostResponse().new data();
                            String title = response.body().getData().get(i).getTitle();
                            // Capitalises the first letter of the title, e.g. "drill" becomes
                            // "Drill".
                            item.setTitle(title.substring(0,1).toUpperCase()+title.substring(1));
                            item.setDescription(response.body().getData().get(i).getDescription());
                            item.setPrice(response.body().getData().get(i).getPrice());
                            item.setCategory(response.body().getData().get(i).getCategory());
                            item.setPlan(response.body().getData().get(i).getPlan());
                            item.setRating(response.body().getData().get(i).getRating());
                            item.setGlobal(response.body().getData().get(i).getGlobal());
                            item.setDeleted(response.body().getData().get(i).getDeleted());
                            item.setPicture(response.body().getData().get(i).getPicture());
                            item.setId(response.body().getData().get(i).getId());
                            item.setUserid(response.body().getData().get(i).getUserid());
                            item.setUser_alt(response.body().getData().get(i).getUser_alt());
                            MypostResponse.data.user_alt alt = item.getUser_alt();
                            alt.setZipcode(response.body().getData().get(i).getUser_alt().getZipcode());
                            alt.setId(response.body().getData().get(i).getUser_alt().getId());
                            postdata.add(item);

                        }
                        swipeContainer.setRefreshing(false);
                        // The adapter gets the whole accumulated list after each page, not only
                        // the new rows.
                        recyclerAdapter.setmDataset(postdata);
                        // Sets the adapter again only if some other adapter is currently on the
                        // view.
                        if (recyclerView.getAdapter() != recyclerAdapter) {
                            recyclerView.setAdapter(recyclerAdapter);
                        }

                    }
                    else if (postdata.size() == 0)
                    {

                        // Reached when a page is empty and nothing is loaded yet, e.g. for a user
                        // with no posts; the list container is hidden.
                        swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(View.GONE);
                    }
                    else
                    {
                        // An empty page while rows are already loaded keeps them, and it makes the
                        // container visible again, which undoes a hide left by an earlier empty
                        // first page.
                        swipeContainer.setRefreshing(false);

                        swipeContainer.setVisibility(View.VISIBLE);
                    }
                }
                else if (response.body() != null && !response.body().getSuccess())
                {
                    swipeContainer.setRefreshing(false);
                    String message = response.body().getMessage();
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getContext()," Network error", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<MypostResponse> call, Throwable t) {
                swipeContainer.setRefreshing(false);
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
            }
        });




    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Resets the shared offset, so the next layout to attach starts from the first page.
        skip = 0;
    }
}
