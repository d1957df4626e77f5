package velvenix.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import velvenix.com.Splash.SplashScreenActivity;

/**
 * Starts the app as its host does (README: the start command): the stand-ins on a loopback port
 * (args[0], default 8089), a device with the permissions granted, a phone number and a location, the
 * launcher activity run past its 3 s. Prints what the screen shows and writes a PNG of it to
 * target/screen.png. It asserts nothing: it is a launcher, not a test.
 */
public class AppLauncher {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("launcher.port", args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Host.startStandIns(Integer.getInteger("launcher.port", 8089));
            Host.prepareDevice(Host.PHONE);
            SplashScreenActivity splash = Host.launch().get();
            Host.idleFor(Duration.ofMillis(50)); // the frame that draws the last change
            View root = splash.getWindow().getDecorView();
            System.out.println("Screen: " + splash.getClass().getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
