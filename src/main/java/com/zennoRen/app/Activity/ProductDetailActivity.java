/*
 * Shows one rentable item, passed in by Intent extras, with an image pager, a calendar that marks
 * days already booked, and a map marker placed by geocoding the item's zipcode. The signed-in user
 * can message the owner or request a booking for a run of consecutive dates, but neither is
 * allowed on their own item. onCreate reads the extras, geocodes the zipcode, wires the views,
 * then starts the async fetch of booked ranges and the async map load. The booked ranges fill
 * Requestlistdate and the calendar decorators. A booking goes through request(), which fills
 * fromdate, todate and dayscount before networkcall_for_booking_request reads them. The dialogs
 * toggle the calendar's selection mode between NONE and MULTIPLE.
 */
package com.zennoRen.app.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoRen.app.ApiResponse.BookingRequest;
import com.zennoRen.app.ApiResponse.BookingShowResponse;
import com.zennoRen.app.ApiResponse.UpdateResponse;
import com.zennoRen.app.R;
import com.zennoRen.app.RetrofitClient.APIClient;
import com.zennoRen.app.RetrofitClient.APIInterface;
import com.zennoRen.app.SessionManager;
import com.zennoRen.app.adapters.ImagesPagerAdapter;
import com.zennoRen.app.baseclasses.NonSwipeableViewPager;
import com.zennoRen.app.decorators.DateDecorator;
import com.zennoRen.app.models.Posts;
import com.zennoRen.app.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * myProgressDialog is not declared in this class, so it is inherited. It is shown by request() and
 * dismissed in every network callback.
 */
public class ProductDetailActivity extends MyActivity implements OnMapReadyCallback {

