/*
 * Opens the About screen on its admission tab and checks that the fee fragment's eight name and
 * price views show the server's four ticket rows. It waits until the first price has arrived,
 * since the fees come in asynchronously.
 */
package com.dranoria.art1museum.controller.about;

import android.content.Intent;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdmissionFeesFragmentTest {

    @Test
    public void admissionTabShowsTheServersNamesAndPrices() throws Exception {
        // An INITIAL_TAB extra of 2 makes the About screen open on the admission fees tab.
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent().putExtra("INITIAL_TAB", 2)).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.ticket_type1_price1);
        // The price text stays empty until the server's answer is shown, so the looper is idled
        // until it has length.
        TestUtil.idleUntil(() -> price.length() > 0);

        int[] ids = {R.id.ticket_type1_name1, R.id.ticket_type1_price1, R.id.ticket_type1_name2, R.id.ticket_type1_price2,
                R.id.ticket_type2_name1, R.id.ticket_type2_price1, R.id.ticket_type2_name2, R.id.ticket_type2_price2};
        // The eight texts are joined with '|', one after each, so a single assertion compares all
        // four rows. On failure it also shows the whole table.
        StringBuilder rows = new StringBuilder();
        for (int id : ids) {
            rows.append(TestUtil.textOf(activity.findViewById(id))).append('|');
        }
        assertEquals("Adult|12,000 IDR|Student|8,000 IDR|Group adult|10,000 IDR|Group student|6,000 IDR|",
                rows.toString());
    }
}
