/*
 * Dispatches on msg.what to update IndexGridActivity. 0 shows the loading dialog, 1 rebuilds the
 * grid from itemList and restores saved login sessions, 2 dismisses loading, 3 sets the loading
 * text, and 5 updates armed. 6 and 11 update an image view, 13 refreshes the grid and 14 starts
 * voice. The checks are separate ifs on a single what value, so one branch runs per message.
 * BundleListLoader sends 1, with the load mode in obj, and 2.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;

import com.c.a.a.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageHandler extends Handler {
   final IndexGridActivity activity;

   MessageHandler(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {

      if(msg.what == 0) {
         this.activity.loadingDialog.show();
      }

      if(msg.what == 1) {
         // A new adapter replaces the old one, and pendingLoads and failCount are reset, so loads
         // listed for an earlier build are cleared before this build queues its own.
         if(this.activity.gridView != null) {
            this.activity.gridAdapter = new GridAdapter(this.activity);
            this.activity.gridView.setAdapter(this.activity.gridAdapter);
            this.activity.pendingLoads.clear();
            this.activity.failCount = 0;

            for(int i = 0; i < this.activity.itemList.size(); ++i) {
               GridItem item = (GridItem)this.activity.itemList.get(i);
               if(item != null) {
                  GridViewHolder holder = this.activity.gridAdapter.addItem(item);
                  // The image of the "voicesearch" item is kept in the static logoView.
                  if(item.detail.equals("voicesearch")) {
                     IndexGridActivity.logoView = holder.image;
                  }

                  if(holder != null) {
                     // Only items with a non-empty subtitle get an image load, with msg.obj passed
                     // as the mode string.
                     if(!item.subtitle.equals("") && holder.image != null) {
                        this.activity.loadImage(holder.image, item.subtitle, (String)msg.obj);
                     }

                     AppState.getInstance().layoutItem(holder, i);
                  }
               }
            }

            // The worker restarts once every item's load has been queued.
            this.activity.restartWorker();
            // Lists of more than six items get six blank cells at the end of the adapter. These
            // cells are not in itemList, so GridItemClickListener ignores clicks on them.
            if(this.activity.itemList.size() > 6) {
               for(int i = 0; i < 6; ++i) {
                  this.activity.gridAdapter.addItem(new GridItem(null, ""));
               }
            }
         }

         // The first time, preferences are taken from the activity's private store.
         if(StringUtils.getInstance().prefs == null) {
            StringUtils.getInstance().prefs = this.activity.getPreferences(0);
         }

         // A missing token or a zero expiry is not applied to the session object.
         String accessToken = StringUtils.getInstance().prefs.getString("access_token", (String)null);
         long accessExpires = StringUtils.getInstance().prefs.getLong("access_expires", 0L);
         if(accessToken != null) {
            StringUtils.getInstance().facebook.b(accessToken);
         }

         if(accessExpires != 0L) {
            StringUtils.getInstance().facebook.a(accessExpires);
         }

         // When the session reports valid, its current token and expiry are written to the default
         // shared preferences.
         if(StringUtils.getInstance().facebook.a()) {
            Log.w("facebook", "isSessend");
            String sessionToken = StringUtils.getInstance().facebook.b();
            long sessionExpires = StringUtils.getInstance().facebook.c();
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            defaultPrefs.edit().putLong("access_expires", sessionExpires).commit();
            defaultPrefs.edit().putString("access_token", sessionToken).commit();
         }

         //Sina

         this.activity.socketClient = com.c.a.a.e.a("YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html");
         a_2 weiboToken = new a_2();
         SharedPreferences weiboPrefs = this.activity.getSharedPreferences("com_weibo_sdk_android", 32768);
         weiboToken.c(weiboPrefs.getString("token", ""));
         weiboToken.a(weiboPrefs.getLong("expiresTime", 0));
         // When a() returns true, the object is kept as asyncClient and its d() value is logged
         // formatted as a date; otherwise only an error line is logged.
         if(weiboToken.a()) {
            StringUtils.getInstance().asyncClient = weiboToken;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String expiryDate = dateFormat.format(new Date(weiboToken.d()));
            StringBuilder logText = new StringBuilder();
            logText.append(expiryDate);
            logText.append("--");
            Log.w("weibo date", logText.toString());
            logText = new StringBuilder();
            logText.append("----------");
            logText.append("ok");
            Log.w("weibo Login", logText.toString());
         } else {
            StringBuilder logText = new StringBuilder();
            logText.append("----------");
            logText.append("err");
            Log.w("weibo Login err", logText.toString());
         }

         // Loading is hidden after the grid and sessions are set up, whether or not either session
         // is valid.
         AppState.getInstance().hideLoading();
      }

      // On failure, the dialog is dismissed if it exists, and the grid is not rebuilt.
      if(msg.what == 2) {
         if(this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
         }

         AppState.getInstance().hideLoading();
      }

      if(msg.what == 3) {
         if(this.activity.loadingDialog != null) {
            this.activity.loadingDialog.setMessage((String)msg.obj);
         }
      }

      // obj must be a Boolean; armed changes only when the value differs.
      if(msg.what == 5 && this.activity.armed != ((Boolean)msg.obj).booleanValue()) {
         this.activity.armed = ((Boolean)msg.obj).booleanValue();
      }

      if(msg.what == 6) {
         ImageView imageView = (ImageView)msg.obj;
         if(imageView != null) {
            // 255 makes the image fully opaque.
            imageView.setAlpha(255);
         }
      }

      if(msg.what == 11) {
         ImageItem imageItem = (ImageItem)msg.obj;
         // obj must be an ImageItem; a null item or a null view is ignored.
         if(imageItem != null && imageItem.imageView != null) {
            imageItem.imageView.setImageBitmap(imageItem.bitmap);
         }
      }

      if(msg.what == 13) {
         this.activity.refreshGrid();
      }

      // Runs only when a voice service exists. It initializes the service if needed and sends
      // "@startVoice@". On the first activation only, it speaks the fixed phrase through
      // speechManager. Then it toggles the arm state.
      if(msg.what == 14 && AppConfig.voiceService != null) {
         if(!AppConfig.voiceService.initialized) {
            AppConfig.voiceService.initVr();
         }

         AppConfig.voiceService.processCommand("@startVoice@");
         if(!AppConfig.voiceService.active) {
            AppConfig.voiceService.active = true;
            if(AppConfig.speechManager != null) {
               AppConfig.speechManager.speak("來了，什麼事");
            }
         }

         AppState.getInstance().toggleArmState();
      }

   }
}
