/*
 * Keeps one live query on mRef. more() drops the current listener, raises the limit by pageLimit
 * and listens to a new query for records whose phone equals the static search, so with pageLimit
 * 100 the limits run 100, 200, 300. Each onDataChange replaces the whole list with the result's
 * children and tells the listener. search is shared by every instance and the constructor queries
 * at once, so search must be set before the array is built.
 */
package com.jalsabex.Array;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged list of the records whose "phone" equals the searched number: the first pageLimit of
 * them, and one page more each time more() is called.
 */
public class InfiniteFirebaseArray implements ValueEventListener {

    public interface OnChangedListener {
        void onChanged();
    }

    /** Set by setSearch before each search and read by the array the adapter makes afterwards. */
    private static String search;

    private Query mRef, mQuery;
    private int mPageLimit, mLimit;
    private final List<DataSnapshot> mSnapshots = new ArrayList<>();
    private OnChangedListener mListener;

    /**
     * This constructor leaves mRef unset, so an instance made with it serves for setSearch; more
     * needs the other constructor.
     */
    public InfiniteFirebaseArray() {
    }

    public InfiniteFirebaseArray(Query ref, int pageLimit) {
        mRef = ref;
        mPageLimit = pageLimit;
        more();
    }

    public void setSearch(String resultText) {
        search = resultText;
    }

    public void more() {
        // Dropping the old listener first leaves a single query feeding the list, so an older,
        // smaller result cannot overwrite the new one.
        cleanup();
        mLimit += mPageLimit;
        mQuery = mRef.orderByChild("phone").equalTo(search).limitToFirst(mLimit);
        mQuery.addValueEventListener(this);
    }

    public void cleanup() {
        if (mQuery != null) {
            mQuery.removeEventListener(this);
        }
    }

    public int getCount() {
        return mSnapshots.size();
    }

    public DataSnapshot getItem(int index) {
        return mSnapshots.get(index);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        mSnapshots.clear();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            mSnapshots.add(child);
        }
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // The rows loaded so far stay; MainActivity's search listener tells the user.
        Log.w("InfiniteFirebaseArray", databaseError.getMessage());
    }
}
