/*
 * Seeds the database from system properties, marks Wi-Fi connected, launches MainActivity and
 * drives it with spoken phrases, pumping the main looper in real time so socket work and toasts
 * get to run. The toast counter is shared by every idle call, so each toast prints once however
 * many waits there are. The screen is read once, after launch, and the run ends by disconnecting
 * the shared socket client.
 */
package com.example.aypro.voicecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Activity.MainActivity;
import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.SocketHelper;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app for a person under Robolectric, its host here (not a test: surefire's patterns skip
 * it). Launches MainActivity, prints what the screen shows and writes target/screenshot-main.png.
 * Optional: -Dlocation=name,lanIp,lanPort,keyword and -Dcommands="name,Device|Scene,id,true|false;..."
 * save rows first; -Dspeak="phrase;phrase" speaks each phrase (Wi-Fi is on, so the LAN is used).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Number of toasts already printed; idle advances it up to ShadowToast's running count.
     */
    private int toasts = 0;

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            String[] l = location.split(",");
            new LocationDataSource(context).addLocation(new Location(l[0], l[1], l[2], "", "", l[3]));
        }
        // An empty property splits to one empty string, which the check skips; each command gets
        // location id 1, the first location saved in an empty table.
        for (String command : System.getProperty("commands", "").split(";")) {
            if (!command.isEmpty()) {
                String[] c = command.split(",");
                new CommandDataSource(context).addCommand(new Command(c[0], c[1], c[2], c[3], "1"));
            }
        }
        // With Wi-Fi on the app uses the LAN endpoint, the only one the location property fills.
        AppTestSupport.setWifiConnected();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Lets startup work queued on the main looper run, printing any toast, before the screen
        // is read.
        idle(200);
        show(main);

        for (String phrase : System.getProperty("speak", "").split(";")) {
            if (phrase.isEmpty()) {
                continue;
            }
            System.out.println("speak: " + phrase);
            AppTestSupport.speak(main, R.id.microphoneImageView, phrase);
            // One second of real time per phrase gives the send and any reply time to finish
            // before the next phrase.
            idle(1000);
        }
        SocketHelper.getInstance().socketClient.disconnect(main);
        // Lets what the disconnect posts to the main looper run so its toasts still print.
        idle(200);
    }

    // runs the main looper for a while, printing each new toast
    private void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // Sleeping lets other threads progress, while idleFor moves the paused looper clock by
            // the same 10 ms, so delayed tasks fall due at about wall-clock pace.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Only the latest toast's text can be read, so two toasts shown in one 10 ms step both
            // print the later text.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        System.out.println("action bar: " + activity.getActionBar().getTitle());
        // A PopupMenu supplies an empty Menu that onCreateOptionsMenu fills, so item titles can be
        // listed without opening the options menu.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        // Starting at the content frame lists only the app's own layout, not the decor or the
        // action bar.
        printViews(activity.findViewById(android.R.id.content), "");

        View decor = activity.getWindow().getDecorView();
        // Draws the whole decor at its laid-out size; createBitmap throws if width or height is
        // zero, and the native graphics mode is what makes real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory, which must contain a
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/screenshot-main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot-main.png");
    }

    private void printViews(View view, String indent) {
        // TextView subclasses such as Button and EditText also print their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() == null ? "" : " (" + view.getContentDescription() + ")";
        System.out.println(indent + view.getClass().getSimpleName() + text + description);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
