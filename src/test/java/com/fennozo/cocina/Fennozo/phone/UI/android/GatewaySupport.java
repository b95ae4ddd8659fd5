package com.fennozo.cocina.Fennozo.phone.UI.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import gateway.Gateway;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: the gateway stand-in on 127.0.0.1, waiting on the main looper, screens and dialogs. */
final class GatewaySupport {
    private GatewaySupport() {
    }

    /** Starts the gateway stand-in (its data in stubs/gateway/data) on free ports; the app uses it as root/1234. */
    static Gateway startGateway() throws IOException {
        Gateway gw = new Gateway(0, null, 0);
        gw.start();
        AppConfig.hostAddress = "127.0.0.1";
        AppConfig.portNumber = "" + gw.port();
        AppConfig.userName = "root";
        AppConfig.password = "1234";
        AppConfig.debugMode = true;
        return gw;
    }

    /** A port on which nothing listens. */
    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** FennozoService, set up and bound as the system binds it. */
    static FennozoService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        FennozoService service = Robolectric.setupService(FennozoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FennozoService.class),
                service.onBind(null));
        return service;
    }

    /** A new StringUtils (its instance outlives a test) that knows the application. */
    static void newStringUtils() {
        StringUtils.instance = null;
        StringUtils.getInstance().appContext = RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until done, for 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 0, 10);
    }

    /** Idles the main looper, moving its clock on by stepMs each round (0: runs only what is due), until done. */
    static void waitFor(BooleanSupplier done, int stepMs, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            else shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The intent that opens c, with the extras given as name, value pairs. */
    static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /** Sets up the screen that the intent names; its controller goes to opened, for the tear-down. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent, List<ActivityController<?>> opened) {
        Class<T> c;
        try {
            c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
        opened.add(ac);
        return ac.get();
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog's message; "" for no dialog. */
    static String message(AlertDialog d) {
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Clicks the dialog's button, then idles the main looper. */
    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The view at the path of child indexes below v. */
    static View child(View v, int... path) {
        for (int i : path) v = ((ViewGroup) v).getChildAt(i);
        return v;
    }

    /** A list screen's add icon: the last view of its top bar. */
    static View addIcon(Activity a) {
        ViewGroup top = a.findViewById(R.id.topLayout);
        return top.getChildAt(top.getChildCount() - 1);
    }
}
