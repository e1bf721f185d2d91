/*
 * Checks that the catalogue lists the stub server's three styles, and that each row shows style,
 * MRP, colour and sizes. It also checks that a tap opens catalogue_details with the picture
 * loaded, and that its ik control opens catalogue again.
 */
package com.mitedor.maruti.liver_app;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class CatalogueTest extends AppTest {

    @Test
    public void listsEachStyleAndATapShowsItsDetails() {
        ListView list = (ListView) start(catalogue.class).findViewById(R.id.rv);
        // waitFor returns the adapter once the list has one, that is, once the answer has been
        // bound.
        assertEquals(3, waitFor(list::getAdapter).getCount());
        assertEquals("Flora - KT", rowText(list, 1, R.id.style));
        assertEquals("₹ 899", rowText(list, 1, R.id.mrp));
        assertEquals("Blue", rowText(list, 1, R.id.color));
        assertEquals("M,L,XL", rowText(list, 1, R.id.size));

        clickRow(list, 1);
        catalogue_details details = opened(catalogue_details.class);
        assertEquals("Flora - KT", text(details, R.id.cat_d_lbl));
        assertEquals("₹ 899", text(details, R.id.mrp));
        assertEquals("Rayon", text(details, R.id.mat));
        assertEquals("Printed kurti, straight cut", text(details, R.id.pro));
        ImageView picture = (ImageView) details.findViewById(R.id.kl);
        // waitFor idles the looper until getDrawable is non-null, so a picture that never loads
        // fails the test after 10 s.
        waitFor(picture::getDrawable);

        click(details, R.id.ik);
        // opened needs a started intent, so ik must start catalogue; finishing alone would time
        // out.
        opened(catalogue.class);
    }
}
