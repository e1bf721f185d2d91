/*
 * Checks that every salesman and distributor form refuses to submit while a required field is
 * empty. The empty field must show an error, and no screen, dialog or toast may appear. requires
 * fills the fields one by one, so each list must follow the order in which its form checks them.
 */
package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mitedor.maruti.liver_app.distributor.dist_registration;
import com.mitedor.maruti.liver_app.distributor.dist_registration2;
import com.mitedor.maruti.liver_app.distributor.dlogin;
import com.mitedor.maruti.liver_app.distributor.update_order_distributor;
import com.mitedor.maruti.liver_app.salesman.dsr;
import com.mitedor.maruti.liver_app.salesman.login;
import com.mitedor.maruti.liver_app.salesman.sales_order;
import com.mitedor.maruti.liver_app.salesman.sales_registration;
import com.mitedor.maruti.liver_app.salesman.sales_registration2;
import com.mitedor.maruti.liver_app.salesman.update_order_salesman;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RequiredFieldsTest extends AppTest {

    /** Submits with each required field empty in turn: that field shows its error, nothing is sent. */
    static void requires(Activity form, int submit, int... fields) throws Exception {
        // Field k is checked with fields 0 to k-1 set to "1" and the later ones still empty. For
        // login, the first click has both fields empty and username must show the error; then
        // username gets "1" and pass must show it.
        for (int field : fields) {
            click(form, submit);
            // The sleep lets any task the click started get going. waitFor(() -> true) then idles
            // the main looper once for 50 ms, so a toast, dialog or screen that task posted would
            // show up below.
            Thread.sleep(100);
            waitFor(() -> true);
            assertNotNull(((TextView) form.findViewById(field)).getError());
            // startedScreens also moves new intents into the shared queue, which startServer
            // clears before each test.
            assertTrue(startedScreens().isEmpty());
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getTextOfLatestToast());
            // Fills this field so the next click gets past it and stops at the next field in the
            // list.
            type(form, field, "1");
        }
    }

    @Test
    public void salesmanFormsSendNothingWithARequiredFieldEmpty() throws Exception {
        requires(start(login.class), R.id.login_btn, R.id.username, R.id.pass);
        requires(start(sales_registration.class), R.id.reg1, R.id.fname, R.id.lname, R.id.contact, R.id.email, R.id.bday);
        requires(start(sales_registration2.class), R.id.register, R.id.area, R.id.reporting);
        requires(start(sales_order.class), R.id.register, R.id.date, R.id.r_name, R.id.contact, R.id.area, R.id.c_name);
        requires(start(dsr.class), R.id.submit, R.id.party_name, R.id.person_name, R.id.date, R.id.area, R.id.contact_no);
        // Both update screens start with no extras here, and only the quantity is required.
        requires(start(update_order_salesman.class), R.id.update_btn, R.id.qty);
    }

    @Test
    public void distributorFormsSendNothingWithARequiredFieldEmpty() throws Exception {
        requires(start(dlogin.class), R.id.login_btn, R.id.username, R.id.pass);
        requires(start(dist_registration.class), R.id.reg1, R.id.fname, R.id.contact, R.id.email, R.id.bday);
        requires(start(dist_registration2.class), R.id.register, R.id.firm, R.id.area, R.id.authorise, R.id.executive);
        requires(start(update_order_distributor.class), R.id.update_btn, R.id.qty);
    }
}
