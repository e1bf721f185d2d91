/*
 * Follows a salesman's retailer orders from the new-order form through size entry and checkout,
 * then the order list with its status labels, the dialog for an open order, and the refusal of bad
 * quantities. Orders are built either through the screens or directly with retailerOrder and kept
 * in the order preferences. Each test reads the server's copy back through lines() and status().
 * The totals rest on 1299 a unit for style 1 and 899 for style 2.
 */
package com.mitedor.maruti.liver_app.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SalesmanOrderTest extends AppTest {

    /** The lines of a retailer order, as the server holds them. */
    static JSONArray lines(String retailer) throws Exception {
        return call(Constant.POST_preview_DATA, "retailer_id", retailer).getJSONArray("result");
    }

    @Test
    public void takesAnOrderFromTheDistributorListToAConfirmedCheckout() throws Exception {
        // Appending a fresh contact number makes this distributor's name differ from the plain
        // "Patel Agencies" used elsewhere, so selecting it by text picks this distributor.
        String distributor = "Patel Agencies " + newContact();
        distributor(distributor, false);
        JSONObject me = salesman(distributor);

        click(start(dashboard.class), R.id.b2);
        sales_order order = opened(sales_order.class);
        select((Spinner) order.findViewById(R.id.distributor), distributor);
        type(order, R.id.date, "2026-12-17");
        type(order, R.id.r_name, "Anil");
        type(order, R.id.contact, "98250");
        type(order, R.id.area, "Surat");
        type(order, R.id.c_name, "Anil Stores");
        click(order, R.id.register);

        sales_order2 items = opened(sales_order2.class);
        // Submitting the retailer details leaves the new order's id in the order preferences,
        // where it is read here.
        String retailer = new PrefManager_order_salesman(items).getretailer_id();
        Spinner style = (Spinner) items.findViewById(R.id.style);
        ListView sizes = (ListView) items.findViewById(R.id.list_size);
        select(style, "Lacy - JS");
        assertEquals("M", rowText(sizes, 1, R.id.area_name));
        addSize(sizes, 1, "2");
        // Waits until the server holds the one Lacy line before changing style.
        waitFor(() -> lines(retailer).length() == 1);
        select(style, "Flora - KT");
        waitFor(() -> "XL".equals(rowText(sizes, 2, R.id.area_name)));
        addSize(sizes, 3, "3");
        // Four lines: the Lacy line plus three Flora lines.
        waitFor(() -> lines(retailer).length() == 4);
        click(items, R.id.checkout);

        checkout checkout = opened(checkout.class);
        ListView lines = (ListView) checkout.findViewById(R.id.checkout);
        assertEquals("2*1299", rowText(lines, 0, R.id.qty));
        // The last line costs 2697, which is 3 × 899.
        assertEquals("₹2697", rowText(lines, 3, R.id.price));
        // 2 × 1299 + 3 × 2697 = 2598 + 8091 = 10689.
        assertEquals("Confirm order (10689)", text(checkout, R.id.total_btn));
        click(checkout, R.id.total_btn);
        opened(dashboard.class);
        assertEquals("3", call(Constant.POST_VIEW_DATA, "salesman_id", me.getString("id"))
                .getJSONArray("result").getJSONObject(0).getString("status"));
        // Confirming sets status "3" and clears the saved order.
        assertTrue(new PrefManager_order_salesman(checkout).isClear());
    }

    @Test
    public void editsALineFromCheckout() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String retailer = retailerOrder(me, distributor("Patel Agencies", false), "1", "S", "2");
        // Saves the order, so checkout shows it without going through the forms.
        new PrefManager_order_salesman(RuntimeEnvironment.getApplication()).saveDetail(retailer, "Anil");

        checkout checkout = start(checkout.class);
        row((ListView) checkout.findViewById(R.id.checkout), 0).findViewById(R.id.edit_o).performClick();
        update_order_salesman edit = opened(update_order_salesman.class);
        assertEquals("2", text(edit, R.id.qty));
        type(edit, R.id.qty, "5");
        click(edit, R.id.update_btn);

        checkout = opened(checkout.class);
        assertEquals("5*1299", rowText((ListView) checkout.findViewById(R.id.checkout), 0, R.id.qty));
        // 5 × 1299 = 6495, the order's only line.
        assertEquals("Confirm order (6495)", text(checkout, R.id.total_btn));
    }

    @Test
    public void viewOrderLabelsEachStatusAndShowsAnAnsweredOrder() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String distributor = distributor("Patel Agencies", false);
        // This order is left unconfirmed, so it is labelled "Continue".
        retailerOrder(me, distributor, "1", "S", "2");
        String accepted = retailerOrder(me, distributor, "1", "M", "2", "2", "L", "1");
        String declined = retailerOrder(me, distributor, "1", "L", "1");
        String pending = retailerOrder(me, distributor, "1", "L", "1");
        for (String order : new String[] {accepted, declined, pending}) {
            call(Constant.POST_UPDATE_STATE_SALESMAN_ORDER_DATA, "retailer_id", order, "status", "3");
        }
        String s = me.getString("id");
        // Accepts 1 of the 2 M and 1 of the 1 L, then marks the order accepted with status "1".
        call(Constant.POST_UPDATE_ORDER_DATA, "retailer_id", accepted, "salesman_id", s, "style_id", "1", "style_name", "", "size", "M", "no_prod_d", "1");
        call(Constant.POST_UPDATE_ORDER_DATA, "retailer_id", accepted, "salesman_id", s, "style_id", "2", "style_name", "", "size", "L", "no_prod_d", "1");
        call(Constant.POST_UPDATE_STATUS_SALESMAN_DATA, "retailer_id", accepted, "salesman_id", s, "status", "1");
        // Status "2" declines the third order. The fourth stays confirmed but unanswered and reads
        // "Pending".
        call(Constant.POST_UPDATE_STATUS_DATA, "order_id", declined, "status", "2");

        view_order orders = start(view_order.class);
        ListView list = (ListView) orders.findViewById(R.id.rv);
        String[] labels = {"Continue", "Accepted", "Declined", "Pending"};
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], rowText(list, i, R.id.accept));
        assertEquals("Anil Stores", rowText(list, 1, R.id.company));

        clickRow(list, 1);
        salesman_order_details details = opened(salesman_order_details.class);
        ListView lines = (ListView) details.findViewById(R.id.checkout);
        assertEquals("1/2", rowText(lines, 0, R.id.qty));
        assertEquals("₹1299", rowText(lines, 0, R.id.accept));
        // Accepted total: 1 × 1299 + 1 × 899 = 2198.
        assertEquals("₹ 2198", text(details, R.id.total_btn));
    }

    @Test
    public void anOpenOrderInViewOrderIsUpdatedConfirmedOrRemoved() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String distributor = distributor("Patel Agencies", false);
        PrefManager_order_salesman saved = new PrefManager_order_salesman(RuntimeEnvironment.getApplication());
        String first = retailerOrder(me, distributor, "1", "S", "2");
        saved.saveDetail(first, "Anil");

        view_order orders = start(view_order.class);
        ListView list = (ListView) orders.findViewById(R.id.rv);
        clickRow(list, 0);
        // The dialog's update button returns to size entry for the order.
        dialog().findViewById(R.id.update).performClick();
        opened(sales_order2.class);
        clickRow(list, 0);
        dialog().findViewById(R.id.confirm).performClick();
        toastShows("Order Placed.");
        assertEquals("3", status(me, 0));
        assertTrue(saved.isClear());

        String second = retailerOrder(me, distributor, "1", "S", "1");
        saved.saveDetail(second, "Anil");
        orders = start(view_order.class);
        // Row 0 is the order just confirmed, so the new open order is row 1.
        clickRow((ListView) orders.findViewById(R.id.rv), 1);
        dialog().findViewById(R.id.remove).performClick();
        ListView reloaded = (ListView) opened(view_order.class).findViewById(R.id.rv);
        assertEquals(1, waitFor(() -> reloaded.getAdapter()).getCount());
        assertTrue(saved.isClear());
    }

    @Test
    public void theTappedOpenOrderIsConfirmed() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String distributor = distributor("Patel Agencies", false);
        retailerOrder(me, distributor, "1", "S", "2");
        new PrefManager_order_salesman(RuntimeEnvironment.getApplication()).saveDetail(retailerOrder(me, distributor, "1", "S", "1"), "Anil");
        // Row 0 is the open order that is not saved, and tapping it must confirm that order. The
        // saved second order stays "0".
        clickRow((ListView) start(view_order.class).findViewById(R.id.rv), 0);
        dialog().findViewById(R.id.confirm).performClick();
        toastShows("Order Placed.");
        assertEquals("3", status(me, 0));
        assertEquals("0", status(me, 1));
    }

    @Test
    public void sizesSentAsABatchKeepTheirStyleAndALaterFailureShows() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        // No lines are given, so the order starts empty and every line checked below comes from
        // the batch.
        String retailer = retailerOrder(me, distributor("Patel Agencies", false));
        new PrefManager_order_salesman(RuntimeEnvironment.getApplication()).saveDetail(retailer, "Anil");
        sales_order2 items = start(sales_order2.class);
        sendAllSizesThenPickAnotherStyle(items);
        waitFor(() -> lines(retailer).length() == 3);
        // Each line keeps style 1, the style selected when the sizes were sent.
        for (int i = 0; i < 3; i++) assertEquals("1", lines(retailer).getJSONObject(i).getString("style_id"));

        serverDown(() -> {
            addSize((ListView) items.findViewById(R.id.list_size), 0, "1");
            toastShows("Check the Detaiils.");
        });
    }

    @Test
    public void aRefusedQuantityShowsTheScreensToast() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String retailer = retailerOrder(me, distributor("Patel Agencies", false), "1", "S", "2");
        new PrefManager_order_salesman(RuntimeEnvironment.getApplication()).saveDetail(retailer, "Anil");

        sales_order2 items = start(sales_order2.class);
        waitFor(() -> ((Spinner) items.findViewById(R.id.style)).getCount() > 0);
        // A quantity of 0 is refused with the screen's toast.
        addSize((ListView) items.findViewById(R.id.list_size), 1, "0");
        toastShows("Check the Detaiils.");

        // The edit screen is started without extras. A fractional quantity must be refused, the
        // screen kept open and the server line left at 2.
        update_order_salesman edit = start(update_order_salesman.class);
        type(edit, R.id.qty, "1.5");
        click(edit, R.id.update_btn);
        toastShows("Check the Details.");
        assertFalse(edit.isFinishing());
        assertEquals("2", lines(retailer).getJSONObject(0).getString("no_prod"));
    }

    /**
     * Status of one row in the salesman's order list on the server, with row 0 being the first
     * order created in a test.
     */
    static String status(JSONObject salesman, int row) throws Exception {
        return call(Constant.POST_VIEW_DATA, "salesman_id", salesman.getString("id")).getJSONArray("result").getJSONObject(row).getString("status");
    }
}
