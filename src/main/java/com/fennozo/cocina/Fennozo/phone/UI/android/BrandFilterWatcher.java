/*
 * Re-filters the brand list in a DeviceDialogHandler dialog on each text change. It keeps the
 * cached "AC" entries whose name contains the typed text, ignoring case. It then gives the list a
 * new adapter and an item listener built from the filtered entries, so a clicked position indexes
 * the filtered list, not the full one.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

class BrandFilterWatcher
  implements TextWatcher
{
  final DeviceDialogHandler handler;
  private final ListView listView;
  private final String brand;

  BrandFilterWatcher(DeviceDialogHandler paramDeviceDialogHandler, ListView paramListView, String paramString)
  {
    this.handler = paramDeviceDialogHandler;
    this.listView = paramListView;
    this.brand = paramString;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Nothing changes without a cached "AC" list. An empty query keeps every entry, because
    // indexOf of an empty string is 0.
    if (this.handler.activity.cache.get("AC") != null)
    {
      ArrayList localArrayList1 = (ArrayList)this.handler.activity.cache.get("AC");
      ArrayList localArrayList2 = new ArrayList();
      for (int i = 0; i < localArrayList1.size(); i++)
        if (((AcRemoteInfo)localArrayList1.get(i)).name.toLowerCase().indexOf(paramCharSequence.toString().toLowerCase()) > -1)
          localArrayList2.add(localArrayList1.get(i));
      String[] arrayOfString = new String[localArrayList2.size()];
      // Rows read "name [first code]", so each entry needs at least one code.
      for (int j = 0; j < localArrayList2.size(); j++)
        arrayOfString[j] = String.valueOf(((AcRemoteInfo)localArrayList2.get(j)).name) + " [" + (String)((AcRemoteInfo)localArrayList2.get(j)).codes.get(0) + "]";
      this.listView.setAdapter(new ArrayAdapter(this.handler.activity, android.R.layout.simple_list_item_1, arrayOfString));
      this.listView.setOnItemClickListener(this.handler.activity.createItemListener(localArrayList2, this.brand));
      return;
    }
  }
}
