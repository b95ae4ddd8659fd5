/*
 * On its own thread, calls checkRoot(false) on the service behind owner.searchHelper. It does
 * nothing if no binder has been stored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ServiceStartTask implements Runnable
{
    ServiceStartTask(ServiceConnectionHandler connection)
    {
        this.connection = connection;
    }

    final ServiceConnectionHandler connection;

    @Override
    public void run()
    {
        if(connection.owner.searchHelper != null)
        {
            connection.owner.searchHelper.getService().checkRoot(false);
        }
    }
}
