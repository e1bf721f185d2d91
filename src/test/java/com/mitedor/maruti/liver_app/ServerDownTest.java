/*
 * Stops the stub server, then opens each salesman and distributor screen, filling and submitting
 * the forms. Each case must show that screen's own failure toast. The toast texts are matched
 * exactly, letter for letter and case for case, as each screen writes them.
 */
package com.mitedor.maruti.liver_app;

import android.app.Activity;

import com.mitedor.maruti.liver_app.distributor.Order_d_s;
import com.mitedor.maruti.liver_app.distributor.Purchase_order;
import com.mitedor.maruti.liver_app.distributor.accept_salesman_order;
import com.mitedor.maruti.liver_app.distributor.d_dashboard;
import com.mitedor.maruti.liver_app.distributor.d_preview;
import com.mitedor.maruti.liver_app.distributor.dist_checkout;
import com.mitedor.maruti.liver_app.distributor.dist_order;
import com.mitedor.maruti.liver_app.distributor.dist_registration2;
import com.mitedor.maruti.liver_app.distributor.dlogin;
import com.mitedor.maruti.liver_app.salesman.checkout;
import com.mitedor.maruti.liver_app.salesman.dashboard;
import com.mitedor.maruti.liver_app.salesman.dsr;
import com.mitedor.maruti.liver_app.salesman.dsr_details;
import com.mitedor.maruti.liver_app.salesman.login;
import com.mitedor.maruti.liver_app.salesman.sales_order;
import com.mitedor.maruti.liver_app.salesman.sales_order2;
import com.mitedor.maruti.liver_app.salesman.sales_registration2;
import com.mitedor.maruti.liver_app.salesman.salesman_order_details;
import com.mitedor.maruti.liver_app.salesman.update_order_salesman;
import com.mitedor.maruti.liver_app.salesman.view_order;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** With the web services unreachable, each screen shows its own failure toast. */
public class ServerDownTest extends AppTest {
    static final String SLOW = "Slow internet connection";

    /**
     * Resets the toast record first, so an equal toast left by an earlier screen cannot satisfy
     * toastShows.
     */
    static void showsToast(String text, Runnable screen) {
        ShadowToast.reset();
        screen.run();
        toastShows(text);
    }

    static void submits(String text, Class<? extends Activity> form, int submit, int... fields) {
        showsToast(text, () -> {
            Activity a = start(form);
            // Every listed field gets "1" so the required-field checks pass and the request
            // actually goes to the stopped server.
            for (int field : fields) type(a, field, "1");
            click(a, submit);
        });
    }

    @Test
    public void salesmanScreens() throws Exception {
        // The login is saved while the server is up, so screens that read the saved id have one.
        // serverDown restarts the server empty afterwards.
        salesman("Patel Agencies");
        serverDown(() -> {
            submits("Check the details.", login.class, R.id.login_btn, R.id.username, R.id.pass);
            submits("Check the Detaiils.", sales_registration2.class, R.id.register, R.id.area, R.id.reporting);
            submits("Check the Detaiils.", dsr.class, R.id.submit, R.id.party_name, R.id.person_name, R.id.date, R.id.area, R.id.contact_no);
            submits("Check the Details.", update_order_salesman.class, R.id.update_btn, R.id.qty);
            // b5 on dashboard is logout. With no answer the task's status stays empty, so the
            // "Check the Details." toast shows.
            submits("Check the Details.", dashboard.class, R.id.b5);
            for (Class<? extends Activity> list : Arrays.asList(catalogue.class, sales_order.class, sales_order2.class,
                    checkout.class, view_order.class, salesman_order_details.class, dsr_details.class)) {
                // These list screens request data as they start, so starting each one is enough to
                // get its toast.
                showsToast(SLOW, () -> start(list));
            }
            // With a saved salesman and no answer, splash shows this toast. LaunchTest checks that
            // it then goes on to selection.
            showsToast("Sorry something went wrong.", () -> start(splash.class));
        });
    }

    @Test
    public void distributorScreens() throws Exception {
        // true saves the distributor's login, as salesman does above, so the screens below have an
        // id to send.
        distributor("Patel Agencies", true);
        serverDown(() -> {
            submits("Check the details.", dlogin.class, R.id.login_btn, R.id.username, R.id.pass);
            submits("Check the Details.", dist_registration2.class, R.id.register, R.id.firm, R.id.area, R.id.authorise, R.id.executive);
            // b5 on d_dashboard is its logout; it fails here with the toast given.
            submits("Check the Details.", d_dashboard.class, R.id.b5);
            for (Class<? extends Activity> list : Arrays.asList(dist_order.class, dist_checkout.class, d_preview.class,
                    Purchase_order.class, Order_d_s.class, accept_salesman_order.class)) {
                showsToast(SLOW, () -> start(list));
            }
            // splash with a saved distributor and no answer shows the same toast as for a
            // salesman.
            showsToast("Sorry something went wrong.", () -> start(splash.class));
        });
    }
}
