// Stand-in for BoomMenu's BoomMenuButton: a small working menu. A tap opens a dialog of the built entries
// (image, text and sub-text in their colours); choosing entry i calls that entry's listener with i.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView here, whereas BoomMenu's BoomMenuButton is a FrameLayout.
 */
public class BoomMenuButton extends TextView {

    private final List<HamButton.Builder> builders = new ArrayList<>();
    private final PiecePlaceEnum piecePlaceEnum;
    private ButtonEnum buttonEnum;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] pieceNumber = {context.getResources().getIdentifier("bmb_pieceNumber", "attr", context.getPackageName())};
        TypedArray values = context.obtainStyledAttributes(attrs, pieceNumber);
        // The piece number is read as a plain int with default 0, where BoomMenu maps the
        // attribute to one of its fixed PiecePlaceEnum constants.
        piecePlaceEnum = new PiecePlaceEnum(values.getInt(0, 0));
        values.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    private void boom() {
        final Dialog menu = new Dialog(getContext());
        LinearLayout entries = new LinearLayout(getContext());
        entries.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final HamButton.Builder builder = builders.get(i);
            final int index = i;
            TextView entry = new TextView(getContext());
            entry.setPadding(24, 16, 24, 16);
            entry.setCompoundDrawablePadding(16);
            if (builder.normalTextRes != 0) {
                entry.setText(getResources().getString(builder.normalTextRes) + "\n"
                        + getResources().getString(builder.subNormalTextRes));
                entry.setTextColor(getResources().getColor(builder.normalTextColorRes));
                entry.setBackgroundColor(getResources().getColor(builder.normalColorRes));
                entry.setCompoundDrawablesWithIntrinsicBounds(builder.normalImageRes, 0, 0, 0);
            }
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    if (builder.listener != null) {
                        builder.listener.onBoomButtonClick(index);
                    }
                }
            });
            entries.addView(entry);
        }
        menu.setContentView(entries);
        menu.show();
    }
}
