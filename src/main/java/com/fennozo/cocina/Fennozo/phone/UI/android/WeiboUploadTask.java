/*
 * Runs on its own thread to pass the JPEG bytes encoded by FrameUploadTask, with the caption name,
 * to the owner's uploadPhoto. toByteArray copies the buffer at run time.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.ByteArrayOutputStream;

class WeiboUploadTask implements Runnable
{
    WeiboUploadTask(FrameUploadTask uploader, String name, ByteArrayOutputStream baos)
    {
        this.uploader = uploader;
        this.name = name;
        this.baos = baos;
    }

    final FrameUploadTask uploader;
    private final String name;
    private final ByteArrayOutputStream baos;

    @Override
    public void run()
    {
        uploader.owner.uploadPhoto(this.name, this.baos.toByteArray());
    }
}
