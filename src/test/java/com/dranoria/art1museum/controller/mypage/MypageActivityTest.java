/*
 * Robolectric tests of the user's ticket list and ticket detail screens, checked against what
 * ServerCalls reads back from the server for the signed-in user. The first test pages through the
 * list and makes one page load fail by naming viewPayinfo in the museum.fail property. It then
 * compares every laid-out row with the server's ticket JSON and deletes a used ticket. The second
 * test stores a purchase straight through insPayinfo, opens it from the list and cancels it on the
 * detail screen. It then feeds the detail's return intent back to the stopped list and tries the
 * same cancel once more.
 */
package com.dranoria.art1museum.controller.mypage;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.ServerCalls;
import com.dranoria.art1museum.TestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import static com.dranoria.art1museum.ServerCalls.FCID;
import static com.dranoria.art1museum.ServerCalls.spaced;
import static com.dranoria.art1museum.TestUtil.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough to lay out every ticket loaded
public class MypageActivityTest {

    @Test
    public void listShowsTheUsersTicketsPageByPageAndUsedOnesAsUsedAndDeletable() throws Exception {
        String uid = ServerCalls.signIn();
        JSONArray tickets = ServerCalls.paidTickets(uid);
        MypageActivity activity = Robolectric.buildActivity(MypageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mypage_recycler_view);
        // The first page holds five tickets, so the signed-in user needs at least five on the
        // server for this wait to end.
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 5);

