// Stand-in for BoomMenu's HamButton: its Builder keeps what an entry of the menu shows.
package com.nightonke.boommenu.BoomButtons;

/**
 * The Builder stores each setting in a public field and returns itself for chaining; unlike
 * BoomMenu's HamButton, which is a view, this stub's HamButton is a plain class with no view.
 */
public class HamButton {

    public static class Builder {

        public boolean rotateImage;
        public int normalImageRes, normalTextRes, normalTextColorRes, normalColorRes, pieceColorRes, subNormalTextRes;
        public OnBMClickListener listener;

        public Builder rotateImage(boolean rotate) {
            rotateImage = rotate;
            return this;
        }

        public Builder normalImageRes(int res) {
            normalImageRes = res;
            return this;
        }

        public Builder normalTextRes(int res) {
            normalTextRes = res;
            return this;
        }

        public Builder normalTextColorRes(int res) {
            normalTextColorRes = res;
            return this;
        }

        public Builder normalColorRes(int res) {
            normalColorRes = res;
            return this;
        }

        public Builder pieceColorRes(int res) {
            pieceColorRes = res;
            return this;
        }

        public Builder subNormalTextRes(int res) {
            subNormalTextRes = res;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
