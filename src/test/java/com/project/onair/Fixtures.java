/*
 * Test helpers that prepare what the activities read: a temp folder for FirebaseStorage, a
 * loopback HTTP server, saved favourites, and a ready YouTube player. Robolectric keeps the main
 * looper paused, so idle and waitFor run the posted work. waitFor also sleeps so that background
 * tasks get time to finish. player reads AndExoPlayerView's private field by reflection.
 */
package com.project.onair;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.storage.FirebaseStorage;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.project.onair.base.AndExoPlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Test helpers: a storage bucket in a temp folder, a loopback HTTP server, YouTube's part. */
final class Fixtures {

    static File bucket() throws Exception {
        File dir = Files.createTempDirectory("bucket").toFile();
        // Each call makes a new folder and repoints the property, so calling this in setUp gives
        // every test an empty bucket.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, dir.getAbsolutePath());
        return dir;
    }

    static void put(File bucket, String path, String body) throws Exception {
        File file = new File(bucket, path);
        // Creates the parent folders, so a path with slashes can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves body at path on 127.0.0.1; returns the server's base URL. */
    static String serve(String path, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the returned URL. The
        // context serves path and anything below it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so a non-ASCII body is
            // framed correctly.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Saves favourites as PlayerActivity's buttons do: three comma-joined preferences. */
    static void saveFavourites(String names, String titles, String imgs) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Goes through PreferencesUtil, so the values land in the same file that
        // MainActivity.loadFavorites reads.
        com.project.onair.utils.PreferencesUtil.setStringPrefs(context, com.project.onair.utils.Constants.PROJECT_CHANNEL_NAME, names);
        com.project.onair.utils.PreferencesUtil.setStringPrefs(context, com.project.onair.utils.Constants.PROJECT_CHANNEL_TITLE, titles);
        com.project.onair.utils.PreferencesUtil.setStringPrefs(context, com.project.onair.utils.Constants.PROJECT_CHANNEL_IMG, imgs);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks post to it). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds. When time runs out it returns without
        // failing, and the test's asserts report the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Plays YouTube's part: the bridge tells the view's player that it is ready. */
    static YouTubePlayerBridge ready(View youTubePlayerView) {
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView(youTubePlayerView)).getJavascriptInterface("YouTubePlayerBridge");
        // The API-ready signal goes first, then ready, and the looper is idled so the player's
        // listeners run before the bridge is returned.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        idle();
        return bridge;
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Searches the children depth first and returns the first WebView found, or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The HLS view's ExoPlayer, or null before a source was set. */
    static ExoPlayer player(AndExoPlayerView view) throws Exception {
        Field field = AndExoPlayerView.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(view);
    }
}