        // a page the server fails to give is told, and asked for again at the next tap
        System.setProperty("museum.fail", "viewPayinfo");
        // The property is cleared in finally, so a timeout in idleUntil cannot leave it set for
        // the calls that follow.
        try {
            activity.findViewById(R.id.see_more_btn).performClick();
            TestUtil.idleUntil(() -> "The tickets could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("museum.fail");
        }
        // The tap after the failure must ask for the same page again. The count then reaches ten,
        // or every ticket when the user has fewer: seven tickets give seven rows.
        activity.findViewById(R.id.see_more_btn).performClick();
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == Math.min(10, tickets.length()));
        // Settling lets the RecyclerView lay out its rows. The tall h4000dp screen keeps every row
        // attached, so child i matches adapter item i and server ticket i.
        TestUtil.settle(activity);
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        String used = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            JSONObject ticket = tickets.getJSONObject(i);
            // Both fields join the ticket's types with ";_" and index 1 is read, so each ticket
            // must carry at least two parts.
            String[] names = ticket.getString("good_name").split(";_"), counts = ticket.getString("cnt_ticket").split(";_");
            View row = list.getChildAt(i);
            // ae_idx 1 is expected to show as a museum ticket and any other value as a gallery
            // ticket. The rest of the line is the long date, the two type names with their counts
            // and the spaced barcode.
            assertEquals((ticket.getInt("ae_idx") == 1 ? "Museum Ticket" : "Gallery Ticket") + " " + longDate(ticket.getString("e_date"))
                            + " " + names[0] + " " + counts[0] + " " + names[1] + " " + counts[1] + " " + spaced(ticket.getString("str_barcode")),
                    textOf(row.findViewById(R.id.tv_lv_mypage_title)) + " " + textOf(row.findViewById(R.id.tv_lv_mypage_date)) + " "
                            + textOf(row.findViewById(R.id.ticket_type1_name)) + textOf(row.findViewById(R.id.tv_lv_mypage_target)) + " "
                            + textOf(row.findViewById(R.id.ticket_type2_name)) + textOf(row.findViewById(R.id.tv_lv_mypage_target2)) + " "
                            + textOf(row.findViewById(R.id.barcode_text)));
            // The barcode image must decode back to the raw, unspaced barcode string.
            assertEquals(ticket.getString("str_barcode"), TestUtil.barcodeOf(row.findViewById(R.id.barcode_image)));
            // Collects one "usedFlag/shown" token per row for the check below, for example
            // "false/false true/true ".
            used += ticket.getString("used_flag").equals("T") + "/" + row.findViewById(R.id.ll_lv_mypage_enable).isShown() + " ";
        }
        // Passes only when at least one used ticket shows its delete layout and no row's
        // visibility disagrees with its used flag. The token string serves as the failure message.
        assertTrue(used, used.contains("true/true") && !used.contains("true/false") && !used.contains("false/true"));

        // a used ticket's delete, confirmed, cancels it on the server and slides its row out of the list
        int count = list.getAdapter().getItemCount();
        // This index among the space-split tokens is the row of the last used ticket. split drops
        // the trailing empty token, so the indexes line up with the rows.
        int usedRow = Arrays.asList(used.split(" ")).lastIndexOf("true/true");
        String barcode = textOf(list.getChildAt(usedRow).findViewById(R.id.barcode_text));
        list.getChildAt(usedRow).findViewById(R.id.delete_used).performClick();
        // Deleting asks for confirmation first, so the dialog's positive button is what sends the
        // cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling on each check keeps layout and animations moving while the count is polled
        // until it has dropped by exactly one.
        TestUtil.idleUntil(() -> {
            TestUtil.settle(activity);
            return list.getAdapter().getItemCount() == count - 1;
        });
        // The screen shows the barcode with spaces. Removing them gives the raw value, which is
        // quoted so it matches only as a whole JSON string.
        assertTrue(!ServerCalls.paidTickets(uid).toString().contains("\"" + barcode.replace(" ", "") + "\""));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(!textOf(list.getChildAt(i).findViewById(R.id.barcode_text)).equals(barcode));
        }
    }

    @Test
    public void ticketOpensItsDetailAndCancelledItLeavesTheList() throws Exception {
        String uid = ServerCalls.signIn();
        // a week ahead, on a day the museum is open
        LocalDate date = LocalDate.now().plusDays(7);
        // Each call asks the server about one day. A chk1 of "F" moves the date on by a day.
        while (ServerCalls.post("eventDateChk", "fcid", FCID, "eid", "1", "sDate", date.toString())
                .getJSONObject(0).getString("chk1").equals("F")) {
            date = date.plusDays(1);
        }
        String day = date.toString();
        // nanoTime makes the payment id unique, so finding it in the paid list later can only mean
        // this purchase.
        String bid = "PAY-TEST-" + System.nanoTime();
        // The ";_;" separators split the order into two groups of two types, and only the first
        // group has nonzero counts, one and one. The first returned object carries the barcode the
        // server made.
        JSONObject bought = ServerCalls.post("insPayinfo", "eid", "1;_;2;_;", "bid", bid, "uid", uid,
                "goodName", "Adult;.;Student;.;;_;Group adult;.;Group student;.;;_;", "goodPrice", "12000;.;8000;.;;_;10000;.;6000;.;;_;",
                "cntTicket", "1;.;1;.;;_;0;.;0;.;;_;", "tPrice", "20000", "pPrice", "1.5", "cCode", "IDR", "eDate", day,
                "pymntmthd", "P", "pStatus", "P").getJSONObject(0);
        // The controller is kept so the list can be paused, stopped and later restarted with the
        // detail's return intent.
        ActivityController<MypageActivity> controller = Robolectric.buildActivity(MypageActivity.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.mypage_recycler_view);
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 5);
        TestUtil.settle(controller.get());

        // Row 0 is expected to be the ticket just bought, which the barcode assertions below
        // confirm.
        list.getChildAt(0).performClick();
        // Pausing and stopping play the part of the list going into the background while the
        // detail runs. The intent it started is then read off its shadow.
        controller.pause().stop();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        MypageTicketDetailActivity detail = Robolectric.buildActivity(MypageTicketDetailActivity.class, opened).setup().get();
        TextView hours = (TextView) detail.findViewById(R.id.tv_ticket_st5_hours_desc);
        // The opening hours arrive from the server asynchronously, so non-empty text marks the
        // detail as loaded.
        TestUtil.idleUntil(() -> hours.length() > 0);
        JSONObject open = ServerCalls.post("eventDateChk", "fcid", FCID, "eid", "1", "sDate", day).getJSONObject(0);
        // The expected text is the spaced barcode, then the long date, then the day's first hours.
        // For example, STT1 "09:00" and ETT1 "18:00" give "09:00 AM - 06:00 PM".
        assertEquals(spaced(bought.getString("str_barcode")) + " " + longDate(day) + " " + amPm(open.getString("STT1"))
                        + " - " + amPm(open.getString("ETT1")),
                textOf(detail.findViewById(R.id.barcode_number)) + " " + textOf(detail.findViewById(R.id.tv_ticket_st5_date_desc))
                        + " " + textOf(hours));

        assertEquals(bought.getString("str_barcode"), TestUtil.barcodeOf(detail.findViewById(R.id.barcode)));

        // On this screen send_email_btn starts the cancel. The first dialog confirms it, and the
        // second, titled Ticket Cancelled, closes the detail once acknowledged.
        detail.findViewById(R.id.send_email_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idleUntil(() -> "Ticket Cancelled".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idleUntil(detail::isFinishing);
        // The paid list no longer holding the unique bid shows the server removed the purchase.
        assertTrue(!ServerCalls.paidTickets(uid).toString().contains(bid));

        Intent back = shadowOf(detail).getNextStartedActivity();
        // restart, newIntent and resume replay the return to the list with the intent the detail
        // started.
        controller.restart().newIntent(back).resume();
        TestUtil.settle(controller.get());
        // Four rows are expected: the five loaded before, less the cancelled ticket.
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(!textOf(list.getChildAt(i).findViewById(R.id.barcode_text)).equals(spaced(bought.getString("str_barcode"))));
        }

        // the same ticket, cancelled already, is not cancelled again: the server changes nothing and the user is told
        MypageTicketDetailActivity again = Robolectric.buildActivity(MypageTicketDetailActivity.class, opened).setup().get();
        again.findViewById(R.id.send_email_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idleUntil(() -> "The ticket could not be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // The newest dialog must not carry the Ticket Cancelled title.
        assertTrue(!"Ticket Cancelled".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    private static String longDate(String day) {
        // Formats a yyyy-MM-dd day as full weekday, full month name, two-digit day and year, in
        // English whatever the default locale is.
        return LocalDate.parse(day).format(DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy", Locale.ENGLISH));
    }

    private static String amPm(String time) {
        // Turns a 24-hour time into the 12-hour form, so "13:05" gives "01:05 PM".
        return LocalTime.parse(time).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
    }
}
