/*
 * Loads the scene list from the host on the calling thread and fills the activity's scenes list.
 * It then posts to listHandler to build rows, or posts message 0 to refreshHandler when no scene
 * was found. Nothing happens when the activity has no layoutManager.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;

class SceneLoader implements Runnable
{
    final ScenesActivity activity;
    
    SceneLoader(final ScenesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (this.activity.layoutManager != null) {
            // The old rows and both lists are reset before the fetch, so new indexes start at 0
            // and match what the layout handler appends.
            this.activity.layoutManager.clear();
            this.activity.items = new ArrayList();
            this.activity.scenes = new ArrayList();
            final String trim = this.activity.client.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/" + this.activity.key + "/cgi-bin/getScene.cgi").trim();
            // An empty reply, or one starting with "Fail", is treated as having no scenes.
            if (!trim.equals("") && trim.indexOf("Fail") != 0) {
                final String[] splitString = StringUtils.splitString(trim, "\n");
                for (int i = 0; i < splitString.length; ++i) {
                    if (!splitString[i].trim().equals("")) {
                        // Each line: sceneId/./encodedName
                        final String[] splitString2 = StringUtils.splitString(splitString[i].trim(), "/./");
                        final SceneItem sceneItem = new SceneItem(this.activity);
                        if (splitString2.length >= 2) {
                            try {
                                String s;
                                try {
                                    // A name that cannot be URL-decoded is kept as received, only
                                    // trimmed.
                                    s = URLDecoder.decode(splitString2[1], "utf-8").trim();
                                }
                                catch (Exception ex2) {
                                    s = splitString2[1].trim();
                                }
                                sceneItem.sceneId = splitString2[0].trim();
                                if (!s.equals("") && !s.equals("")) {
                                    sceneItem.iconName = s;
                                }
                            }
                            catch (Exception ex) {
                                Log.w("errrr", String.valueOf(ex.toString()) + "==");
                            }
                            // Only scenes with a non-empty name are listed, so an id with a blank
                            // name is dropped.
                            if (sceneItem.iconName != null && !sceneItem.iconName.equals("") && !sceneItem.iconName.equals("")) {
                                this.activity.scenes.add(sceneItem);
                            }
                        }
                    }
                }
            }
            // Rows are built only when at least one scene survived parsing.
            if (this.activity.scenes.size() > 0) {
                this.activity.listHandler.obtainMessage().sendToTarget();
            }
            else {
                final Message message = this.activity.refreshHandler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }
        }
    }
}
