/*
 * Tests the networking and date helpers on their own, outside any screen flow. CustomStringRequest
 * is run through the Volley queue against the stub server to check its form body, its progress bar
 * and its error callback, and its answer is handed to ResponseHelper to check parsing into
 * showroom beans. VolleyController is checked for image loading with a placeholder and a failure
 * icon and for cancelling queued requests by tag. DateUtils is checked for reformatting, parse
 * failures, timestamp round trips and relative dates.
 */
package com.ak.ta.condorcatalogapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ak.ta.condorcatalogapp.activity.TermsAndConditionActivity;
import com.ak.ta.condorcatalogapp.bean.AllShowRoomBean;
import com.ak.ta.condorcatalogapp.bean.ServiceResponse;
import com.ak.ta.condorcatalogapp.restservice.ResponseHelper;
import com.ak.ta.condorcatalogapp.util.DateUtils;
import com.ak.ta.condorcatalogapp.volley.CustomStringRequest;
import com.ak.ta.condorcatalogapp.volley.VolleyController;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HelpersTest extends AppTest {

    /**
     * Base path of the web service on the stub server; each request appends the service name.
     */
    private static final String API = "http://catalog.example/app_catalogue/WS/index.php/";

    @Test
    public void stringRequestPostsItsFormHidesItsProgressAndAnswerParsesIntoShowrooms() {
        Activity activity = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        CircularProgressBar progress = new CircularProgressBar(activity);
        // A one-element array lets the listener lambda store the answer, since a local variable it
        // captures cannot be reassigned.
        String[] answer = new String[1];
        CustomStringRequest request = new CustomStringRequest(activity, Request.Method.POST, API + "getAllShowroom",
                true, progress, Map.of("keyword", "oran", "langId", "1"), response -> answer[0] = response, error -> { });
        // The request shows the progress bar it was given and hides it again when the answer comes
        // back.
        request.showProgress(activity);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The request only runs once its inner StringRequest is added to the Volley queue.
        VolleyController.getInstance(activity).getRequestQueue().add(request.getStringRequest());
        waitUntil(() -> answer[0] != null);
        assertEquals(View.GONE, progress.getVisibility());
        // The form map is sent as the POST body, so the stub sees the keyword field.
        assertEquals("oran", server.requests("getAllShowroom").get(0).get("keyword").getAsString());

        ServiceResponse parsed = ResponseHelper.parseGetFilterResponse(answer[0]);
        assertTrue(parsed.isParsed());
        assertTrue(parsed.isStatus());
        // A successful answer yields a list of AllShowRoomBean as its data.
        List<?> showrooms = (List<?>) parsed.getData();
        assertEquals("Showroom Oran", ((AllShowRoomBean) showrooms.get(0)).getName());
        assertEquals("1", ((AllShowRoomBean) showrooms.get(0)).getLanguage());
    }

    @Test
    public void stringRequestHandsAnErrorOnAndAnUnreadableAnswerIsNotParsed() {
        Activity activity = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        VolleyError[] failure = new VolleyError[1];
        // An unknown service, no progress bar and an error listener that records the VolleyError.
        CustomStringRequest request = new CustomStringRequest(activity, Request.Method.POST, API + "noSuchService",
                false, null, Map.of(), response -> { }, error -> failure[0] = error);
        VolleyController.getInstance(activity).getRequestQueue().add(request.getStringRequest());
        waitUntil(() -> failure[0] != null);
        assertEquals(404, failure[0].networkResponse.statusCode);

        // An answer with Success true but an empty object as Result is not parsed, and neither is
        // text that is not JSON.
        assertFalse(ResponseHelper.parseGetFilterResponse("{\"Success\":true,\"Result\":{}}").isParsed());
        assertFalse(ResponseHelper.parseGetFilterResponse("not json").isParsed());
    }

    /**
     * Moves the main looper clock forward 100 ms and always returns true, so it can lead a
     * waitUntil condition and make each poll advance time.
     */
    private static boolean idled100ms() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    @Test
    public void imageLoaderShowsTheImageOrTheFailureIconAndRequestsCancelByTag() {
        Activity activity = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        VolleyController volley = VolleyController.getInstance(activity);
        ImageView loaded = new ImageView(activity);
        // The placeholder resource is shown at once, before any network answer.
        volley.setImageToImageLoader(loaded, "http://catalog.example/images/product.png", R.drawable.detail_page_bigger_image);
        assertEquals(R.drawable.detail_page_bigger_image, shadowOf(loaded.getDrawable()).getCreatedFromResId());
        // The image loader hands its answers on in batches, 100 ms apart.
        waitUntil(() -> idled100ms() && ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth() == 120);
        // A URL that the stub cannot serve ends with the app icon in place of the image.
        ImageView missing = new ImageView(activity);
        volley.setImageToImageLoader(missing, "http://catalog.example/images/none.png", R.drawable.detail_page_bigger_image);
        waitUntil(() -> idled100ms() && shadowOf(missing.getDrawable()).getCreatedFromResId() == R.mipmap.appicon);

        StringRequest pending = new StringRequest(API + "getBanner", response -> { }, error -> { });
        pending.setTag("banner");
        volley.getRequestQueue().add(pending);
        // Cancelling by tag marks the queued request cancelled at once.
        volley.cancelPendingRequests("banner");
        assertTrue(pending.isCanceled());
    }

    @Test
    public void dateUtilsConvertAndFormatAsDocumented() {
        assertEquals("05/03/2024", DateUtils.formatDate("2024-03-05", "yyyy-MM-dd", "dd/MM/yyyy"));
        // Text that does not match the pattern gives an empty string from formatDate and 0 from
        // getDateInMillis rather than an exception.
        assertEquals("", DateUtils.formatDate("5 March", "yyyy-MM-dd", "dd/MM/yyyy"));
        assertEquals(0, DateUtils.getDateInMillis("5 March", "yyyy-MM-dd"));
        long before = System.currentTimeMillis();
        // Converting the current Unix timestamp back to milliseconds must land within the time
        // taken by the call.
        long stamp = DateUtils.getMillTimeStamp(DateUtils.getCurrUnixTimeStamp());
        assertTrue(stamp >= before - 1 && stamp <= System.currentTimeMillis());

        long now = System.currentTimeMillis();
        // A date an hour ago gets a relative form with no slash; a future date still gives a
        // non-null text; three days ago falls back to the plain dd/MM/yyyy date.
        String anHourAgo = DateUtils.getRelativeDate(new Date(now - 3_600_000L));
        assertFalse(anHourAgo.contains("/"));
        assertNotNull(DateUtils.getRelativeDate(new Date(now + 3_600_000L)));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date(now - 3 * 86_400_000L)),
                DateUtils.getRelativeDate(new Date(now - 3 * 86_400_000L)));
    }
}
