package velvenix.com.User.HOME;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velvenix.com.Host;
import velvenix.com.R;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

/** The rider tests' fixtures (accounts made through the stand-in) and a few ways of looking at the screen. */
final class Rider {

    private Rider() {
    }

    /** A rider or driver account registered as that person's own app would; its api_token. */
    static String register(boolean driver, String name, String phone, int carType, String ref) {
        String body = "{\"name\":\"" + name + "\",\"email\":\"" + name.toLowerCase().replace(' ', '.') + "@mail.example\",\"phone\":\""
                + phone + "\",\"ref\":\"" + ref + "\"" + (driver ? ",\"car_type\":" + carType + ",\"dob\":\"1990-01-01\"" : "") + "}";
        return Host.call("POST", driver ? "api/driver_register" : "api/user_register", body).get("api_token").getAsString();
    }

    /** A driver of this vehicle type, online. */
    static String onlineDriver(String name, String phone, int carType) {
        String token = register(true, name, phone, carType, "");
        Host.call("GET", "api/driver/update_online_status?api_token=" + token + "&status=1&current_address=Dhaka", null);
        return token;
    }

    /** From the splash: rider, known number, on to HomeActivity. */
    static HomeActivity signIn(String phone) {
        AuthenticationActivity auth = Host.signIn("user", phone);
        Host.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return Host.startedActivity(auth, HomeActivity.class);
    }

    /** A bottom bar item or a row pressed, and the screen it opens shown. */
    static void press(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        Host.idleFor(java.time.Duration.ofMillis(100));
    }

    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Fills the home form and presses a button (bt_home_bid or bt_home_phone). */
    static void ask(HomeActivity home, String from, String to, int typeButton, int button) {
        ((EditText) home.findViewById(R.id.et_home_from)).setText(from);
        ((EditText) home.findViewById(R.id.et_home_to)).setText(to);
        if (typeButton != 0) ((RadioButton) home.findViewById(typeButton)).setChecked(true);
        home.findViewById(button).performClick();
    }

    /** The list's rows, laid out as on a screen. */
    static List<View> rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
