package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class CameraLoader implements Runnable {
    private final CameraInfo entry;
    final CameraViewer viewer;

    CameraLoader(CameraViewer viewer, CameraInfo entry) {
        this.viewer = viewer;
        this.entry = entry;
    }

    @Override
    public void run() {
        viewer.worker = StringUtils.getInstance().buildControlUrls(entry.zid);
        // Must be true before the stream starts, since MjpegStreamer loops only while canPlay
        // holds.
        viewer.canPlay = true;
        viewer.requester = new HttpRequester();
        viewer.requester.user = AppConfig.userName;
        viewer.requester.pwd = AppConfig.password;
        // Without control URLs no code 0 is sent, so the preview never gets its gesture handlers.
        if (viewer.worker != null) {
            Message msg = new Message();
            msg.what = 0;
            viewer.handler.sendMessage(msg);
        }
        String streamData =   StringUtils.getInstance().getCamUrl(this.entry.zid, true);
        String[] lines = StringUtils.splitString(streamData, "\n");
        String rawUrl = "http://" + lines[1];
        if (lines[0].trim().equals("")) {
            this.viewer.user = "";
            this.viewer.password = "";
        } else {
            String[] userInfo = StringUtils.splitString(StringUtils.decodeBase64(lines[0]), ":");
            this.viewer.user = userInfo[0].trim();
            this.viewer.password = userInfo[1].trim();
        }
        // With user u, a path such as "cam/video?user={CAM_USER}" becomes "cam/video?user=u".
        if (rawUrl.indexOf("{CAM_USER}") != -1) {
            rawUrl = StringUtils.replaceAll(rawUrl, "{CAM_USER}", this.viewer.user);
        }
        if (rawUrl.indexOf("{CAM_PASS}") != -1) {
            rawUrl = StringUtils.replaceAll(rawUrl, "{CAM_PASS}", this.viewer.password);
        }
        this.viewer.startStream(rawUrl, this.viewer.user, this.viewer.password);
    }
}
