/*
 * Signs in through the login dialog opened from MainActivity, then checks that the drawer's ticket
 * count equals the number of paid tickets the server returns for that account. It also checks that
 * the Volley dispatcher threads started for the count have stopped by the end.
 */
package com.dranoria.art1museum.controller.drawer;

import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.ServerCalls;
import com.dranoria.art1museum.TestUtil;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTicketCountTest {

    /** The live Volley dispatcher threads, which each request queue starts. */
    private static Set<Thread> dispatchers() {
        // A snapshot of Volley's NetworkDispatcher and CacheDispatcher threads alive at the call,
        // taken from the JVM-wide thread map.
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void signedInDrawerShowsTheServersTicketCountForThatUser() throws Exception {
        // Taken first, so threads left by earlier tests in the same JVM count as allowed
        // leftovers.
        Set<Thread> before = dispatchers();
        // Forces the signed-out state, so the drawer offers the log_in button this test clicks.
        AccountManager.getInstance().setLogin(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.log_in).performClick();
        // LoginDialog is built from the intent MainActivity started, then the sign-in button
        // inside it is clicked.
        Robolectric.buildActivity(LoginDialog.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get()
                .findViewById(R.id.google_sign_in_btn).performClick();
        // Pause then resume mimics coming back from the dialog, so MainActivity runs its resume
        // path with the account now signed in.
        controller.pause().resume();

        // The expected count is read straight from the server for the signed-in id; for example,
        // three paid tickets give "3".
        String expected = String.valueOf(ServerCalls.paidTickets(AccountManager.getInstance().getID()).length());
        TextView count = (TextView) controller.get().findViewById(R.id.ticket_num);
        // The count arrives asynchronously, so the looper is idled until the text matches; the
        // assertion after it gives the failure message.
        TestUtil.idleUntil(() -> count.getText().toString().equals(expected));
        assertEquals(expected, count.getText().toString());
        // the count's queue stops once its answer is in, so resumes leave no threads behind
        TestUtil.idleUntil(() -> before.containsAll(dispatchers()));
    }
}
