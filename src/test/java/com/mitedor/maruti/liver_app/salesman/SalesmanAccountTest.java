/*
 * Drives salesman registration and login. The two-step form is followed by a login with the
 * password derived from the contact number, which must land on the dashboard and store the name,
 * number and reporting distributor in the salesman preferences. A wrong password must keep the
 * login screen open, start nothing and leave the session logged out.
 */
package com.mitedor.maruti.liver_app.salesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SalesmanAccountTest extends AppTest {

    @Test
    public void registersThenLogsInWithThePasswordSentBySms() {
        String contact = newContact();
        sales_registration first = start(sales_registration.class);
        type(first, R.id.fname, "Ravi");
        type(first, R.id.lname, "Shah");
        type(first, R.id.contact, contact);
        type(first, R.id.email, "ravi@example.com");
        type(first, R.id.bday, "1990-3-5");
        click(first, R.id.reg1);

        sales_registration2 second = opened(sales_registration2.class);
        // The designation spinner starts on "Sales Executive", so it is left as it is.
        assertEquals("Sales Executive", ((Spinner) second.findViewById(R.id.designation)).getSelectedItem());
        type(second, R.id.area, "Surat");
        type(second, R.id.reporting, "Patel Agencies");
        click(second, R.id.register);

        login login = opened(login.class);
        assertTrue(second.isFinishing());
        type(login, R.id.username, contact);
        type(login, R.id.pass, password(contact));
        click(login, R.id.login_btn);
        opened(dashboard.class);
        PrefManager_salesman saved = new PrefManager_salesman(login);
        assertEquals("Ravi", saved.getname());
        assertEquals(contact, saved.getmob_no());
        // The text typed as reporting is stored as the distributor name.
        assertEquals("Patel Agencies", saved.getdname());
    }

    @Test
    public void aWrongPasswordStaysOnLogin() throws Exception {
        String contact = salesman("Patel Agencies").getString("mob");
        // Ends the session first, so the final check shows that the failed login did not sign
        // anyone in.
        new PrefManager_salesman(RuntimeEnvironment.getApplication()).logout();
        login login = start(login.class);
        type(login, R.id.username, contact);
        type(login, R.id.pass, "000000x");
        click(login, R.id.login_btn);
        toastShows("Check the details.");
        assertFalse(login.isFinishing());
        assertTrue(startedScreens().isEmpty());
        assertTrue(new PrefManager_salesman(login).isUserLogedout());
    }
}
