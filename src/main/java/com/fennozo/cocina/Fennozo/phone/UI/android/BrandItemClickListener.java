/*
 * Reacts to a tap on a brand list row by passing the stored brand key and the tapped row's text to
 * the activity's showCodes; each row view must be a TextView, since its text is read through a
 * cast.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//搜索结果列表
class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final RemoteSetHandler handler;

    BrandItemClickListener(RemoteSetHandler handler, String brand) {this.handler = handler;this.brand = brand; }
    private String brand;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        handler.activity.showCodes(brand, ((TextView)view).getText().toString());
    }
}
