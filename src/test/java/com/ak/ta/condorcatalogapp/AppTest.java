/*
 * Base class for the Robolectric tests. A new CatalogServer is started before each test and
 * stopped after it, so no server state carries over. The helpers drive the main looper until
 * asynchronous answers arrive, launch the activity a screen asked for, and lay a RecyclerView out
 * so its rows can be read and clicked. Subclasses build activities directly or through startNext,
 * then inspect rows and dialogs.
 */
package com.ak.ta.condorcatalogapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import catalogstub.CatalogServer;

import com.ak.ta.condorcatalogapp.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh catalogue server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Idles the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles first, so work already posted runs before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one that turns true on the last
            // round still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // Sleeping lets the network threads post their results for the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity that the given one asked for, as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call returns the next
        // one. from must have started an activity; otherwise the intent is null and getComponent
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The cast is unchecked, so the caller's T must match the class that was started.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the home screen and waits for its categories.
     */
    protected static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Categories arrive from the server asynchronously; a non-null list means the answer has
        // been handled.
        waitUntil(() -> home.getCategoryListBeans() != null);
        return home;
    }

    /**
     * Lays the list out tall enough to hold every row.
     */
    private static void layOut(RecyclerView list) {
        // A fixed 480 by 2000 px, so layout binds the rows. Rows beyond that height get no view
        // holder, and clickRow or rowTexts would then fail on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    protected static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // performClick runs the row's click listener directly, as a tap would.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The text of the given view in each row of the list.
     */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        // Every adapter position must still be laid out after layOut.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An AlertDialog shows its text in android.R.id.message. The result is null when no dialog
        // has been shown or the dialog has no such view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
