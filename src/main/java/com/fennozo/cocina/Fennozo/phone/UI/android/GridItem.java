/*
 * Plain data for one grid entry: a bitmap and title, plus detail and subtitle from the second
 * constructor; the other texts start empty.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.view.View;

class GridItem {
    Bitmap bitmap;
    String title = "";
    String subtitle = "";
    String detail = "";
    String text1 = "";
    String text2 = "";
    String text3 = "";
    String text4 = "";
    String text5 = "";
    /**
     * Left null by both constructors; GridAdapter.addItem attaches it only when it has been set.
     */
    View.OnClickListener clickListener = null;

    public GridItem(Bitmap bitmap, String title) {
        this.bitmap = bitmap;
        this.title = title;
    }

    public GridItem(Bitmap bitmap, String title, String detail, String subtitle) {
        this.bitmap = bitmap;
        this.title = title;
        this.detail = detail;
        this.subtitle = subtitle;
    }
}
