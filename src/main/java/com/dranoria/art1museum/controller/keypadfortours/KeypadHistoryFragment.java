/*
 * Shows every recorded audio history item in a list and acts on a tap in one of two ways, chosen
 * by KeypadHistoryActivity.mIsDeleteOn. In delete mode a tap stores the row position and asks for
 * confirmation. A Yes removes that item from Realm, has the host activity update its toolbar and
 * redraws the list. Otherwise a tap opens AudioGuideActivity for the item's id. The host must be
 * KeypadHistoryActivity, because the dialog casts to it, and the Realm opened in onCreate is
 * closed in onDestroyView.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseListFragment;
import com.dranoria.art1museum.model.AudioGuideHistoryItem;

import io.realm.Realm;
import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

public class KeypadHistoryFragment extends BaseListFragment {

    private Realm mRealm;
    private RealmResults<AudioGuideHistoryItem> mResult;
    private MyAdapter mAdapter;

    private AlertDialog.Builder builder;
    /**
     * Position from the last delete-mode tap; the Yes handler reads it, so it must be set before
     * the dialog is shown.
     */
    private int removePosition;

    public KeypadHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRealm = Realm.getInstance(getActivity().getApplicationContext());
        mResult = mRealm.where(AudioGuideHistoryItem.class).findAll();

        // automaticUpdate is false, so after a removal the list changes only through the explicit
        // notifyDataSetChanged calls here and in the activity.
        mAdapter = new MyAdapter(getActivity().getApplicationContext(), R.id.keypad_fragment, mResult, false);
        setListAdapter(mAdapter);

        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to delete the history ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mRealm.beginTransaction();
                        // Index into mResult, the same collection the adapter draws, so the
                        // removed row is the one that was tapped.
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
        // mResult and the adapter read from this Realm and cannot be used after it is closed.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));

        // Flag owned by the activity; the same tap either deletes or plays, depending on it.
        if (KeypadHistoryActivity.mIsDeleteOn) {
            removePosition = position;

            AlertDialog alert = builder.create();
            alert.setTitle("Delete a history");
            alert.show();
        }
        else {
            AudioGuideHistoryItem item = mResult.get(position);
            int guideId = item.getId();

            Intent intent = new Intent(getActivity(), AudioGuideActivity.class);
            intent.putExtra("id", guideId);
            // CLEAR_TOP reuses an AudioGuideActivity already in the task and finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public class MyAdapter extends RealmBaseAdapter<AudioGuideHistoryItem> implements ListAdapter {

        public MyAdapter(Context context, int resId, RealmResults<AudioGuideHistoryItem> realmResults, boolean automaticUpdate) {
            super(context, realmResults, automaticUpdate);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_keypad_history, parent, false);
                viewHolder = new MyViewHolder();
                viewHolder.guideNumber = (TextView) convertView.findViewById(R.id.tv_lv_keypad_number);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_lv_keypad_title);
                viewHolder.location = (TextView) convertView.findViewById(R.id.tv_lv_keypad_location);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_lv_keypad_title);
                viewHolder.audioIcon = (ImageView) convertView.findViewById(R.id.list_audio_icon);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.list_del_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }

            AudioGuideHistoryItem item = realmResults.get(position);
            viewHolder.guideNumber.setText(item.getGuideNumber());
            viewHolder.title.setText(item.getTitle());
            viewHolder.thumbnail.setImageResource(item.getThumbnail());

            // Both icons are set on every bind, because a recycled row may still carry the other
            // mode's visibility.
            if (KeypadHistoryActivity.mIsDeleteOn) {
                viewHolder.audioIcon.setVisibility(View.GONE);
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.audioIcon.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public RealmResults<AudioGuideHistoryItem> getRealmResults() {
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
