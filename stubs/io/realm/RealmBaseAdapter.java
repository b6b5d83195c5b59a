// Stand-in for Realm's list adapter: a BaseAdapter over RealmResults.
package io.realm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Rows come from the live results; subclasses draw them in getView. automaticUpdate is taken but
 * not acted on: whoever writes calls notifyDataSetChanged.
 */
public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected RealmResults<T> realmResults;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.inflater = LayoutInflater.from(context);
        this.realmResults = realmResults;
    }

    @Override
    public int getCount() {
        return realmResults == null ? 0 : realmResults.size();
    }

    @Override
    public T getItem(int position) {
        return realmResults == null ? null : realmResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
