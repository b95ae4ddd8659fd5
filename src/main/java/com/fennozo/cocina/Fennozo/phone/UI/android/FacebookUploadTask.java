/*
 * Runs on its own thread to pass the JPEG bytes encoded by FrameUploadTask, with the caption name,
 * to the owner's postToFacebook.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.ByteArrayOutputStream;

class FacebookUploadTask implements Runnable
{
    FacebookUploadTask(FrameUploadTask uploader, String name, ByteArrayOutputStream baos)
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
        // toByteArray copies the stream's contents at the moment the thread runs.
        uploader.owner.postToFacebook(this.name, this.baos.toByteArray());
    }
}