    SessionManager session;
    /**
     * userid is the signed-in user from the session and item_userid is the owner from the extras.
     * Comparing them decides whether messaging and booking are allowed.
     */
    String id, title, category, userid, rating, description, item_userid, countryname;
    /**
     * Both are yyyy-MM-dd strings of the first and last selected date. request() writes them, and
     * networkcall_for_booking_request reads them afterwards.
     */
    String fromdate, todate;
    /**
     * These hold only the range most recently read in the show-dates loop, because each iteration
     * overwrites them.
     */
    String response_form_date, response_to_date;
    ImageView iv_tool_back;
    RatingBar indicator_rating;
    MaterialCalendarView calendarView;
    TextView category_title, product_title, txt_item_des;
    TextView price_text;
    Button create_post_button;
    ImagesPagerAdapter imagesPagerAdapter;
    /**
     * Holds the raw from and to strings of each booked range, two entries per range, in the order
     * the server returned them.
     */
    ArrayList<String> Requestlistdate;
    NonSwipeableViewPager images_view_pager;
    /**
     * Comes from the "Cost" extra, with 0 when the extra is absent, and is displayed as "$" plus
     * the integer.
     */
    int price;
    /**
     * The number of selected days sent with the booking. For example, three selected dates give 3.
     */
    int dayscount;
    Posts posts;
    public FloatingActionButton fab;
    ArrayList<String> picture;
    String zipcode;
    /**
     * Equals 86,400,000, which fits in an int. It is used both to step through days and to measure
     * gaps between them.
     */
    static final int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled by getAddressFromLocation. They stay at 0.0 when geocoding finds nothing or fails.
     */
    double lati, longi;
    Calendar calendar = Calendar.getInstance();
    CalendarDay today;
    CalendarDay eventDay;
    ArrayList<CalendarDay> events;
    APIInterface apiInterface;
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    /**
     * Assigned once the asynchronous map load calls onMapReady.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Requestlistdate = new ArrayList<>();
        Utils.darkenStatusBar(this, R.color.colorPrimary);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        session = new SessionManager(getBaseContext());

        // Reads the stored user id from the session. Later code compares it with item_userid using
        // equals.
        userid = session.getuserinfo().get(SessionManager.KEY_USERID);

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        category = getIntent().getStringExtra("category");
        // getIntExtra falls back to 0, so a missing price shows as "$0".
        price = getIntent().getIntExtra("Cost", 0);
        rating = getIntent().getStringExtra("rating");
        description = getIntent().getStringExtra("des");
        picture = getIntent().getStringArrayListExtra("picture");
        item_userid = getIntent().getStringExtra("item_userid");
        zipcode = getIntent().getStringExtra("zipcode");

        // This runs before the map is set up, so lati and longi are already set when onMapReady
        // reads them. If no match is found or the lookup throws IOException, both stay at 0.0 and
        // a toast says so.
        getAddressFromLocation(zipcode);

        iv_tool_back = findViewById(R.id.iv_tool_back);
        fab = findViewById(R.id.fab);
        indicator_rating = findViewById(R.id.indicator_rating);
        calendarView = findViewById(R.id.calendar_view);
        category_title = findViewById(R.id.category_title);
        product_title = findViewById(R.id.product_title);
        price_text = findViewById(R.id.price_text);
        images_view_pager = findViewById(R.id.images_view_pager);
        create_post_button = findViewById(R.id.create_post_button);
        txt_item_des = findViewById(R.id.des);

        images_view_pager.setPagingEnabled(true);
        imagesPagerAdapter = new ImagesPagerAdapter(this);
        images_view_pager.setAdapter(imagesPagerAdapter);

        initializeCalendar();

        category_title.setText(category);
        product_title.setText(title);
        price_text.setText("$" + price);
        txt_item_des.setText(description);

        // With an empty list, setItems is never called and the pager is left with whatever items
        // the adapter starts with.
        if (picture.size() != 0) {
            imagesPagerAdapter.setItems(picture);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messaging is only opened for someone else's item. The owner gets an alert
                // instead.
                if (!item_userid.equals(userid)) {
                    // Passes the item's id, title, category and pictures on so the message screen
                    // knows which item is meant.
                    Intent intent = new Intent(ProductDetailActivity.this, MessageActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    intent.putExtra("category", category);
                    intent.putStringArrayListExtra("picture", picture);
                    startActivity(intent);

                } else {
                    showAlertDialog("You can't send message for own item");
                }
            }
        });


        create_post_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item_userid.equals(userid)) {

                    // The selection order is not guaranteed to be chronological. The dates are
                    // therefore sorted ascending, which checkConsecutive and request() both rely
                    // on so that the first element is the start and the last is the end.
                    List<CalendarDay> calendarDays = calendarView.getSelectedDates();
                    List<Date> dates = new ArrayList<>();
                    for (int index = 0; index < calendarDays.size(); index++) {
                        dates.add(calendarDays.get(index).getDate());
                    }
                    Collections.sort(dates);
                    // Three outcomes. No dates shows a toast. Exactly one date is rejected with
                    // the same message as a gap, so a booking needs at least two days. Two or more
                    // consecutive dates go on to request().
                    if (dates.size() > 0) {
                        if (dates.size() > 1) {
                            if (checkConsecutive(dates)) {
                                request(dates);
                            } else {
                                // Selection is switched off before the popup. Its OK or cancel
                                // handler turns multiple selection back on.
                                calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
                                showpopupDialog("Please select consecutive dates");

                            }
                        } else {
                            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
                            showpopupDialog("Please select consecutive dates");
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Please select dates", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showAlertDialog("You can't initiate request for own item");
                }
            }
        });

        iv_tool_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The booked-date fetch runs asynchronously, so the calendar is decorated and
        // Requestlistdate filled only after the response arrives.
        networkcall_for_show_dates();

        // On every selection change, the view's selected date is compared with every stored range
        // endpoint, and a popup appears for each match.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView calendarView, CalendarDay calendarDay, boolean selected) {
                if (Requestlistdate.size() > 0) {
                    for (int index = 0; index < Requestlistdate.size(); index++) {
                        try {
                            // Reads calendarView.getSelectedDate() instead of the tapped
                            // calendarDay argument, and runs whether the tap selected or
                            // deselected a day.
                            Date date = calendarView.getSelectedDate().getDate();//selected date from the calender
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String selectedDay = simpleDateFormat.format(date);//format as yyyy-MM-dd


                            Date eventdate;
                            String bookedDate = Requestlistdate.get(index);// booked date
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // Parsing and then formatting again normalizes the stored string to
                            // plain yyyy-MM-dd. DateFormat.parse may stop before the end of the
                            // text, so extra trailing text is dropped.
                            eventdate = sdf.parse(bookedDate);
                            String bookedDay = simpleDateFormat.format(eventdate);//format as yyyy-MM-dd

                            if (selectedDay.equals(bookedDay)) {
                                showpopupDialog("Already Booked");
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        });
        // The map is requested last. Its callback reads lati and longi, which geocoding has
        // already set by this point.
        initMap();
    }

    /**
     * Returns true when each date is exactly one day after the one before it. For example,
     * adjacent days give 86,400,000 / 86,400,000 = 1, and a one-day gap gives 2, which returns
     * false. Days of 23 or 25 hours, at a clock change, round to 1. An empty or single-element
     * list returns true because the loop never runs. The caller only passes two or more dates.
     */
    public Boolean checkConsecutive(List<Date> dates) {
        boolean consecutive = true;
        for (int index = 0; index < dates.size() - 1; index++) {
            Date date = dates.get(index);
            // Rounded to whole days, so any difference from half a day up to just under 1.5 days
            // counts as 1.
            long difference = Math.round((dates.get(index + 1).getTime() - date.getTime()) / (double) MILLIS_IN_DAY);
            if (difference != 1) {
                consecutive = false;
                break;
            }
        }
        return consecutive;
    }

