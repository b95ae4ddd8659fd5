/*
 * Offers the saved servers in itemCache and does nothing when it is empty. It builds a label and a
 * key per entry, then applies the only entry directly when there is exactly one. Otherwise it
 * shows a list dialog whose clicks reach ServerItemClickListener with the same key array.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

class ServerListRunnable implements Runnable {
    final IndexGridActivity activity;

    ServerListRunnable(final IndexGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppConfig.itemCache.size() < 1) {
            return;
        }
        // labels and keys are filled in one pass in iteration order, so a row index selects the
        // same entry in both arrays.
        final Iterator<Map.Entry<String, String>> iterator = AppConfig.itemCache.entrySet().iterator();
        final String[] labels = new String[AppConfig.itemCache.size()];
        final String[] keys = new String[AppConfig.itemCache.size()];
        int index = 0;
        if (iterator != null) {
            while (iterator.hasNext()) {
                final Map.Entry<String, String> entry = iterator.next();
                keys[index] = entry.getKey().toString();
                final String[] fields = StringUtils.splitString(entry.getValue().toString().trim(), "\n");
                // A newline-split value with a non-blank field 4 is labelled with its URL-decoded
                // text. Otherwise field 0 is shown with the all-zero MAC text and every "|"
                // removed, so "name|" plus that MAC shows as "name".
                if (fields.length >= 5) {
                    if (fields[4].trim().equals("")) {
                        array_label:
                        labels[index] = StringUtils.replaceAll(StringUtils.replaceAll(fields[0], "00:00:00:00:00:00", ""), "|", "");
                    }
                    else {
                        final String s = fields[4];
                        String decode = s;
                        try {
                            decode = URLDecoder.decode(s, "UTF-8");
                        }
                        catch (Exception ex) {}
                        labels[index] = decode;
                    }
                }
                else {
                    labels[index] = StringUtils.replaceAll(StringUtils.replaceAll(fields[0], "00:00:00:00:00:00", ""), "|", "");
                }
                ++index;
            }
        }
        if (AppConfig.itemCache.size() == 1) {
            // The single entry is applied without the trim that the click path performs.
            this.activity.applyConfig((String) AppConfig.itemCache.get(keys[0]));
            return;
        }
        final AlertDialog.Builder loadingDialog = new AlertDialog.Builder(this.activity);
        final ListView contentView = new ListView(this.activity);
        contentView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, labels));
        loadingDialog.setView(contentView);
        (this.activity.loadingDialog = loadingDialog.create()).show();
        contentView.setOnItemClickListener(new ServerItemClickListener(this, keys));
    }
}
