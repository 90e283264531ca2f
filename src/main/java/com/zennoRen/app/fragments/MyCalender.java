/*
 * Shows a seven-day strip of date buttons, from yesterday through five days ahead, and lists the
 * calendar items the server returns for the selected day in a two-column grid. onViewCreated fills
 * eventdatesList with full yyyy-MM-dd dates and showeventdatesList with two-digit day labels, and
 * preparedate writes those labels onto btn0..btn6. A click marks only that button as selected and
 * passes its index to networkcallforcalenderapi. That method looks up the date at the index and
 * posts it with the session user id. The asynchronous reply either rebuilds the grid adapter from
 * postdata, shows a no-data message or raises a toast.
 */
package com.zennoRen.app.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.CalenderApiRequest;
import com.zennoRen.app.ApiResponse.EventDetails;
import com.zennoRen.app.ApiResponse.Mycalenderapiresponse;
import com.zennoRen.app.ApiResponse.showcalenderResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.EventdatesAdapter;
import com.zennoRen.app.adapters.MycalenderAdapter;
import com.zennoRen.app.decorators.OneDayDecorator;
import com.facebook.FacebookSdk;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCalender extends MyFragment {



    /**
     * Day buttons in strip order: index 0 is yesterday and index 1 is today, matching the entries
     * of eventdatesList.
     */
    Button btn0,btn1,btn2,btn3,btn4,btn5,btn6;

    String user_id;
    SessionManager session;
    APIInterface apiInterface;
    MycalenderAdapter mAdapter;
    private List<EventDetails> eventList = new ArrayList<>();
    private RecyclerView recyclerView;
    TextView txt1,txt_no_data;
    EventdatesAdapter eventdatesAdapter;
    String dateselection;


    MaterialCalendarView calendarView;
    /**
     * Full yyyy-MM-dd date for each button index; this string is the date the request sends.
     */
    private List<String> eventdatesList = new ArrayList<>();
    /**
     * Two-character day-of-month labels shown on the buttons, each taken from the end of the
     * matching eventdatesList entry.
     */
    private List<String> showeventdatesList = new ArrayList<>();
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        // Only inflates the layout; view lookups and wiring happen in onViewCreated, once the view
        // exists.
        return inflater.inflate(R.layout.layout_my_calender, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle save) {
        // The superclass sets myActivity here, and the first request below uses
        // myActivity.myProgressDialog, so this call has to come first.
        super.onViewCreated(view, save);

        getActivity().setTitle("");

        recyclerView = view.findViewById(R.id.recycler_view);


        btn0=view.findViewById(R.id.btn0);
        btn1=view.findViewById(R.id.btn1);
        btn2=view.findViewById(R.id.btn2);
        btn3=view.findViewById(R.id.btn3);
        btn4=view.findViewById(R.id.btn4);
        btn5=view.findViewById(R.id.btn5);
        btn6=view.findViewById(R.id.btn6);

        txt1=view.findViewById(R.id.txt1);

        txt_no_data=view.findViewById(R.id.txt_no_data);



        session = new SessionManager(getActivity());
        final HashMap<String, String> user = session.getuserinfo();
        // The user id read from the session is reused unchanged by every request this fragment
        // sends.
        user_id = user.get(SessionManager.KEY_USERID);





        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0 for January, matching monthName's order. DAY_OF_WEEK counts
        // from 1 for Sunday, so subtracting one indexes dayname: a Wednesday gives 4, which
        // selects dayname[3].
        String month = monthName[calendar.get(Calendar.MONTH)];
        String day = dayname[calendar.get(Calendar.DAY_OF_WEEK)-1];

        // The header describes today, so it is set before the calendar is moved back a day.
        txt1.setText(day+" , "+month+" "+calendar.get(Calendar.YEAR));

        // The week strip starts with yesterday
        calendar.add(Calendar.DATE,-1);

        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String[] datesArray = new String[7] ;



        // Each pass records the current day and then advances one day, so the seven entries run
        // from yesterday to five days after today.
        for(int i=0; i<7; i++) {
            datesArray[i] = isoDateFormat.format(calendar.getTime());
            // Adding one to DAY_OF_WEEK moves the date forward by a day, as Calendar.DATE would,
            // carrying into the next month or year when needed.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            eventdatesList.add(datesArray[i]);

            String isoDate = eventdatesList.get(i);
            // The ISO format ends in the two-digit day of month, so the last two characters give
            // labels such as 09 or 31.
            String dayLabel = isoDate.substring(isoDate.length() - 2);
            showeventdatesList.add(dayLabel);

        }
        // preparedate reads indices 0 to 6, so it relies on the loop above having filled at least
        // seven entries.
        preparedate(showeventdatesList);

        // Index 1 is today, so the strip opens with today selected and today's items requested;
        // position still holds its initial value of 1 here.
        btn1.setSelected(true);
        networkcallforcalenderapi(position);

        // The seven listeners differ only in which button they select and which index they
        // request. Each index must stay in step with its button's place in the strip.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(true);
                btn1.setSelected(false);
                btn2.setSelected(false);
                btn3.setSelected(false);
                btn4.setSelected(false);
                btn5.setSelected(false);
                btn6.setSelected(false);
                networkcallforcalenderapi(0);



            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(true);
                btn2.setSelected(false);
                btn3.setSelected(false);
                btn4.setSelected(false);
                btn5.setSelected(false);
                btn6.setSelected(false);
                networkcallforcalenderapi(1);

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(true);
                btn3.setSelected(false);
                btn4.setSelected(false);
                btn5.setSelected(false);
                btn6.setSelected(false);
                networkcallforcalenderapi(2);

            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(false);
                btn3.setSelected(true);
                btn4.setSelected(false);
                btn5.setSelected(false);
                btn6.setSelected(false);
                networkcallforcalenderapi(3);

            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(false);
                btn3.setSelected(false);
                btn4.setSelected(true);
                btn5.setSelected(false);
                btn6.setSelected(false);
                networkcallforcalenderapi(4);

            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(false);
                btn3.setSelected(false);
                btn4.setSelected(false);
                btn5.setSelected(true);
                btn6.setSelected(false);
                networkcallforcalenderapi(5);

            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(false);
                btn3.setSelected(false);
                btn4.setSelected(false);
                btn5.setSelected(false);
                btn6.setSelected(true);
                networkcallforcalenderapi(6);

            }
        });




    }









    String[] monthName = {"January", "February","March", "April", "May", "June", "July","August", "September", "October", "November","December" };
    String[] dayname = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday" };
    String lastdatesofweek,firstdateofweek;
    int position = 1;

    /**
     * Sets the seven button labels from entries 0 to 6 of the given list; a list with fewer than
     * seven entries throws IndexOutOfBoundsException.
     */
    public void preparedate(List<String> showeventdatesList) {


        for (int i = 0; i < showeventdatesList.size(); i++) {

            btn0.setText(showeventdatesList.get(0));
            btn1.setText(showeventdatesList.get(1));
            btn2.setText(showeventdatesList.get(2));
            btn3.setText(showeventdatesList.get(3));
            btn4.setText(showeventdatesList.get(4));
            btn5.setText(showeventdatesList.get(5));
            btn6.setText(showeventdatesList.get(6));

        }
    }
    /**
     * One list is reused for every request. It is cleared before each call and when its answer
     * arrives, then handed to the new adapter.
     */
    public List<showcalenderResponse> postdata = new ArrayList<>();

    /**
     * Requests the items for the eventdatesList entry at the given index; the buttons pass 0 to 6.
     * The progress dialog stays up until one of the two callbacks runs.
     */
    private void networkcallforcalenderapi(final int position) {
        myActivity.myProgressDialog.show();
        // Clearing the list and hiding the message resets the previous day's state before the new
        // answer is known.
        postdata.clear();
        txt_no_data.setVisibility(View.GONE);
        CalenderApiRequest calenderApiRequest = new CalenderApiRequest();
        calenderApiRequest.setUserid(user_id);
        calenderApiRequest.setCdate(eventdatesList.get(position));


        // A new Retrofit service proxy is created for every request from APIClient's client.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getcalederresponse(calenderApiRequest).enqueue(new Callback<Mycalenderapiresponse>() {
            @Override
            public void onResponse(Call<Mycalenderapiresponse> call, Response<Mycalenderapiresponse> response) {
                    myActivity.myProgressDialog.dismiss();
                // Retrofit's body() is null for a non-2xx status. That case skips both checks here
                // and falls to the final branch, which shows a generic network error.
                if (response.body() != null && response.body().getSuccess()) {
                    // Drops the rows of a day tapped before this one, if its answer came first.
                    postdata.clear();
                    if (response.body().getData().size()>0) {
                        // Each entry becomes one showcalenderResponse. Title, description, picture
                        // and id come from its item_alt object, while the from and to dates, mode
                        // and item type come from the entry itself.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            showcalenderResponse data = new showcalenderResponse();
                            data.setTitle(response.body().getData().get(i).getItem_alt().getTitle());
                            data.setDescription(response.body().getData().get(i).getItem_alt().getDescription());
                            data.setItemimage(response.body().getData().get(i).getItem_alt().getPicture());
                            data.setId(response.body().getData().get(i).getItem_alt().getId());
                            data.setFromdate(response.body().getData().get(i).getFromdate());
                            data.setTodate(response.body().getData().get(i).getTodate());
                            data.setMode(response.body().getData().get(i).getMode());
                            data.setItem_type(response.body().getData().get(i).getItem_type());
                            postdata.add(data);
                        }

                        // Each non-empty answer builds a fresh adapter over postdata rather than
                        // notifying an existing one.
                        mAdapter = new MycalenderAdapter(getActivity(), postdata);
                        recyclerView.setAdapter(mAdapter);

                    }
                    else {

                        // A successful reply with an empty data list shows this message and leaves
                        // the adapter as it was.
                        txt_no_data.setText("No items are being lent or borrowed this day !");
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                } else if (response.body() != null && !response.body().getSuccess()) {
                    String message = response.body().getMessage();
                    // The toast uses the application context from FacebookSdk rather than the
                    // fragment's activity.
                    Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    // Reached when the body is null, for example on a non-2xx HTTP status.
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Mycalenderapiresponse> call, Throwable t) {
                // Called for transport errors such as no connection or a timeout, or when the
                // reply cannot be converted; the dialog is dismissed here as well as in
                // onResponse.
                myActivity.myProgressDialog.dismiss();
                Toast.makeText(FacebookSdk.getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
