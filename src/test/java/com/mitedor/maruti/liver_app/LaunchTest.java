package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertTrue;

import com.mitedor.maruti.liver_app.distributor.dlogin;
import com.mitedor.maruti.liver_app.salesman.login;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void nobodySavedOpensSelectionWhoseChoicesOpenTheLogins() {
        splash splash = start(splash.class);
        selection selection = opened(selection.class);
        assertTrue(waitFor(splash::isFinishing));

        click(selection, R.id.salesman);
        opened(login.class);
        click(selection, R.id.distributor);
        opened(dlogin.class);
    }
}
