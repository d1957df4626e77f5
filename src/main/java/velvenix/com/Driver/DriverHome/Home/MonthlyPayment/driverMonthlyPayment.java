/*
 * Lets a driver pay a monthly fee. On creation it asks the backend whether the fee is still due,
 * which shows either the payment popup or the thanks view, and it loads the payable amount and
 * deadline, which set the amount field. When the driver submits a phone number and a transaction
 * ID, the ID is checked against a separate payment service. Only a successful status whose sender
 * matches the typed phone leads to posting the payment to the backend, with a +88-prefixed phone.
 * Every call is an asynchronous Retrofit enqueue whose callback updates views held in fields.
 */
package velvenix.com.Driver.DriverHome.Home.MonthlyPayment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import velvenix.com.Driver.DriverHome.Home.HomePageFragment;
import velvenix.com.Driver.Response.Income.driverIncomeResponse;
import velvenix.com.Network.API.ourClient;
import velvenix.com.Network.API.ourPaymentClient;
import velvenix.com.Network.Response.Auth.authResponse;
import velvenix.com.Network.Response.MonthlyPayement.mPaymentResponse;
import velvenix.com.Network.Response.Payment.paymentResponse;
import velvenix.com.Network.Response.Payment.paymentResponseData;
import velvenix.com.R;
import velvenix.com.Utility.Connection.connection_setup;
import velvenix.com.Utility.Connection.payment.payment_setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class driverMonthlyPayment extends Fragment implements View.OnClickListener{
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ourClient ourClient;
    private String api_token;
    private EditText tv_phone,tv_txid;
    private TextView last_date, tv_amount;
    /**
     * Fee sent to the backend. It is set only by a 200 income response, and it holds 0 until that
     * response arrives, so the value submitted depends on that call having returned first.
     */
    private int amount;

    /**
     * The root view is kept so the payment-status callback can look up the popup and thanks views
     * after onCreateView has returned.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_driver_monthly_payment, container, false);

        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0);
        editor = pref.edit();
        ourClient = connection_setup.cteateService(ourClient.class);

        // Falls back to an empty string when no token is stored; that value is still sent on every
        // backend request.
        api_token = pref.getString("api_token", "");

        // Started before the text fields are bound, which works because its callback only reaches
        // views through view, and view is already inflated at this point.
        CheckPaymentStatus();

        tv_phone = view.findViewById(R.id.tv_phone);
        tv_txid = view.findViewById(R.id.tv_txid);
        last_date = view.findViewById(R.id.lastdate);
        tv_amount = view.findViewById(R.id.tv_amount);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.bt_yes).setOnClickListener(this);

        GetDriverIncome();

        return view;
    }

    private void GetDriverIncome(){
        ourClient.getDriverIncome(api_token).enqueue(new Callback<driverIncomeResponse>() {
            @Override
            public void onResponse(Call<driverIncomeResponse> call, Response<driverIncomeResponse> response) {
                if (response.code() == 200){
                    Log.d("response", "Get Income response" + response.body().getTotal_income());
                    tv_amount.setText(response.body().getPayable_amount() + " TAKA");
                    last_date.setText("পেমেন্ট করার শেষ তারিখ  " + response.body().getPayment_date());
                    // The comparison is on the exact string. "300.00" gives 300, while "300",
                    // "300.0" or any other value gives 200.
                    if (response.body().getPayable_amount().equals("300.00"))
                        amount = 300;
                    else
                        amount = 200;
                }else  if (response.code() == 403){
                    Log.d("response", "fail to get income data");
                }else {
                    Log.d("response", "income not found" + response.code());
                }
            }

            @Override
            public void onFailure(Call<driverIncomeResponse> call, Throwable t) {
                Log.d("response", "Failed to connect");
            }
        });
    }

    private void CheckPaymentStatus(){

        ourClient.checkMonthlyPayment(api_token).enqueue(new Callback<mPaymentResponse>() {
            @Override
            public void onResponse(Call<mPaymentResponse> call, Response<mPaymentResponse> response) {
                Log.d("code", String.valueOf(response.code()));
                // A 200 reply shows the payment popup, and a 409 hides it and shows the thanks
                // view. Any other code, or a network failure, leaves both views as the layout
                // defines them.
                if (response.code() == 200){
                    view.findViewById(R.id.Show_popup).setVisibility(View.VISIBLE);
                }else if (response.code() == 409){
                    view.findViewById(R.id.Show_popup).setVisibility(View.GONE);
                    view.findViewById(R.id.tnx).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<mPaymentResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                SetFragment(new HomePageFragment());
                break;
            case R.id.bt_yes:
                // Both fields must be non-empty, or the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(tv_phone.getText().toString()) && !TextUtils.isEmpty(tv_txid.getText().toString())){
                    checkPayment(tv_txid.getText().toString(),tv_phone.getText().toString());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Replaces the content of the host activity's frame_layout without adding to the back stack,
     * so pressing back does not return to this screen. It needs the fragment to be attached, since
     * it goes through getActivity().
     */
    private void SetFragment(Fragment fragment){
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_layout,fragment);
        transaction.commit();
    }

    private void checkPayment(String txId, String phone){
        Log.d("response", "checkingPayment");
        ourPaymentClient client = payment_setup.cteateService(ourPaymentClient.class);
        // The payment service is queried with fixed merchant arguments and the transaction ID
        // only; the phone is compared afterwards against the reply.
        Call<paymentResponse> call = client.checkPayment("MERCHANT_USERNAME","MERCHANT_PASSWORD","MERCHANT_NUMBER",txId);
        call.enqueue(new Callback<paymentResponse>() {
            @Override
            public void onResponse(Call<paymentResponse> call, Response<paymentResponse> response) {
                if (response.code() == 200){
                    paymentResponseData transaction = response.body().getTransaction();
                    // A transaction passes only when its status is "0000" and its sender equals
                    // the phone exactly as typed. The typed number must therefore match the
                    // service's format before any prefix is added below.
                    if (transaction.getTrxStatus().equals("0000") && transaction.getSender().equals(phone)) {
                        // The backend always receives the phone with +88. For example, "0123" is
                        // sent as "+880123", while "+880123" is sent unchanged.
                        if (phone.startsWith("+88")) {
                            SendPaymentServerSite(amount,txId,phone);
                            Log.d("phone", "starts with +88");
                        }
                        else {
                            SendPaymentServerSite(amount,txId,"+88"+phone);
                            Log.d("phone", "NOT starts with +88");
                        }
                    }else if (getActivity() != null) {
                        Toast.makeText(getActivity()," দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Log.d("response", "not 200" + response.code());

                }
            }

            @Override
            public void onFailure(Call<paymentResponse> call, Throwable t) {
                Log.d("response", "Failed" + t);

            }
        });

    }

    /**
     * Posts the verified payment using the backend token. The amount argument is the field value
     * read when checkPayment's callback ran.
     */
    private void SendPaymentServerSite(int amount , String txid, String phone){
        Call<authResponse> call = ourClient.driverSendPayment(api_token,amount,txid,phone);
        call.enqueue(new Callback<authResponse>() {
            @Override
            public void onResponse(Call<authResponse> call, Response<authResponse> response) {
                // The payment is recorded either way; once the screen is left there is nothing to
                // show.
                if (getActivity() == null) {
                    return;
                }
                // Only 201 counts as success: it thanks the driver and returns home. Any other
                // code shows the same error toast as a failed verification, and a network failure
                // is only logged.
                if (response.code() == 201){
                    Log.d("response", "payment info send");
                    Toast.makeText(getActivity(),"ধন্যবাদ আপনার পেমেন্টটি সফলভাবে গ্রহন করা হয়েছে",Toast.LENGTH_LONG).show();
                    SetFragment(new HomePageFragment());

                }else {
                    Log.d("response", "payment info not send" + response.code());
                    Toast.makeText(getActivity()," দুঃখিত আপনার তথ্যটি ভুল। অনুগ্রহ করে ১৫ মিনিট পর আবার চেষ্টা করুন",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<authResponse> call, Throwable t) {
                Log.d("response", "payment error");
            }
        });

    }
}
