package com.jalbero.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import server.RewardServer;

/**
 * Starts the app as the launcher intent does, against the reward server stand-in, and plays the
 * user's part on the way to the game screen: consent, permissions, login, the real-name check.
 */
public class AppRunner {
    /** A valid ID number (GB 11643 check digit) for the real-name dialog. */
    public static final String ID_NUMBER = "11010519491231002X";
    private static RewardServer server;
    public ActivityController<SplashActivity> splash;
    public ActivityController<AppActivity> game;

    /** The one server of this JVM; the code's http and https URLs, WeChat's OAuth API among them, reach it through the proxy settings. */
    public static synchronized RewardServer server() {
        if (server == null) {
            try {
                server = new RewardServer();
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
        }
        return server;
    }

    public AppRunner() {
        server();
        // Robolectric keeps static fields between tests of one JVM: answers still on their way
        // to the last test land first, then its manager goes.
        for (int i = 0; i < 5; i++) {
            step();
        }
        if (LYGameTaskManager.getInstance() != null) {
            LYGameTaskManager.getInstance().destroy();
        }
        // A dialog kept in a static instance belongs to the last test's window: forget it.
        for (File file : new File("target/classes/calmevex/ui").listFiles()) {
            try {
                Field instance = Class.forName("calmevex.ui." + file.getName().replace(".class", "")).getField("instance");
                if (Modifier.isStatic(instance.getModifiers()) && Dialog.class.isAssignableFrom(instance.getType())) {
                    instance.set(null, null);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // no static dialog instance here
            }
        }
        CCInvoked.isRunning = false;
        Cocos2dxJavascriptJavaBridge.calls.clear();
    }

    public SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return splash.get();
    }

    /** Accepts the consent dialog and grants the permissions asked for. */
    public void consent() {
        tap(top(), R.id.btn_ok);
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** Taps the WeChat login button once SDK init shows it. */
    public void login() {
        View login = splash.get().findViewById(R.id.iv_login);
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        login.performClick();
    }

    /** Fills in the real-name dialog and submits it. */
    public void certify(String name, String idNumber) {
        waitFor(() -> top().findViewById(R.id.et_name) != null);
        View dialog = top();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText(idNumber);
        tap(dialog, R.id.btn_submit);
    }

    /** Waits for the splash ad to hand over, then starts the game activity it asked for. */
    public AppActivity enterGame() {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent next; started[0] == null && (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(AppActivity.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        splash.pause().stop();
        game = Robolectric.buildActivity(AppActivity.class, started[0]).setup();
        return game.get();
    }

    /** From the launcher intent to the game screen. */
    public AppActivity start() {
        launch();
        consent();
        login();
        certify("张三", ID_NUMBER);
        return enterGame();
    }

    /** Runs the main looper, and lets background work and the server answer, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            step();
        }
    }

    /** Runs the main looper for about a second of real and simulated time. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The window on top: the last dialog still showing, else the foreground activity's. */
    public View top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        Activity activity = game != null ? game.get() : splash.get();
        return activity.getWindow().getDecorView();
    }

    public static void tap(View window, int id) {
        View view = window.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + window.getResources().getResourceEntryName(id) + " on top");
        }
        view.performClick();
    }

    /** The texts the window shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the window as a PNG (needs native graphics). */
    public static void screenshot(View window, File file) throws IOException {
        int width = 720;
        int height = 1280;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
