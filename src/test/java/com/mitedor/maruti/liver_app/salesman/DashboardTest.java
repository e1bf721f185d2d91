/*
 * Checks the salesman dashboard. Opening it starts TrackingService, and buttons b1 to b4 open the
 * catalogue, the new-order form, the order list and the DSR form. Button b5 logs out: it returns
 * to the selection screen, marks the preferences logged out, stops the service and sets the server
 * login status to "0". A second test covers the prompt shown when an order is kept in the order
 * preferences, whose answer either continues the order at checkout or drops it.
 */
package com.mitedor.maruti.liver_app.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.app.AlertDialog;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.catalogue;
import com.mitedor.maruti.liver_app.selection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachButtonOpensItsScreenAndLogoutEndsTheSession() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        dashboard home = start(dashboard.class);
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(home, R.id.b1);
        opened(catalogue.class);
        click(home, R.id.b2);
        opened(sales_order.class);
        click(home, R.id.b3);
        opened(view_order.class);
        click(home, R.id.b4);
        opened(dsr.class);

        click(home, R.id.b5);
        opened(selection.class);
        assertTrue(new PrefManager_salesman(app).isUserLogedout());
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("0", call(Constant.POST_CHECK_LOGIN_DATA, "salesman_id", me.getString("id")).getString("l_status"));
    }

    @Test
    public void aSavedOrderIsContinuedOrDropped() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        String retailer = retailerOrder(me, distributor("Patel Agencies", false), "1", "S", "2");
        PrefManager_order_salesman saved = new PrefManager_order_salesman(app);
        // Keeps an order with one line in the preferences, as if it had been left part-way.
        saved.saveDetail(retailer, "Anil");
        dashboard home = start(dashboard.class);

        click(home, R.id.b2);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(checkout.class);

        click(home, R.id.b2);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        opened(sales_order.class);
        assertTrue(saved.isClear());
        // Dropping the order also removes its lines on the server, so the preview has no "result".
        assertFalse(call(Constant.POST_preview_DATA, "retailer_id", retailer).has("result"));
    }
}
