/*
 * The start, and the host's part only: Robolectric stands in for the Android device. It serves
 * stubs/config as the publisher's config server, launches the app as Android does (MyApplication,
 * then MainActivity through create, start and resume), and lets the main looper run until the
 * config reply has been handled. Then it reads game-script commands from standard input, one JSON
 * command a line, and hands each to SdkBridge as the engine would, letting the looper and any
 * request it starts finish before the next. After each step it prints what the app did: the
 * script calls (ConchJNI.RunJS) and the stand-ins' logs, toasts, dialogs, started intents and the
 * view tree.
 *
 *   mvn -q test-compile exec:java < stubs/commands.txt
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alveLor.match3.MainActivity;
import com.alveLor.match3.SdkBridge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final List<String> SHOWN_TAGS = Arrays.asList("ConchJNI", "GameEngine", "SdkHelper", "EyuAdManager", "TTAdNative");
    private ConfigServer mServer;
    private int mLogsShown;
    private int mToastsShown;
    private AlertDialog mDialogShown;
    private String mTreeShown;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        mServer = new ConfigServer(Paths.get("stubs/config").toAbsolutePath());
        try {
            System.out.println("== start");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(() -> activity.getViewGroup() != null || ShadowToast.getLatestToast() != null, 10000);
            report(activity);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                System.out.println("== " + line);
                SdkBridge.getInstance().doSomething(SdkBridge.SDKTYPE_EYU, line);
                settle(() -> false, 5000);
                report(activity);
            }
        } finally {
            mServer.stop();
        }
    }

    /** Runs the main looper until done, or until neither the looper nor the server has been busy for a while. */
    private void settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long busy = start;
        int requests = mServer.requests();
        while (!done.getAsBoolean() && System.currentTimeMillis() - start < timeoutMs) {
            if (!looper.isIdle() || requests != mServer.requests()) {
                busy = System.currentTimeMillis();
                requests = mServer.requests();
            }
            looper.idle();
            if (System.currentTimeMillis() - busy > 500) break;
            Thread.sleep(20);
        }
    }

    private void report(MainActivity activity) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(mLogsShown, logs.size())) {
            if (SHOWN_TAGS.contains(item.tag)) System.out.println("  [" + item.tag + "] " + item.msg);
        }
        mLogsShown = logs.size();
        if (ShadowToast.shownToastCount() > mToastsShown) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            mToastsShown = ShadowToast.shownToastCount();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != mDialogShown && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            mDialogShown = dialog;
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + intent);
        }
        StringBuilder tree = new StringBuilder();
        printTree(activity.getWindow().getDecorView().findViewById(android.R.id.content), "    ", tree);
        if (!tree.toString().equals(mTreeShown)) System.out.print("  view tree:\n" + tree);
        mTreeShown = tree.toString();
    }

    private static void printTree(View view, String indent, StringBuilder tree) {
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.INVISIBLE ? " INVISIBLE" : " GONE";
        ViewGroup.LayoutParams params = view.getLayoutParams();
        String size = params == null ? "" : " " + params.width + "x" + params.height;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        tree.append(indent + view.getClass().getSimpleName() + size + " at " + view.getX() + "," + view.getY() + visibility + text + "\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