    public void request(List<Date> dates) {
        // The list is sorted and checked to be consecutive, so element 0 is the start day and the
        // last element is the end day.
        Date firstdate = dates.get(0);
        Date lastdate = dates.get(dates.size() - 1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromdate = dateFormat.format(firstdate);
        todate = dateFormat.format(lastdate);

        dayscount = dates.size();
        // The progress dialog stays up until either the response or the failure callback dismisses
        // it.
        myProgressDialog.show();
        networkcall_for_booking_request();
    }

    /**
     * Blocks further date taps until the user presses OK, or closes the dialog otherwise, which
     * restores multiple selection.
     */
    public void showpopupDialog(String message) {
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    }
                })
                .show();
    }

    private void initializeCalendar() {
        Calendar calendar = Calendar.getInstance();
        // The minimum date is set to the current moment, so earlier days cannot be picked. The
        // maximum date is December 31 of next year (CalendarDay months are 0-based).
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(calendar)
                .setMaximumDate(CalendarDay.from(calendar.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the booking built from the fields request() has just set. It must not run before those
     * fields are assigned.
     */
    private void networkcall_for_booking_request() {

        BookingRequest bookingRequest = new BookingRequest();
        bookingRequest.setUserid(userid);
        bookingRequest.setItemid(id);
        bookingRequest.setFromdate(fromdate);
        bookingRequest.setTodate(todate);
        bookingRequest.setDaysCount(dayscount);

        // A new service proxy is created from the shared client on each call.
        apiInterface = APIClient.getClient().create(APIInterface.class);

        retrofit2.Call<UpdateResponse> call = apiInterface.getbookingresponse(bookingRequest);
        call.enqueue(new retrofit2.Callback<UpdateResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<UpdateResponse> call, @NonNull retrofit2.Response<UpdateResponse> response) {

                myProgressDialog.dismiss();

                // A success response disables selection and shows the server message; the dialog
                // turns selection back on when it closes. A failure response shows the server
                // message and leaves the selection mode as it is. A null body, as Retrofit gives
                // for non-2xx replies, shows "Network error".
                if (response.body() != null && response.body().getSuccess() == true) {
                    String message = response.body().getMessage();
                    calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
                    succeeAlertDialog(message);
                } else if (response.body() != null && response.body().getSuccess() != true) {
                    String message = response.body().getMessage();
                    succeeAlertDialog(message);

                } else {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<UpdateResponse> call, @NonNull Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the server's message. OK, or closing the dialog otherwise, turns multiple selection
     * back on, including after a successful booking.
     */
    public void succeeAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Chirie")
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    }
                })
                .show();
    }

    /**
     * Asks the server for this item's booked ranges, sending only the item id.
     */
    private void networkcall_for_show_dates() {

        BookingRequest bookingRequest = new BookingRequest();
        bookingRequest.setItemid(id);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        retrofit2.Call<BookingShowResponse> call = apiInterface.getbookingshowresponse(bookingRequest);
        call.enqueue(new retrofit2.Callback<BookingShowResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<BookingShowResponse> call, @NonNull retrofit2.Response<BookingShowResponse> response) {

                // Dismiss runs here as well, so any progress dialog already showing is closed when
                // this response arrives.
                myProgressDialog.dismiss();

                if (response.body() != null && response.body().getSuccess() == true) {
                    if (response.body().getData().size() > 0) {
                        // For each range, both endpoints are stored for the tap check and every
                        // day from start to end is decorated on the calendar.
                        for (int index = 0; index < response.body().getData().size(); index++) {
                            response_form_date = response.body().getData().get(index).getFromdate();
                            response_to_date = response.body().getData().get(index).getTodate();
                            Requestlistdate.add(response_form_date);
                            Requestlistdate.add(response_to_date);
                            setincalender(response_form_date, response_to_date);
                        }
                    }
                } else if (response.body() != null && response.body().getSuccess() != true) {
                    // When success is false, the server's own message is shown as a toast.
                    String message = response.body().getMessage();
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<BookingShowResponse> call, @NonNull Throwable t) {
                myProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expands one booked range into its individual days and marks them on the calendar. Each day
     * is parsed, expanded by searchBetweenDates, formatted, and then parsed again into a
     * CalendarDay.
     */
    public void setincalender(String response_form_date, String response_to_date) {
        try {
            LinkedList<Date> list = searchBetweenDates(new SimpleDateFormat("yyyy-MM-dd").parse(response_form_date), new SimpleDateFormat("yyyy-MM-dd").parse(response_to_date));
            String[] dates = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                dates[j] = new SimpleDateFormat("yyyy-MM-dd").format(list.get(j));
            }

            // The list is recreated for every range, so each range's decorators cover only that
            // range's days.
            events = new ArrayList<>();
            for (int i = 0; i < dates.length; i++) {
                Date eventDate = new SimpleDateFormat("yyyy-MM-dd").parse(dates[i]);
                eventDay = new CalendarDay(eventDate);
                events.add(eventDay);
                // A decorator is added on every loop pass using the growing list. A three-day
                // range therefore adds three decorators holding 1, 2 and 3 days.
                calendarView.addDecorator(new DateDecorator(ProductDetailActivity.this, events));
            }
        } catch (ParseException e) {
            // An unparsable from or to string leaves that range undecorated. Its endpoints were
            // still added to Requestlistdate before this call.
            e.printStackTrace();
        }
    }

    /**
     * Returns every date from startDate up to endDate, both included, one day apart, using a raw
     * list. For example, midnight of the 1st to midnight of the 3rd gives the 1st, 2nd and 3rd,
     * which is three entries. If endDate is not after startDate, only startDate is returned.
     */
    public static LinkedList searchBetweenDates(Date startDate, Date endDate) {
        LinkedList list = new LinkedList();
        Date date = new Date(startDate.getTime());
        list.add(new Date(date.getTime()));
        // The loop continues while the current date is strictly before endDate. The last step can
        // therefore land on or just past endDate, and that date is still added.
        while (date.compareTo(endDate) < 0) {
            date = new Date(date.getTime() + MILLIS_IN_DAY);
            list.add(new Date(date.getTime()));
        }
        return list;
    }

    private void initMap() {
        // The map fragment comes from the layout. getMapAsync later calls onMapReady on this
        // activity, which is passed as the callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The marker goes at the geocoded point, or at latitude 0, longitude 0 if geocoding
        // failed. Its info window is opened right away, and the camera is centered there without
        // changing zoom.
        mMap = googleMap;
        LatLng latLng = new LatLng(lati, longi);
        Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).title("Item Location"));
        marker.showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Geocoder.getFromLocationName blocks until it returns, and here it runs on the UI thread
     * during onCreate. It asks for at most one match, with results in US locale.
     */
    private void getAddressFromLocation(String address) {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.US);
        try {
            List<android.location.Address> addresses = geocoder.getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                android.location.Address location = addresses.get(0);

                // Only the first match is used. Its locality is kept in countryname.
                lati = location.getLatitude();
                longi = location.getLongitude();
                countryname = location.getLocality();
            } else {
                // No location found for the zipcode
                Toast.makeText(this, "Unable to geocode zipcode", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Toast.makeText(this, "Unable to geocode zipcode", Toast.LENGTH_LONG).show();
        }
    }
}
