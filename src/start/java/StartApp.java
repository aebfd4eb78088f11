/*
 * Runs the app inside a Robolectric test with native graphics, so the home screen can be drawn to
 * a real PNG. The CatalogServer is started first and stopped in finally, whatever step fails. The
 * splash activity is built, the main looper's clock is moved on, and the activity the splash asked
 * for is then built by hand from its intent.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import catalogstub.CatalogServer;

import com.ak.ta.condorcatalogapp.R;
import com.ak.ta.condorcatalogapp.activity.HomeActivity;
import com.ak.ta.condorcatalogapp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host, against the catalogue server stand-in: the splash
 * screen, then 3 s later the home screen, which is written to target/home.png once it has its
 * answers. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer server = CatalogServer.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Moves the looper's clock on 3 s, so the splash screen's delayed start runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            TextView mobile = home.findViewById(R.id.activity_home_text_mobile);
            // A budget of 15 s of real time; on timeout the loop simply ends and the screen is
            // drawn as it is.
            long deadline = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < deadline && (mobile.getText().length() == 0
                    || home.findViewById(R.id.activity_home_imageView_banner).getVisibility() != View.VISIBLE)) {
                // idle runs the main-thread work posted by answers, and the sleep gives background
                // threads time to deliver them.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (int i = 0; i < 50; i++) { // let the banner images arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View screen = home.getWindow().getDecorView();
            // The bitmap matches the decor view's size, and draw paints the whole window into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality value of 100 does not change the pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen written to target/home.png");
        } finally {
            server.stop();
        }
    }
}
