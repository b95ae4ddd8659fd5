/*
 * Works through the owner's pendingTasks list one entry at a time. For each entry it polls the
 * camera for a preview frame for up to 10 seconds, encodes the frame as a quality-90 JPEG, and
 * starts a separate upload thread chosen by the entry's value. The head entry is removed after
 * each pass, whether or not a frame was captured. The camera is stopped once the list is empty.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;

class FrameUploadTask implements Runnable
{
    FrameUploadTask(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void run()
    {
        while(this.owner.pendingTasks.size() > 0)
        {
            // Always reads index 0, so entries appended while the loop runs are handled before the
            // camera is stopped.
            ResultInfo info = (ResultInfo)this.owner.pendingTasks.get(0);
            String key = info.value;
            String name = info.name;

            // The wait is measured in whole seconds. Both values are truncated, so the real wait
            // can be under 10 s: a start at 1000.9 s gives tick 1000, and the loop stops at 1010.0
            // s, after 9.1 s.
            long tick = System.currentTimeMillis()/1000;
            try
            {
                // Parameters are refreshed for every entry. If the call throws, the previous value
                // of owner.cameraParams stays, and that value may be null.
                owner.cameraParams = owner.cameraManager.getParameters();
            }
            catch(Exception ex)
            {

            }
            // 擷取照片，最多等待10秒
            byte[] frame;
            while(true)
            {
                frame = this.owner.cameraManager.getLastFrame();
                if(frame != null || (System.currentTimeMillis()/1000 - tick) >= 10)
                {
                    break;
                }
                try
                {
                    // A 300 ms pause between polls gives about 33 attempts within the limit.
                    Thread.sleep(300);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            // 有取得影像
            if(frame != null)
            {
                YuvImage image = null;
                // Without parameters, the frame is assumed to be NV21 at 640x480.
                if(owner.cameraParams != null)
                {
                    Camera.Size size = owner.cameraParams.getPreviewSize();
                    image = new YuvImage(frame, owner.cameraParams.getPreviewFormat(), size.width, size.height, null);
                }
                else
                {
                    image = new YuvImage(frame, ImageFormat.NV21, 640, 480, null);
                }
                // 将rawImage转换成jpeg
                try
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The crop rectangle covers the whole image.
                    image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, baos);
                    // 向Facebook上传
                    if(key.equals("facebook"))
                    {
                        // The upload runs on its own thread so the next queued capture is not held
                        // up by the network call.
                        Thread uploadThread = new Thread(new FacebookUploadTask(this, name, baos));
                        uploadThread.start();
                    }
                    // 向微博上传
                    else if(key.equals("weibo"))
                    {
                        Thread uploadThread = new Thread(new WeiboUploadTask(this, name, baos));
                        uploadThread.start();
                    }
                }
                catch(Exception ex)
                {
                    Log.w("--e", ex.toString());
                    ex.printStackTrace();
                }
            }

            // Looks up element 0 again and removes it, which drops the entry just processed,
            // including entries whose key matched neither branch.
            this.owner.pendingTasks.remove(this.owner.pendingTasks.get(0));
        }
        this.owner.cameraManager.stopCamera();
    }
}
