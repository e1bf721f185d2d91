/*
 * Drives the distributor account screens end to end: a two-step registration followed by a login
 * with the password derived from the contact number, refusals for a wrong password and for a
 * contact number already taken, and logout from the dashboard. Each test checks what the screens
 * show, such as toasts, which screen opens and whether a screen finishes, and also the state left
 * in the distributor preferences and on the server.
 */
package com.mitedor.maruti.liver_app.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.selection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DistributorAccountTest extends AppTest {

    @Test
    public void registersThenLogsInWithThePasswordSentBySms() {
        String contact = newContact();
        dist_registration first = start(dist_registration.class);
        type(first, R.id.fname, "Mehul Patel");
        type(first, R.id.contact, contact);
        type(first, R.id.email, "mehul@example.com");
        type(first, R.id.bday, "1980-1-1");
        click(first, R.id.reg1);

        dist_registration2 second = opened(dist_registration2.class);
        type(second, R.id.firm, "Patel Agencies");
        type(second, R.id.area, "Gujarat");
        type(second, R.id.authorise, "Mehul");
        type(second, R.id.executive, "Kiran");
        click(second, R.id.register);

        dlogin login = opened(dlogin.class);
        // The second registration form must be finishing once the login screen is up.
        assertTrue(second.isFinishing());
        type(login, R.id.username, contact);
        type(login, R.id.pass, password(contact));
        click(login, R.id.login_btn);
        opened(d_dashboard.class);
        toastShows("Welcome back... Mehul Patel");
        // A successful login must leave the typed contact number in the distributor preferences.
        assertEquals(contact, new PrefManager_distributor(login).getmob_no());
    }

    @Test
    public void aWrongPasswordOrATakenContactNoIsRefused() throws Exception {
        distributor("Patel Agencies", true);
        // The contact number of the distributor just made is read back from the preferences, so
        // the login below uses a number the server knows.
        String contact = new PrefManager_distributor(RuntimeEnvironment.getApplication()).getmob_no();
        dlogin login = start(dlogin.class);
        type(login, R.id.username, contact);
        type(login, R.id.pass, "000000x");
        click(login, R.id.login_btn);
        toastShows("Check the details.");
        assertFalse(login.isFinishing());

        // The second registration screen is started directly with the first screen's fields as
        // extras and the taken contact number, so only the duplicate check is exercised.
        dist_registration2 second = start(dist_registration2.class, "fname", "Other", "contact", contact, "email", "o@example.com", "bday", "1980-1-1");
        type(second, R.id.firm, "Other Agencies");
        type(second, R.id.area, "Gujarat");
        type(second, R.id.authorise, "Mehul");
        type(second, R.id.executive, "Kiran");
        click(second, R.id.register);
        toastShows("Check the Details.");
        assertFalse(second.isFinishing());
        // A refused registration must open no screen at all.
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        String id = distributor("Patel Agencies", true);
        click(start(d_dashboard.class), R.id.b5);
        opened(selection.class);
        assertTrue(new PrefManager_distributor(RuntimeEnvironment.getApplication()).isUserLogedout());
        // Logout must also reach the server, where the login status for this distributor id reads
        // "0" afterwards.
        assertEquals("0", call(Constant.POST_CHECK_DLOGIN_DATA, "distributor_id", id).getString("l_status"));
    }
}
