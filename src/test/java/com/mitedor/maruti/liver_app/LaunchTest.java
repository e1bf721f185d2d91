/*
 * Drives splash with different saved logins and server states. It checks which screen opens next,
 * whether the saved login is cleared and, for a salesman, whether TrackingService is stopped.
 */
package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.mitedor.maruti.liver_app.distributor.PrefManager_distributor;
import com.mitedor.maruti.liver_app.distributor.d_dashboard;
import com.mitedor.maruti.liver_app.distributor.dlogin;
import com.mitedor.maruti.liver_app.salesman.PrefManager_salesman;
import com.mitedor.maruti.liver_app.salesman.TrackingService;
import com.mitedor.maruti.liver_app.salesman.dashboard;
import com.mitedor.maruti.liver_app.salesman.login;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {
    /**
     * The same application context the screens use, so a PrefManager built on it reads what splash
     * saved or cleared.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nobodySavedOpensSelectionWhoseChoicesOpenTheLogins() {
        splash splash = start(splash.class);
        selection selection = opened(selection.class);
        // splash finishes itself after opening selection.
        assertTrue(waitFor(splash::isFinishing));

        click(selection, R.id.salesman);
        opened(login.class);
        // selection stays open after the first tap, so its other button is pressed on the same
        // instance.
        click(selection, R.id.distributor);
        opened(dlogin.class);
    }

    @Test
    public void aSavedSalesmanStillLoggedInOpensTheDashboard() throws Exception {
        salesman("Patel Agencies");
        start(splash.class);
        opened(dashboard.class);
    }

    @Test
    public void aSalesmanLoggedOutElsewhereIsLoggedOutHere() throws Exception {
        JSONObject me = salesman("Patel Agencies");
        // Logs the salesman out on the server only. His login stays saved on the device until
        // splash checks it.
        call(Constant.POST_LOGOUT_DATA, "salesman_id", me.getString("id"));
        start(splash.class);
        opened(selection.class);
        assertTrue(new PrefManager_salesman(app).isUserLogedout());
        // The recorded stop request shows that splash stopped TrackingService when it cleared the
        // login.
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aSavedSalesmanWithNoAnswerGoesOnToSelection() throws Exception {
        salesman("Patel Agencies");
        // With no answer, splash still goes on to selection, but the saved login is kept, as the
        // assertion below checks.
        serverDown(() -> {
            start(splash.class);
            opened(selection.class);
        });
        assertFalse(new PrefManager_salesman(app).isUserLogedout());
    }

    @Test
    public void aSavedDistributorOpensHisDashboard() throws Exception {
        distributor("Patel Agencies", true);
        start(splash.class);
        opened(d_dashboard.class);
        assertFalse(new PrefManager_distributor(app).isUserLogedout());
    }

    @Test
    public void aBlockedOrLoggedOutDistributorIsLoggedOutHere() throws Exception {
        // distributor returns the saved distributor's id, and block(true, id) sets that id's block
        // state on the stub server.
        server.block(true, distributor("Patel Agencies", true));
        start(splash.class);
        // splash opens d_dashboard first, and d_dashboard then sends a blocked distributor on to
        // selection.
        opened(d_dashboard.class);
        opened(selection.class);
        assertTrue(new PrefManager_distributor(app).isUserLogedout());

        // A second distributor is saved, replacing the first login, and is logged out on the
        // server before splash runs.
        call(Constant.POST_D_LOGOUT_DATA, "distributor_id", distributor("Patel Agencies", true));
        start(splash.class);
        opened(d_dashboard.class);
        toastShows("Login Again");
        opened(selection.class);
        assertTrue(new PrefManager_distributor(app).isUserLogedout());
    }
}
