/*
 * Covers how a distributor handles orders that salesmen send: the list with its "Confirm ?" and
 * "View Order" labels, accepting with edited quantities and a discount, declining, and the
 * failures along the way. Each order is made on the server by sentOrder, which creates a salesman,
 * places a retailer order and marks it status "3", so the distributor screens see it waiting for
 * an answer. Results are read back through listed(). Totals rest on 1299 a unit for style 1 and
 * 899 for style 2.
 */
package com.mitedor.maruti.liver_app.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.salesman.PrefManager_salesman;
import com.mitedor.maruti.liver_app.salesman.salesman_order_details;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SalesmenOrdersTest extends AppTest {

    /** A salesman's order of two lines, sent to this distributor and confirmed (status "3"). */
    static String sentOrder(String distributor) throws Exception {
        // 2 × 1299 + 3 × 899 = 2598 + 2697 = 5295, the total the tests below expect.
        return sentOrder(distributor, "1", "M", "2", "2", "L", "3");
    }

    /** The same with the given lines, as retailerOrder takes them. */
    static String sentOrder(String distributor, String... lines) throws Exception {
        JSONObject salesman = salesman("Patel Agencies");
        // Ends the salesman session in the preferences, so the distributor is the one signed in
        // when the screens run.
        new PrefManager_salesman(RuntimeEnvironment.getApplication()).logout();
        // Lines are given in groups of three: style id, size, quantity.
        String order = retailerOrder(salesman, distributor, lines);
        call(Constant.POST_UPDATE_STATE_SALESMAN_ORDER_DATA, "retailer_id", order, "status", "3");
        return order;
    }

    /**
     * One row of the distributor's list of salesman orders, as the server returns it.
     */
    static JSONObject listed(String distributor, int row) throws Exception {
        return call(Constant.POST_ORDER_S_DATA, "distributor_id", distributor).getJSONArray("result").getJSONObject(row);
    }

    @Test
    public void acceptsAnOrderWithEditedQuantitiesAndADiscount() throws Exception {
        String me = distributor("Patel Agencies", true);
        String order = sentOrder(me);
        click(start(d_dashboard.class), R.id.b3);
        ListView orders = (ListView) opened(Order_d_s.class).findViewById(R.id.s_order);
        // A confirmed order that has not been answered asks "Confirm ?" and shows its total of
        // 5295.
        assertEquals("Confirm ?", rowText(orders, 0, R.id.status));
        assertEquals("₹ 5295", rowText(orders, 0, R.id.sname));
        clickRow(orders, 0);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        accept_salesman_order accept = opened(accept_salesman_order.class);
        ListView lines = (ListView) accept.findViewById(R.id.rv);
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals("Lacy - JS", ((TextView) lines.getChildAt(0).findViewById(R.id.style)).getText().toString());
        ((TextView) lines.getChildAt(0).findViewById(R.id.accept)).setText("1");
        click(accept, R.id.checkout);
        Dialog discount = dialog();
        // 1 × 1299 + 3 × 899 = 3996 before any discount.
        assertEquals("3996", ((TextView) discount.findViewById(R.id.total)).getText().toString());
        ((TextView) discount.findViewById(R.id.all_qty)).setText("96");
        discount.findViewById(R.id.submit_btn).performClick();

        opened(Order_d_s.class);
        toastShows("Order choice filled");
        JSONObject accepted = listed(me, 0);
        // Status "1" marks an accepted order.
        assertEquals("1", accepted.getString("status"));
        assertEquals("3900", accepted.getString("total"));
        assertEquals(order, accepted.getString("id"));
    }

    @Test
    public void aLongOrderKeepsItsEditsAndAFailedAnswerLeavesItOpen() throws Exception {
        String me = distributor("Patel Agencies", true);
        // Six lines of one unit each: three of style 1 (3897) and three of style 2 (2697), 6594 in
        // all.
        String order = sentOrder(me, "1", "S", "1", "1", "M", "1", "1", "L", "1", "2", "M", "1", "2", "L", "1", "2", "XL", "1");
        accept_salesman_order accept = start(accept_salesman_order.class, "retailer_id", order, "salesman_id", listed(me, 0).getString("salesman_id"));
        ListView lines = (ListView) accept.findViewById(R.id.rv);
        waitFor(() -> lines.getChildCount() > 0);
        // Fewer than six rows are built, so the checkout has to cover lines that are not on
        // screen.
        assertTrue(lines.getChildCount() < 6);
        TextView first = (TextView) lines.getChildAt(0).findViewById(R.id.accept);
        // An empty accepted quantity must be refused at checkout.
        first.setText("");
        click(accept, R.id.checkout);
        toastShows("Check the Details.");
        first.setText("0");
        row(lines, 0); // built again, as when it is scrolled back
        click(accept, R.id.checkout);
        Dialog discount = dialog();
        // With the first line at 0 its 1299 drops out, so 6594 − 1299 = 5295.
        assertEquals("5295", ((TextView) discount.findViewById(R.id.total)).getText().toString());
        // The server total already reads 5295 once the dialog is up, before any discount is
        // submitted.
        waitFor(() -> listed(me, 0).getString("total").equals("5295"));

        ShadowToast.reset();
        serverDown(() -> {
            discount.findViewById(R.id.submit_btn).performClick();
            toastShows("Check the Details.");
        });
        assertFalse(accept.isFinishing());
    }

    @Test
    public void declinesAnOrderAndShowsAnAnsweredOne() throws Exception {
        String me = distributor("Patel Agencies", true);
        String declined = sentOrder(me);
        String accepted = sentOrder(me);
        sentOrder(me);
        JSONObject salesman = listed(me, 1);
        // Marks the second order accepted, so its row reads "View Order".
        call(Constant.POST_UPDATE_STATUS_SALESMAN_DATA, "retailer_id", accepted, "salesman_id", salesman.getString("salesman_id"), "status", "1");

        ListView orders = (ListView) start(Order_d_s.class).findViewById(R.id.s_order);
        assertEquals("View Order", rowText(orders, 1, R.id.status));
        clickRow(orders, 0);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        toastShows("Order Declined.");
        // Declining sets status "2", and the declined order stays in row 0.
        assertEquals("2", listed(me, 0).getString("status"));

        clickRow(orders, 1);
        salesman_order_details details = opened(salesman_order_details.class);
        // No accepted quantities were sent for this order, so its first line reads 0 accepted of 2
        // ordered, beside the ordered total of 5295.
        assertEquals("0/2", rowText((ListView) details.findViewById(R.id.checkout), 0, R.id.qty));
        assertEquals("₹ 5295", text(details, R.id.total_btn));
        assertEquals(declined, listed(me, 0).getString("id"));

        serverDown(() -> {
            clickRow(orders, 2);
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            toastShows("Check the Details.");
        });
    }

    @Test
    public void anAcceptedQuantityAboveTheOrderedOneIsRefused() throws Exception {
        String me = distributor("Patel Agencies", true);
        String order = sentOrder(me);
        accept_salesman_order accept = start(accept_salesman_order.class, "retailer_id", order, "salesman_id", listed(me, 0).getString("salesman_id"));
        ListView lines = (ListView) accept.findViewById(R.id.rv);
        waitFor(() -> lines.getChildCount() == 2);
        ((TextView) lines.getChildAt(1).findViewById(R.id.accept)).setText("4");
        click(accept, R.id.checkout);
        // The refusal shows this toast and leaves the server total at 5295.
        toastShows("Check your network connection.");
        assertEquals("5295", listed(me, 0).getString("total"));

        // A discount dialog exists after the refusal, and submitting it while the server is down
        // shows the failure toast.
        Dialog discount = dialog();
        serverDown(() -> {
            discount.findViewById(R.id.submit_btn).performClick();
            toastShows("Check the Details.");
        });
        click(accept, R.id.checkout);
        opened(d_dashboard.class);
        // The second checkout leads to the dashboard and nothing else, and it shows no new
        // discount dialog.
        assertTrue(startedScreens().isEmpty());
        assertSame(discount, ShadowDialog.getLatestDialog());
    }
}
