// Stand-in for RealmRecyclerViewAdapter (realm-android-adapters 1.x, not served): covers only what the app calls.
// With autoUpdate it refreshes the list whenever the given results change.
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected final Context context;

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.context = context;
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).addListener(this::notifyDataSetChanged);
        }
    }
}
