/*
 * Paged list of the user's message threads, with pull-to-refresh and load-on-scroll. onViewCreated
 * takes user_id from the session, and initview wires the swipe container and an endless scroll
 * listener before requesting the first page. Each request goes through fetchDataFromServer, which
 * starts the spinner, to networkCallfor_getallmessage, whose callback appends the page to msgdata
 * and creates or notifies one AllMsgAdapter. Paging state lives in the static limit and skip,
 * shared by every instance: onLoadMore advances skip, and refresh and onDestroyView zero it.
 */
package com.zennoRen.app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.AllMessageResponse;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.AllMsgAdapter;
import com.zennoRen.app.listeners.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends MyFragment {


    String user_id;
    private RecyclerView recyclerView;
    APIInterface apiInterface;
    /**
     * Static, so the offset outlives a single view until onRefresh or onDestroyView resets it.
     * Example: the first load uses skip 0, and two load-more calls make it 10, then 20.
     */
    static  int limit=10;
    static  int skip=0;
    private SwipeRefreshLayout swipeContainer;
    AllMsgAdapter recyclerAdapter;
    /**
     * Grows page by page and is the same list the adapter displays, so changes show after
     * notifyDataSetChanged.
     */
    public List<AllMessageResponse.Data> msgdata=new ArrayList<>();
    SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_msg_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("");

        session=new SessionManager(getActivity());
        // The user id comes from getuserinfo here and is sent with every page request.
        user_id=session.getuserinfo().get(SessionManager.KEY_USERID);

        initview(view);
    }

    public void initview(View view){

        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Disabled at start; scrolling switches it on only while the first item is fully visible.
        swipeContainer.setEnabled(false);
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);

        recyclerView=view.findViewById(R.id.my_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page, whose results replace the list.
                skip=0;
                fetchDataFromServer(limit,skip);
            }
        });
        // onScrolled keeps pull-to-refresh tied to the top position, and onLoadMore requests the
        // next page.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Back at the top, pull-to-refresh is enabled again.
                swipeContainer.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition()==0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Pull-to-refresh is only enabled while the list is scrolled to the top
                LinearLayoutManager mLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                if(mLayoutManager.findFirstCompletelyVisibleItemPosition()==0)
                    swipeContainer.setEnabled(true);
                else
                    swipeContainer.setEnabled(false);

                // With limit at 10, the offset moves one page ahead before fetching; for example,
                // skip 0 becomes 10 and the request asks for the items after the first ten.
                if(limit==10) {
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                }
                            },
                            1000);

                    skip += limit;

                    fetchDataFromServer(limit,skip);
                }

            }
        });

        // The initial load uses the current static values, normally limit 10 and skip 0 once
        // onDestroyView has reset it.
        fetchDataFromServer(limit,skip);
    }
    /**
     * Turns on the spinner before the asynchronous request; the callback turns it off again.
     */
    public void fetchDataFromServer(int limit,int skip){

        swipeContainer.setRefreshing(true);
        networkCallfor_getallmessage(limit,skip);

    }
    private void networkCallfor_getallmessage(int limit,int skip)
    {

        // The page is described by the user id plus limit and skip sent as strings, and a new
        // service proxy is made for each request.
        mypostrequest request=new mypostrequest();
        request.setUserid(user_id);
        request.setLimit(String.valueOf(limit));
        request.setSkip(String.valueOf(skip));
        apiInterface= APIClient.getClient().create(APIInterface.class);
        Call<AllMessageResponse> call=apiInterface.getallmsgresponse(request);

        call.enqueue(new Callback<AllMessageResponse>() {
            @Override
            public void onResponse(Call<AllMessageResponse> call, Response<AllMessageResponse> response) {
                // Dismisses the myProgressDialog of myActivity, inherited from MyFragment, before
                // the isAdded check so it closes even after the fragment leaves.
                myActivity.myProgressDialog.dismiss();
                // A fragment already left has no screen to update.
                if(!isAdded()){
                    return;
                }

                // Retrofit gives a null body for non-2xx replies; that case is treated as a
                // network error and the list is left unchanged.
                if(response.body()==null){
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(response.body().getSuccess()==true){

                    // Pages accumulate in msgdata; the first page starts it again. One adapter
                    // shows the whole list, so the scroll position is kept.
                    if(skip==0){
                        msgdata.clear();
                    }
                    if(response.body().getData().size()>0) {

                        for(int i=0;i<response.body().getData().size();i++){
                            AllMessageResponse obj=new AllMessageResponse();
                            AllMessageResponse.Data data = obj.new Data();
                            String itemName=response.body().getData().get(i).getItemName();
                            // Upper-cases the first character, so "lamp" becomes "Lamp"; this
                            // expects a non-null, non-empty item name, since substring(0, 1)
                            // throws on an empty string.
                            itemName=itemName.substring(0, 1).toUpperCase() + itemName.substring(1);
                            data.setItemName(itemName);
                            data.setId(response.body().getData().get(i).getId());
                            data.setMessage(response.body().getData().get(i).getMessage());
                            data.setDatetime(response.body().getData().get(i).getDatetime());
                            data.setMessagename(response.body().getData().get(i).getMessagename());
                            data.setLastmessageusername(response.body().getData().get(i).getLastmessageusername());
                            data.setItemimage(response.body().getData().get(i).getItemimage());
                            msgdata.add(data);

                        }
                        swipeContainer.setRefreshing(false);
                        // The first non-empty page creates the adapter over msgdata; later pages
                        // only change that list, so notifyDataSetChanged is enough.
                        if(recyclerView.getAdapter()==null){
                            recyclerAdapter=new AllMsgAdapter(getActivity(),msgdata);
                            recyclerView.setAdapter(recyclerAdapter);
                        }else{
                            recyclerAdapter.notifyDataSetChanged();
                        }

                    }else if(msgdata.size()==0){
                        swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(View.GONE);
                    }else {
                        swipeContainer.setRefreshing(false);
                        swipeContainer.setVisibility(View.VISIBLE);
                    }
                }
                else if(response.body().getSuccess()==false){
                    // The server reported failure: its message is toasted and the items already
                    // loaded stay.
                    swipeContainer.setRefreshing(false);
                    String msg = response.body().getMessage();
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<AllMessageResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                if(!isAdded()){
                    return;
                }
                // Transport or conversion failures stop the spinner and leave the loaded items as
                // they are.
                swipeContainer.setRefreshing(false);
                Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();


            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resetting the shared static offset means the next view of any MessageFragment starts at
        // the first page rather than where this one was scrolled to.
        skip=0;

    }
}
