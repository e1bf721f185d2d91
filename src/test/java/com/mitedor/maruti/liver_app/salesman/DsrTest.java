/*
 * Fills in and submits a daily sales report. It then checks that the list screen shows the entry
 * with "*No remarks..." in place of the empty remark, that the details button opens the same list,
 * and that submitting while the server is down shows the failure toast.
 */
package com.mitedor.maruti.liver_app.salesman;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mitedor.maruti.liver_app.AppTest;
import com.mitedor.maruti.liver_app.R;

import org.junit.Test;

public class DsrTest extends AppTest {

    @Test
    public void anEntryIsSavedAndListedWithAPlaceholderForNoRemark() throws Exception {
        salesman("Patel Agencies");
        dsr form = start(dsr.class);
        type(form, R.id.party_name, "Anil Stores");
        type(form, R.id.person_name, "Anil");
        type(form, R.id.date, "2026-12-17");
        type(form, R.id.area, "Surat");
        type(form, R.id.contact_no, "98250");
        type(form, R.id.order, "12 pcs");
        click(form, R.id.submit);
        toastShows("DSR data added");

        ListView list = (ListView) opened(dsr_details.class).findViewById(R.id.dsr_details);
        assertEquals("Anil Stores", rowText(list, 0, R.id.party_name));
        assertEquals("12 pcs", rowText(list, 0, R.id.order));
        // No remark was typed, so the row shows the placeholder.
        assertEquals("*No remarks...", rowText(list, 0, R.id.remark));

        click(form, R.id.details);
        opened(dsr_details.class);

        serverDown(() -> {
            click(form, R.id.submit);
            // The failure toast reads "Detaiils", and the test matches that exact text.
            toastShows("Check the Detaiils.");
        });
    }
}
