/*
 * Exercises the distributor's purchase orders: building an order size by size, editing a line at
 * checkout, confirming it, continuing or dropping the order kept in the order preferences, and the
 * list of orders with its per-row dialog. Server state is read back through call() on the preview
 * and order-list endpoints, so each test checks what the server holds as well as what the screens
 * show. In these assertions status "3" marks a confirmed order and "0" an open one. The totals
 * rest on 1299 a unit for style 1.
 */
package com.mitedor.maruti.liver_app.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PurchaseOrderTest extends AppTest {
    /**
     * Holds the id of the distributor's open order, and isClear() is true when none is kept. The
     * tests read it to find the order that the screens are filling.
     */
    final PrefManager_order_distributor saved = new PrefManager_order_distributor(RuntimeEnvironment.getApplication());

    /**
     * The order's lines from the preview endpoint. Tests poll on its length to know when an added
     * size has been stored.
     */
    static JSONArray lines(String order) throws Exception {
        return call(Constant.POST_d_preview_DATA, "order_id", order).getJSONArray("result");
    }

    /**
     * The distributor's purchase orders as the server lists them, with row 0 being the first one
     * created in a test.
     */
    static JSONArray orders(String distributor) throws Exception {
        return call(Constant.POST_PURCHASE_ORDER_DATA, "distributor_id", distributor).getJSONArray("result");
    }

    /** Opens a purchase order with one line of style 1, size S, as dist_order does; gives its id. */
    static String order(String distributor, String quantity) throws Exception {
        return call(Constant.POST_d_order_DATA, "distributor_id", distributor, "style_id", "1", "style_name", "",
                "size", "S", "no_of_product", quantity).getString("id");
    }

    @Test
    public void ordersSizesEditsALineAndConfirms() throws Exception {
        String me = distributor("Patel Agencies", true);
        d_dashboard home = start(d_dashboard.class);
        click(home, R.id.b2);
        dist_order order = opened(dist_order.class);
        Spinner style = (Spinner) order.findViewById(R.id.style);
        ListView sizes = (ListView) order.findViewById(R.id.list_size);
        select(style, "Lacy - JS");
        addSize(sizes, 1, "2");
        // Adding a size does not finish at once, so the test polls until the order exists and
        // holds one line before it switches style.
        waitFor(() -> !saved.isClear() && lines(saved.getorder_id()).length() == 1);
        select(style, "Flora - KT");
        // Flora's size list must be loaded, with row 2 reading "XL", before a size is added from
        // it.
        waitFor(() -> "XL".equals(rowText(sizes, 2, R.id.area_name)));
        addSize(sizes, 3, "3");
        // Four lines in all: the one Lacy line plus three Flora lines.
        waitFor(() -> !saved.isClear() && lines(saved.getorder_id()).length() == 4);
        click(order, R.id.checkout);

        dist_checkout checkout = opened(dist_checkout.class);
        View first = row((ListView) checkout.findViewById(R.id.checkout), 0);
        // 10689 = 2 × 1299 for the Lacy line plus 3 × 2697 = 8091 for the Flora lines.
        assertEquals("Confirm order (10689)", text(checkout, R.id.total_btn));
        first.findViewById(R.id.edit_o).performClick();
        update_order_distributor edit = opened(update_order_distributor.class);
        assertEquals("2", text(edit, R.id.qty));
        type(edit, R.id.qty, "4");
        click(edit, R.id.update_btn);

        dist_checkout updated = opened(dist_checkout.class);
        assertEquals("4*1299", rowText((ListView) updated.findViewById(R.id.checkout), 0, R.id.qty));
        // Raising the Lacy line from 2 to 4 adds 2 × 1299, so 10689 + 2598 = 13287.
        assertEquals("Confirm order (13287)", text(updated, R.id.total_btn));
        click(updated, R.id.total_btn);
        toastShows("Order Placed.");
        opened(d_dashboard.class);
        assertEquals("3", orders(me).getJSONObject(0).getString("status"));
        // Confirming must clear the saved order, so that the next order starts fresh.
        assertTrue(saved.isClear());
    }

    @Test
    public void aSavedOrderIsContinuedOrDropped() throws Exception {
        distributor("Patel Agencies", true);
        d_dashboard home = start(d_dashboard.class);
        click(home, R.id.b2);
        dist_order order = opened(dist_order.class);
        waitFor(() -> ((Spinner) order.findViewById(R.id.style)).getCount() > 0);
        addSize((ListView) order.findViewById(R.id.list_size), 0, "1");
        // Polls until the preferences hold an order id, and keeps that id for the server check at
        // the end.
        String id = waitFor(() -> saved.isClear() ? null : saved.getorder_id());
        order.onBackPressed();

        click(home, R.id.b2);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(dist_checkout.class);

        click(home, R.id.b2);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        opened(dist_order.class);
        assertTrue(saved.isClear());
        assertFalse(call(Constant.POST_d_preview_DATA, "order_id", id).has("result"));
    }

    @Test
    public void purchaseOrdersAreLabelledAndASentOneIsPreviewed() throws Exception {
        String me = distributor("Patel Agencies", true);
        String sent = order(me, "2");
        // Confirms the first order on the server, so the list shows both a sent order and an open
        // one.
        call(Constant.POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA, "order_id", sent, "status", "3");
        saved.saveDetail(order(me, "1"));

        Purchase_order list = start(Purchase_order.class);
        ListView rows = (ListView) list.findViewById(R.id.s_order);
        // A confirmed order is labelled "Pending", and the order named in the preferences is
        // labelled "Continue".
        assertEquals("Pending", rowText(rows, 0, R.id.status));
        assertEquals("Continue", rowText(rows, 1, R.id.status));
        // Order numbers are shown as "PO-" followed by the server id.
        assertEquals("PO-" + sent, rowText(rows, 0, R.id.order_no));

        clickRow(rows, 0);
        d_preview preview = opened(d_preview.class);
        assertEquals("2* ₹1299", rowText((ListView) preview.findViewById(R.id.checkout), 0, R.id.qty));
        // 2 × 1299 = 2598. The preview shows the bare sum, without checkout's "Confirm order"
        // label.
        assertEquals("2598", text(preview, R.id.total_btn));
        preview.onBackPressed();
        opened(Purchase_order.class);
    }

    @Test
    public void anOpenPurchaseOrderIsUpdatedConfirmedOrRemoved() throws Exception {
        String me = distributor("Patel Agencies", true);
        saved.saveDetail(order(me, "1"));
        Purchase_order list = start(Purchase_order.class);
        ListView rows = (ListView) list.findViewById(R.id.s_order);
        clickRow(rows, 0);
        // Tapping an open row opens a dialog with update, confirm and remove buttons. Update
        // reopens the order screen.
        dialog().findViewById(R.id.update).performClick();
        opened(dist_order.class);
        clickRow(rows, 0);
        dialog().findViewById(R.id.confirm).performClick();
        toastShows("Order Placed.");
        opened(d_dashboard.class);
        assertEquals("3", orders(me).getJSONObject(0).getString("status"));
        assertTrue(saved.isClear());

        saved.saveDetail(order(me, "1"));
        rows = (ListView) start(Purchase_order.class).findViewById(R.id.s_order);
        // Row 0 now holds the order confirmed above, so the new open order is row 1.
        clickRow(rows, 1);
        dialog().findViewById(R.id.remove).performClick();
        ListView reloaded = (ListView) opened(Purchase_order.class).findViewById(R.id.s_order);
        // After removal the list is loaded again and must show only the confirmed order, and the
        // server list also shrinks to one.
        assertEquals(1, waitFor(reloaded::getAdapter).getCount());
        assertEquals(1, orders(me).length());
    }

    @Test
    public void theTappedOpenOrderIsConfirmedAndAFailedConfirmKeepsTheSavedOne() throws Exception {
        String me = distributor("Patel Agencies", true);
        order(me, "1");
        String second = order(me, "1");
        saved.saveDetail(second);
        // Two open orders exist but only the second is saved. Tapping row 0 must confirm the
        // tapped order, not the saved one.
        clickRow((ListView) start(Purchase_order.class).findViewById(R.id.s_order), 0);
        dialog().findViewById(R.id.confirm).performClick();
        toastShows("Order Placed.");
        assertEquals("3", orders(me).getJSONObject(0).getString("status"));
        assertEquals("0", orders(me).getJSONObject(1).getString("status"));

        saved.saveDetail(second);
        dist_checkout checkout = start(dist_checkout.class);
        // The checkout for the saved order must show 1 × 1299 before the server is cut off.
        waitFor(() -> text(checkout, R.id.total_btn).equals("Confirm order (1299)"));
        ListView rows = (ListView) start(Purchase_order.class).findViewById(R.id.s_order);
        row(rows, 1);
        serverDown(() -> {
            click(checkout, R.id.total_btn);
            toastShows("Check the Details.");
            // Clears the recorded toasts, so the second "Check the Details." is seen as a new
            // toast rather than the one from checkout.
            ShadowToast.reset();
            clickRow(rows, 1);
            dialog().findViewById(R.id.confirm).performClick();
            toastShows("Check the Details.");
        });
        // Neither failed confirm may clear the saved order.
        assertFalse(saved.isClear());
    }

    @Test
    public void sizesSentAsABatchKeepTheirStyleAndALaterFailureShows() throws Exception {
        distributor("Patel Agencies", true);
        dist_order order = start(dist_order.class);
        sendAllSizesThenPickAnotherStyle(order);
        waitFor(() -> !saved.isClear() && lines(saved.getorder_id()).length() == 3);
        // Each of the three lines must carry style 1, the style in force when the sizes were sent,
        // not the style picked afterwards.
        for (int i = 0; i < 3; i++) assertEquals("1", lines(saved.getorder_id()).getJSONObject(i).getString("style_id"));

        serverDown(() -> {
            addSize((ListView) order.findViewById(R.id.list_size), 0, "1");
            // The order screen's failure toast reads "Detaiils", and the test matches that exact
            // text.
            toastShows("Check the Detaiils.");
        });
    }

    @Test
    public void aRefusedQuantityShowsTheScreensToast() throws Exception {
        String me = distributor("Patel Agencies", true);
        dist_order order = start(dist_order.class);
        waitFor(() -> ((Spinner) order.findViewById(R.id.style)).getCount() > 0);
        ListView sizes = (ListView) order.findViewById(R.id.list_size);
        // A quantity of 0 is refused with the screen's toast and creates no order on the server.
        addSize(sizes, 0, "0");
        toastShows("Check the Detaiils.");
        assertEquals(0, orders(me).length());
        addSize(sizes, 0, "1");
        waitFor(() -> orders(me).length() == 1);

        String id = order(me, "2");
        JSONArray line = lines(id);
        // The edit screen is started with the extras it reads: line id, order id, style id and
        // name, size, and the current quantity.
        update_order_distributor edit = start(update_order_distributor.class, "o_id", line.getJSONObject(0).getString("id"), "or_id", id,
                "sid", "1", "sname", "Lacy - JS", "size", "S", "no_of_prod", "2");
        // A negative quantity must be refused: the screen stays open and the server line keeps its
        // quantity of 2.
        type(edit, R.id.qty, "-3");
        click(edit, R.id.update_btn);
        toastShows("Check the Details.");
        assertFalse(edit.isFinishing());
        assertEquals("2", lines(id).getJSONObject(0).getString("no_prod"));
    }
}
