/*
 * Lists the audio guide items whose guideType matches the AUDIO_GUIDE_TYPE extra of the host
 * activity's intent, or 0 when the extra is missing. The items are read from Realm through a
 * RealmBaseAdapter built on the live query results. Tapping a row plays that guide: the click
 * handler records a history entry for a non-sample guide that has none yet, then starts
 * AudioGuideActivity with either the sample flag or the guide id. The fragment's Realm is opened
 * in onCreate and closed in onDestroyView, while each click opens and closes a second Realm of its
 * own.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseListFragment;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;
import com.dranoria.art1museum.model.AudioGuideItem;

import io.realm.Realm;
import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class KeypadAudioListFragment extends BaseListFragment {

    private Realm mRealm;
    /**
     * Query results shared by the adapter and the click handler, so a list position indexes the
     * same item in both.
     */
    private RealmResults<AudioGuideItem> mResult;
    private MyAdapter mAdapter;

    private AlertDialog.Builder builder;
    private int removePosition;

    public KeypadAudioListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing, and 0 is the type the click handler treats as
        // the sample audio.
        int guideType = getActivity().getIntent().getIntExtra("AUDIO_GUIDE_TYPE", 0);

        mRealm = Realm.getInstance(getActivity().getApplicationContext());
        mResult = mRealm.where(AudioGuideItem.class).equalTo("guideType", guideType).findAll();

        // automaticUpdate is false, so the list redraws only when notifyDataSetChanged is called;
        // the resId argument is not passed on to the superclass.
        mAdapter = new MyAdapter(getActivity().getApplicationContext(), R.id.keypad_fragment, mResult, false);
        setListAdapter(mAdapter);

        // Confirmation dialog whose Yes removes the entry at removePosition inside a write
        // transaction and then redraws the list; setCancelable(false) forces a Yes or No answer.
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to delete the history ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mRealm.beginTransaction();
                        mResult.remove(removePosition);
                        mRealm.commitTransaction();
                        ((KeypadHistoryActivity)getActivity()).updateVisibleUI();
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
    }

    public MyAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setBackgroundResource(R.color.audio_history);
        getListView().setDivider(null);
    }

    @Override
    public void onDestroyView() {
        // mResult and the adapter read from this Realm, so neither can be used once it is closed.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));

        // Reads the guide's fields first; the position maps straight into mResult because the
        // adapter shows the same results.
        AudioGuideItem audioItem = mResult.get(position);
        int guideId = audioItem.getId();
        int guideType = audioItem.getGuideType();
        String guideNumber = audioItem.getGuideNumber();

        // A separate Realm instance for this click; it is closed on every path below.
        Realm realm = Realm.getInstance(getActivity().getApplicationContext());

        RealmResults<AudioGuideHistoryItem> historyResult
                = realm.where(AudioGuideHistoryItem.class).equalTo("guideNumber", guideNumber).findAll();

        // No history row shares this guide number yet, so the guide is looked up again by number
        // before anything is recorded.
        if (historyResult.size() == 0) {
            RealmResults<AudioGuideItem> itemResults
                    = realm.where(AudioGuideItem.class).equalTo("guideNumber", guideNumber).findAll();

            // If no item carries the number, only a toast is shown and nothing is stored or
            // started.
            if (itemResults.isEmpty()) {
                Toast toast
                        = Toast.makeText(getActivity(), "Audio guide with the number " + guideNumber + " does not exist", Toast.LENGTH_SHORT);
                toast.show();
            }
            else {
                AudioGuideItem item = itemResults.first();
                // not the sample audio
                if (guideType != 0) {
                    // Example: tapping guide 4001 of type 2 with no history stores a row with that
                    // guide's id, the number 4001, and the title and thumbnail of the first item
                    // matching the number.
                    AudioGuideHistoryItem historyItem = new AudioGuideHistoryItem();
                    historyItem.setId(guideId);
                    historyItem.setGuideNumber(guideNumber);
                    historyItem.setTitle(item.getTitle());
                    historyItem.setThumbnail(item.getThumbnail());

                    // copyToRealm must run inside a write transaction, and the row is written
                    // before the activity starts.
                    realm.beginTransaction();
                    realm.copyToRealm(historyItem);
                    realm.commitTransaction();
                }

                Intent intent = new Intent(getActivity(), AudioGuideActivity.class);
                // REORDER_TO_FRONT brings an AudioGuideActivity already in the task to the front
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // Type 0 launches in sample mode with AUDIO_TYPE 1 and no id; every other type
                // passes the guide id.
                if (guideType == 0) {
                    intent.putExtra("AUDIO_TYPE", 1);
                }
                else {
                    Log.i("KeypadTourAct!!", guideId + " ");
                    intent.putExtra("id", guideId);
                }
                startActivity(intent);
            }
            realm.close();
        }
        else {
            // A history row already exists, so nothing is written and the Realm is closed before
            // launching with the same extras as the branch above.
            realm.close();
            Log.i("EnteredHere", "here!!");
            Intent intent = new Intent(getActivity(), AudioGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (guideType == 0) {
                intent.putExtra("AUDIO_TYPE", 1);
            }
            else {
                Log.i("KeypadTourAct!!", guideId + " ");
                intent.putExtra("id", guideId);
            }
            startActivity(intent);
        }
    }

    /**
     * Adapter over the query results; getView reuses row views through MyViewHolder.
     */
    public class MyAdapter extends RealmBaseAdapter<AudioGuideItem> implements ListAdapter {

        public MyAdapter(Context context, int resId, RealmResults<AudioGuideItem> realmResults, boolean automaticUpdate) {
            super(context, realmResults, automaticUpdate);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeypadAudioListFragment.MyViewHolder viewHolder;

            // First use of a row view: inflate it and cache its child views in the view's tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_keypad_history, parent, false);
                viewHolder = new KeypadAudioListFragment.MyViewHolder();
                viewHolder.guideNumber = (TextView) convertView.findViewById(R.id.tv_lv_keypad_number);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_lv_keypad_title);
                viewHolder.location = (TextView) convertView.findViewById(R.id.tv_lv_keypad_location);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_lv_keypad_title);
                viewHolder.audioIcon = (ImageView) convertView.findViewById(R.id.list_audio_icon);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.list_del_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (KeypadAudioListFragment.MyViewHolder) convertView.getTag();
            }

            AudioGuideItem item = realmResults.get(position);
            viewHolder.guideNumber.setText(item.getGuideNumber());
            viewHolder.title.setText(item.getTitle());
            viewHolder.thumbnail.setImageResource(item.getThumbnail());
            // Only the audio icon's visibility is set here; the delete icon is left as inflated.
            viewHolder.audioIcon.setVisibility(View.VISIBLE);

            return convertView;
        }

        public RealmResults<AudioGuideItem> getRealmResults() {
            return realmResults;
        }
    }

    /**
     * Per-row cache of child views, kept as the row view's tag.
     */
    public static class MyViewHolder {
        TextView guideNumber;
        TextView title;
        TextView location;
        TextView category;
        ImageView thumbnail;
        ImageView audioIcon;
        ImageView deleteIcon;
    }
}
