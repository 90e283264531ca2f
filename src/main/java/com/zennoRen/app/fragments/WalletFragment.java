/*
 * Shows the user's wallet balance and a paged list of their transactions, and lets the user ask to
 * withdraw the whole balance. Once the view exists, the user id from the session goes into three
 * enqueued Retrofit calls. The balance call fills walletpoint and the balance text. The
 * transaction call adds pages of rows to msgdata behind one adapter. The withdraw call, allowed
 * only when walletpoint is above zero, sends that balance as the amount. Paging runs on static
 * limit and skip fields shared by pull-to-refresh, the endless scroll listener and onDestroyView,
 * and every response handler dismisses the host activity's progress dialog.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.AllTransactionResponse;
import com.zennoRen.app.ApiResponse.TransactionHistoryResponse;
import com.zennoRen.app.ApiResponse.WalletApiRequest;
import com.zennoRen.app.ApiResponse.WalletResponse;
import com.zennoRen.app.ApiResponse.WithdrawRequest;
import com.zennoRen.app.ApiResponse.mypostrequest;
import com.zennoRen.app.ApiResponse.withdrawresponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.AllTransactionAdapter;
import com.zennoRen.app.listeners.EndlessRecyclerViewScrollListener;
import com.zennoRen.app.utils.Utils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends MyFragment {
    private TextView txt_wallet;
    private TextView txt_no_data;
    private Button btn_request;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;

    AllTransactionAdapter recyclerAdapter;
    SessionManager session;

    APIInterface apiInterface;

    /**
     * Balance from the last successful wallet response; it stays 0 until one arrives, so an early
     * tap on the request button only shows the minimum-point alert.
     */
    int walletpoint;
    ImageView profile_image;

    /**
     * Both fields are static, so every instance of this fragment shares them and they outlive one
     * view; skip is the offset of the next page to ask for and limit is the page size.
     */
    static int limit = 10;
    static int skip = 0;

    /**
     * Set in onViewCreated before initview runs, because each request built below carries it.
     */
    String user_id;
    /**
     * Each page's rows follow those of earlier pages; the first page starts the list again.
     */
    public List<TransactionHistoryResponse> msgdata = new ArrayList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.wallet_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("");

        session=new SessionManager(getActivity());
        // This read must come before initview, which starts the balance and first-page requests
        // that use user_id.
        user_id=session.getuserinfo().get(SessionManager.KEY_USERID);
        initview(view);
    }


    /**
     * Runs once for each new view: it binds the widgets, attaches the listeners, then starts the
     * balance request and the first transaction page.
     */
    public void initview(View view)
    {
        txt_wallet=view.findViewById(R.id.name_text_view);
        txt_no_data=view.findViewById(R.id.txt_no_data);
        btn_request=view.findViewById(R.id.button2);
        profile_image=view.findViewById(R.id.profile_image);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Pull-to-refresh starts switched off and is turned on only while the first row is fully
        // visible, so a downward drag in the middle of the list scrolls instead of refreshing.
        swipeContainer.setEnabled(false);
        swipeContainer.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = view.findViewById(R.id.my_recycler_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The balance request shows the progress dialog; the first-page request started below
        // shares that dialog, and whichever response comes first dismisses it.
        networkcall_for_wallet();

        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A withdrawal is sent only with a positive balance, and the amount is the whole
                // balance, e.g. 250 is sent as "250"; zero, or a balance not yet loaded, gives the
                // alert instead.
                if(walletpoint>0)
                {
                    networkcall_for_withdraw();
                }
                else{
                    showAlertDialog("Sorry, you have minimum point.");
                }
            }
        });


        //  set swipeRefresh

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to offset 0 makes the response handler clear msgdata before adding
                // the first page, so the refresh replaces the list instead of adding to it.
                skip = 0;
                fetchDataFromServer(limit, skip);
            }
        });

        //    scroll listener

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Back at the top, pull-to-refresh is enabled again.
                swipeContainer.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Same top-of-list rule as in onScrolled, applied again each time another page is
                // requested.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeContainer.setEnabled(true);
                } else {
                    swipeContainer.setEnabled(false);
                }
                // Nothing here assigns limit, so this test holds on each call and each load-more
                // moves skip forward by one page: 10, 20, 30 and so on.
                if (limit == 10) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    // skip grows before the fetch so the request names the next page; with limit
                    // 10, the third load-more asks for offset 30, rows 30 to 39.
                    skip = skip + limit;
                    fetchDataFromServer(limit, skip);
                }
            }
        });

        // skip is 0 here on first open and after onDestroyView, so a new view starts from the
        // first page.
        fetchDataFromServer(limit,skip);
    }

    //  get transactions from server
    public void fetchDataFromServer(int limit, int skip) {
        // The spinner is turned off again when the response is handled.
        swipeContainer.setRefreshing(true);
        networkCallfor_getalltransaction(limit, skip);
    }


    // networkcall for get all transactions
    private void networkCallfor_getalltransaction(int limit, int skip) {
        // The empty-list message is hidden before each request and shown again only when a page
        // comes back empty with no rows held.
        txt_no_data.setVisibility(View.GONE);
        mypostrequest request=new mypostrequest();
        request.setUserid(user_id);
        request.setLimit(String.valueOf(limit));
        request.setSkip(String.valueOf(skip));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getTransactionResponse(request).enqueue(new Callback<AllTransactionResponse>() {
            @Override
            public void onResponse(Call<AllTransactionResponse> call, Response<AllTransactionResponse> response) {
                myActivity.myProgressDialog.dismiss();
                // A fragment already left has no screen to update.
                if (!isAdded()) {
                    return;
                }
                if(response.body() != null && response.body().getSuccess()){
                    // This skip is the request's own parameter, not the static field, so a
                    // response to an offset-0 request replaces the list even if the field has
                    // moved on since.
                    if (skip == 0) {
                        msgdata.clear();
                    }
                    // Three cases: a non-empty page is added to the list; an empty page with no
                    // rows held shows the empty message; an empty later page keeps the rows
                    // already shown.
                    if (response.body().getData().size() > 0) {
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Each row is copied into a new object; title, price and picture come
                            // from the row's getItem_alt object, the other fields from the row
                            // itself.
                            TransactionHistoryResponse transaction=new TransactionHistoryResponse();
                            transaction.setAmount(response.body().getData().get(i).getAmount());
                            transaction.setStatus(response.body().getData().get(i).getStatus());
                            transaction.setCurrency(response.body().getData().get(i).getCurrency());
                            transaction.setMode(response.body().getData().get(i).getMode());
                            transaction.setUpdatedAt(response.body().getData().get(i).getUpdatedAt());
                            transaction.setTitle(response.body().getData().get(i).getItem_alt().getTitle());
                            transaction.setPrice(response.body().getData().get(i).getItem_alt().getPrice());
                            transaction.setPicture(response.body().getData().get(i).getItem_alt().getPicture());
                            transaction.setCharges(response.body().getData().get(i).getCharges());
                            msgdata.add(transaction);
                        }
                        swipeContainer.setRefreshing(false);
                        // One adapter shows the whole list gathered so far, so the scroll position
                        // is kept.
                        if (recyclerView.getAdapter() == null) {
                            // The adapter gets msgdata on first use; later pages are added to that
                            // same list and then notifyDataSetChanged is called.
                            recyclerAdapter = new AllTransactionAdapter(getActivity(), msgdata);
                            recyclerView.setAdapter(recyclerAdapter);
                        } else {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    } else if (msgdata.size() == 0) {

                        swipeContainer.setRefreshing(false);
                        // With no rows at all, the list is hidden and the message shown in its
                        // place.
                        recyclerView.setVisibility(View.GONE);
                        txt_no_data.setVisibility(View.VISIBLE);
                        txt_no_data.setText("No Transaction Found..");

                    } else {
                        swipeContainer.setRefreshing(false);
                        // An empty later page leaves msgdata as it is and makes the list visible.
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                }else if(response.body() != null && !response.body().getSuccess())
                {
                    swipeContainer.setRefreshing(false);
                    // The server refused the request: its message is shown, and the rows already
                    // held stay as they were.
                    final String message=response.body().getMessage();
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                }else{
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<AllTransactionResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                // Like onResponse, a failure that arrives after the fragment has left dismisses
                // the dialog and then stops.
                if (!isAdded()) {
                    return;
                }
                swipeContainer.setRefreshing(false);
                Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
            }
        });
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //set skip value 0
        skip=0;
    }

    //networkcallfor get wallet
    private void networkcall_for_wallet() {

        myActivity.myProgressDialog.show();
        WalletApiRequest walletRequest=new WalletApiRequest();
        walletRequest.setUserid(user_id);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<WalletResponse> requestcall=apiInterface.getWalletesponse(walletRequest);
        requestcall.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                myActivity.myProgressDialog.dismiss();
                   if(response.body() != null && response.body().getSuccess()){
                       // getData carries the balance as a number; it is stored for the withdraw
                       // check and amount, and Utils formats it for display.
                       walletpoint=response.body().getData();
                        String walletprice=Utils.getFormattedAmount(walletpoint);
                        txt_wallet.setText(walletprice);
                   }
                   else if(response.body() != null && !response.body().getSuccess())
                   {
                       final String message=response.body().getMessage();
                       Toast.makeText(FacebookSdk.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                   }else{
                        Toast.makeText(FacebookSdk.getApplicationContext(),"Network error",Toast.LENGTH_SHORT).show();
                   }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(FacebookSdk.getApplicationContext(),"Network error",Toast.LENGTH_SHORT).show();
            }
        });
    }


    // netwrork call for withdraw request
    private void networkcall_for_withdraw() {

        myActivity.myProgressDialog.show();
       WithdrawRequest withdrawRequest=new WithdrawRequest();
       withdrawRequest.setUserid(user_id);
       withdrawRequest.setAmount(String.valueOf(walletpoint));
       withdrawRequest.setOptionalmail("");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<withdrawresponse> requestcall=apiInterface.getwithdrawResponse(withdrawRequest);
        requestcall.enqueue(new Callback<withdrawresponse>() {
            @Override
            public void onResponse(Call<withdrawresponse> call, Response<withdrawresponse> response) {
                myActivity.myProgressDialog.dismiss();
                // Success and refusal both show the server's message in an alert; only a response
                // with no body falls back to the toast.
                if(response.body() != null && response.body().getSuccess()){
                    final String message=response.body().getMessage();
                    showAlertDialog(message);
                }
                else if (response.body() != null && !response.body().getSuccess()) {
                    final String message=response.body().getMessage();
                    showAlertDialog(message);
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(),"Network error",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<withdrawresponse> call, Throwable t) {
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(FacebookSdk.getApplicationContext(),"Network error",Toast.LENGTH_SHORT).show();
            }
        });



    }


}
