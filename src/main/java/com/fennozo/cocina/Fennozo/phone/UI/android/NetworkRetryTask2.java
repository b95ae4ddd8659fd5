/*
 * Calls exitApp on StringUtils.getInstance(). NetworkRetryListener runs it on a new thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class NetworkRetryTask2 implements Runnable
{
    NetworkRetryTask2(NetworkRetryListener listener)
    {
        this.listener = listener;
    }

    final NetworkRetryListener listener;

    @Override
    public void run()
    {
        StringUtils.getInstance().exitApp();
    }
}
