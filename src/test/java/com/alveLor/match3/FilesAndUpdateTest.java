/*
 * Checks the EyEngine file and patch calls and MainActivity's APK update check, reading results
 * from the script calls they send, from dialogs and from activity state. The last two tests drive
 * the activity lifecycle by hand so the network can be cut after create, before the config reply
 * runs the update check, which then asks the user about the connection.
 */
package com.alveLor.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.ConfigServer;

import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

public class FilesAndUpdateTest extends AppHarness {
    @Test
    public void moveAndDeleteActOnRealFiles() throws Exception {
        start(STUB_CONFIG, true);
        File folder = Files.createTempDirectory("files").toFile();
        File src = new File(folder, "a.zip");
        File dst = new File(folder, "b.zip");
        Files.write(src.toPath(), "zip".getBytes());

        // moveFile answers true once the file is moved and false when the source no longer exists;
        // deleteFile likewise answers false for a file already gone.
        assertTrue(EyEngine.moveFile(src.getPath(), dst.getPath()));
        assertFalse(src.exists());
        assertFalse(EyEngine.moveFile(src.getPath(), dst.getPath()));
        assertTrue(EyEngine.deleteFile(dst.getPath()));
        assertFalse(dst.exists());
        assertFalse(EyEngine.deleteFile(dst.getPath()));
    }

    @Test
    public void fileInfoSendsMd5AndSizeOrNothingForMissingAndEmptyFiles() throws Exception {
        start(STUB_CONFIG, true);
        File folder = Files.createTempDirectory("files").toFile();
        Files.write(new File(folder, "abc").toPath(), "abc".getBytes());
        Files.write(new File(folder, "empty").toPath(), new byte[0]);

        EyEngine.getFileInfo(new File(folder, "abc").getPath());
        EyEngine.getFileInfo(new File(folder, "empty").getPath());
        EyEngine.getFileInfo(new File(folder, "missing").getPath());
        // A file with content gives a digest and its byte count, 3 here; an empty file and a
        // missing one both give an empty digest and 0, so the script cannot tell them apart.
        assertEquals(Arrays.asList("ey.nativeBridge.on('EyEngine', 'onGetFileInfo', '900150983cd24fb0d6963f7d28e17f72', 3)",
                "ey.nativeBridge.on('EyEngine', 'onGetFileInfo', '', 0)",
                "ey.nativeBridge.on('EyEngine', 'onGetFileInfo', '', 0)"), scriptCalls());
    }

    @Test
    public void zipPatchVersionIsZeroUntilSetThenTheStoredOne() throws Exception {
        start(STUB_CONFIG, true);
        // Before any set the stored version reads 0; after setZipPatchVersion(12) it reads 12.
        EyEngine.getZipPatchVersion();
        EyEngine.setZipPatchVersion(12);
        EyEngine.getZipPatchVersion();
        assertEquals(Arrays.asList("ey.nativeBridge.on('EyEngine', 'onGetZipPatchVersion', 0)",
                "ey.nativeBridge.on('EyEngine', 'onGetZipPatchVersion', 12)"), scriptCalls());
    }

    @Test
    public void updateCheckPassesTheUpdatersAnswerAndSkipsTheNetworkWhenTheCheckIsOff() throws Exception {
        start(STUB_CONFIG, true);
        List<Integer> answers = new ArrayList<>();
        // The engine's settings are replaced from a stream, first with the update handling and
        // network check both on while the network is up.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nCheckNetwork=1\n".getBytes()));
        activity.checkApkUpdate(activity, answers::add);

        // With both off and no network the check still answers 1 and shows no dialog, so the
        // network was never consulted.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=0\nCheckNetwork=0\n".getBytes()));
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity, answers::add);
        assertEquals(Arrays.asList(1, 1), answers);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Online at the start, offline when the config reply runs the update check. */
    private AlertDialog startOfflineAtTheCheck() throws Exception {
        server = new ConfigServer(Paths.get(STUB_CONFIG).toAbsolutePath());
        // create sends the config request while online; the network is cut before the rest of the
        // lifecycle, so the update check run from the config reply finds it offline.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        controller.start().postCreate(null).resume().visible();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed by touching outside it, and the engine's view group is
        // not built while it shows.
        assertEquals("Connection failed, please check the network or contact the developer", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertNull(activity.getViewGroup());
        return dialog;
    }

    @Test
    public void networkDialogYesOpensSettingsAndTheReturnRerunsTheCheck() throws Exception {
        AlertDialog dialog = startOfflineAtTheCheck();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Yes opens the wireless settings for a result under AR_CHECK_UPDATE; with the network
        // back, returning that result reruns the check and the view group is built.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(activity.getViewGroup());
    }

    @Test
    public void networkDialogNoClosesTheActivity() throws Exception {
        AlertDialog dialog = startOfflineAtTheCheck();
        // No finishes the activity instead of retrying.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
