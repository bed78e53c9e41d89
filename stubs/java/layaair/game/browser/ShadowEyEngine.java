/*
 * Stand-in for the LayaAir engine's native side of EyEngine's file helpers: a Robolectric shadow
 * (named in robolectric.properties) that does the same file work in Java. The MD5 is lowercase
 * hex; a missing file reads as "" and has size 0.
 */
package layaair.game.browser;

import com.alveLor.match3.EyEngine;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = EyEngine.class, isInAndroidSdk = false)
public class ShadowEyEngine {
    @Implementation
    protected static boolean nativeMoveFile(String src, String dst) {
        return new File(src).renameTo(new File(dst));
    }

    @Implementation
    protected static boolean nativeDelFile(String path) {
        return new File(path).delete();
    }

    @Implementation
    protected static int nativeGetFileSize(String path) {
        return (int) new File(path).length();
    }

    @Implementation
    protected static String nativeGetFileMd5(String path) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(path).toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Implementation
    protected static void nativeSetFileData(String path, String data) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected static String nativeGetFileData(String path) throws IOException {
        File file = new File(path);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
