/*
 * Home screen that pairs a two-tab pager with a search box in the options menu, whose results
 * replace a recycler list. On view creation it reads the saved alert tag and user id from
 * SessionManager, wires the pager and tabs, and decorates the tabs from that tag. onResume rereads
 * the tag. A broadcast receiver, live only between onResume and onPause, saves a new tag and
 * re-attaches the fragment in content_frame so it redraws. A submitted query goes to
 * networkCallForSearch, which shows the dialog and results area, posts a SearchRequest and, in the
 * Retrofit callback, copies each returned post into postdata for the adapter.
 */
package com.zennoRen.app.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.MypostResponse;
import com.zennoRen.app.ApiResponse.SearchRequest;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.HomeListPagerAdapter;
import com.zennoRen.app.adapters.HomeListRecyclerAdapter;
import com.zennoRen.app.baseclasses.NonSwipeableViewPager;
import com.zennoRen.app.layouts.HomeListLayout;
import com.zennoRen.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements SearchView.OnQueryTextListener {

    public RecyclerView recyclerViewsearch;
    public RecyclerView recyclerView;
    public HomeListRecyclerAdapter recyclerAdapter;
    /**
     * Holds the latest search results; every response that reaches the success branch clears it
     * before refilling, so two searches are never mixed.
     */
    public List<MypostResponse.data> postdata=new ArrayList<>();

    Toolbar toolbar;
    ImageView toolbar_logo;
    TextView nodatatxt;

    HomeListLayout HOME;

    NonSwipeableViewPager viewPager;
    TabLayout tabLayout;

    String alerttag;

    SessionManager session;

    String user_id;

    String searchquery;

    APIInterface apiInterface;
    ProgressDialog myProgressDialog;
    static  int limit=10;
    static  int skip=0;

    private SwipeRefreshLayout swipeContainer;
    MenuItem searchItem;
    SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;

    LinearLayout linearLayoutOne;
    FrameLayout cl_search;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar views are looked up once the hosting activity exists; getView() is non-null
        // here because onCreateView has already returned the inflated layout.
        toolbar=getView().findViewById(R.id.toolbar);
        toolbar_logo=getView().findViewById(R.id.toolbar_logo);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

            // One map from the session supplies both the alert tag and, further down, user_id, so
            // both reflect what was last saved.
            session=new SessionManager(getActivity());
            HashMap<String, String> notificationTag = session.getnotificationtag();
            alerttag=notificationTag.get(SessionManager.KEY_ALERT);

        setHasOptionsMenu(true); //for the search menu icon
        // One dialog is built per view and reused: networkCallForSearch shows it and both Retrofit
        // callbacks dismiss it, while setCancelable(false) keeps it up until the reply arrives.
        myProgressDialog = new ProgressDialog(getContext());
        myProgressDialog.setCancelable(false);
        myProgressDialog.setTitle("Requesting");
        myProgressDialog.setMessage("Please wait..");

        getActivity().setTitle("");

        viewPager = view.findViewById(R.id.viewpager);

        nodatatxt=view.findViewById(R.id.txt);
        user_id=notificationTag.get(SessionManager.KEY_USERID);

        cl_search=view.findViewById(R.id.cl_search);

        swipeContainer = view.findViewById(R.id.swipeContainer);

        recyclerView=view.findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new HomeListRecyclerAdapter(getContext());
        recyclerView.setAdapter(recyclerAdapter);


        //setting viewPager
        HomeListPagerAdapter adapter=new HomeListPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        tabLayout=view.findViewById(R.id.sliding_tabs);
        // setupWithViewPager builds the tabs from the pager adapter's pages, so setupTabLayout has
        // to run after it or there are no tabs to decorate.
        tabLayout.setupWithViewPager(viewPager);
        setupTabLayout(tabLayout,alerttag);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Fragment","4");

    }

    /**
     * Tab 0 always gets the house icon. Tab 1 depends on the tag: null gives the alarm icon,
     * "notifcationpage" swaps in the inflated custom_tab view, and any other non-null value leaves
     * tab 1 as it was. It is called from onViewCreated, onResume and the receiver, so it runs
     * again on tabs that are already decorated.
     */
    void setupTabLayout(TabLayout tabLayout,String check_alerttag){

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            if( i==0 ){

                tabLayout.getTabAt(i).setIcon(R.drawable.house);


            }
            if( i==1 ){

                if(check_alerttag!=null) {

                    if(check_alerttag.equals("notifcationpage")) {
                        // Inflated with a null parent, so its layout params come from the tab that
                        // hosts it.
                        RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
                        tabLayout.getTabAt(i).setCustomView(tabView);
                    }
                }else {

                    tabLayout.getTabAt(i).setIcon(R.drawable.alarm);

                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);

        MenuItem searchItem=menu.findItem(R.id.action_search);

        SearchView searchView=(SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);


        // Both handlers return true, so expanding and collapsing the search action go ahead with
        // no extra work.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any edit of the query hides the results area and stops the refresh spinner; results
        // reappear only on the next submit.
        cl_search.setVisibility(View.GONE);
        swipeContainer.setRefreshing(false);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String searchquery) {

        // An empty submit is ignored. A non-empty one is kept in the field, the keyboard is hidden
        // and the search is sent with limit and skip both 0.
        if(searchquery.length()!=0)
        {
            this.searchquery=searchquery;
            Utils.hideKeyboard(getContext());
            networkCallForSearch(searchquery,0,0);
        }
        return true;
    }




    /**
     * The limit and skip parameters shadow the static fields and are sent as strings; from
     * onQueryTextSubmit the request carries "0" and "0". The dialog, results area and spinner are
     * all shown before the asynchronous call.
     */
    public void networkCallForSearch(String queryText, int limit,int skip){
        myProgressDialog.show();
        cl_search.setVisibility(View.VISIBLE);
        swipeContainer.setRefreshing(true);
        SearchRequest request=new SearchRequest();
        request.setQuery(queryText);
        request.setLimit(String.valueOf(limit));
        request.setSkip(String.valueOf(skip));
        request.setUserid(user_id);
        // A new service proxy is created from APIClient's client on each search.
        apiInterface= APIClient.getClient().create(APIInterface.class);
        Call<MypostResponse> call=apiInterface.getsearchresponse(request);

        call.enqueue(new Callback<MypostResponse>() {
            @Override
            public void onResponse(Call<MypostResponse> call, Response<MypostResponse> response) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has already left.
                myProgressDialog.dismiss();
                // A fragment already left has no screen to update.
                if(!isAdded()){
                    return;
                }

                // Retrofit gives a null body for non-2xx replies; that case is reported as a
                // network error.
                if(response.body()==null){
                    swipeContainer.setRefreshing(false);
                    Toast.makeText(getContext(),"Network error",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(response.body().getSuccess()==true){

                   if(response.body().getData().size()>0){

                       // The old results are dropped, then each item is copied field by field into
                       // a fresh object; data is an inner class, so each copy needs its own
                       // MypostResponse to be built through obj.new data().
                       postdata.clear();

                       for(int i=0;i<response.body().getData().size();i++){
                           MypostResponse obj=new MypostResponse();
                           MypostResponse.data data = obj.new data();
                           data.setTitle(response.body().getData().get(i).getTitle());
                           data.setDescription(response.body().getData().get(i).getDescription());
                           data.setPrice(response.body().getData().get(i).getPrice());
                           data.setCategory(response.body().getData().get(i).getCategory());
                           data.setPlan(response.body().getData().get(i).getPlan());
                           data.setRating(response.body().getData().get(i).getRating());
                           data.setGlobal(response.body().getData().get(i).getGlobal());
                           data.setDeleted(response.body().getData().get(i).getDeleted());
                           data.setPicture(response.body().getData().get(i).getPicture());
                           data.setId(response.body().getData().get(i).getId());
                           data.setUserid(response.body().getData().get(i).getUserid());
                           data.setUser_alt(response.body().getData().get(i).getUser_alt());
                           postdata.add(data);

                       }

                       swipeContainer.setRefreshing(false);
                       nodatatxt.setVisibility(View.GONE);
                       // The filled list is handed to the adapter, and the adapter is set on the
                       // recycler again so it rebinds from the new data.
                       recyclerAdapter.setmDataset(postdata);
                       recyclerView.setAdapter(recyclerAdapter);

                    }
                   else{

                       // No match clears postdata and shows the message both in nodatatxt and as a
                       // toast.
                       postdata.clear();
                       swipeContainer.setRefreshing(false);
                       nodatatxt.setVisibility(View.VISIBLE);
                       nodatatxt.setText("No Match Found...");
                       Toast.makeText(getActivity(),"No Match Found..",Toast.LENGTH_SHORT).show();
                   }


                }
                else if(response.body().getSuccess()==false){
                    // The server reported failure, and its own message is shown as a toast.
                    swipeContainer.setRefreshing(false);
                    String msg = response.body().getMessage();
                    Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                }
                else{

                    Toast.makeText(getContext(),"Network error",Toast.LENGTH_SHORT).show();


                }


            }

            @Override
            public void onFailure(Call<MypostResponse> call, Throwable t) {
                myProgressDialog.dismiss();
                // Transport or conversion failures leave the current list as it is and only stop
                // the spinner and toast.
                if(!isAdded()){
                    return;
                }
                swipeContainer.setRefreshing(false);
                Toast.makeText(getContext(),"Network error",Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * The "message" extra becomes the new alert tag, is saved to the session with a null second
     * argument, and redecorates the tabs straight away.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");

            alerttag=message;
            session.SaveNotificationtag(message, null);
            setupTabLayout(tabLayout,alerttag);

            // Re-attach the current fragment so it redraws with the new tag
            Fragment currentFragment =  getFragmentManager().findFragmentById(R.id.content_frame);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Detaching and re-attaching the same fragment in one commit tears down and rebuilds
            // its view, so onViewCreated runs again and rereads the tag just saved.
            fragmentTransaction.detach(currentFragment);
            fragmentTransaction.attach(currentFragment);
            fragmentTransaction.commit();

        }
    };
    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so broadcasts with action "unique_name"
        // arrive only while the fragment is resumed; on each resume the tag is reread from the
        // session and the tabs are redecorated.
        getActivity().registerReceiver(mReceiver,new IntentFilter("unique_name"));
        HashMap<String, String> notificationTag = session.getnotificationtag();
        alerttag=notificationTag.get(SessionManager.KEY_ALERT);
        setupTabLayout(tabLayout,alerttag);

        Log.e("Fragment","5"+"TAG="+alerttag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);


    }


}
