/*
 * Shows the signed-in user's posts in a list that loads from the server ten at a time. The list
 * supports pull-to-refresh at the top, swipe-left to delete, and a text shown when there are no
 * posts. onViewCreated reads the user id from the session, wires the adapter, the swipe helper and
 * the scroll listener, then calls fetchDataFromServer, which starts the spinner and calls
 * networkCallfor_getmypost, whose callback refills postdata and hands it to the adapter. The
 * static skip offset is shared by every load: scrolling to the end raises it by limit, refresh and
 * resume reuse its current value, and onDestroyView puts it back to 0. A confirmed delete removes
 * the row and then reloads at the same offset.
 */
package com.zennoRen.app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.ApiResponse.UploadGlobalItemRequest;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.MyPostRecyclerAdapter;
import com.zennoRen.app.listeners.EndlessRecyclerViewScrollListener;
import com.zennoRen.app.listeners.SwipeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostFragment extends MyFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Built with this fragment as well as a context, so the adapter can call back into it.
     */
    MyPostRecyclerAdapter recyclerAdapter;
    /**
     * The same list object is given to the adapter, so a row's adapter position indexes straight
     * into it, as the swipe handler relies on.
     */
    public List<MypostResponse.data> postdata = new ArrayList<>();
    String user_id;
    APIInterface apiInterface;
    /**
     * Static, so the offset outlives this instance and is shared by every instance until
     * onDestroyView resets it; it is the start index sent to the server.
     */
    static int skip = 0;
    /**
     * Page size sent with each request; nothing in this class changes it, so the check against 10
     * in onLoadMore passes each time.
     */
    static int limit = 10;
    TextView txt_no_data;
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("");
        session = new SessionManager(getActivity());
        // The user id is read once here and sent with every fetch and delete request below.
        HashMap<String, String> user = session.getuserinfo();
        user_id = user.get(SessionManager.KEY_USERID);

        txt_no_data = view.findViewById(R.id.txt_no_data);
        swipeContainer = view.findViewById(R.id.swipeContainer);

        recyclerView = view.findViewById(R.id.my_recycler_view);
        // Kept final so the scroll listener can ask it for the first fully visible row.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new MyPostRecyclerAdapter(getContext(), MyPostFragment.this);
        recyclerView.setAdapter(recyclerAdapter);
        // Must come after the adapter and recyclerView are set, because the swipe helper attaches
        // to the recyclerView field.
        setSwipeForRecyclerView();
        // Starts disabled; scrolling turns it on only while the list is at the top.
        swipeContainer.setEnabled(false);
         // adds the swipe-down refresh
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads at the current offset, not from 0: after two end-of-list loads
                // skip is 20, so pulling down asks for posts 20 to 29.
                fetchDataFromServer(limit, skip);
            }
        });

        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Back at the top, pull-to-refresh is enabled again.
                swipeContainer.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // allow swipe only when in top
                LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
                // Repeats the top-of-list check from onScrolled, so the refresh gesture follows
                // the list position here too.
                if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeContainer.setEnabled(true);
                }
                else {
                    swipeContainer.setEnabled(false);
                }
              if (limit == 10) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);

                    // Moves the offset one page on, 0 to 10 to 20; since the response handler
                    // clears postdata before filling it, the list then shows only the new page,
                    // for example items 10 to 19.
                    skip = skip + limit;
                    fetchDataFromServer(limit, skip);

                }

            }
        });

        // First load, with skip at 0 unless a previous view of this fragment left it raised and
        // was not destroyed.
        fetchDataFromServer(limit, skip);

    }


    /**
     * Attaches an ItemTouchHelper that deletes a post when its row is swiped left.
     */
    private void setSwipeForRecyclerView() {

        // Only a left swipe is passed as the swipe direction, with 0 for drag, so rows cannot be
        // dragged.
        SwipeUtil swipeUtil = new SwipeUtil(0, ItemTouchHelper.LEFT, getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int position = viewHolder.getAdapterPosition();
                // The row is not removed here; it stays until the server confirms the delete.
                String itmid = postdata.get(position).getId();
                networkCallfor_deletemypost(itmid, position);

            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeUtil);
        itemTouchhelper.attachToRecyclerView(recyclerView);

        // Label and background colour drawn behind a row while it is swiped left.
        swipeUtil.setLeftSwipeLable("Archive");
        swipeUtil.setLeftcolorCode(ContextCompat.getColor(getActivity(), R.color.lighter_gray));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The parameters shadow the static fields of the same names; callers pass those fields in.
     */
    public void fetchDataFromServer(int limit, int skip) {

        // The spinner is stopped by the response handler.
        swipeContainer.setRefreshing(true);
        networkCallfor_getmypost(limit, skip);
    }

    /**
     * Rebinds the adapter to postdata and hides the list when it is empty; INVISIBLE keeps the
     * list's space in the layout.
     */
    public void parseDataFromServer() {

        swipeContainer.setRefreshing(false);
        recyclerAdapter.setmDataset(postdata);
        recyclerView.setAdapter(recyclerAdapter);

        if (postdata.size() == 0){
           recyclerView.setVisibility(View.INVISIBLE);
        }else {
           recyclerView.setVisibility(View.VISIBLE);
        }

    }


    /* fetch the user's posts */
    private void networkCallfor_getmypost(int limit,int skip) {

        // Limit and skip go to the server as strings.
        mypostrequest request = new mypostrequest();
        request.setUserid(user_id);
        request.setLimit(String.valueOf(limit));
        request.setSkip(String.valueOf(skip));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getmypostresponse(request).enqueue(new Callback<MypostResponse>() {
            @Override
            public void onResponse(Call<MypostResponse> call, Response<MypostResponse> response) {
                // Dismisses the host activity's progress dialog, which the delete call shows
                // before its request.
                myActivity.myProgressDialog.dismiss();
                if (response.body() != null && response.body().getSuccess()) {
                    // Only a non-empty page replaces postdata; an empty page leaves the held posts
                    // as they are.
                    if (response.body().getData().size() > 0) {

                        postdata.clear();

                        for (int i = 0; i < response.body().getData().size(); i++) {

                            MypostResponse mypostResponse = new MypostResponse();
                            // data is an inner class of MypostResponse, so a throwaway outer
                            // instance is needed to create each item.
                            MypostResponse.data data = mypostResponse.new data();
                            String name = response.body().getData().get(i).getTitle();
                            // Upper-cases the first letter of the title, "shoes" becoming "Shoes";
                            // an empty title makes substring(0, 1) throw, and a null title throws
                            // too.
                            data.setTitle(name.substring(0, 1).toUpperCase() + name.substring(1));
                            data.setDescription(response.body().getData().get(i).getDescription());
                            data.setPrice(response.body().getData().get(i).getPrice());
                            data.setCategory(response.body().getData().get(i).getCategory());
                            data.setPlan(response.body().getData().get(i).getPlan());
                            data.setRating(response.body().getData().get(i).getRating());
                            data.setGlobal(response.body().getData().get(i).getGlobal());
                            data.setDeleted(response.body().getData().get(i).getDeleted());
                            data.setPicture(response.body().getData().get(i).getPicture());
                            data.setId(response.body().getData().get(i).getId());

                            postdata.add(data);
                        }

                        // Shown again if an earlier answer held no posts.
                        txt_no_data.setVisibility(View.GONE);
                        swipeContainer.setVisibility(View.VISIBLE);
                        swipeContainer.setRefreshing(false);
                        // Setting the adapter again makes the list redraw with the new items.
                        recyclerAdapter.setmDataset(postdata);
                        recyclerView.setAdapter(recyclerAdapter);

                    } else if (postdata.size() == 0) {

                        txt_no_data.setVisibility(View.VISIBLE);

                        swipeContainer.setRefreshing(false);
                       swipeContainer.setVisibility(View.GONE);

                    } else {

                        txt_no_data.setVisibility(View.GONE);
                      swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(View.VISIBLE);
                    }

                } else if (response.body() != null && !response.body().getSuccess()) {
                    swipeContainer.setRefreshing(false);
                    String responseMessage = response.body().getMessage();
                    Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                } else {
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MypostResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                swipeContainer.setRefreshing(false);
                Toast.makeText(getActivity(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Opens the edit screen for one post by passing its id under "itemid"; the transaction is not
     * added to the back stack, so Back does not return to this list.
     */
    public void movetocreatepost(String item_id) {

        EditPostFragment postAddFragment = new EditPostFragment();
        Bundle args = new Bundle();
        args.putString("itemid", item_id);
        postAddFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, postAddFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated as well as on every later return, each time reloading the page
        // at the current skip.
        fetchDataFromServer(limit, skip);
    }


    public void networkCallfor_deletemypost(String itemid, final int position) {
        // Dismissed in both callbacks, whatever the outcome.
        myActivity.myProgressDialog.show();

        UploadGlobalItemRequest uploadGlobalItemRequest = new UploadGlobalItemRequest();
        uploadGlobalItemRequest.setUserid(user_id);
        uploadGlobalItemRequest.setId(itemid);
        // A delete is sent as an update that sets the deleted flag on the item, through the same
        // update endpoint.
        uploadGlobalItemRequest.setDeleted(true);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        final Call<UpdateResponse> updateResponseCall = apiInterface.getupdateresponse(uploadGlobalItemRequest);

        updateResponseCall.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                myActivity.myProgressDialog.dismiss();
                if (response.body() != null && response.body().getSuccess()) {
                    // Uses the position captured when the row was swiped, then reloads the page at
                    // the current skip to match the server.
                    recyclerAdapter.removeItem(position);
                    fetchDataFromServer(limit, skip);
                    showAlertDialog("Your post has been deleted");

                } else if (response.body() != null && !response.body().getSuccess()) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(getContext(), "Network error", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here makes the next view of this fragment start from the first page.
        skip = 0;
    }
}
