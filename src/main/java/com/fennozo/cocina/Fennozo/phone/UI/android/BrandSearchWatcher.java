/*
 * Filters the brand picker as the user types. On each text change it rebuilds the list from the
 * groups stored under the brand key in brandsByType. Only groups whose text contains the typed
 * text, ignoring case, are kept, and the result replaces the list view's adapter.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

//搜索结果
class BrandSearchWatcher implements TextWatcher {
    final RemoteSetHandler handler;
    private ListView listView;
    private String brand;

    BrandSearchWatcher(RemoteSetHandler handler, String brand, ListView listView) {this.handler = handler;
        this.brand = brand; this.listView = listView; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.w("ttt", s + "--");
        // The list under this key must already be in brandsByType; RemoteListFetchTask stores it
        // before sending the message whose handler creates this watcher.
        ArrayList temp = (ArrayList)handler.activity.brandsByType.get(brand);
        ArrayList fl = new ArrayList();
        for (int i = 0; i < temp.size(); i++) {
            // An empty query matches every group, because indexOf of an empty string is 0, so
            // clearing the field restores the full list; typing "so" keeps both "Sony" and "SONY".
            if (((AvGroup)temp.get(i)).text.toLowerCase().indexOf(s.toString().toLowerCase()) > -1) {
                fl.add(temp.get(i));
            }
        }
        String[] list = new String[fl.size()];
        for (int i = 0; i < fl.size(); i++) {
            list[i] = ((AvGroup)fl.get(i)).text;
        }
        listView.setAdapter(new ArrayAdapter(handler.activity, 17367043, list));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
