/*
 * Walks the app's start as a user would see it, without touching anything. It resolves the
 * launcher activity, checks that this activity and the manifest's Application class exist, and
 * starts the local servers. It then builds each activity in turn from the intent the previous one
 * started. For each screen, show prints the visible texts, collected depth first, and saves a
 * drawing of the decor view. The walk stops at MAX_SCREENS, at a screen whose class is not on the
 * classpath, or when no activity with a component has started even after ten seconds of looper
 * time.
 */
package com.hihonor.heartstudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import memberserver.MemberCardServer;
import supportserver.SupportServer;
import web.ConfigProvider;

/**
 * The start (README): Robolectric, the app's host, creates the Application the manifest names, starts the activity
 * of the MAIN/LAUNCHER filter and follows each activity that is started in turn. For each screen it prints the
 * activity's name and visible texts and writes a PNG under target/screens/. It taps nothing. Before the launcher it
 * starts the servers the app talks to; HostedApplication puts in the AndroidKeyStore provider and the health app with
 * its watch before the app's onCreate.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedApplication.class)
public class AppStart {
    /**
     * Upper bound on screens followed, so activities that keep starting one another still end the
     * walk.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Nothing to walk; the test returns and passes.
        if (found.isEmpty()) {
            System.out.println("START: the manifest has no MAIN/LAUNCHER activity");
            return;
        }
        List<String> missing = new ArrayList<>();
        String appClass = manifestApplication();
        // Also counted as missing when the Application running here is not an instance of the
        // class the manifest names.
        if (!exists(appClass) || !Class.forName(appClass).isInstance(app)) {
            missing.add(appClass);
        }
        String name = found.get(0).activityInfo.name;
        if (!exists(name)) {
            missing.add(name);
        }
        // Missing classes end the test early with their names printed, rather than failing it.
        if (!missing.isEmpty()) {
            System.out.println("START: not yet in the build: " + String.join(", ", missing));
            return;
        }
        System.out.println("START: application " + appClass);
        // the servers the app talks to, where its settings point: baseUrl, support_server_url, local_card.json
        TestBackend.get();
        // Ports come from the app's own settings, so each server listens where the app will
        // connect.
        new SupportServer().start(Uri.parse(app.getString(R.string.support_server_url)).getPort());
        new MemberCardServer().start(Uri.parse(ConfigProvider.get("BASE_URL_CN")).getPort());
        // The launcher intent keeps its action and category, now aimed at the resolved activity.
        Intent intent = new Intent(launch).setClassName(app, name);
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            // Each pass takes the class from the intent the previous screen started.
            name = intent.getComponent().getClassName();
            if (!exists(name)) {
                System.out.println("START: " + name + " is started next, and is not yet in the build");
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // setup runs create, start, postCreate and resume. visible attaches the window, so the
            // decor view is laid out with a size that show can draw.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            // Runs what the screen posted to the main looper while starting, before its texts are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            show(screen, activity);
            intent = next(activity);
            // No start yet. Ten seconds of looper time are advanced so that a start posted with a
            // delay runs, then the shadows are asked again.
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                intent = next(activity);
            }
        }
    }

    /** The Application the manifest names (robolectric.properties may stand in another until it is built). */
    private static String manifestApplication() throws Exception {
        // The merged manifest's path comes from the test config on the classpath. The regex takes
        // the first android:name inside the application start tag, and the [^>] class keeps the
        // match inside that tag.
        Properties config = new Properties();
        try (InputStream in = AppStart.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(Paths.get(config.getProperty("android_merged_manifest"))),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"").matcher(manifest);
        // With no android:name in that tag, the platform's Application class is assumed.
        return m.find() ? m.group(1) : "android.app.Application";
    }

    /**
     * Class.forName also initializes the class it finds, so the class's static setup runs here.
     */
    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Intent next(Activity activity) {
        // Starts made through the activity are checked first, then those made through the
        // Application context.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Intents with no component, such as implicit ones, end the walk.
        return intent != null && intent.getComponent() != null ? intent : null;
    }

    private static void show(int screen, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // A decor view not yet laid out has zero size; then only the texts are printed.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Named by screen number and simple class name, so a second visit to the same activity
            // gets its own file.
            File png = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  -> " + png.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped; the others are trimmed before they are kept.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
