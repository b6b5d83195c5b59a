/*
 * Builds the navigation drawer's content: a profile header that switches between logged-in and
 * logged-out layouts from AccountManager state, today's opening hours, an expandable category menu
 * whose group and child positions map to destination activities, and a small audio player bar.
 * Menu and header clicks close the drawer through the host DrawerBaseActivity and start activities
 * with flags that reuse existing instances, and account-only screens send a logged-out user to
 * LoginDialog instead. onResume calls updateUI, which refreshes the header, asks a web API through
 * Volley for the ticket count, or wipes stored account data when logged out. Audio state arrives
 * through a broadcast receiver registered in onCreate and unregistered in onDestroy, and play and
 * pause commands go back out as broadcasts limited to this app's package.
 */
package com.dranoria.art1museum.controller.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dranoria.art1museum.AccountManager;
import com.dranoria.art1museum.R;
import com.dranoria.art1museum.URL;
import com.dranoria.art1museum.base.BaseActivity;
import com.dranoria.art1museum.base.DrawerBaseActivity;
import com.dranoria.art1museum.base.DrawerBaseFragment;
import com.dranoria.art1museum.controller.MainActivity;
import com.dranoria.art1museum.controller.about.AboutUsActivity;
import com.dranoria.art1museum.controller.artists.ArtistsActivity;
import com.dranoria.art1museum.controller.calendar.CalendarActivity;
import com.dranoria.art1museum.controller.collections.CollectionsActivity;
import com.dranoria.art1museum.controller.collections.CollectionsBuyActivity;
import com.dranoria.art1museum.controller.exhibitions.ExhibitionsActivity;
import com.dranoria.art1museum.controller.keypadfortours.AudioService;
import com.dranoria.art1museum.controller.keypadfortours.KeypadUnderConstActivity;
import com.dranoria.art1museum.controller.login.LoginDialog;
import com.dranoria.art1museum.controller.mypage.MypageActivity;
import com.dranoria.art1museum.controller.programs.ProgramsActivity;
import com.dranoria.art1museum.controller.settings.SettingsActivity;
import com.dranoria.art1museum.controller.ticket.TicketBuyActivity;
import com.dranoria.art1museum.util.OneRequestQueue;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both header views (through onClick) and the expandable menu (through
 * listeners set in onCreateView), so the layout's view ids and the category order must match the
 * ids and positions tested below.
 */
public class NavigationDrawerFragment extends DrawerBaseFragment implements View.OnClickListener {
    private LinearLayout mLogInButton, mSignUpButton, mMyTickets, mMembershipBtn, mMembership;
    private RelativeLayout mExhibitionButton, mArtistsButton, mAboutButton, mLogOutButton;
    private ImageView mSettingsButton;

    private ImageView mProfileImg;
    private TextView mProfileName;
    private TextView mMyTicketNum;
    private TextView mMembershipTV;

    private DrawerBaseActivity mDrawerActivity;
    private DrawerBaseActivity.SmoothActionBarDrawerToggle mDrawerToggle;
    private ProgressBar mProfileImgProgressBar;
    private AlertDialog.Builder builder;
    private TextView mOpenTime;
    private boolean mIsLoggedIn;

    /**
     * Index 0 is used for every open day except Sunday, index 1 for Sunday only; Monday uses
     * neither.
     */
    private int[] weekdayDescTexts = {R.string.visit_us_hour_weekday_desc_normal, R.string.visit_us_hour_weekday_desc_saturday_sunday};
    private String[] weekdayTexts;
    private int[] closeHourTexts = {R.string.visit_us_hour_close_normal, R.string.visit_us_hour_close_saturday_sunday};

    /**
     * Stays 0 until the first broadcast that reports audio playing, which then raises it to 1 so
     * the double toggle in the receiver runs only once per fragment instance.
     */
    public int count = 0;

    private ArrayList<Category> categories;

    private ExpandableListView categoriesList;

    /**
     * Built over the same categories list the click listeners index into, so group and child
     * positions come from the order Category.getCategories() returns.
     */
    private SettingsListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host activity to be a DrawerBaseActivity; any other host fails
        // here with a ClassCastException.
        mDrawerActivity = (DrawerBaseActivity) getActivity();

