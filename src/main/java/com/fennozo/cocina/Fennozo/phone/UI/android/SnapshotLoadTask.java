/*
 * Fetches the camera list from the activity's host with Get.cgi?CAMERA and stores the trimmed
 * reply in activity.cameraData. It parses the reply into CameraRecord objects and sends each one
 * that has an alias to activity.cameraHandler. For a non-empty reply it copies the data to
 * FennozoService.cameraData, asks voiceService to sync scenes, and hides the loading indicator.
 * For an empty reply it syncs scenes and sends what 5 to eventHandler instead.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.Arrays;

class SnapshotLoadTask implements Runnable
{
    SnapshotLoadTask(SurveillanceActivity activity)
    {
        this.activity = activity;
    }


    final SurveillanceActivity activity;

    @Override
    public void run()
    {
        // 抓取cgi
        String requestParams = "CAMERA";
        String _cmeUrl = "http://" + activity.host + ":" + activity.port + "/cgi-bin/Get.cgi?" + requestParams;
        activity.cameraData = activity.httpRequester.get(_cmeUrl);
        // Trimming before the emptiness test sends a whitespace-only reply down the empty branch.
        activity.cameraData = activity.cameraData.trim();
        // 解析cgi
        if(!activity.cameraData.trim().equals(""))
        {
            String[] dataList = StringUtils.splitString(activity.cameraData, "\r\n");
            // Records are sorted as whole strings, so cameras reach cameraHandler in lexicographic
            // order. For example, a record starting "10" comes before one starting "9".
            Arrays.sort(dataList);
            for(int i = 0; i < dataList.length; i++)
            {
                if(!dataList[i].trim().equals(""))
                {
                    // Each CRLF record is split on "\n" into the key=value lines for one camera.
                    String[] tempList = StringUtils.splitString(dataList[i].trim(), "\n");
                    CameraRecord tempCamera = new CameraRecord(activity);
                    // An exception while reading a line, such as a missing value part, stops
                    // filling this record but keeps the fields already set. The record is still
                    // sent if it has an alias.
                    try
                    {
                        for(int j = 0; j < tempList.length; j++)
                        {
                            String[] tempItem = StringUtils.splitString(tempList[j], "=");
                            // Keys match regardless of case but are not trimmed. Every if is
                            // tested, so if a key appears twice, the later line wins.
                            if(tempItem[0].toLowerCase().equals("zid"))
                            {
                                tempCamera.zid = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("alias"))
                            {
                                // Only "%20" is turned back into a space. Other escapes stay as
                                // they are.
                                tempCamera.alias = tempItem[1].replace("%20", " ");
                            }
                            if(tempItem[0].toLowerCase().equals("ip"))
                            {
                                // ip and account are lowercased. Password and the other fields
                                // keep their case.
                                tempCamera.ip = tempItem[1].toLowerCase();
                            }
                            if(tempItem[0].toLowerCase().equals("port"))
                            {
                                tempCamera.port = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("account"))
                            {
                                tempCamera.account = tempItem[1].toLowerCase();
                            }
                            if(tempItem[0].toLowerCase().equals("password"))
                            {
                                tempCamera.password = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("cambrandid"))
                            {
                                tempCamera.camBrandId = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("camtype"))
                            {
                                tempCamera.camType = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("initchannel"))
                            {
                                tempCamera.initChannel = tempItem[1];
                            }
                            if(tempItem[0].toLowerCase().equals("layer"))
                            {
                                tempCamera.layer = tempItem[1];
                            }
                        }
                    }
                    catch(Exception ex)
                    {

                    }
                    // The alias decides whether a record is delivered. Records without one are
                    // dropped. The message keeps what at its default of 0.
                    if(tempCamera.alias != null)
                    {
                        Message postMsg = new Message();
                        postMsg.obj = tempCamera;
                        activity.cameraHandler.sendMessage(postMsg);
                    }
                }
            }

            FennozoService.cameraData = activity.cameraData;
            // Scenes are synced in both branches whenever a voiceService is set.
            if(AppConfig.voiceService != null)
            {
                AppConfig.voiceService.syncScenes();
            }
            AppState.getInstance().hideLoading();
        }
        else
        {
            if(AppConfig.voiceService != null)
            {
                AppConfig.voiceService.syncScenes();
            }

            Message postMsg = new Message();
            // what 5 tells the activity's handler that the reply was empty.
            postMsg.what = 5;
            activity.eventHandler.sendMessage(postMsg);
        }
    }
}
