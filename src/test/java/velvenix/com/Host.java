package velvenix.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import velvenix.com.Splash.SplashScreenActivity;
import velvenix.com.User.AUTHENTICATION.AuthenticationActivity;

/**
 * Does the host's part for the app under Robolectric, as a phone and a person would: the stand-ins
 * on a loopback port with the app's settings pointed at them, the manifest's content provider,
 * granted permissions, a phone number, a last known location and a media player that can play the
 * app's sound. Shared by the tests and the launcher.
 */
public final class Host {

    public static final String PHONE = "01711000001";
    public static final double LAT = 23.8103, LON = 90.4125;

    private static int port;
    public static StandInServer server;
    /** The activity startedActivity made last, to pause or close as the phone would. */
    public static ActivityController<? extends AppCompatActivity> started;

    private Host() {
    }

    /** A fresh stand-in state on the same port, so the app's fixed base address keeps working. */
    public static StandInServer startStandIns(int wantedPort) {
        if (server != null) server.stop();
        server = StandInServer.start(port == 0 ? wantedPort : port);
        port = server.port();
        System.setProperty("velvenix.api_url", server.apiUrl());
        System.setProperty("velvenix.payment_url", server.paymentUrl());
        return server;
    }

    public static void prepareDevice(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "velvenix.com.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "velvenix.com.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LON);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Animations run by the frames the device draws, as on a phone: Robolectric's own runner
        // plays a whole animation at one instant, so the splash's endless logo loop never ends.
        ShadowView.setUseRealViewAnimations(true);
        // The ride-request sound: a one-second clip, whatever source it is played from.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the app at its launcher and lets the splash's 3 s run out. */
    public static ActivityController<SplashScreenActivity> launch() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idleFor(Duration.ofMillis(3100));
        return splash;
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper for this long in real time, so answers already on their way arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds: the app's requests answer on it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app at the splash, presses the role button ("user" or "driver") and signs in with
     * the phone number: the screen the app goes on to (a home for a known number).
     */
    public static AuthenticationActivity signIn(String role, String phone) {
        SplashScreenActivity splash = launch().get();
        splash.findViewById(role.equals("driver") ? R.id.bt_driver : R.id.bt_user).performClick();
        AuthenticationActivity auth = startedActivity(splash, AuthenticationActivity.class);
        ((EditText) auth.findViewById(R.id.et_phoneno)).setText(phone);
        auth.findViewById(R.id.bt_phoneno_next).performClick();
        return auth;
    }

    /** A call to the stand-in as another person's app would make it (a rider or driver elsewhere). */
    public static JsonObject call(String method, String pathAndQuery, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + pathAndQuery).openConnection();
            c.setRequestMethod(method);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject result = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
            result.addProperty("http_code", code);
            return result;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity from this one: that activity's class name. */
    public static String awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** The activity the app started last, created and resumed as the host would. */
    public static <T extends AppCompatActivity> T startedActivity(AppCompatActivity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }
}
