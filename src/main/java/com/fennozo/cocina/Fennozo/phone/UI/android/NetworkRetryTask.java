/*
 * Background task for the network dialog's exit button that shuts the app down.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class NetworkRetryTask implements Runnable
{
	final NetworkExitListener owner;

	NetworkRetryTask(final NetworkExitListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		StringUtils.getInstance().exitApp();
	}
}
