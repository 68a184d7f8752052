/*
 * Runs CategoryActivity and the Retrofit interface against a MockWebServer on the loopback
 * address. Before each test the server starts on a free port and store.base_url points ApiClient
 * at its /wc-api/ path. After each test the property is cleared and the server stopped, so no
 * later test inherits the address. Replies are served in the order they are queued, and
 * takeRequest reads each request back to check its path and query. Callbacks reach views through a
 * main-thread Handler, so the UI tests advance Robolectric's main looper before checking the
 * screen.
 */
package com.brarolia.digistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarolia.digistore.api.ApiClient;
import com.brarolia.digistore.api.ApiInterface;
import com.brarolia.digistore.models.Product;
import com.brarolia.digistore.models.ProductList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startStore() throws Exception {
        // Port 0 lets the system pick any free port; server.url then builds a base URL with that
        // port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // Must be set before a client is built, since getClient reads the property each time it is
        // called.
        System.setProperty("store.base_url", server.url("/wc-api/").toString());
    }

    @After
    public void stopStore() throws Exception {
        System.clearProperty("store.base_url");
        server.shutdown();
    }

    @Test
    public void listsCategoriesAndReturnsTheOneWithItems() throws Exception {
        CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
        // The server holds the request until a response is queued, so the progress still shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        // Queued only after the progress check, so until now the request had no answer;
        // takeRequest below blocks until the request has arrived.
        server.enqueue(new MockResponse().setBody("{\"product_categories\":["
                + "{\"id\":1,\"name\":\"Books\",\"count\":4},{\"id\":2,\"name\":\"Gift Cards\",\"count\":0}]}"));

        RecordedRequest request = server.takeRequest();
        // The client must append v2/products/categories to the base path and send consumer_key as
        // a query parameter.
        assertEquals("/wc-api/v2/products/categories", request.getRequestUrl().encodedPath());
        assertEquals("YOUR_CONSUMER_KEY", request.getRequestUrl().queryParameter("consumer_key"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The reply is handled asynchronously, so the test waits until the progress layout is
        // hidden before it looks at the rows.
        waitUntilLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_progress).getVisibility());
        // Both categories get a row, including the one with count 0, and rows follow the server's
        // order.
        assertEquals(2, list.getChildCount());
        View books = list.getChildAt(0);
        View giftCards = list.getChildAt(1);
        assertEquals("Gift Cards", ((TextView) giftCards.findViewById(R.id.name)).getText().toString());
        assertEquals("0", ((TextView) giftCards.findViewById(R.id.count)).getText().toString());

        // Gift Cards has count 0, so the click only shows a snackbar and the picker stays open;
        // idle runs the work the click posted.
        giftCards.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.msg_no_items_in_category), snackbar.getText().toString());
        assertFalse(activity.isFinishing());

        // Books has count 4, so the click finishes the picker with result code 1 and the name
        // under category_name.
        books.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("Books", shadowOf(activity).getResultIntent().getStringExtra("category_name"));
    }

    @Test
    public void showsAnErrorWithRetryWhenLoadingFails() throws Exception {
        // Three replies in order: a 500 error, a dropped connection, then a good list of one
        // category.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("{\"product_categories\":[{\"id\":1,\"name\":\"Books\",\"count\":4}]}"));
        CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
        // Each pass waits for a failed load and checks that exactly one more request was made: 1
        // after the 500, 2 after the disconnect. Tapping Retry must then show the progress layout
        // again; the third request gets the good list.
        for (int attempt = 1; attempt <= 2; attempt++) {
            waitUntilLoaded(activity);
            assertEquals(attempt, server.getRequestCount());
            TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.msg_categories_not_loaded), snackbar.getText().toString());
            activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        }
        waitUntilLoaded(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
    }

    /** Waits until the progress layout is gone, then lets the fade and the snackbar finish. */
    private void waitUntilLoaded(CategoryActivity activity) throws InterruptedException {
        // Polls at most 250 times, 20 ms each, about 5 seconds. It sleeps in real time so the
        // network thread can finish, and it idles the looper by the same amount so posted
        // callbacks and delayed UI work run.
        View progress = activity.findViewById(R.id.lyt_progress);
        for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // Runs even if the loop timed out, so a load that never ended shows up as a failed
        // assertion in the caller, not here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void productsByPageAndBySku() throws Exception {
        // execute below is synchronous, so no looper idling is needed; Retrofit uses the callback
        // executor only for enqueue.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The second product has no title or price, which Gson leaves null; only its sku is
        // checked.
        server.enqueue(new MockResponse().setBody("{\"products\":[{\"id\":111,\"sku\":\"SW-004\","
                + "\"title\":\"Backup Tool\",\"price\":\"29.95\"},{\"id\":112,\"sku\":\"SW-005\"}]}"));
        server.enqueue(new MockResponse().setBody("{\"products\":[{\"id\":109,\"sku\":\"SW-002\"}]}"));

        // Page 2 must reach the server as page=2 together with the consumer key, and both products
        // must be parsed in order.
        List<Product> page = api.getProducts("key", "secret", 2).execute().body().getProducts();
        HttpUrl pageUrl = server.takeRequest().getRequestUrl();
        assertEquals("/wc-api/v2/products", pageUrl.encodedPath());
        assertEquals("2", pageUrl.queryParameter("page"));
        assertEquals("key", pageUrl.queryParameter("consumer_key"));
        assertEquals(2, page.size());
        assertEquals(111, page.get(0).getId());
        assertEquals("Backup Tool", page.get(0).getTitle());
        assertEquals("29.95", page.get(0).getPrice());
        assertEquals("SW-005", page.get(1).getSku());

        ProductList bySku = api.getProductBySku("SW-002", "key", "secret").execute().body();
        // The sku is sent as a filter[sku] query parameter; queryParameter matches the decoded
        // name.
        assertEquals("SW-002", server.takeRequest().getRequestUrl().queryParameter("filter[sku]"));
        assertEquals(109, bySku.getProducts().get(0).getId());
    }
}
