/*
 * Streams the MJPEG live view for a CameraViewer on a background thread. run reconnects to
 * viewer.url every 5 seconds for as long as canPlay holds, and sends Basic authorization when a
 * user or password is set. While reading, it cuts frames out with two small byte-matching state
 * machines. Decoded frames go to viewer.handler as code 1, and the same code carries the
 * lost-connection image. That image is sent once five attempts in a row have delivered no frame.
 * To stop streaming, another thread clears canPlay; the loop notices between chunks, between idle
 * sleeps, or after the reconnect pause.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reconnect loop. It opens viewer.url and cuts JPEG frames out of the stream between FF D8 and FF
 * D9. Each decoded bitmap is posted as code 1 until canPlay turns false.
 */
class MjpegStreamer implements Runnable {
    /**
     * Credentials are fixed at construction and reused for every reconnect.
     */
    private final String password;
    private final String user;
    final CameraViewer viewer;

    MjpegStreamer(CameraViewer viewer, String user, String password) {
        this.viewer = viewer;
        this.user = user;
        this.password = password;
    }


    @Override
    public void run() {
        // Clearing ready keeps LiveViewHandler refreshing the status text as frames arrive.
        this.viewer.ready = false;
        String streamUser = this.user;
        String streamPass = this.password;
        // failed counts consecutive attempts that delivered no frame and drives the
        // lost-connection image below.
        int failed = 0;
        while (this.viewer.canPlay) {
            URL url = null;
            URLConnection conn = null;
            DataInputStream dis = null;
            boolean gotUrl = false;
            try {
                try {
                    // The URL is reread on each attempt, so a change to viewer.url takes effect at
                    // the next reconnect. A malformed URL goes straight to the failure count and
                    // the 5-second wait.
                    url = new URL(this.viewer.url);
                    gotUrl = true;
                } catch (MalformedURLException e) {
                }

                if (gotUrl) {
                    try {
                        String auth = "";
                        // User and password are joined with a colon and Base64-encoded, so u and p
                        // send the encoding of "u:p". The header is sent when either value is
                        // non-empty.
                        if (!streamUser.equals("") || !streamPass.equals("")) {
                            auth = StringUtils.encodeBase64(streamUser + ":" + streamPass);
                        }
                        conn = url.openConnection();
                        if (!auth.equals("")) {
                            conn.setRequestProperty("Authorization", "Basic " + auth);
                        }
                        conn.setRequestProperty("Connection", "close");
                        // A silent stream fails after 5 seconds of no data once connected;
                        // connecting itself may take up to 10 seconds.
                        conn.setReadTimeout(5000);
                        conn.setConnectTimeout(10000);
                        conn.setUseCaches(false);
                        conn.setDefaultUseCaches(false);
                    } catch (IOException e) {
                    }

                    // failure count restored when the connection ends; cleared once a frame has arrived
                    int savedFailed = failed;
                    try {
                        dis = new DataInputStream(conn.getInputStream());
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream jpgBuf = new ByteArrayOutputStream();
                        // JPEG start-of-image marker
                        int[] fileHeaderSig = new int[]{255, 216};
                        int trailerCount = 0;
                        ByteArrayOutputStream textBuf = new ByteArrayOutputStream();
                        // JPEG end-of-image marker
                        int[] fileEndSig = new int[]{255, 217};
                        int jpgHeaderCount = 0;
                        int jpgEndCount = 0;
                        int timeout = 0;

                        readLoop:
                        while (this.viewer.canPlay) {
                            // Reads only what is already available, so canPlay is checked between
                            // chunks instead of blocking in read.
                            if (dis.available() > 0) {
                                int bytecount = dis.read(buffer);
                                if (bytecount != -1) {
                                    for (int idx = 0; idx < bytecount; ++idx) {
                                        // Bytes are widened to 0..255 so they compare with the int
                                        // marker values; for example byte -1 becomes 255.
                                        int readByte = buffer[idx];
                                        if (readByte < 0) {
                                            readByte += 256;
                                        }
                                        // jpgHeaderCount counts the matched bytes of FF D8. A
                                        // mismatch clears the buffer and restarts the match,
                                        // except that an FF seen right after an FF keeps the count
                                        // at 1.
                                        if (jpgHeaderCount < 2) {
                                            if (readByte == fileHeaderSig[jpgHeaderCount]) {
                                                ++jpgHeaderCount;
                                                jpgBuf.write(readByte);
                                            } else {
                                                jpgBuf.reset();
                                                if (jpgHeaderCount != 1 || readByte != fileHeaderSig[0]) {
                                                    jpgHeaderCount = 0;
                                                }
                                            }
                                        } else {
                                            // After the header, bytes are appended while
                                            // jpgEndCount tracks FF D9 the same way.
                                            if (trailerCount == 0) {
                                                if (readByte == fileEndSig[jpgEndCount]) {
                                                    ++jpgEndCount;
                                                } else if (jpgEndCount != 1 || readByte != fileEndSig[0]) {
                                                    jpgEndCount = 0;
                                                }
                                                jpgBuf.write(readByte);
                                            }
                                            // Trace: the D9 byte brings jpgEndCount to 2 and then
                                            // trailerCount to 1. The next byte finds trailerCount
                                            // above 0, so the buffer, which ends at D9, is decoded
                                            // and posted, and every counter is reset.
                                            if (jpgEndCount > 1) {
                                                // one byte after the end marker the frame is complete
                                                if (trailerCount > 0) {
                                                    // A delivered frame clears the failure streak for
                                                    // this connection.
                                                    savedFailed = 0;
                                                    trailerCount = 0;
                                                    new String(textBuf.toByteArray());
                                                    byte[] img = jpgBuf.toByteArray();
                                                    Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                                                    // obtainMessage binds the message to viewer.handler,
                                                    // so sendToTarget delivers it on that handler's
                                                    // thread.
                                                    this.viewer.message = this.viewer.handler.obtainMessage();
                                                    this.viewer.message.obj = bitmap;
                                                    this.viewer.message.what = 1;
                                                    this.viewer.message.sendToTarget();
                                                    jpgBuf.reset();
                                                    jpgHeaderCount = 0;
                                                    jpgEndCount = 0;
                                                    timeout = 0;
                                                    continue readLoop;
                                                }
                                                if (trailerCount > 0) {
                                                    jpgBuf.write(readByte);
                                                    textBuf.write(readByte);
                                                }
                                                ++trailerCount;
                                            }
                                        }
                                    }
                                    // Any chunk that is read resets the idle counter.
                                    timeout = 0;
                                } else {
                                    // A read of -1 means the server closed the stream; leaving the
                                    // loop leads to a reconnect.
                                    jpgBuf.reset();
                                    jpgBuf.close();
                                    jpgBuf = null;
                                    break;
                                }
                            } else {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                }

                                // Each idle check sleeps 100 ms, and more than 80 checks in a row
                                // (about 8 seconds with no data) end this connection.
                                ++timeout;
                                if (timeout > 80) {
                                    System.out.println("Live View]" + this.viewer.url + " Error-4\r\nWait for connect availale over 20 times, Err Count=");
                                    break;
                                }
                            }
                        }

                        dis.close();
                        if (jpgBuf != null) {
                            jpgBuf.reset();
                            jpgBuf.close();
                        }
                        // failed goes back to its value before this connection, or to 0 if a frame
                        // arrived; the increment below then counts this attempt.
                        failed = savedFailed;
                    } catch (Exception e) {
                        failed = savedFailed;
                        dis.close();
                        System.out.println("Live View]" + this.viewer.url + " Error-2\r\n" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                System.out.println("Live View]" + this.viewer.url + " Error-3\r\n" + e.getMessage());
            }

            // failed equals 5 only once per streak, so the lost-connection image is posted once.
            // After a streaming connection drops, failed is 1, so four more fruitless attempts
            // bring it to 5.
            ++failed;
            if (this.viewer.imageView != null && failed == 5) {
                Bitmap lostImage = BitmapFactory.decodeResource(this.viewer.imageView.getContext().getResources(), R.drawable.lostconnect);
                this.viewer.message = this.viewer.handler.obtainMessage();
                this.viewer.message.obj = lostImage;
                this.viewer.message.what = 1;
                this.viewer.message.sendToTarget();
            }

            try {
                // The 5-second pause comes before every reconnect, including one after a
                // connection that streamed normally.
                Thread.sleep(5000L);
            } catch (Exception e) {
            }
        }

    }
}