        // Registered in onCreate and paired with the unregister call in onDestroy, so the receiver
        // lives for the whole fragment lifetime rather than only while the view is shown.
        setBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.drawer_menu, container, false);

        hideSoftKeyboard(view);

        mProfileImg = (ImageView) view.findViewById(R.id.profile_img);
        mProfileName = (TextView) view.findViewById(R.id.profile_name);
        mProfileImgProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        mLogOutButton = (RelativeLayout) view.findViewById(R.id.log_out_btn);
        mLogOutButton.setOnClickListener(this);

        mLogInButton = (LinearLayout) view.findViewById(R.id.log_in);
        mLogInButton.setOnClickListener(this);

        mSignUpButton = (LinearLayout) view.findViewById(R.id.sign_up_button);
        mSignUpButton.setOnClickListener(this);

        mSettingsButton = (ImageView) view.findViewById(R.id.settings_btn);
        mSettingsButton.setOnClickListener(this);

        mMyTickets = (LinearLayout) view.findViewById(R.id.my_tickets);
        mMembershipBtn = (LinearLayout) view.findViewById(R.id.membership_btn);
        mMyTickets.setOnClickListener(this);
        mMembershipBtn.setOnClickListener(this);

        mMyTicketNum = (TextView) view.findViewById(R.id.ticket_num);

        mMembership = (LinearLayout) view.findViewById(R.id.membership_button);
        mMembership.setOnClickListener(this);
        mMembershipTV = (TextView) view.findViewById(R.id.membership_tv);
        AccountManager ac = AccountManager.getInstance();
        // Shows the raw member class as stored; setMembershipTV later replaces it with an
        // upper-cased copy when the user is logged in and the class is not null.
        mMembershipTV.setText(ac.getMemberClass());

        mOpenTime = (TextView) view.findViewById(R.id.open_time);
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); for example a Tuesday (3)
        // matches neither test below and shows the text from weekdayDescTexts[0].
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        if(dayOfWeek == Calendar.MONDAY) {
            mOpenTime.setText("Closed Today");
        } else if(dayOfWeek == Calendar.SUNDAY) {
            mOpenTime.setText("Open Today from " + getResources().getString(weekdayDescTexts[1]));
        } else {
            mOpenTime.setText("Open Today from " + getResources().getString(weekdayDescTexts[0]));
        }

        // Audio player controls
        mAudioLayout = (ViewGroup) view.findViewById(R.id.ll_drawer_audio);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_drawer_play_progress);
        mPlayLayout = (RelativeLayout) view.findViewById(R.id.rl_audio_play_button);
        mPlayButton = view.findViewById(R.id.iv_drawer_play_state);
        mPauseButton = view.findViewById(R.id.iv_drawer_pause_state);
        mPlayLayout.setOnClickListener(this);


        // The builder is built once per view and reused: each log-out click calls create() on it,
        // so every click gets a fresh dialog with these buttons.
        builder = new AlertDialog.Builder(getActivity());
        // setCancelable(false) stops the back key from dismissing the dialog, so the user has to
        // answer Yes or No.
        builder.setMessage("Are you sure you want to sign out?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing the login flag first makes the updateUI call below take its
                        // logged-out branch, which swaps in the log-in layout and resets every
                        // stored account field through signOutData.
                        AccountManager.getInstance().setLogin(false);
                        if(AccountManager.getInstance().getAccountType() == AccountManager.GOOGLE_LOGIN) {
                            // Only Google accounts get the extra signOut() call; Facebook and
                            // Twitter accounts are signed out by the flag and data reset alone.
                            signOut();
                        } else if(AccountManager.getInstance().getAccountType() == AccountManager.FACEBOOK_LOGIN) {
                        } else if(AccountManager.getInstance().getAccountType() == AccountManager.TWITTER_LOGIN) {
                        }
                        updateUI();

                        // Only the listed screens are closed after signing out; any other host
                        // activity stays open with the drawer now showing the logged-out header.
                        DrawerBaseActivity activity = (DrawerBaseActivity) getActivity();

                        // finish these screens right away instead of leaving them in the back stack
                        if( (activity instanceof MypageActivity)
                                || (activity instanceof CollectionsBuyActivity)
                                || (activity instanceof CollectionsActivity)
                                || (activity instanceof TicketBuyActivity)) {
                            activity.finish();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        categoriesList = (ExpandableListView) view.findViewById(R.id.categories);
        categories = Category.getCategories();
        adapter = new SettingsListAdapter(getActivity(), categories, categoriesList);
        categoriesList.setAdapter(adapter);
        categoriesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // Fetched again on every click, so the toggle always belongs to the activity
                // currently hosting the drawer.
                mDrawerToggle = ((DrawerBaseActivity) getActivity()).getDrawerToggle();

                Log.i("NavDrawerToggle", "!@@ " + mDrawerToggle.toString());

                if(groupPosition == 0) // Home Btn
                {
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    mDrawerActivity.closeMenuDrawer();
                    Intent i1 = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing
                    // MainActivity in the task and hands the intent to that instance through
                    // onNewIntent instead of building a new one.
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i1);

                }
                else if(groupPosition == 1) // About Btn
                {
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    mDrawerActivity.closeMenuDrawer();
                    Intent intentAbt = new Intent(getActivity(), AboutUsActivity.class);
                    intentAbt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // REORDER_TO_FRONT moves an already running AboutUsActivity to the top of the
                    // task instead of stacking a second copy.
                    intentAbt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intentAbt);
                }
                else if(groupPosition == 3) // Collection Btn
                {
                    AccountManager ac = AccountManager.getInstance();
                    // A logged-out user gets a toast and the login screen, and the drawer is not
                    // closed on that path.
                    if(ac.isLogin()){
                        mDrawerToggle.runWhenIdle(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        mDrawerActivity.closeMenuDrawer();
                        Intent intentAbt;

                        // Member class code 1 opens the purchase screen and any other code opens
                        // the collection itself; a signed-out account has code 0, but that case
                        // never reaches here because of the login check above.
                        if(ac.getMemberClassCode() != 1){
                            intentAbt= new Intent(getActivity(), CollectionsActivity.class);
                        }else{
                            intentAbt= new Intent(getActivity(), CollectionsBuyActivity.class);
                        }
                        intentAbt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentAbt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentAbt);
                    }else{
                        Toast.makeText(getActivity(), "Please log in to use the permanent collection menu", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                else if(groupPosition == 5) { // Calendar
                    Log.i("GroudPosition2", "2");
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    mDrawerActivity.closeMenuDrawer();
                    Intent intent = new Intent(getActivity(), CalendarActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else if(groupPosition == 6) // Tickets Btn
                {
                    AccountManager ac = AccountManager.getInstance();
                    if(ac.isLogin()){
                        mDrawerToggle.runWhenIdle(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        mDrawerActivity.closeMenuDrawer();
                        Intent intent = new Intent(getActivity(), TicketBuyActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), "Please log in to purchase tickets", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }else if(groupPosition == 7) // Keypad for tours
                {
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    mDrawerActivity.closeMenuDrawer();
                    Intent intent = new Intent(getActivity(), KeypadUnderConstActivity.class);
                    // Unlike the other menu entries, this one clears activities above an existing
                    // KeypadUnderConstActivity rather than reordering it to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }


                // Returning false leaves the click unconsumed, so the ExpandableListView still
                // runs its own expand or collapse for the group; groups 2 and 4 rely on this to
                // show the children handled below.
                return false;
            }
        });

        categoriesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                mDrawerToggle = ((DrawerBaseActivity) getActivity()).getDrawerToggle();
                // Only groups 2 and 4 have children handled here; a child click in any other group
                // does nothing but is still consumed by the return below.
                if(groupPosition == 2) // Exhibitions / Artists group
                {
                    if(childPosition == 0) // exhibition btn
                    {
                        mDrawerToggle.runWhenIdle(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        mDrawerActivity.closeMenuDrawer();
                        Intent intentEx = new Intent(getActivity(), ExhibitionsActivity.class);
                        intentEx.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentEx.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentEx);
                        // Collapsing after navigating means the group is shown closed the next
                        // time the drawer opens.
                        parent.collapseGroup(groupPosition);
                    }
                    else if (childPosition == 1) // artists btn
                    {
                        mDrawerToggle.runWhenIdle(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        mDrawerActivity.closeMenuDrawer();
                        Intent intentArtist = new Intent(getActivity(), ArtistsActivity.class);
                        intentArtist.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentArtist.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intentArtist);
                        parent.collapseGroup(groupPosition);
                    }
                }
                else if(groupPosition == 4) // Program Btn
                {
                    if(childPosition == 0) // programs tab 1
                    {
                        Intent intent4= new Intent(getActivity(), ProgramsActivity.class);
                        // The tab extra is one more than the child position: child 0 sends
                        // INITIAL_TAB 1 and child 1 sends INITIAL_TAB 2.
                        intent4.putExtra("INITIAL_TAB",1);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mDrawerActivity.closeMenuDrawer();
                        startActivity(intent4);
                        parent.collapseGroup(groupPosition);


                    }
                    else if (childPosition == 1) // programs tab 2
                    {
                        Intent intent4= new Intent(getActivity(), ProgramsActivity.class);
                        intent4.putExtra("INITIAL_TAB",2);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mDrawerActivity.closeMenuDrawer();
                        startActivity(intent4);
                        parent.collapseGroup(groupPosition);

                    }
                }


                // Returning true marks every child click as handled, so the list does no further
                // processing for it.
                return true;
            }
        });




        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The click animation runs on whichever view was tapped, including the audio play button,
        // before the id switch decides what to do.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click);
        v.startAnimation(animation);

        switch (v.getId()) {
            case R.id.rl_audio_play_button:
                // Toggles only the local icon state and sends a broadcast; the actual player state
                // comes back later through the receiver.
                togglePlayButton();
                break;
            case R.id.settings_btn:
                mDrawerActivity.closeMenuDrawer();
                Intent intent3 = new Intent(getActivity(), SettingsActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                break;
            case R.id.log_in:
                intent = new Intent(getActivity(), LoginDialog.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;

            case R.id.membership_btn:
                // This button always prompts for login without checking AccountManager.
                Toast.makeText(getActivity(), "Please log in to see the membership", Toast.LENGTH_SHORT).show();
                Intent intent5 = new Intent(getActivity(), LoginDialog.class);
                intent5.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent5);
                break;

            case R.id.sign_up_button:
                intent = new Intent(getActivity(), MypageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;

            case R.id.log_out_btn:
                // Each press builds a new dialog from the shared builder and sets its title here,
                // since the builder itself has no title.
                AlertDialog alert = builder.create();
                alert.setTitle("Sign out");
                alert.show();

                break;

            case R.id.my_tickets:
                intent = new Intent(getActivity(), MypageActivity.class);
                // Tab 0 of MypageActivity is opened from the ticket counter, while the membership
                // row below opens tab 1.
                intent.putExtra("INITIAL_TAB",0);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mDrawerActivity.closeMenuDrawer();
                startActivity(intent);
                break;

            case R.id.membership_button:
                Intent intent_membership= new Intent(getActivity(), MypageActivity.class);
                intent_membership.putExtra("INITIAL_TAB",1);
                // Only REORDER_TO_FRONT is set here, so a running MypageActivity is brought
                // forward and receives this tab extra as a new intent.
                intent_membership.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mDrawerActivity.closeMenuDrawer();
                startActivity(intent_membership);
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("NavigationDrawerFragme", " " + AccountManager.getInstance().isLogin());
        // Running on every resume picks up login or logout changes made on other screens, such as
        // LoginDialog, while this fragment was in the background.
        updateUI();
    }



    /**
     * Must run after onCreateView, because it looks up views through getView() and uses fields
     * that are only assigned there.
     */
    private void updateUI()
    {
        if(AccountManager.getInstance().isLogin())
        {
            getView().findViewById(R.id.logged_in_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.log_in_layout).setVisibility(View.GONE);

            AccountManager ac = AccountManager.getInstance();
            mProfileName.setText(ac.getUserName());

            // Starts an asynchronous request; the ticket count text changes only later, when the
            // response arrives.
            setUserTicket(ac.getID());
            setMembershipTV();

            // With no photo URL nothing is loaded, so the image view keeps whatever it showed
            // before.
            if(ac.getProfilePhotoUrl() != null) {
                // The image is resized to 35 dp square before display; dpToPx converts to pixels
                // for the current screen density.
                Picasso.with(getActivity())
                        .load(ac.getProfilePhotoUrl()).resize(dpToPx(35), dpToPx(35))
                        .into(mProfileImg, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The cast relies on the drawable Picasso set into the view being
                                // a BitmapDrawable.
                                Bitmap imageBitmap = ((BitmapDrawable)mProfileImg.getDrawable()).getBitmap();
                                RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBitmap);
                                imageDrawable.setCircular(true);
                                // With the 35 dp resize at a density of 2, the bitmap is 70 by 70
                                // pixels and the radius is 70 / 2.0 = 35, a full circle that
                                // matches setCircular.
                                imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(), imageBitmap.getHeight()) / 2.0f);
                                mProfileImg.setImageDrawable(imageDrawable);
                            }

                            @Override
                            public void onError() {
                                // Resource id 0 clears the image rather than showing a
                                // placeholder.
                                mProfileImg.setImageResource(0);
                            }
                        });
            }


        } else {
            getView().findViewById(R.id.log_in_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.logged_in_layout).setVisibility(View.GONE);

            // Also runs on a plain resume while logged out, so the account fields are reset on
            // every such call, not only right after signing out.
            signOutData();

        }

    }

    /**
     * Asks the server for the user's total ticket count and shows it in mMyTicketNum when the
     * reply arrives.
     */
    public void setUserTicket(String uid){
        // The anonymous request subclass reads the user id inside getParams, so it is captured in
        // a final local.
        final String f_uid= uid;

        // Uses the application context from the Facebook SDK rather than the fragment's activity
        // to get the queue.
        RequestQueue queue = OneRequestQueue.newQueue(FacebookSdk.getApplicationContext());
        String url = "http://api.museum.example/apiMuseum/cntTotalTicket?";

        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.i("TicketSaveRes", response);

                Log.i("SendTicketData","RESPONSE: "+response);

                try {
                    // Expects a JSON array whose first object has a cntTot field; for example a
                    // reply of [{"cntTot":"3"}] shows "3".
                    JSONArray jArray = new JSONArray(response);
                    JSONObject json_data = jArray.getJSONObject(0);

                    String ticketNum= json_data.getString("cntTot");

                    mMyTicketNum.setText(ticketNum);

                }catch(JSONException e){
                    // Malformed JSON, an empty array or a missing cntTot key all end here, and the
                    // ticket count keeps its previous text.
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("fcid", URL.ART1_MUSEUM_FCID);
                params.put("uid",f_uid);

                Log.i("HashMapInsert","hashmap insert complete");
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        queue.add(sr);
    }

    /**
     * Resets every account field to its signed-out value: nulls for text, NOT_LOGGED_IN for the
     * account type and 0 for the member class code.
     */
    private void signOutData()
    {
        AccountManager ac = AccountManager.getInstance();
        ac.setProfileImg(null);
        ac.setLogin(false);
        ac.setUserName(null);
        ac.setEmail(null);
        ac.setAccountType(AccountManager.NOT_LOGGED_IN);
        ac.setProfilePhotoUrl(null);
        ac.setMemberBarcode(null);
        ac.setMembershipEndDate(null);
        ac.setMemberClass(null);
        ac.setMemberClassCode(0);
    }

    // Audio play button handling
    private View mPlayButton;
    private View mPauseButton;
    /**
     * True means audio is treated as playing, so the next press of the play button pauses;
     * togglePlayButton flips it after each press.
     */
    private boolean bPlay = true;

    private ViewGroup mAudioLayout;

    private ProgressBar mProgressBar;
    private RelativeLayout mPlayLayout;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Listens for the status broadcasts sent with BaseActivity.ACTION_PLAY_AUDIO, which report the
     * play position, the duration and whether audio is playing.
     */
    private void setBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(BaseActivity.ACTION_PLAY_AUDIO);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to 0, 0 and false, which leads to the not-playing
                // branch and an empty progress bar.
                int currentPosition = intent.getIntExtra("getCurrentPosition", 0);
                int duration = intent.getIntExtra("getDuration", 0);
                boolean isPlay = intent.getBooleanExtra("isPlaying", false);

                ((BaseActivity)getActivity()).isAudioPlaying = isPlay;

                // Trace with bPlay true: the first toggle shows the play icon, sends PAUSE and
                // sets bPlay false; the second shows the pause icon, sends PLAY and sets bPlay
                // true again, so a PAUSE then PLAY pair is sent once.
                if(isPlay && count == 0){
                    togglePlayButton();
                    togglePlayButton();
                    count++;
                }


                if(!isPlay) {
                    // Fades the bar out and only sets it GONE when the animation ends, so it stays
                    // laid out while it fades.
                    mAudioLayout
                            .animate()
                            .translationY(0)
                            .alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mAudioLayout.setVisibility( View.GONE );
                                }
                            });
                    mPlayButton.setVisibility( View.VISIBLE );
                    mPauseButton.setVisibility( View.GONE );
                } else {
                    // Alpha must be restored here because the fade-out branch leaves the bar at
                    // alpha 0, which would keep a VISIBLE bar invisible.
                    mAudioLayout.setAlpha(1.0f);
                    mAudioLayout.setVisibility( View.VISIBLE );
                    mPlayButton.setVisibility(View.GONE);
                    mPauseButton.setVisibility( View.VISIBLE );
                }

                // The max is set before the progress so that the position is measured against the
                // current track length.
                mProgressBar.setMax(duration);
                mProgressBar.setProgress(currentPosition);
            }
        };

        getActivity().registerReceiver( mBroadcastReceiver, intentFilter );
    }

    /**
     * Updates the icons at once, before any confirmation comes back from the audio service in a
     * status broadcast.
     */
    private void togglePlayButton() {
        if (bPlay) {
            mPlayButton.setVisibility(View.VISIBLE);
            mPauseButton.setVisibility(View.GONE);
            pauseAudio();
        } else {
            mPlayButton.setVisibility( View.GONE );
            mPauseButton.setVisibility( View.VISIBLE );
            playAudio();
        }
        bPlay = !bPlay;
    }

    private void playAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PLAY);
        sendAudioControllMassage(msg);
    }

    private void pauseAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.PAUSE);
        sendAudioControllMassage(msg);
    }

    /**
     * Sends STOP through the same broadcast path that play and pause use.
     */
    private void stopAudio() {
        Bundle msg = new Bundle();
        msg.putSerializable(AudioService.AUDIO_CONTROL, AudioService.AudioControl.STOP);
        sendAudioControllMassage(msg);
    }

    /**
     * Packs the given control bundle into an AudioService.ACTION_AUDIO_CONTROL intent and
     * broadcasts it.
     */
    private void sendAudioControllMassage(Bundle bundle) {
        Intent intent = new Intent(AudioService.ACTION_AUDIO_CONTROL).putExtras(bundle);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getActivity().getPackageName());
        Log.i("sendAudioControl", "send audio control");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; the receiver is kept in a field so this
        // call can remove the same instance.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    public void setMembershipTV(){
        AccountManager ac = AccountManager.getInstance();
        // A null member class leaves the text view unchanged instead of failing on toUpperCase.
        if(ac.getMemberClass()!= null){

            mMembershipTV.setText(ac.getMemberClass().toUpperCase());
        }
    }

    /**
     * Orders strings by String.compareTo, which compares UTF-16 code units, so upper-case letters
     * sort before lower-case ones and a null argument throws.
     */
    public class CustomComparator implements Comparator<String>
    {
        @Override
        public int compare(String o1, String o2)
        {
            return o1.compareTo(o2);
        }
    }
}
