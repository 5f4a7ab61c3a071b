/*
 * Feeds a RecyclerView from an InfiniteFirebaseArray that starts querying as soon as the adapter
 * is built. Each database result replaces the whole array and triggers a full refresh. Rows are
 * inflated from modelLayout, wrapped in VH by reflection and filled by the subclass's
 * populateViewHolder with the record mapped onto T. Callers page with more() and must call
 * cleanup() when the list goes away, or the query listener stays registered.
 */
package com.jalsabex.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.Query;
import com.jalsabex.Array.InfiniteFirebaseArray;

/**
 * Shows the records of an InfiniteFirebaseArray: one modelLayout row a record, mapped onto T and
 * bound by populateViewHolder.
 */
public abstract class InfiniteFirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> mModelClass;
    private final int mModelLayout;
    private final Class<VH> mViewHolderClass;
    private final InfiniteFirebaseArray mSnapshots;

    public InfiniteFirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref, int pageLimit) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mSnapshots = new InfiniteFirebaseArray(ref, pageLimit);
        // Each result rebuilds the whole list, so there are no item-level changes to report.
        mSnapshots.setOnChangedListener(new InfiniteFirebaseArray.OnChangedListener() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void more() {
        mSnapshots.more();
    }

    public void cleanup() {
        mSnapshots.cleanup();
    }

    @Override
    public int getItemCount() {
        return mSnapshots.getCount();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mModelLayout, parent, false);
        try {
            // getConstructor finds only a public constructor taking exactly one View; a VH without
            // one, or one that throws, fails here with an unchecked exception.
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, mSnapshots.getItem(position).getValue(mModelClass), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
