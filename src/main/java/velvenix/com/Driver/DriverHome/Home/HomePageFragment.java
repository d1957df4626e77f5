/*
 * Runs the driver home screen. On creation it reads the saved token and driver data from the
 * "MyPref" preferences, then fires asynchronous Retrofit calls for suspension state, paid state,
 * income, referral history and the push token, and wires the online switch. While the driver is
 * online, a java.util.Timer polls for ride requests every 10 seconds. A request within 7000 m
 * opens a bid dialog with a sound and a two-minute countdown. Sending a bid stops that poll and
 * starts a 15-second poll that ends on the first 200 answer, which shows a result dialog leading
 * to the accepted-bid page. The timers, the MediaPlayer, the dialogs and the profile map are
 * fields shared by these callbacks.
 */
package velvenix.com.Driver.DriverHome.Home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import velvenix.com.Adapter.districtAdapter;
import velvenix.com.Adapter.mainClass;
import velvenix.com.Driver.Adapter.refAdapter;
import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Driver.DriverHome.Home.MonthlyPayment.driverMonthlyPayment;
import velvenix.com.Driver.DriverHome.Home.More.Pages.DriverShareandEarnFragment;
import velvenix.com.Driver.DriverHome.Suspended.SuspendedActivity;
import velvenix.com.Driver.Request.Bidding.driverBiddingRequest;
import velvenix.com.Driver.Response.Account.suspenseResponse;
import velvenix.com.Driver.Response.Income.driverIncomeResponse;
import velvenix.com.Driver.Response.Referrel.referrelResponse;
import velvenix.com.Driver.Response.Referrel.referrelResponseData;
import velvenix.com.Driver.Response.Ride.Accept.acceptData;
import velvenix.com.Driver.Response.Ride.Accept.driverAcceptResponse;
import velvenix.com.Driver.Response.Ride.driverGetRequestResponse;
import velvenix.com.Driver.Response.Ride.getRequestData;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.API.ourPaymentClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.Payment.paidResponse;
import velvenix.com.Network.Response.Payment.paymentResponse;
import velvenix.com.Network.Response.Payment.paymentResponseData;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.Utility.Connection.connection_setup;
import velvenix.com.Utility.Connection.payment.payment_setup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles taps for the five views registered in onCreateView (invite, notification, emergency, pay
 * now, withdraw); onClick picks the action by view id.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
    View view;
    private Switch statusSwitch;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Holds "1" when the driver was online at creation; the switch listener writes "1" or "0" to
     * the preference but does not refresh this field.
     */
    private String driverLiveStatus;
    private String rideStatus;
    /**
     * Read once from preferences in onCreateView and passed as the auth argument to every
     * ourClient call in this class.
     */
    private String api_token;
    /**
     * Compared with "3" and "4": those two types get the shorter profile form, and "4" alone gets
     * the "100 Taka" payment text.
     */
    private String car_type;
    /**
     * All four are built once in onCreateView; rideAlert is rebuilt for every bid in ShowBidAlert,
     * while the other three are reused with a fresh content view each time they are shown.
     */
    private AlertDialog Palert,rideAlert,resultAlert,completeProfileAlert;
    /**
     * The driver's number from preferences; it is shown in the code view and put into the invite
     * text.
     */
    private String number;
    private String payment;
    private TextView today_income,total_income,payable,last_date;
    /**
     * requestTimer and requestTask drive the ride-request poll, and checkRideTimer and
     * checkRideTask drive the accepted-or-not poll. Each start makes a new Timer, and a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    TimerTask checkRideTask,requestTask;
    Timer checkRideTimer,requestTimer;
    private TextView code;
    private ourClient ourClient;
    /**
     * Kept as strings and parsed with Double.valueOf only when a request arrives, so they must
     * hold decimal numbers by then.
     */
    private String driverLat;
    private String driverLon;
    private String completeProfile;
    private RecyclerView ref_recyclerview;
    private ImageView imageView;
    /**
     * Used here only to record, through setCompleteProfile(1), that the profile form was accepted
     * with a 201.
     */
    localDatabase localDatabase;
    /**
     * One player for the alert sound, used by the bid and result dialogs. After stop() the code
     * calls prepareAsync() so that a later start() has a prepared player again.
     */
    MediaPlayer mp;
    /**
     * Lives as long as the fragment. Each profile submit overwrites its keys, and keys not written
     * on a later submit keep their earlier values.
     */
    Map<String,String> CompleteProfiledata = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_page, container, false);
              // Preferences are opened through the application context; the editor made next is
              // the one the switch listener writes through.
              pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
              editor=pref.edit();
              // The client has to exist before checkSuspension at the next step, which enqueues
              // its call at once.
              ourClient= connection_setup.cteateService(ourClient.class);
              localDatabase = new localDatabase(getActivity());
              // Subscribes to the "driver" messaging topic every time the page view is created.
              FirebaseMessaging.getInstance().subscribeToTopic("driver");

             // api_token is read before checkSuspension runs, because that call takes the field's
             // value at the moment it is enqueued.
             api_token=pref.getString("api_token","");
             checkSuspension();
             car_type=pref.getString("car_type","");
             driverLiveStatus=pref.getString("driverLiveStatus","");
             number=pref.getString("number","");
             driverLat=pref.getString("lat","");
             driverLon=pref.getString("lon","");
             Log.d("driver",driverLat +"////"+ driverLon);

             statusSwitch=view.findViewById(R.id.switch_status);
             // Built here so that later callbacks can reuse the same dialog objects.
             Palert=new AlertDialog.Builder(getActivity()).create();
             rideAlert = new AlertDialog.Builder(getActivity()).create();
             resultAlert = new AlertDialog.Builder(getActivity()).create();
             completeProfileAlert = new AlertDialog.Builder(getActivity()).create();

              today_income=view.findViewById(R.id.today_income);
              total_income=view.findViewById(R.id.total_income);
              payable=view.findViewById(R.id.payable);
              last_date=view.findViewById(R.id.date_payment);
              code=view.findViewById(R.id.code);
              view.findViewById(R.id.bt_invite).setOnClickListener(this);
              view.findViewById(R.id.notification).setOnClickListener(this);
              view.findViewById(R.id.paynow).setOnClickListener(this);
              view.findViewById(R.id.withdraw).setOnClickListener(this);
              ref_recyclerview=view.findViewById(R.id.ref_recyclerview);
              imageView=view.findViewById(R.id.no_referrel);
              view.findViewById(R.id.notificationEmergency).setOnClickListener(this);
              ref_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
              ref_recyclerview.setHasFixedSize(true);
              // Created before any poll can start, since GetRideRequest and
              // CheckUserRideAcceptedOrNot start this player.
              mp = MediaPlayer.create(getActivity(), R.raw.m);
              getRefferelHistory();
        code.setText(number);

        Log.d("Token ",FirebaseInstanceId.getInstance().getToken()+"");
        // The current push token is sent to the server each time the view is created; the answer
        // is only logged.
        SubmitNotificationToken(FirebaseInstanceId.getInstance().getToken());

        GetDriverIncome();

        // Polling starts and the switch is checked before the listener is attached below, so this
        // setChecked(true) neither calls UpdateOnlineStatus nor starts a second timer.
        if ((driverLiveStatus.equals("1"))){
             rideRequest();
             statusSwitch.setChecked(true);
        }

             statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                     // Going online tells the server, saves "1" for later page creations and
                     // starts a new request poll.
                     if (isChecked){
                         UpdateOnlineStatus(1);
                         editor.putString("driverLiveStatus","1");
                         editor.apply();
                         rideRequest();

                     }else{
                         // Going offline cancels the task and timer that rideRequest stored, so it
                         // relies on rideRequest having run earlier in this view's life.
                         requestTask.cancel();
                         requestTimer.cancel();
                         UpdateOnlineStatus(0);
                         editor.putString("driverLiveStatus","0");
                         editor.apply();}

                 }
            });

         // Runs last; its result can open the payment dialog or the profile form over the page.
         CheckPaidSystem();


    return view;
    }

    // The polling stops and the sound is let go with the page; a new page starts polling again
    // when the driver is online.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestTimer!=null) requestTimer.cancel();
        if (checkRideTimer!=null) checkRideTimer.cancel();
        // The player is released whenever the view goes away, which fits because onCreateView
        // makes a new one each time.
        mp.release();
    }

    /**
     * Sends the push token with the auth token; a 201 and any other status are both only logged,
     * and network failures are ignored.
     */
    private void SubmitNotificationToken(String token) {

        ourClient.sendNotificationId(token,api_token).enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
            if (response.code()==201 ){

                Log.d("nresponse",String.valueOf(response.code()));
            }else {
                Log.d("nresponse",String.valueOf(response.code()));
            }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server for the account state. Only a 200 whose data is not "1" opens
     * SuspendedActivity and finishes the host activity; any other status or a failure leaves the
     * page as it is.
     */
    private void checkSuspension() {
        ourClient.checkSuspension(api_token).enqueue(new Callback<suspenseResponse>() {
            @Override
            public void onResponse(Call<suspenseResponse> call, Response<suspenseResponse> response) {
                if (response.code()==200 && !response.body().getData().equals("1")){
                    startActivity(new Intent(getActivity(),SuspendedActivity.class));
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<suspenseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Only a 403 from the paid-status call leads to a second call, checkPaymentActivity; any other
     * status or a failure shows nothing.
     */
    private void CheckPaidSystem() {

        ourClient.getPaidStatus(api_token).enqueue(new Callback<paidResponse>() {
            @Override
            public void onResponse(Call<paidResponse> call, Response<paidResponse> response) {
              if (response.code()== 403){
                  ourClient.checkPaymentActivity(api_token).enqueue(new Callback<suspenseResponse>() {
                      @Override
                      public void onResponse(Call<suspenseResponse> call, Response<suspenseResponse> response) {
                          // Data "1" leads to the payment dialog, and any other value leads
                          // straight to the profile form.
                          if (response.body().getData().equals("1")){
                              // The amount shown depends only on car_type: "4" shows "100 Taka",
                              // and every other type, including an empty one, shows "300 Taka".
                              if (!car_type.equals("4")){
                                  ShowPaymentAlert("300 Taka");
                                  Toast.makeText(getActivity(), "অনুগ্রহ করে আপনার পেমেন্ট দিন", Toast.LENGTH_LONG).show();
                              }else {
                                  ShowPaymentAlert("100 Taka");
                                  Toast.makeText(getActivity(), "অনুগ্রহ করে আপনার পেমেন্ট দিন", Toast.LENGTH_LONG).show();
                              }

                          }else {

                              CompleteProfileAlert();

                          }
                      }

                      @Override
                      public void onFailure(Call<suspenseResponse> call, Throwable t) {

                      }
                  });

              }
            }

            @Override
            public void onFailure(Call<paidResponse> call, Throwable t) {
            }
        });



    }

    /**
     * Shows the non-cancelable profile form. Districts load into rv_district as soon as the form
     * is built. Picking an upozila needs the district id that the district adapter receives along
     * with hidden, and the upozila adapter gets hidden2 for its own id. A valid submit fills
     * CompleteProfiledata and sends it.
     */
    private void CompleteProfileAlert() {
        Log.d("driver_token","       not found");

        // This local view shadows the fragment's view field; every lookup below searches the
        // dialog layout.
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.driver_complete_profile_alert,null);
        completeProfileAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the form closes only through a submit that passes the checks below.
        completeProfileAlert.setCancelable(false);
        Button button=view.findViewById(R.id.bt_yes);
        EditText tv_owner_name=view.findViewById(R.id.tv_owner_name);
        EditText tv_owner_phone=view.findViewById(R.id.tv_owner_number);
        EditText tv_nid=view.findViewById(R.id.tv_nid_number);
        EditText tv_registration=view.findViewById(R.id.tv_registration);
        EditText tv_license=view.findViewById(R.id.tv_license);
        RecyclerView rv_district=view.findViewById(R.id.rv_district);
        RecyclerView rv_uplozila=view.findViewById(R.id.rv_upozila);
        TextView tv_district=view.findViewById(R.id.tv_district);
        TextView tv_upozila=view.findViewById(R.id.tv_upozila);
        TextView hidden=view.findViewById(R.id.hidden);
        TextView hidden2=view.findViewById(R.id.hidden2);
        rv_district.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_uplozila.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_district.setHasFixedSize(true);
        rv_uplozila.setHasFixedSize(true);

        ourClient.getDistrict().enqueue(new Callback<mainClass>() {
            @Override
            public void onResponse(Call<mainClass> call, Response<mainClass> response) {
                // The district adapter receives the label, the hidden id view and its own list.
                rv_district.setAdapter(new districtAdapter(getActivity(),response.body().getData(),tv_district,hidden,rv_district));
            }

            @Override
            public void onFailure(Call<mainClass> call, Throwable t) {

            }
        });

        tv_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the district label only reveals the list, which the getDistrict answer
                // has already filled.
                rv_district.setVisibility(View.VISIBLE);
            }
        });

        tv_upozila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("hidden",hidden.getText().toString()+" --id");

                // Without a district id in hidden, the upozila lookup is skipped and a toast asks
                // for the district.
                if (!TextUtils.isEmpty(hidden.getText().toString())){
                    // Integer.valueOf needs hidden to hold a plain decimal integer, or it throws
                    // before the call is made.
                    ourClient.getUpozila(Integer.valueOf(String.valueOf(hidden.getText()))).enqueue(new Callback<mainClass>() {
                        @Override
                        public void onResponse(Call<mainClass> call, Response<mainClass> response) {
                            // The upozila list is revealed only after its data arrives.
                            rv_uplozila.setAdapter(new districtAdapter(getActivity(),response.body().getData(),tv_upozila,hidden2,rv_uplozila));
                            rv_uplozila.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(Call<mainClass> call, Throwable t) {

                        }
                    });
                }else{

                    Toast.makeText(getActivity(),"Please Select District",Toast.LENGTH_SHORT).show();
                }


            }
        });



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Types "3" and "4" need owner name, phone, district and upozila; nid and license
                // are still sent, even when empty.
                if (car_type.equals("3")||car_type.equals("4")){
                    if (!TextUtils.isEmpty(tv_owner_name.getText().toString())
                            &&!TextUtils.isEmpty(tv_owner_phone.getText().toString())
                            &&!TextUtils.isEmpty(tv_district.getText().toString())
                            &&!TextUtils.isEmpty(tv_upozila.getText().toString())
                    ){
                         // A phone such as "0123" becomes "+880123", while "+880123" is kept as
                         // typed.
                         if (tv_owner_phone.getText().toString().startsWith("+88")){
                             CompleteProfiledata.put("owner_phone",tv_owner_phone.getText().toString());
                         }else {
                             CompleteProfiledata.put("owner_phone","+88"+ tv_owner_phone.getText().toString());
                         }
                        CompleteProfiledata.put("owner_name",tv_owner_name.getText().toString());
                        // The ids come from the hidden views' text, not from the visible district
                        // and upozila labels.
                        CompleteProfiledata.put("district_id",hidden.getText().toString());
                        CompleteProfiledata.put("upazila_id",hidden2.getText().toString());
                        CompleteProfiledata.put("nid",tv_nid.getText().toString());
                        CompleteProfiledata.put("license_number",tv_license.getText().toString());
                        CompleteProfile();
                        // The form is dismissed before the server answers, so a failed send leaves
                        // only the toast shown from CompleteProfile.
                        completeProfileAlert.dismiss();

                    }else {

                        Toast.makeText(getActivity(),"অনুগ্রহ করে সঠিক ভাবে ফরম পূরণ করুন",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Every other car type must fill all seven fields, including registration.
                    if (!TextUtils.isEmpty(tv_owner_name.getText().toString())
                            &&!TextUtils.isEmpty(tv_owner_phone.getText().toString())
                            &&!TextUtils.isEmpty(tv_license.getText().toString())
                            &&!TextUtils.isEmpty(tv_registration.getText().toString())
                            &&!TextUtils.isEmpty(tv_nid.getText().toString())
                            &&!TextUtils.isEmpty(tv_district.getText().toString())
                            &&!TextUtils.isEmpty(tv_upozila.getText().toString())
                     ){


                        if (tv_owner_phone.getText().toString().startsWith("+88")){
                            CompleteProfiledata.put("owner_phone",tv_owner_phone.getText().toString());
                        }else {
                            CompleteProfiledata.put("owner_phone","+88"+ tv_owner_phone.getText().toString());
                        }
                        CompleteProfiledata.put("owner_name",tv_owner_name.getText().toString());
                        // registration_number is sent only on this path.
                        CompleteProfiledata.put("registration_number",tv_registration.getText().toString());
                        CompleteProfiledata.put("nid",tv_nid.getText().toString());
                        CompleteProfiledata.put("license_number",tv_license.getText().toString());
                        CompleteProfiledata.put("district_id",hidden.getText().toString());
                        CompleteProfiledata.put("upazila_id",hidden2.getText().toString());
                        CompleteProfile();
                        completeProfileAlert.dismiss();

                    }else {

                        Toast.makeText(getActivity(),"অনুগ্রহ করে সঠিক ভাবে ফরম পূরণ করুন",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        // The dialog gets its content view just before it is shown, so every call to this method
        // shows a freshly inflated form.
        completeProfileAlert.setView(view);
        completeProfileAlert.show();
    }

    /**
     * Starts the request poll. The first run is immediate and then every 10000 ms, on the Timer's
     * own thread. This method replaces requestTimer without cancelling the one already stored
     * there, so the delayed restart in ShowBidAlert cancels first.
     */
    private void rideRequest() {

        requestTask = new TimerTask() {
            @Override
            public void run() {
                Log.d("response","ride requesting");
                // GetRideRequest only enqueues the call; its callback runs later on the main
                // thread, the usual Retrofit behaviour on Android.
                GetRideRequest();
            }


        };
        requestTimer = new Timer();
        requestTimer.schedule(requestTask,0,10000);
    }

    /**
     * Adds car_type_id from preferences and fixed car, location and amount entries to the map the
     * form filled, then posts all of it.
     */
    private void CompleteProfile() {
        CompleteProfiledata.put("car_name","Marcus");
        CompleteProfiledata.put("car_type_id",car_type);
        CompleteProfiledata.put("driver_lat","12.31");
        CompleteProfiledata.put("driver_lon","12.31");
        CompleteProfiledata.put("amount","300");


        ourClient.driverCompleteProfile(api_token,CompleteProfiledata).enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                if (response.code()==201){
                    Log.d("response","data completed");
                    Toast.makeText(getActivity(),"ধন্যবাদ আপনি সফলভাবে তথ্য প্রদান করেছেন",Toast.LENGTH_SHORT).show();
                    // Only a 201 records completion locally; any other status or a failure shows a
                    // toast and stores nothing.
                    localDatabase.setCompleteProfile(1);
                }else {
                    Log.d("response","data not completed" + response.code());
                    Toast.makeText(getActivity(),"দুঃখিত ! আপনার আপনি আবার চেষ্টা করুন",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {
                Log.d("response","data FAILED to completed");
                Toast.makeText(getActivity(),"দুঃখিত !!!! আপনার আপনি আবার চেষ্টা করুন ",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches pending requests. At most one dialog is raised per poll, and only for the first
     * remaining entry.
     */
    private void GetRideRequest() {
        ourClient.getRideRequest(api_token).enqueue(new Callback<driverGetRequestResponse>() {
            @Override
            public void onResponse(Call<driverGetRequestResponse> call, Response<driverGetRequestResponse> response) {
                // isAdded() guards the getActivity() cast, since a poll answer can arrive after
                // the page has been detached.
                if (response.code()==200 && isAdded()){
                    Log.d("response","we get the ride request");
                    // The loop below drops entries from the front until checkReject on the host
                    // activity is true for the first one, so data.get(0) is the earliest entry
                    // that passes that check.
                    List<getRequestData> data=response.body().getData();
                    while (data.size()>0 && !((DriverHomeActivity)getActivity()).checkReject(data.get(0).getRide_id())) data.remove(0);
                    if (data.size()>0){

                        // Parses the driver position saved at creation and the request's starting
                        // point into the argument order getDistance expects.
                        Double distance=getDistance(          Double.valueOf(driverLat),Double.valueOf(driverLon),
                                                     Double.valueOf(data.get(0).getStarting_lat()),
                                                     Double.valueOf(data.get(0).getStarting_lon())
                                                    );
                        // For example, 4 miles gives 6437.4 m and passes the reach check below,
                        // while 5 miles gives 8046.7 m and is skipped until a later poll.
                        Log.d("distance",String.valueOf(distance));
                        // getDistance gives miles: 7000 m is the reach
                        if (distance*1609.344<7000){
                         // The same checkReject test as the loop, made again before the dialog and
                         // sound start.
                         if ((((DriverHomeActivity)getActivity()).checkReject(data.get(0).getRide_id()))){
                             ShowBidAlert(data.get(0).getStarting_address(),
                                     data.get(0).getEnding_address(),
                                     data.get(0).getRide_id(),
                                     data.get(0).getSchedule_date(),
                                     data.get(0).getSchedule_time()
                             );
                             PlayMusic();
                         }


                        }

                    }
                }else {
                    // Covers both non-200 statuses and answers that arrive after the page is
                    // detached.
                    Log.d("response","we DONT get the ride request"+ response.code());
                }
            }

            @Override
            public void onFailure(Call<driverGetRequestResponse> call, Throwable t) {

                Log.d("response","Failed to connect Ride Request");

            }
        });

    }

    /**
     * Starts the shared player from whatever state the stop/prepareAsync steps elsewhere left it
     * in.
     */
    private void PlayMusic() {
        mp.start();
    }

    /**
     * Fills the income cards only on a 200. A 403, any other status or a failure only logs, and
     * the layout's texts stay.
     */
    private void GetDriverIncome() {

        ourClient.getDriverIncome(api_token).enqueue(new Callback<driverIncomeResponse>() {
            @Override
            public void onResponse(Call<driverIncomeResponse> call, Response<driverIncomeResponse> response) {
                if (response.code()==200){
                    Log.d("response","Get Income response"+ response.body().getTotal_income());
                      // The amounts are shown as the server sends them, each with a "TAKA" suffix.
                      today_income.setText(response.body().getToday_income()+"  TAKA");
                      total_income.setText(response.body().getTotal_income()+"  TAKA");
                      // The last-payment line is the escaped prefix followed by getPayment_date().
                      last_date.setText("\u09b6\u09c7\u09b7 \u09b8\u09ae\u09df  "+ response.body().getPayment_date());
                      Log.d("payable",response.body().getPayable_amount());
                      payable.setText(response.body().getPayable_amount()+" TAKA");
                }else if(response.code()==403){
                    Log.d("response","fail to get income data");
                }else{
                    Log.d("response","income not found"+response.code());
                }
            }

            @Override
            public void onFailure(Call<driverIncomeResponse> call, Throwable t) {

                Log.d("response","Failed to connect");

            }
        });




    }

    @Override
    public void onClick(View view) {
        // Each case below is one of the five views registered in onCreateView.
        switch (view.getId()){
            case R.id.bt_invite:
                // Builds a plain-text share with the app name in the subject and the driver's
                // number inside the body.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, " '"+"যাবেন"+"' -"+"যখন খুশি যেখানে");

                String Body = "\n \u09a8\u09bf\u099c\u09c7\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09ad\u09be\u09dc\u09be\u09df \u0986\u09aa\u09a8\u09be\u09b0 \u0997\u09a8\u09cd\u09a4\u09ac\u09cd\u09af\u09c7 \u09aa\u09cc\u099b\u09be\u09a4\u09c7 \u09af\u09be\u09ac\u09c7\u09a8 \u0985\u09cd\u09af\u09be\u09be\u09aa\u099f\u09bf \u09aa\u09cd\u09b2\u09c7 \u09b8\u09cd\u099f\u09cb\u09b0 \u09a5\u09c7\u0995\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8 \u098f\u09ac\u0982 \u09b0\u09c7\u099c\u09bf\u09b8\u09cd\u099f\u09cd\u09b0\u09c7\u09b6\u09be\u09a8 \u098f\u09b0 \u09b8\u09ae\u09df \u09b0\u09c7\u09ab\u09be\u09b0\u09c7\u09b2 \u098f     "+number +  "  \u098f\u0987 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0\u099f\u09bf \u09ac\u09cd\u09af\u09be\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c1\u09a8 \u0964\u09af\u09c7\u0996\u09be\u09a8\u09c7 \u09af\u09be\u09a8, \u09af\u09be\u09ac\u09c7\u09a8 \u098f\u0987 \u09af\u09be\u09a8\u0964 \n\n";
               // The store link for the velvenix.com package goes after the body, and the system
               // chooser lets the driver pick an app.
               intent.putExtra(android.content.Intent.EXTRA_TEXT, Body+"https://play.google.com/store/apps/details?id=velvenix.com"+"\n\n");
               startActivity(Intent.createChooser(intent, "choose one"));
                break;

            case R.id.notification:
                // Without CALL_PHONE the first tap only asks for it with request code 0, and the
                // driver has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CALL_PHONE }, 0);
                }else {
                    // ACTION_CALL dials the number in the URI directly, which is why the
                    // permission check above is needed.
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 01000000001")));
                }

                break;

            case R.id.notificationEmergency:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CALL_PHONE }, 0);
                }else {
                    // The same permission flow as the notification button, with a different
                    // number.
                    getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel: 999")));
                }

                break;

            case R.id.paynow:

                  // Pay now and withdraw both replace this page in frame_layout through
                  // SetFragment.
                  SetFragment(new driverMonthlyPayment());

                break;

            case R.id.withdraw:
                  SetFragment(new DriverShareandEarnFragment());

                break;
        }
    }
    /**
     * Sends status 1 or 0 from the switch with the token. Only a 201 shows a toast; other statuses
     * and failures are logged, and the switch is not moved back.
     */
    private void UpdateOnlineStatus(int status) {

        ourClient.updateOnlineStatus(api_token,status,"avc").enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                if (response.code()==201){
                    Log.d("response","status updated");
                    Toast.makeText(getActivity(),"Status Updated",Toast.LENGTH_SHORT).show();
                }else if(response.code()==403){
                    Log.d("response"," failed to status updated");
                }else {
                    Log.d("response"," failed to status updated"+response.code());
                }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {
                Log.d("response"," failed to connect");
            }
        });



    }
    /**
     * Shows the non-cancelable payment dialog with the given amount text. It closes only when
     * checkPayment accepts the transaction.
     */
    private void ShowPaymentAlert(String a) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.payment_alert_dialogue,null);
        Palert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Palert.setCancelable(false);
        Button button=(Button) view.findViewById(R.id.bt_yes);
        TextView amount=(TextView) view.findViewById(R.id.tv_amount);
        EditText tv_phone=(EditText) view.findViewById(R.id.tv_phone);
        EditText tv_txid=(EditText) view.findViewById(R.id.tv_txid);
        amount.setText(a);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With either field empty the tap does nothing, and no message is shown.
                if (!TextUtils.isEmpty(tv_phone.getText().toString())&&!TextUtils.isEmpty(tv_txid.getText().toString()))
                {
                    checkPayment(tv_txid.getText().toString(),tv_phone.getText().toString());
                }

            }
        });

        Palert.setView(view);
        Palert.show();

    }

    /**
     * Loads referral history once per view creation. A 200 with entries shows the list, a 200 with
     * none shows the placeholder image, and other outcomes keep the layout's initial visibility.
     */
    private void getRefferelHistory() {
        ourClient.driverReferrel(api_token).enqueue(new Callback<referrelResponse>() {
            @Override
            public void onResponse(Call<referrelResponse> call, Response<referrelResponse> response) {
             if (response.code()==200){
                 List<referrelResponseData> referrel_list=response.body().getReferrel_list();
                 if (referrel_list.size()>0){
                     Log.d("response",referrel_list.get(0).getName());
                     ref_recyclerview.setAdapter(new refAdapter(referrel_list,getActivity()));
                     ref_recyclerview.setVisibility(View.VISIBLE);
                     imageView.setVisibility(View.GONE);
                 }else {
                    Log.d("response","no referrel data found"+response.body().getTotal_income());
                    ref_recyclerview.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                 }
             }
            }
            @Override
            public void onFailure(Call<referrelResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Looks up the typed transaction id through the separate payment client. Only a 200 whose
     * status equals "0000" and whose sender equals the typed phone moves the driver from the
     * payment dialog to the profile form.
     */
    private void checkPayment(String txid, final String phone) {
        Log.d("response","checkingPayment");
        // A new payment client is built through payment_setup on every check.
        ourPaymentClient ourPaymentClient= payment_setup.cteateService(ourPaymentClient.class);
        String header="YOUR_PAYMENT_USERNAME";
        String password="YOUR_PAYMENT_PASSWORD";
        String Mobile="01000000000";
        ourPaymentClient.checkPayment(header,password,Mobile, txid).enqueue(new Callback<paymentResponse>() {
            @Override
            public void onResponse(Call<paymentResponse> call, Response<paymentResponse> response) {
             if (response.code()==200){
                 paymentResponseData transaction=response.body().getTransaction();

                 if (transaction.getTrxStatus().equals("0000")){

                     // The sender must match the typed phone exactly as text, with no prefix
                     // handling like the profile form's.
                     if (transaction.getSender().equals(phone)){
                         // The payment dialog is dismissed before the profile form opens, so the
                         // two never show together.
                         Palert.dismiss();
                         Toast.makeText(getActivity(),"\u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6 \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09c7\u09ae\u09c7\u09a8\u09cd\u099f\u099f\u09bf \u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u0997\u09cd\u09b0\u09b9\u09a8 \u0995\u09b0\u09be \u09b9\u09df\u09c7\u099b\u09c7",Toast.LENGTH_LONG).show();
                         CompleteProfileAlert();
                         Toast.makeText(getActivity(),"\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09a4\u09a5\u09cd\u09af \u09a6\u09bf\u09df\u09c7 \u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2 \u09b8\u09ae\u09cd\u09aa\u09c2\u09a8 \u0995\u09b0\u09c1\u09a8",Toast.LENGTH_LONG).show();
                     }else {
                         // Both mismatch cases leave the payment dialog open for another try.
                         Toast.makeText(getActivity()," দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন",Toast.LENGTH_LONG).show();
                     }

                 }else {
                     Toast.makeText(getActivity()," দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন",Toast.LENGTH_LONG).show();

                 }
             }else {
                 // Non-200 answers are only logged, with no message to the driver.
                 Log.d("response","not 200"+response.code());
             }
            }

            @Override
            public void onFailure(Call<paymentResponse> call, Throwable t) {
             Log.d("response","Failed" +  t);
            }
        });


    }

    /**
     * Shows one ride request with a two-minute countdown. A bid sends the typed amount and
     * switches to waiting for acceptance. Decline stops the sound and the request poll and
     * schedules the poll to start again after 120000 ms.
     */
    private void ShowBidAlert(String from, String to, final String ride_id, String schedule, String sche_time) {

         // A new dialog each time, so rideAlert always points at the newest bid dialog.
         rideAlert = new AlertDialog.Builder(getActivity()).create();
         View view=LayoutInflater.from(getActivity()).inflate(R.layout.bid_alert_dialogue,null);
         rideAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         rideAlert.setCancelable(false);
         final Button buttonBid=view.findViewById(R.id.bt_yes);
         Button buttonNo=view.findViewById(R.id.bt_no);
         TextView fromAddress=view.findViewById(R.id.from_address);
         TextView toAddress=view.findViewById(R.id.to_address);
         TextView timer=view.findViewById(R.id.timer);
         EditText amount=view.findViewById(R.id.tv_bidding);
         EditText scheduleDate=view.findViewById(R.id.sche_date);
         EditText scheduleTime=view.findViewById(R.id.sche_time);

         fromAddress.setText(from);
         toAddress.setText(to);
         scheduleDate.setText(schedule);
         scheduleTime.setText(sche_time);
         // The countdown runs for the same 120000 ms as the delayed restart after a decline.
         startTimer(timer);


         buttonBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bid button is disabled at once so repeated taps cannot send the bid twice;
                // it is enabled again only when the amount is empty.
                buttonBid.setEnabled(false);

                if (!TextUtils.isEmpty(amount.getText().toString())){
                    ourClient.setBid(api_token,new driverBiddingRequest(ride_id,amount.getText().toString())).enqueue(new Callback<authResponse>() {
                        @Override
                        public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                         if (response.code()==201){
                             // The sound is stopped only if it is still playing, then re-prepared
                             // so later requests can play it again.
                             if (mp.isPlaying()) {
                                 mp.pause();
                                 mp.stop();
                                 mp.prepareAsync();

                             }
                             rideAlert.dismiss();
                             Log.d("response","bid send");
                             Toast.makeText(getActivity(),"Bid Send Please Waits For the Response",Toast.LENGTH_SHORT).show();
                             // The acceptance poll starts before the request poll is cancelled, so
                             // the driver is never left without a poll.
                             CheckDriverRide();
                             requestTask.cancel();
                             requestTimer.cancel();
                         }else {

                             Log.d("response","failed to send bid" +response.code());
                         }
                        }

                        @Override
                        public void onFailure(Call<authResponse> call, Throwable t) {

                            Log.d("response","failed");
                            Toast.makeText(getActivity(),"Try Again",Toast.LENGTH_SHORT).show();

                        }
                    });
                }else {

                    buttonBid.setEnabled(true);
                    Toast.makeText(getActivity(),"Please Enter The Amount",Toast.LENGTH_LONG).show();

                }
            }
        });

         buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining also cancels the request poll and stops the sound without checking
                // isPlaying first.
                rideAlert.dismiss();
                requestTask.cancel();
                requestTimer.cancel();
                mp.pause();
                mp.stop();
                mp.prepareAsync();
                // Asks again after two minutes, unless the driver went offline or left the page;
                // a timer started meanwhile by going online again is replaced.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && pref.getString("driverLiveStatus","").equals("1")){
                            requestTimer.cancel();
                            rideRequest();
                        }
                    }
                },120000);

            }
        });

        ((DriverHomeActivity)getActivity()).AddReject(ride_id);
        // Just before this, the ride id is passed to AddReject on the host activity, whose
        // checkReject is what GetRideRequest consults.
        rideAlert.setView(view);
        rideAlert.show();

    }

    /**
     * Shows a two-minute countdown in the given view, ticking each second, and dismisses the bid
     * dialog when it ends.
     */
    private void startTimer(final TextView textView) {
        new CountDownTimer(120000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // For 95000 ms left, minutes is 1 and seconds is 95 - 60 = 35, giving "1 : 35".
                // Seconds are not zero-padded, so 65000 ms shows "1 : 5".
                textView.setText(String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds( millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes( millisUntilFinished))));
            }

            @Override
            public void onFinish() {

                       // Dismisses whatever dialog rideAlert refers to when the countdown ends,
                       // even one already closed by a bid or a decline.
                       rideAlert.dismiss();
            }
        }.start();

    }

    /**
     * Starts the acceptance poll: the first run is immediate and then every 15000 ms, on the
     * Timer's thread.
     */
    private void CheckDriverRide() {


            checkRideTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d("response", "ride requesting");
                    CheckUserRideAcceptedOrNot();
                }


            };
            checkRideTimer = new Timer();
            checkRideTimer.schedule(checkRideTask, 0,15000);

    }

    /**
     * Asks whether the bid was accepted. Only a 200 while the page is attached ends the poll, and
     * other statuses or failures let it keep running.
     */
    private void CheckUserRideAcceptedOrNot() {

        ourClient.checkDriverRide(api_token).enqueue(new Callback<driverAcceptResponse>() {
            @Override
            public void onResponse(Call<driverAcceptResponse> call, Response<driverAcceptResponse> response) {

                if (response.code()==200 && isAdded()){
                       // The timer is cancelled before the dialog opens, so a later tick cannot
                       // show a second result dialog.
                       checkRideTimer.cancel();
                       mp.start();
                         acceptData acceptData=response.body().getData();
                        // Passes the accepted ride's start and end addresses with the escaped
                        // message and type 1.
                        ShowResultAlert(acceptData.getStarting_address(),acceptData.getEnding_address(),"\u0985\u09a1\u09bf\u09a8\u09a8\u09cd\u09a6\u09a8 \u0987\u0989\u099c\u09be\u09b0 \u0986\u09aa\u09a8\u09be\u09b0 \u09ac\u09bf\u09a1\u09bf\u0982 \u0997\u09cd\u09b0\u09b9\u09a3 \u0995\u09b0\u09c7\u099b\u09c7",1);


                }
            }

            @Override
            public void onFailure(Call<driverAcceptResponse> call, Throwable t) {
                Log.d("response","FAILED to ride check");
            }
        });




    }

    /**
     * Fills the reused result dialog with the ride's addresses and the message. Its only button
     * stops the sound, ends the acceptance poll and opens the accepted-bid page.
     */
    private void ShowResultAlert(String starting, String ending, String message,int type) {


         View view=LayoutInflater.from(getActivity()).inflate(R.layout.bid_result_alert,null);
           resultAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           resultAlert.setCancelable(false);
           Button button=view.findViewById(R.id.bt_yes);
           TextView fromAddress=view.findViewById(R.id.from_address);
           TextView toAddress=view.findViewById(R.id.to_address);
           TextView result=view.findViewById(R.id.result);

           fromAddress.setText(starting);
           toAddress.setText(ending);
           result.setText(message);
           button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The sound started on acceptance is stopped only if still playing, then
                 // re-prepared.
                 if (mp.isPlaying()) {
                     mp.pause();
                     mp.stop();
                     mp.prepareAsync();

                 }
                // purge clears cancelled tasks from the timer's queue, cancel ends the timer, and
                // cancelling the task ends its schedule as well.
                checkRideTimer.purge();
                checkRideTimer.cancel();
                checkRideTask.cancel();
                resultAlert.dismiss();
                // The accepted-bid page replaces this one, which runs onDestroyView and stops any
                // remaining timers.
                SetFragment(new DriverAcceptedBiddingFragment());
            }
        });

        resultAlert.setView(view);
        resultAlert.show();
    }

    /**
     * Swaps the given page into frame_layout of the host activity; no back-stack entry is added,
     * so back does not return here.
     */
    private void SetFragment(Fragment fragment) {

        FragmentTransaction  fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout,fragment);
        fragmentTransaction.commit();
    }

    // Great-circle distance between two coordinates, in miles
    private double getDistance(double lat1, double lon1, double lat2,
                               double lon2) {

        // The longitude difference is the only longitude input the formula needs.
        double theta = lon1 - lon2;

        // The spherical law of cosines gives the cosine of the central angle between the two
        // points.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));

        // acos turns that cosine into the angle in radians, from 0 for the same point to pi for
        // opposite points.
        dist = Math.acos(dist);

        dist = radians2deg(dist);

        // Degrees of arc times 60 gives nautical miles, and times 1.1515 gives statute miles; one
        // degree of arc comes to 69.09 miles.
        double miles = dist * 60 * 1.1515;


        return miles;

    }

    /**
     * Standard degree-to-radian step that Math.sin and Math.cos need.
     */
    private double deg2rad(double deg) {

        return deg * Math.PI / 180.0;

    }

    /**
     * Turns the acos result back into degrees for the per-degree mile factor.
     */
    private double radians2deg(double rad) {

        return rad * 180.0 / Math.PI;

    }


    }
