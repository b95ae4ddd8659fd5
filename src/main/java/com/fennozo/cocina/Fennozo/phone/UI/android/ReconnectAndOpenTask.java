/*
 * Confirm action of the code 3 dialog. It calls checkRoot on the bound service and clears the
 * first-run flag. It then stops the search timer and its receiver, saves the current entry and
 * opens IndexGridActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;

class ReconnectAndOpenTask implements Runnable
{
	final RetryListener owner;

	ReconnectAndOpenTask(final RetryListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// statusHolder must already be set by the service connection callback, or this throws.
		this.owner.owner.activity.statusHolder.getService().checkRoot(true);
		AppConfig.isFirstRun = false;
		if (this.owner.owner.activity.retryTask != null)
		{
			this.owner.owner.activity.retryTimer.cancel();
			this.owner.owner.activity.retryTimer = null;
			this.owner.owner.activity.retryTask.cancel();
			this.owner.owner.activity.retryTask = null;
			StringUtils.getInstance().appContext.unregisterReceiver(this.owner.owner.activity.connectivityReceiver);
		}
		StringUtils.getInstance().saveCurrentEntry();
		final Intent intent = new Intent();
		intent.setClass(this.owner.owner.activity, IndexGridActivity.class);
		this.owner.owner.activity.startActivity(intent);
	}
}
