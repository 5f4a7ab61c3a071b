// Stand-in for BoomMenu: how many pieces the button holds, set in the layout by app:bmb_pieceNumber.
package com.nightonke.boommenu;

/**
 * A class holding any count here; BoomMenu's is an enum of fixed layouts such as HAM_3.
 */
public class PiecePlaceEnum {

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
