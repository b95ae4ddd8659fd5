package com.fennozo.cocina.Fennozo.phone.UI.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import gateway.Gateway;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher under Robolectric against the gateway stand-in
 * (started here on its own ports, 127.0.0.1:1188 and the LAN search on 1189). It does only the
 * host's part: grants the manifest's permissions, binds the manifest's services as the system does,
 * starts each screen the app asks for and runs the main looper; it saves a picture of each screen
 * to target/screens/. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shot = 0;

    @Test
    public void start() throws Exception {
        Gateway gateway = new Gateway(Gateway.DEFAULT_PORT, null, -1);
        gateway.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        for (ServiceInfo s : info.services) {
            ComponentName name = new ComponentName(app, s.name);
            Service service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        }
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // the screens the app opens, each shown for a while
        long end = System.currentTimeMillis() + 40000, shown = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                save(screen);
                screen = open(next);
                shown = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - shown > 15000) {
                break;
            }
            Thread.sleep(50);
        }
        save(screen);
        gateway.stop();
        assertTrue(screen instanceof IndexGridActivity);
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Draws the screen's window into target/screens/N-Name.png. */
    private void save(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
