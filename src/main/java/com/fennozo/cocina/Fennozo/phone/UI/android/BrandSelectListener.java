/*
 * Reacts to each brand selection by starting a new thread that runs BrandTypeLoader, which fetches
 * that brand's types. Clearing the selection does nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class BrandSelectListener implements AdapterView.OnItemSelectedListener {
    final AddCameraHandler handler;

    BrandSelectListener(AddCameraHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        new Thread(new BrandTypeLoader(this)).start();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
