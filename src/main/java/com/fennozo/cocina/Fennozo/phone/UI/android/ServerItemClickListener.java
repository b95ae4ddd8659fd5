/*
 * Click handler for the saved-server chooser. The row index picks the key captured when
 * ServerListRunnable built the list, and the matching itemCache value is trimmed and applied.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ServerItemClickListener implements AdapterView.OnItemClickListener
{
	private final String[] serverKeys;
	final ServerListRunnable owner;

	ServerItemClickListener(final ServerListRunnable owner, final String[] serverKeys)
	{
		this.owner = owner;
		this.serverKeys = serverKeys;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id)
	{
		this.owner.activity.applyConfig(((String) AppConfig.itemCache.get(this.serverKeys[index])).trim());
	}
}
