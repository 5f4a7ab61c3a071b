/*
 * Binds the views of one list_layout row and starts a reveal on tap. Tapping a row whose
 * owner_cover is showing stores that row in the static selected, shared by all rows, and calls
 * MainActivity's getimpCounter. relStatus later uncovers that row and relStatusFalse forgets it.
 * As there is only one selected, a second covered tap before either call replaces the first.
 */
package com.jalsabex.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.Activities.MainActivity;
import com.jalsabex.R;

/**
 * A row of list_layout. The owner's name stays under owner_cover until a tap reveals it, paid by
 * one reveal of MainActivity's counter.
 */
public class NameViewHolder extends RecyclerView.ViewHolder {

    public TextView result_name, Search_Owner_Name, profile_text;
    public ImageView profile_image;
    private final View owner_cover;

    /** The covered row last tapped, which relStatus uncovers. */
    private static NameViewHolder selected;

    public NameViewHolder(View itemView) {
        super(itemView);
        result_name = itemView.findViewById(R.id.result_name);
        Search_Owner_Name = itemView.findViewById(R.id.Search_Owner_Name);
        profile_text = itemView.findViewById(R.id.profile_text);
        profile_image = itemView.findViewById(R.id.profile_image);
        owner_cover = itemView.findViewById(R.id.owner_cover);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row that is already uncovered change nothing and call nothing, so they
                // never reach the counter.
                if (owner_cover.getVisibility() == View.VISIBLE) {
                    selected = NameViewHolder.this;
                    MainActivity.getInstance().getimpCounter();
                }
            }
        });
    }

    /** Uncovers the tapped row's owner and spends one reveal. */
    public static void relStatus() {
        if (selected != null) {
            // selected is cleared before the counter call, so a repeated relStatus uncovers
            // nothing further and spends no second reveal.
            selected.owner_cover.setVisibility(View.GONE);
            selected = null;
            MainActivity.getInstance().RewardedCounterDecr();
        }
    }

    /** The last reveal is spent: no row waits to be uncovered, and uncovered rows stay so. */
    public static void relStatusFalse() {
        selected = null;
    }
}
