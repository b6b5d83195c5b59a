/*
 * Robolectric tests of the five-step ticket purchase screen against the server through
 * ServerCalls. Each step is the view of getFragments()[step - 1]. Most tests reach step 2 through
 * startAtStep2, which waits for the server's hours and gallery types, picks whichever of today and
 * tomorrow is clickable, and continues. The tests cover step 1's hours and closed picker days,
 * step 2's prices and running total, and that recreating the activity keeps its steps and chosen
 * day. They also cover the PayPal hand-off from step 3 to the stored tickets on step 5, a server
 * failure after payment, and async tasks that finish after the activity is destroyed.
 */
package com.dranoria.art1museum.controller.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.ServerCalls;
import com.dranoria.art1museum.TestUtil;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.model.TicketItem;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dranoria.art1museum.ServerCalls.FCID;
import static com.dranoria.art1museum.TestUtil.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketBuyActivityTest {

    @Test
    public void step1ShowsTheServersHoursAndClosedDays() throws Exception {
        ServerCalls.signIn();
        TicketBuyActivity activity = Robolectric.buildActivity(TicketBuyActivity.class).setup().get();
        View step1 = step(activity, 1);
        // Tomorrow's hours text filling in is taken as the sign that the day check has answered.
        TestUtil.idleUntil(() -> ((TextView) step1.findViewById(R.id.tv_ticket_tomo_date_hours)).length() > 0);
        // One eventDateChk call for today answers for both days. chk1, STT1 and ETT1 are for
        // today, and chk2, STT2 and ETT2 are for tomorrow.
        JSONObject days = ServerCalls.post("eventDateChk", "fcid", FCID, "eid", "1",
                "sDate", LocalDate.now().toString()).getJSONObject(0);
        for (String n : new String[]{"1", "2"}) {
            // A chk of "T" means open: the row then shows, for example, "Museum hours: 09:00 AM -
            // 06:00 PM" and is clickable. Any other value shows Closed, and the row cannot be
            // tapped.
            boolean open = days.getString("chk" + n).equals("T");
            assertEquals(open ? "Museum hours: " + amPm(days.getString("STT" + n)) + " - " + amPm(days.getString("ETT" + n))
                    : "Closed", textOf(step1.findViewById(n.equals("1") ? R.id.tv_ticket_today_date_hours : R.id.tv_ticket_tomo_date_hours)));
            assertEquals(open, step1.findViewById(n.equals("1") ? R.id.today_layout : R.id.tomorrow_layout).isClickable());
        }

        // Continuing with no day chosen only raises a toast.
        step1.findViewById(R.id.ll_ticket_continue).performClick();
        assertEquals("Choose a date to purchase tickets", ShadowToast.getTextOfLatestToast());

        step1.findViewById(R.id.pick_layout).performClick();
        // The picker is shown as a fragment under the tag Datepickerdialog, and the wait ends once
        // it is added.
        TestUtil.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        List<String> disabled = new ArrayList<>();
        // Disabled days are formatted as yyyy-MM-dd and sorted, so they compare in order with
        // closedDays, which lists days in ascending order.
        for (Calendar day : picker.getDisabledDays()) {
            disabled.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        }
        Collections.sort(disabled);
        assertEquals(closedDays(ServerCalls.post("eventDate", "fcid", FCID)), disabled);
    }

    @Test
    public void step2ShowsTheServersTypesAndTheTotalFollowsTheQuantities() throws Exception {
        TicketBuyActivity activity = startAtStep2().get();
        View step2 = step(activity, 2);
        ViewGroup museum = (ViewGroup) step2.findViewById(R.id.ll_ticket_st2_select_ticket);
        ViewGroup gallery = (ViewGroup) step2.findViewById(R.id.ll_ticket_st2_select_delegate_ticket);
        // Both lists give type name and price from row 0 on, with museum types first. Prices are
        // grouped with commas and end in IDR.
        assertEquals("Adult|12,000 IDR|Student|8,000 IDR|Group adult|10,000 IDR|Group student|6,000 IDR|",
                cells(museum, 0, R.id.tv_ticket_buy_title, R.id.tv_ticket_buy_price) + cells(gallery, 0, R.id.tv_ticket_buy_title, R.id.tv_ticket_buy_price));

        // Continuing with every quantity at zero raises a toast instead of moving on.
        step2.findViewById(R.id.ll_ticket_continue).performClick();
        assertEquals("Please select the quantity to purchase tickets", ShadowToast.getTextOfLatestToast());

        // Two adult museum tickets and one group student gallery ticket are added, then one adult
        // is taken away. That leaves 1 × 12,000 + 1 × 6,000 = 18,000.
        choose(activity, museum.getChildAt(0), 2);
        choose(activity, gallery.getChildAt(1), 1);
        museum.getChildAt(0).findViewById(R.id.icon_minus).performClick();
        TestUtil.settle(activity);
        assertEquals("18,000", textOf(step2.findViewById(R.id.grand_total)));
    }

    @Test
    public void turnedAtStep2TheScreenKeepsItsStepsAndTheChosenDay() throws Exception {
        ActivityController<TicketBuyActivity> controller = startAtStep2();
        // recreate destroys and rebuilds the activity as a rotation would, so its fragments come
        // back from saved state.
        TicketBuyActivity activity = controller.recreate().get();
        TestUtil.settle(activity);
        int steps = 0;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts fragments whose class name starts with TicketBuyStep. Exactly five means the
            // rebuilt activity added no second set beside the restored ones.
            steps += fragment.getClass().getSimpleName().startsWith("TicketBuyStep") ? 1 : 0;
        }
        assertEquals(5, steps);
        assertTrue(step(activity, 2).isShown() && !step(activity, 1).isShown());
        // Back from step 2 must return to step 1 with one of the two day buttons still checked.
        activity.onBackPressed();
        TestUtil.settle(activity);
        View step1 = step(activity, 1);
        assertTrue(step1.isShown() && (((CompoundButton) step1.findViewById(R.id.rb_ticket_st1_today)).isChecked()
                || ((CompoundButton) step1.findViewById(R.id.rb_ticket_st1_tomorrow)).isChecked()));
    }

    @Test
    public void step3PaysThroughPayPalAndStep5ShowsTheTicketsTheServerStored() throws Exception {
        TicketBuyActivity activity = startAtStep2().get();
        View step2 = step(activity, 2);
        // Two adults go on the museum list and one group student (row 1) on the gallery list.
        choose(activity, ((ViewGroup) step2.findViewById(R.id.ll_ticket_st2_select_ticket)).getChildAt(0), 2);
        choose(activity, ((ViewGroup) step2.findViewById(R.id.ll_ticket_st2_select_delegate_ticket)).getChildAt(1), 1);
        step2.findViewById(R.id.ll_ticket_continue).performClick();
        TestUtil.settle(activity);

        View step3 = step(activity, 3);
        assertTrue(step3.isShown());
        int[] ids = {R.id.tv_ticket_order_title, R.id.tv_ticket_order_price, R.id.tv_ticket_order_quantity, R.id.tv_ticket_order_subtotal};
        // Step 3's order lists are read from child 2 on. The price shows unformatted, while the
        // subtotal is quantity × price: 2 × 12000 = 24,000 IDR. The total adds 6,000 to reach
        // 30,000.
        assertEquals("Adult|12000|2|24,000 IDR|", cells((ViewGroup) step3.findViewById(R.id.ll_ticket_st3_your_order), 2, ids));
        assertEquals("Group student|6000|1|6,000 IDR|", cells((ViewGroup) step3.findViewById(R.id.ll_delegation_ticket_st3_your_order), 2, ids));
        assertEquals("Total 30,000 IDR", textOf(step3.findViewById(R.id.tv_ticket_grand_total)));

        String uid = AccountManager.getInstance().getID();
        // This is the server's paid-ticket count before paying; an unfinished payment must leave
        // it unchanged.
        int storedBefore = ServerCalls.paidTickets(uid).length();
        step3.findViewById(R.id.ll_ticket_continue).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The PayPal activity runs as it sets itself up, and whatever result it sets is fed back.
        // After that, step 5 stays hidden and nothing is stored.
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        shadowOf(activity).receiveResult(payment, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        TestUtil.settle(activity);
        assertTrue(activity.getFragments()[4].isHidden());
        assertEquals(storedBefore, ServerCalls.paidTickets(uid).length());

        // paid, as only test code can make it: Continue starts PayPal again
        step3.findViewById(R.id.ll_ticket_continue).performClick();
        // Continue starts PayPal again. This time the test returns RESULT_OK with a confirmation
        // built from a unique payment id.
        payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        String paymentId = "PAY-TEST-" + System.nanoTime();
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK,
                new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation(paymentId)));
        View step5 = step(activity, 5);
        TestUtil.idleUntil(() -> ((TextView) step5.findViewById(R.id.barcode_number_gallery)).length() > 0);
        assertTrue(step5.isShown());
        JSONArray stored = ServerCalls.paidTickets(uid);
        // One payment stores two rows, one for each list that had a quantity.
        assertEquals(storedBefore + 2, stored.length());
        // newest first: the gallery ticket, then the museum ticket
        assertEquals(paymentId + " 2 0;_1 " + paymentId + " 1 2;_0", stored.getJSONObject(0).getString("b_idx") + " "
                + stored.getJSONObject(0).getInt("ae_idx") + " " + stored.getJSONObject(0).getString("cnt_ticket") + " "
                + stored.getJSONObject(1).getString("b_idx") + " " + stored.getJSONObject(1).getInt("ae_idx") + " "
                + stored.getJSONObject(1).getString("cnt_ticket"));
        // paid in the currency PayPal was asked for
        assertEquals("USD USD", stored.getJSONObject(0).getString("currency_ISO_code") + " " + stored.getJSONObject(1).getString("currency_ISO_code"));
        // Index 1 is the museum ticket and index 0 the gallery one. The text shows each barcode
        // spaced, while the images decode to the raw string.
        assertEquals(ServerCalls.spaced(stored.getJSONObject(1).getString("str_barcode")), textOf(step5.findViewById(R.id.barcode_number_museum)));
        assertEquals(ServerCalls.spaced(stored.getJSONObject(0).getString("str_barcode")), textOf(step5.findViewById(R.id.barcode_number_gallery)));
        assertEquals(stored.getJSONObject(1).getString("str_barcode"), TestUtil.barcodeOf(step5.findViewById(R.id.barcode_museum)));
        assertEquals(stored.getJSONObject(0).getString("str_barcode"), TestUtil.barcodeOf(step5.findViewById(R.id.barcode_gallery)));

        StringBuilder rows = new StringBuilder();
        // The purchase is also kept in the app's local database, one row per ticket kind with its
        // two type counts. That gives museum 2 and 0, and gallery 0 and 1.
        for (TicketItem row : ((BaseApplication) activity.getApplication()).getDbManagerR().selectAllMyTicket()) {
            rows.append(row.getticket_name()).append(' ').append(row.getTicket_type1()).append(' ').append(row.getTicket_type2()).append('|');
        }
        assertEquals("Museum Ticket 2 0|Gallery Ticket 0 1|", rows.toString());
    }

    @Test
    public void aPaidTicketTheServerFailsToStoreIsToldToTheUser() throws Exception {
        TicketBuyActivity activity = startAtStep2().get();
        View step2 = step(activity, 2);
        // A single adult ticket is enough to reach payment.
        choose(activity, ((ViewGroup) step2.findViewById(R.id.ll_ticket_st2_select_ticket)).getChildAt(0), 1);
        step2.findViewById(R.id.ll_ticket_continue).performClick();
        TestUtil.settle(activity);
        step(activity, 3).findViewById(R.id.ll_ticket_continue).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The property is set only after PayPal has started, so the failure hits the insPayinfo
        // call made on the payment result. finally clears it even if the wait times out.
        System.setProperty("museum.fail", "insPayinfo");
        try {
            shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra(
                    "com.paypal.android.sdk.paymentConfirmation", new PaymentConfirmation("PAY-TEST-" + System.nanoTime())));
            TestUtil.idleUntil(() -> "The ticket could not be saved, please contact the museum".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("museum.fail");
        }
    }

    @Test
    public void leavingBeforeThePricesAndOpenDaysArriveLetsTheAppRun() throws Exception {
        ServerCalls.signIn();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are queued into the list instead of being run, so none can finish before the
        // activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<TicketBuyActivity> controller = Robolectric.buildActivity(TicketBuyActivity.class).setup();
        step(controller.get(), 1).findViewById(R.id.pick_layout).performClick();
        // The activity is destroyed while its tasks wait. Running them afterwards and idling the
        // main looper delivers their results to a destroyed screen, and the test passes if nothing
        // throws.
        controller.pause().stop().destroy();
        for (Runnable task : tasks) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, starts the purchase, picks today or tomorrow (whichever is open) and continues. */
    private static ActivityController<TicketBuyActivity> startAtStep2() throws Exception {
        ServerCalls.signIn();
        ActivityController<TicketBuyActivity> controller = Robolectric.buildActivity(TicketBuyActivity.class).setup();
        TicketBuyActivity activity = controller.get();
        View step1 = step(activity, 1);
        ViewGroup gallery = (ViewGroup) step(activity, 2).findViewById(R.id.ll_ticket_st2_select_delegate_ticket);
        // Waits for both day checks and the two gallery types, so step 2's lists are filled before
        // continuing.
        TestUtil.idleUntil(() -> ((TextView) step1.findViewById(R.id.tv_ticket_tomo_date_hours)).length() > 0
                && gallery.getChildCount() == 2);
        View today = step1.findViewById(R.id.today_layout);
        (today.isClickable() ? today : step1.findViewById(R.id.tomorrow_layout)).performClick();
        step1.findViewById(R.id.ll_ticket_continue).performClick();
        TestUtil.settle(activity);
        return controller;
    }

    private static View step(TicketBuyActivity activity, int step) {
        // Steps are numbered from 1, while the fragment array starts at 0.
        return activity.getFragments()[step - 1].getView();
    }

    private static void choose(Activity activity, View cell, int quantity) {
        for (int i = 0; i < quantity; i++) {
            cell.findViewById(R.id.icon_plus).performClick();
            // Settling after each tap lets the quantity and total update before the next tap.
            TestUtil.settle(activity);
        }
    }

    /** The texts of the given views in each row of the list from firstRow on. */
    private static String cells(ViewGroup list, int firstRow, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int row = firstRow; row < list.getChildCount(); row++) {
            for (int id : ids) {
                texts.append(textOf(list.getChildAt(row).findViewById(id))).append('|');
            }
        }
        return texts.toString();
    }

    private static String amPm(String time) {
        // Turns a 24-hour time into the 12-hour form, so "18:00" gives "06:00 PM".
        return LocalTime.parse(time).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }

    /** Days from today to the picker's last, 90 days on, that the server's open days leave closed: a dated day wins over its weekday. */
    private static List<String> closedDays(JSONArray openDays) throws Exception {
        Map<String, String> open = new HashMap<>();
        for (int i = 0; i < openDays.length(); i++) {
            JSONObject day = openDays.getJSONObject(i);
            // e_date holds either a date or a weekday digit, so both kinds share one map. A later
            // duplicate key overwrites an earlier one.
            open.put(day.getString("e_date"), day.getString("open_type"));
        }
        List<String> closed = new ArrayList<>();
        // Both ends are included: today and the 90 days after it, 91 days in all.
        for (LocalDate day = LocalDate.now(); !day.isAfter(LocalDate.now().plusDays(90)); day = day.plusDays(1)) {
            // getValue runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0, so the weekday
            // keys run from "0" to "6".
            String weekday = open.get(String.valueOf(day.getDayOfWeek().getValue() % 7));
            // A day's own entry wins over its weekday entry, and the day is closed unless the
            // chosen entry is "O". A day with neither entry counts as closed.
            if (!"O".equals(open.getOrDefault(day.toString(), weekday))) {
                closed.add(day.toString());
            }
        }
        return closed;
    }
}
