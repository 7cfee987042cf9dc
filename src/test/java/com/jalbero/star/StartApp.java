/*
 * Walks the app from launch through consent, login and certification into the game, printing a
 * report at each stage, then replays the file named by the calls property if it is set. Each line
 * of that file is a comment, "tap" with an id name, "start", "back", or a script type number with
 * optional JSON, and each line is followed by settle and another report. show() prints and clears
 * the script calls, prints a toast only when it is new, lists the screen texts and saves a
 * numbered screenshot under target/screens.
 */
package com.jalbero.star;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start: runs the app from the launcher to the game screen, then plays the script's part from
 * the file named by -Dcalls (see README). Not a test: `mvn test` does not pick it up by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private AppRunner runner;
    /**
     * Numbers the screenshot files in order, formatted with %02d: 00.png, 01.png and so on.
     */
    private int screen;
    /**
     * The last toast already printed; it is compared by reference so the same toast is not printed
     * again at each step.
     */
    private Toast toast;

    @Test
    public void run() throws Exception {
        runner = new AppRunner();
        runner.launch();
        show("launch");
        runner.consent();
        AppRunner.waitFor(() -> runner.splash.get().findViewById(R.id.iv_login).getVisibility() == View.VISIBLE);
        show("login button");
        runner.login();
        AppRunner.waitFor(() -> runner.top().findViewById(R.id.et_name) != null);
        show("real-name check");
        runner.certify("张三", AppRunner.ID_NUMBER);
        runner.enterGame();
        AppRunner.settle();
        show("game");
        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        for (String line : Files.readAllLines(new File(calls).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("tap ")) {
                View top = runner.top();
                // Resolves the id name in the app's package; an unknown name resolves to 0.
                AppRunner.tap(top, top.getResources().getIdentifier(line.substring(4).trim(), "id", "com.jalbero.star"));
            } else if (line.equals("start")) {
                runner.launch();
                runner.login();
                runner.enterGame();
            } else if (line.equals("back")) {
                View top = runner.top();
                // A down and an up event together make one full back press.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                // "10007 {\"type\":1}" sends type 10007 with that JSON, while a bare "10008" sends
                // "{}".
                int space = line.indexOf(' ');
                String json = space < 0 ? "{}" : line.substring(space + 1).trim();
                CCInvoked.invoke(Integer.parseInt(space < 0 ? line : line.substring(0, space)), json);
            }
            AppRunner.settle();
            show(line);
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== " + step);
        List<String> calls = Cocos2dxJavascriptJavaBridge.calls;
        for (String call : calls) {
            System.out.println("script <- " + call);
        }
        // Clearing the list means the next step prints only the calls made since this one.
        calls.clear();
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View top = runner.top();
        System.out.println("screen: " + AppRunner.texts(top));
        File png = new File("target/screens", String.format("%02d.png", screen++));
        AppRunner.screenshot(top, png);
        System.out.println("picture: " + png.getPath());
    }
}
