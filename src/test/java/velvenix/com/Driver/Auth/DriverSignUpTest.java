package velvenix.com.Driver.Auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import velvenix.com.Driver.DriverHome.DriverHomeActivity;
import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.SqlLite.localDatabase;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

@RunWith(RobolectricTestRunner.class)
public class DriverSignUpTest {

    /**
     * No test registers this number up front, so signing in with it leads to the vehicle tiles
     * rather than the driver home.
     */
    private static final String DRIVER = "01911000004";

    @Before
    public void setUp() {
        Host.startStandIns(0);
        Host.prepareDevice(Host.PHONE);
    }

    /** From the splash with an unknown driver number to the account form of the bike tile. */
    private static AuthenticationActivity accountForm() {
        AuthenticationActivity auth = Host.signIn("driver", DRIVER);
        Host.waitFor(() -> auth.findViewById(R.id.bike) != null);
        auth.findViewById(R.id.bike).performClick();
        Host.waitFor(() -> auth.findViewById(R.id.et_name) != null);
        return auth;
    }

    /** Name, email, address, date of birth from the picker and a photo from the picker. */
    private static void fillForm(AuthenticationActivity auth) {
        ((EditText) auth.findViewById(R.id.et_name)).setText("Karim Mia");
        ((EditText) auth.findViewById(R.id.et_email)).setText("karim@example.com");
        ((EditText) auth.findViewById(R.id.et_address)).setText("Mirpur 10, Dhaka");

        // The field opens a DatePickerDialog. The test takes the latest dialog, sets a date and
        // presses OK as a user would.
        auth.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index is zero-based, so 2 is March. The field shows day-month-year without
        // padding, so 5 March 1990 becomes "5-3-1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !picker.isShowing());
        assertEquals("5-3-1990", ((EditText) auth.findViewById(R.id.et_dob)).getText().toString());

        // The photo button starts a GET_CONTENT pick. The test answers it with a real 8 by 8 PNG
        // registered under a content URI, which the activity then reads back through its content
        // resolver.
        auth.findViewById(R.id.fb_upload_image).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(auth.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The condition always holds; the call is here only for the waiting it does, so the picked
        // photo is handled before the caller goes on.
        Host.waitFor(() -> true);
    }

    /** Vehicle tile, form with date and photo, register -> driver home, logged in as driver. */
    @Test
    public void newDriverSignsUp() {
        AuthenticationActivity auth = accountForm();
        fillForm(auth);
        auth.findViewById(R.id.et_register).performClick();
        assertEquals(DriverHomeActivity.class.getName(), Host.awaitStarted(auth));

        String token = auth.getSharedPreferences("MyPref", 0).getString("api_token", null);
        assertNotNull(token);
        Cursor c = new localDatabase(RuntimeEnvironment.getApplication()).getStatus();
        c.moveToFirst();
        // Columns 1 and 2 of the first status row must both be 1 after a successful sign-up.
        assertEquals("1,1", c.getString(1) + "," + c.getString(2));
        JsonObject me = Host.call("GET", "api/driver/detail?api_token=" + token, null).getAsJsonObject("data");
        assertEquals("Karim Mia", me.get("name").getAsString());
        assertEquals(DRIVER, me.get("phone").getAsString());
        // The bike tile registers car type 6, the same bike code the rider side uses.
        assertEquals("6", me.get("car_type_id").getAsString());
        // A non-empty image means the picked photo was uploaded along with the form.
        assertFalse(me.get("image").getAsString().isEmpty());
    }

    /** An incomplete form gets the error dialog; the number registered meanwhile gets 409 -> phone screen. */
    @Test
    public void incompleteFormThenTakenNumber() {
        AuthenticationActivity auth = accountForm();
        ((EditText) auth.findViewById(R.id.et_name)).setText("Karim Mia");
        auth.findViewById(R.id.et_register).performClick();
        // With only the name filled, the register button shows the error dialog and sends nothing.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Please Fill the Registration Form Correctly & Upload Your Image ",
                ((TextView) error.findViewById(R.id.tv_message)).getText().toString());
        error.findViewById(R.id.bt_yes).performClick();
        // A 404 on driver login shows the rejected form did not create the account.
        assertEquals(404, Host.call("POST", "api/driver_login?phone=" + DRIVER, null).get("http_code").getAsInt());

        // The same number registered from elsewhere before this form is sent.
        Host.call("POST", "api/driver_register", "{\"name\":\"Other\",\"email\":\"\",\"phone\":\"" + DRIVER + "\","
                + "\"image\":\"\",\"password\":\"a123\",\"car_type\":1,\"dob\":\"1990-1-1\",\"ref\":\"\"}");
        fillForm(auth);
        auth.findViewById(R.id.et_register).performClick();
        // A 409 on registration takes the user back to the phone-number screen with a toast; the
        // form is gone and no activity is started.
        Host.waitFor(() -> auth.findViewById(R.id.et_phoneno) != null);
        assertEquals("You are Already Registered", ShadowToast.getTextOfLatestToast());
        assertNull(auth.findViewById(R.id.et_name));
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
