package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitedor.maruti.liver_app.distributor.PrefManager_distributor;
import com.mitedor.maruti.liver_app.salesman.PrefManager_salesman;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.WebServices;

/**
 * Runs the app's screens under Robolectric against the web-services replacement of stubs/, which
 * the first test starts on a free port of 127.0.0.1; the setting catalogue.api points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static WebServices server;
    private static int contacts = 9000;

    /** Screens that the app started, oldest first; Robolectric hands back the newest first. */
    private static final Deque<Intent> started = new ArrayDeque<>();

    @Before
    public void startServer() throws Exception {
        started.clear();
        if (server == null) {
            server = WebServices.start(0);
            System.setProperty("catalogue.api", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Runs the screens with the server down, then brings it up again, empty, at the same port. */
    protected static void serverDown(Runnable screens) throws Exception {
        server.stop();
        try {
            screens.run();
        } finally {
            server = WebServices.start(server.port());
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static <T> T waitFor(Callable<T> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) return value;
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** Brings a screen up with the given extras, name and value in turn. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen that the app started, which must be the given one, brought up. */
    protected static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = waitFor(() -> startedScreens().poll());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Deque<Intent> startedScreens() {
        Deque<Intent> newest = new ArrayDeque<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) newest.push(i);
        started.addAll(newest);
        return started;
    }

    /** Waits for the given toast to be the latest one. */
    protected static void toastShows(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return waitFor(ShadowDialog::getLatestDialog);
    }

    /** A row of a list, as its adapter makes it once the list has rows. */
    protected static View row(AdapterView<?> list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    protected static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Picks the spinner row that shows the given text. */
    protected static void select(Spinner spinner, String item) {
        waitFor(() -> spinner.getAdapter() != null && spinner.getCount() > 0);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    /** Taps a size row of sales_order2 or dist_order and submits the quantity in its dialog. */
    protected static void addSize(ListView sizes, int row, String quantity) {
        clickRow(sizes, row);
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.all_qty)).setText(quantity);
        dialog.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * On sales_order2 or dist_order: sends every size of "Lacy - JS" at 1 each and, while those
     * requests wait behind a slow one, as on a slow network, picks "Flora - KT".
     */
    protected static void sendAllSizesThenPickAnotherStyle(Activity screen) {
        Spinner style = (Spinner) screen.findViewById(R.id.style);
        ListView sizes = (ListView) screen.findViewById(R.id.list_size);
        select(style, "Lacy - JS");
        waitFor(() -> "All".equals(rowText(sizes, 3, R.id.area_name)));
        CountDownLatch slow = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        addSize(sizes, 3, "1");
        select(style, "Flora - KT");
        waitFor(() -> "XL".equals(rowText(sizes, 2, R.id.area_name)));
        slow.countDown();
    }

    /** Calls a web service the way the app does, for what the test arranges or reads back. */
    protected static JSONObject call(String url, String... fields) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 2) params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        JSONObject json = new JSONParser1().makeHttpRequest(url, "POST", params);
        assertNotNull(json);
        return json;
    }

    protected static String newContact() {
        return String.valueOf(++contacts);
    }

    /** Registers a salesman reporting to the given name, logs him in and saves his login as login does. */
    protected static JSONObject salesman(String reporting) throws Exception {
        String contact = newContact();
        call(Constant.POST_REGISTER_DATA, "f_name", "Ravi", "l_name", "Shah", "contact", contact, "email_id", "ravi@example.com",
                "bday", "1990-3-5", "designation", "Sales Executive", "area", "Surat", "reporting", reporting, "device", "test");
        JSONObject json = call(Constant.POST_LOGIN_DATA, "user_name", contact, "password", password(contact));
        new PrefManager_salesman(RuntimeEnvironment.getApplication())
                .saveDetail(json.getString("fname"), json.getString("id"), json.getString("mob"), json.getString("dist_name"));
        return json;
    }

    /** Registers a distributor and logs him in; saved as dlogin does when save is true. Gives his id. */
    protected static String distributor(String name, boolean save) throws Exception {
        String contact = newContact();
        call(Constant.POST_DIST_REGISTER_DATA, "f_name", name, "contact", contact, "email_id", "d@example.com", "bday", "1980-1-1",
                "firm", name, "area", "Gujarat", "authorise", "Mehul", "executive", "Kiran");
        JSONObject json = call(Constant.POST_DLOGIN_DATA, "user_name", contact, "password", password(contact));
        if (save) {
            new PrefManager_distributor(RuntimeEnvironment.getApplication())
                    .saveDetails(json.getString("d_id"), json.getString("fname"), json.getString("contact"));
        }
        return json.getString("d_id");
    }

    /** Opens a retailer order for a distributor and adds lines of style id, size, quantity; gives its id. */
    protected static String retailerOrder(JSONObject salesman, String distributor, String... lines) throws Exception {
        String me = salesman.getString("id");
        String id = call(Constant.POST_retailer_info_DATA, "r_date", "2026-12-17", "r_name", "Anil", "salesman_id", me,
                "r_contact", "98250", "r_area", "Surat", "r_cpname", "Anil Stores", "gst", "", "distributor", distributor).getString("id");
        for (int i = 0; i < lines.length; i += 3) {
            call(Constant.POST_order_DATA, "retailer_id", id, "salesman_id", me, "style_id", lines[i], "style_name", "",
                    "size", lines[i + 1], "no_of_product", lines[i + 2]);
        }
        return id;
    }

    /** The password that the SMS stand-in sent to a contact No. */
    protected static String password(String contact) {
        String sms = server.lastSms(contact);
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }
}
