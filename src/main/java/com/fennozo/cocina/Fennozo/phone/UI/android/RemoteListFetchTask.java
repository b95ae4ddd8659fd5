package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;

//获取远程列表
class RemoteListFetchTask implements Runnable {
    final RemoteSetActivity activity;
    private String brand;

    RemoteListFetchTask(RemoteSetActivity activity, String brand) {this.activity = activity;this.brand = brand; }

    @Override
    public void run()
    {
        String url = "http://" + activity.host + ":" + activity.port + "/" + activity.key + "/RMList/" + brand + "List";
        String status = activity.client.get(url);
        ArrayList temp2 = new ArrayList();
        if (status.toLowerCase().indexOf("fail") != 0) {
            String[] parts = StringUtils.splitString(status, "\r\n");
            for (int j = 0; j < parts.length; j++) {
                if (!parts[j].trim().equals(""))
                {
                    String[] items = StringUtils.splitString(parts[j], ",");
                    ArrayList items2 = new ArrayList();
                    for (int k = 1; k < items.length; k++) {
                        if (!items[k].trim().equals("")) items2.add(items[k]);
                    }
                    AvGroup group = new AvGroup(activity);
                    group.text = items[0];
                    group.items = items2;
                    temp2.add(group);
                }
            }
        }
        // The list must be stored before code 5 is sent, because the handler reads it from
        // brandsByType.
        activity.brandsByType.put(brand, temp2);
        Message msg4 = new Message();
        msg4.obj = brand;
        msg4.what = 5;
        activity.uiHandler.sendMessage(msg4);
    }
}
