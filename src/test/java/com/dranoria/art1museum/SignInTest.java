/*
 * Tests the signed-in and signed-out states reached from the drawer and other screens. It checks
 * signing in through LoginDialog and the signed-in drawer layout. Signed-out menus must open
 * LoginDialog with a toast. On four screens, the sign-out dialog's No must keep the user and Yes
 * must clear it. Collection and My Page must route to the right screens. The account is held in
 * SignInService and AccountManager, and signOut resets both after each test.
 */
package com.dranoria.art1museum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.collections.CollectionsActivity;
import com.dranoria.art1museum.controller.collections.CollectionsBuyActivity;
import com.dranoria.art1museum.controller.login.LoginDialog;
import com.dranoria.art1museum.controller.mypage.MypageActivity;
import com.dranoria.art1museum.controller.ticket.TicketBuyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import signin.SignInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and out from the drawer, and the menus that need a user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void signOut() {
        // the account lives in process-wide singletons
        SignInService.getInstance().signOut();
        // Runs after every test, failed or not, so the next test starts signed out in both
        // singletons.
        AccountManager.getInstance().setLogin(false);
    }

    /** Clicks the drawer's Log in, signs in on the LoginDialog it opens, and comes back to the screen. */
    private static void signIn(ActivityController<? extends Activity> screen) {
        // Robolectric records a started activity instead of launching it, so the helper builds
        // LoginDialog from the captured intent itself.
        screen.get().findViewById(R.id.log_in).performClick();
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LoginDialog.class.getName(), intent.getComponent().getClassName());
        // The screen is paused before the dialog and resumed after, so its resume-time code runs
        // once the account exists.
        screen.pause();
        LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class, intent).setup().get();
        dialog.findViewById(R.id.google_sign_in_btn).performClick();
        // A successful sign-in finishes the dialog.
        assertTrue(dialog.isFinishing());
        screen.resume();
    }

    private static Intent clickGroup(Activity activity, int group) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.categories);
        // performItemClick takes a flat position, derived here from the packed group position so
        // it stays right even if a group above is expanded. The method returns the next started
        // intent.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logInShowsTheSignedInLayoutWithTheName() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(main);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.logged_in_layout).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.log_in_layout).getVisibility());
        assertEquals("Test Visitor", TestUtil.textOf(main.get().findViewById(R.id.profile_name)));
    }

    @Test
    public void signedOutMenusAskToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In the drawer order MainActivityTest checks, group 6 is Tickets and group 3 is
        // Collection.
        Intent intent = clickGroup(main, 6);
        assertEquals(LoginDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("Please log in to purchase tickets", ShadowToast.getTextOfLatestToast());
        intent = clickGroup(main, 3);
        assertEquals(LoginDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("Please log in to use the permanent collection menu", ShadowToast.getTextOfLatestToast());
        // Membership is a button outside the category list, but it is gated the same way.
        main.findViewById(R.id.membership_btn).performClick();
        assertEquals(LoginDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please log in to see the membership", ShadowToast.getTextOfLatestToast());

        // INITIAL_TAB 2 opens the admission tab, which holds the ticketing button.
        Intent admission = new Intent(main, AboutUsActivity.class).putExtra("INITIAL_TAB", 2);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, admission).setup().get();
        about.findViewById(R.id.go_to_ticketing).performClick();
        assertEquals(LoginDialog.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please log in to purchase tickets", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutYesClosesSignedInScreensAndNoKeepsTheUser() {
        // Each of these screens has its own log-out button and the same sign-out dialog.
        Class<?>[] screens = {MypageActivity.class, TicketBuyActivity.class, CollectionsActivity.class,
                CollectionsBuyActivity.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because the array holds Class<?>.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            Activity activity = controller.get();
            signIn(controller);

            // First pass: pressing No must dismiss the dialog while both singletons still hold the
            // user.
            activity.findViewById(R.id.log_out_btn).performClick();
            AlertDialog no = ShadowAlertDialog.getLatestAlertDialog();
            no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling the main looper runs the posted dismissal and click work before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(no.isShowing());
            assertTrue(AccountManager.getInstance().isLogin());
            assertNotNull(SignInService.getInstance().getSignedInAccount());

            activity.findViewById(R.id.log_out_btn).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure you want to sign out?", shadowOf(dialog).getMessage());
            // Second pass: Yes must clear both singletons, show the log-in layout and finish the
            // screen. The screen's simple name identifies which class failed.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(SignInService.getInstance().getSignedInAccount());
            assertFalse(AccountManager.getInstance().isLogin());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.log_in_layout).getVisibility());
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void collectionOpensTheBuyScreenForMemberClassOne() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        signIn(main);
        Intent intent = clickGroup(main.get(), 3);
        assertEquals(CollectionsActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CollectionsActivity.class, intent).setup();

        // Member class code 1 switches Collection from CollectionsActivity to
        // CollectionsBuyActivity.
        AccountManager.getInstance().setMemberClassCode(1);
        intent = clickGroup(main.get(), 3);
        assertEquals(CollectionsBuyActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CollectionsBuyActivity.class, intent).setup();
    }

    @Test
    public void myTicketsAndSignUpOpenMyPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Sign up works while signed out, and after sign-in My tickets opens the same My Page.
        main.get().findViewById(R.id.sign_up_button).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MypageActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MypageActivity.class, intent).setup();

        signIn(main);
        main.get().findViewById(R.id.my_tickets).performClick();
        intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MypageActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MypageActivity.class, intent).setup();
    }
}
