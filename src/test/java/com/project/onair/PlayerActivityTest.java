/*
 * Robolectric tests that open PlayerActivity on a channel file written under bucket and check what
 * it shows, plays and stores. Each test calls open, which writes the channel's JSON list under the
 * "101/A/" folder, builds the activity with name, title and image extras, idles, and readies both
 * YouTube views before returning. Much of PlayerActivity's state is static (isFull, the player
 * views, the layouts, mContext), so setUp resets the shared folder and the full-screen flag, and
 * assertions read those static fields directly. playingNow reports the URI of the ExoPlayer's
 * current item, or null while nothing is loaded.
 */
package com.project.onair;

import static com.project.onair.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.storage.FirebaseStorage;
import com.project.onair.adapter.PlayerTextAdapter;
import com.project.onair.task.M;
import com.project.onair.task.MC;
import com.project.onair.task.WA;
import com.project.onair.utils.Constants;
import com.project.onair.utils.PreferencesUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the activity lifecycle, views, shadows, toasts and dialogs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Directory from Fixtures.bucket(); channel files are written under its "101/A/" subfolder,
     * and one test points the storage directory property at a path inside it.
     */
    private File bucket;
    /**
     * Kept so tests can drive pause, resume and stop after open returns; each call to open
     * replaces it.
     */
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        bucket = bucket();
        // Set to the same "101/A/" prefix that open writes channel files under.
        MainActivity.str_Folder = "101/A/";
        // isFull is static, so a rotate in an earlier test would otherwise still be set here.
        PlayerActivity.isFull = false;
    }

    /**
     * Builds one channel entry as a JSON object string by plain concatenation, with no escaping,
     * so arguments must not contain quotes or backslashes. VideoTitle is the title plus " live",
     * e.g. entry("HD", ...) gives "HD live"; type and api pick the player path the tests below
     * exercise.
     */
    private static String entry(String title, String url, String type, String api) {
        return "{\"title\":\"" + title + "\",\"url\":\"" + url + "\",\"channel\":\"c\",\"type\":\"" + type
                + "\",\"api\":\"" + api + "\",\"VideoTitle\":\"" + title + " live\"}";
    }

    /**
     * With no entries no file is written, which the missing-channel and numeric-channel tests rely
     * on. The extras follow the name: open("news") sends cTitle "Title news" and cImg "img-news",
     * the values the favourite tests later find in preferences.
     */
    private PlayerActivity open(String name, String... entries) throws Exception {
        if (entries.length > 0) {
            put(bucket, "101/A/" + name + ".json", "[" + String.join(",", entries) + "]");
        }
        Intent intent = new Intent().putExtra("cName", name).putExtra("cTitle", "Title " + name).putExtra("cImg", "img-" + name);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle();
        // Both YouTube views are readied after idling; the loading-dialog test shows the dialog
        // stays up until this happens.
        ready(PlayerActivity.youTubePlayerView);
        ready(PlayerActivity.youTubeVideoView);
        return controller.get();
    }

    /**
     * Two H/H entries should give two source buttons and two title rows, show the HLS view, and
     * play the first entry's URL.
     */
    @Test
    public void loadsTheChannelAndPlaysItsFirstHlsSource() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"), entry("SD", "http://s/sd.m3u8", "H", "H"));
        RecyclerView buttons = activity.findViewById(R.id.rv_playView);
        RecyclerView titles = activity.findViewById(R.id.rv_text);
        assertEquals(2, buttons.getAdapter().getItemCount());
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.hls_player.getVisibility());
        assertEquals("http://s/hd.m3u8", playingNow());
    }

    /**
     * Returns the resource id a drawable was created from. background=true reads the view's
     * background (used for the selected-button corner); false casts to ImageView and reads its
     * image (used for the icons).
     */
    private static int res(View view, boolean background) {
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads through the static PlayerActivity.mContext with "" as default, so an emptied favourite
     * list reads as "".
     */
    private static String prefs(String key) {
        return PreferencesUtil.getStringPrefs(PlayerActivity.mContext, key, "");
    }

    /**
     * The RecyclerView child index is taken as the adapter position; the ten-source test uses
     * index 9 before scrolling, checking visibility with getGlobalVisibleRect rather than whether
     * the child exists.
     */
    private static TextView button(PlayerActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_playView);
        return grid.getChildAt(position).findViewById(R.id.tv_channel);
    }

    /**
     * Type Y with an empty api should set the static yTv flag, keep the entry's url in yTvUrl,
     * show the live YouTube view and hide the HLS one.
     */
    @Test
    public void typeYLoadsTheLiveYouTubeView() throws Exception {
        PlayerActivity activity = open("yt", entry("Live", "abc123", "Y", ""));
        assertTrue(PlayerActivity.yTv);
        assertEquals("abc123", PlayerActivity.yTvUrl);
        assertEquals(View.VISIBLE, PlayerActivity.youTubePlayerView.getVisibility());
        assertEquals(View.GONE, activity.hls_player.getVisibility());
    }

    /**
     * Type V shows the video view; pausing and resuming the screen should load the pause and play
     * JavaScript calls into the WebView inside it.
     */
    @Test
    public void typeVLoadsTheVideoViewWhichPausesAndResumesWithTheScreen() throws Exception {
        open("vod", entry("Clip", "xyz789", "V", ""));
        assertEquals(View.VISIBLE, PlayerActivity.youTubeVideoView.getVisibility());
        assertEquals(View.GONE, PlayerActivity.youTubePlayerView.getVisibility());
        controller.pause();
        // Idling lets posted work run before the WebView's last loaded URL is read.
        idle();
        assertEquals("javascript:pauseVideo()", shadowOf(webView(PlayerActivity.youTubeVideoView)).getLastLoadedUrl());
        controller.resume();
        idle();
        assertEquals("javascript:playVideo()", shadowOf(webView(PlayerActivity.youTubeVideoView)).getLastLoadedUrl());
    }

    /**
     * api W should hand the url to WebActivity under "load_web" and finish; the second
     * getNextStartedActivity returning null shows only one activity was started.
     */
    @Test
    public void apiWOpensWebActivityAndClosesThePlayer() throws Exception {
        PlayerActivity activity = open("web", entry("Web", "https://tv.example/live", "H", "W"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://tv.example/live", started.getStringExtra("load_web"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiKPlaysTheServiceUrlItFetches() throws Exception {
        // serve's result is used as a base URL for the "/k" path; the fetch is asynchronous, so
        // the test polls with waitFor before asserting.
        String base = serve("/k", "{\"channel_item\":[{\"service_url\":\"http://s/k.m3u8\"}]}");
        open("kch", entry("K", base + "/k", "H", "K"));
        waitFor(() -> playingNow() != null);
        assertEquals("http://s/k.m3u8", playingNow());

        // A response without channel_item should produce the unsupported-channel toast instead of
        // playback.
        String none = serve("/k", "{}");
        open("kch2", entry("K", none + "/k", "H", "K"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("현재 지원되지 않는 채널입니다. 잠시 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first source's response gives a media URL and a one-line title; the second source's
     * title holds a newline. Switching to it must make the title label taller, and a response with
     * empty mediaurl and title must finish the activity.
     */
    @Test
    public void apiSPlaysTheMediaUrlAndFinishesWhenItIsEmpty() throws Exception {
        String base = serve("/s", "{\"onair\":{\"source\":{\"mediasource\":{\"mediaurl\":\"http://s/s.m3u8\"}},\"info\":{\"title\":\"S live\"}}}");
        String next = serve("/s", "{\"onair\":{\"source\":{\"mediasource\":{\"mediaurl\":\"http://s/s.m3u8\"}},\"info\":{\"title\":\"S news\\nat nine\"}}}");
        PlayerActivity activity = open("sch", entry("S", base + "/s", "H", "S"), entry("S2", next + "/s", "H", "S"));
        waitFor(() -> playingNow() != null);
        assertEquals("http://s/s.m3u8", playingNow());
        assertFalse(activity.isFinishing());
        // playerTextHolder is static; the same TextView is read before and after the switch, so
        // its height can be compared with the one-line height.
        TextView label = PlayerTextAdapter.playerTextHolder.getChannelUrl();
        int oneLine = label.getHeight();
        button(activity, 1).performClick();
        // The new title arrives asynchronously, so the test waits for the height to change instead
        // of asserting straight after the click.
        waitFor(() -> label.getHeight() > oneLine);
        assertEquals("S news\nat nine", label.getText().toString());
        assertTrue(label.getHeight() > oneLine);

        String empty = serve("/s", "{\"onair\":{\"source\":{\"mediasource\":{\"mediaurl\":\"\"}},\"info\":{\"title\":\"\"}}}");
        PlayerActivity second = open("sch2", entry("S", empty + "/s", "H", "S"));
        waitFor(second::isFinishing);
        assertTrue(second.isFinishing());
    }

    @Test
    public void apiWAClosesTheScreenWhenTheLicenceIsN() throws Exception {
        // Sets the static strLicense before opening; with "n" the test expects the activity to
        // finish and the unsupported-channel toast.
        WA.strLicense = "n";
        PlayerActivity activity = open("wa", entry("WA", "K01", "H", "WA"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("현재 지원되지 않는 채널입니다. 잠시 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apiMReadsTheChannelList() throws Exception {
        String base = serve("/m", "[{\"OnAirImage\":\"i.png\",\"Title\":\"M live\",\"MediaCode\":\"7\"}]");
        // Cleared first so waitFor only succeeds once this open has written a new value.
        M.iMBCTitle = null;
        open("mch", entry("M", base + "/m", "H", "M"));
        waitFor(() -> M.iMBCTitle != null);
        // The array's Title and MediaCode should end up in the static iMBCTitle and iMBCMediaCode
        // fields.
        assertEquals("M live", M.iMBCTitle);
        assertEquals("7", M.iMBCMediaCode);
    }

    @Test
    public void aMissingChannelIsReportedAndDroppedFromFavourites() throws Exception {
        // saveFavourites takes three parallel comma lists: names, titles and images.
        saveFavourites("keep,gone", "Keep,Title gone", "k,img-gone");
        // "gone" has no channel file; the test expects a toast and removal of entry 1 from all
        // three lists, leaving "keep", "Keep" and "k", plus the static MainActivity.isReload flag
        // set.
        open("gone");
        assertEquals("현재 지원되지 않는 채널입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("keep", prefs(Constants.PROJECT_CHANNEL_NAME));
        assertEquals("Keep", prefs(Constants.PROJECT_CHANNEL_TITLE));
        assertEquals("k", prefs(Constants.PROJECT_CHANNEL_IMG));
        assertTrue(MainActivity.isReload);

        // The storage directory now names a subdirectory the test never creates; opening "keep"
        // from there must leave the favourite in place, unlike the file-less channel above.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, new File(bucket, "unreachable").getPath());
        open("keep");
        assertEquals("keep", prefs(Constants.PROJECT_CHANNEL_NAME));
    }

    /**
     * Ten sources; the first starts selected (select_btn_corner background) and the tenth lies
     * below the visible area until the list's scrolling grandparent is scrolled.
     */
    @Test
    public void aSourceButtonBelowTheScreenIsScrolledToAndSwitchesSource() throws Exception {
        String[] entries = new String[10];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = entry("S" + i, "http://s/" + i + ".m3u8", "H", "H");
        }
        PlayerActivity activity = open("news", entries);
        assertEquals(R.drawable.select_btn_corner, res(button(activity, 0), true));
        TextView last = button(activity, 9);
        assertFalse(last.getGlobalVisibleRect(new Rect()));
        // The RecyclerView's grandparent is treated as the scroll container whose first child
        // holds the list; scrolling by that child's full height brings the last button on screen.
        ViewGroup scroll = (ViewGroup) activity.findViewById(R.id.rv_playView).getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        idle();
        assertTrue(last.getGlobalVisibleRect(new Rect()));
        last.performClick();
        // Clicking the tenth button should switch playback to its URL and move the selected
        // background from button 0 to button 9.
        assertEquals("http://s/9.m3u8", playingNow());
        assertEquals(R.drawable.select_btn_corner, res(button(activity, 9), true));
        assertEquals(R.drawable.btn_corner, res(button(activity, 0), true));
    }

    @Test
    public void aNumericChannelIsResolvedByMC() throws Exception {
        String base = serve("/mbic", "{\"MediaURL\":\"http://s/mbic.m3u8\"}");
        // "2001" has no channel file; the test sets MC.MbicChannelURL to the served path ending in
        // "channelid=" and expects the static isMbic flag set and the served MediaURL playing.
        MC.MbicChannelURL = base + "/mbic?channelid=";
        open("2001");
        waitFor(() -> playingNow() != null);
        assertTrue(PlayerActivity.isMbic);
        assertEquals("http://s/mbic.m3u8", playingNow());
    }

    @Test
    public void thePortraitFavouriteButtonAddsThenRemoves() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // The portrait favourite icon; its parent frame holds the "Fav" label at child index 1.
        ImageView favorite = activity.findViewById(R.id.btn_favorite);
        ViewGroup frame = (ViewGroup) favorite.getParent();
        assertEquals("Fav", ((TextView) frame.getChildAt(1)).getText().toString());
        // A down then up touch on the frame's centre, not a click on the icon, must add the
        // favourite, update the landscape icon btn_favorite2 and show the add toast.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Coordinates are relative to the frame, so half its width and height land inside it;
            // down time, event time and meta state are all 0.
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        }
        idle();
        assertEquals("news", prefs(Constants.PROJECT_CHANNEL_NAME));
        assertEquals("Title news", prefs(Constants.PROJECT_CHANNEL_TITLE));
        assertEquals(R.drawable.ic_favorite_on, res(activity.findViewById(R.id.btn_favorite2), false));
        assertEquals("즐겨찾기 추가", ShadowToast.getTextOfLatestToast());
        // With "news" the only favourite, removing it leaves the name list empty and turns the
        // icon off; a third click adds it back.
        favorite.performClick();
        assertEquals("", prefs(Constants.PROJECT_CHANNEL_NAME));
        assertEquals(R.drawable.ic_favorite_off, res(favorite, false));
        assertEquals("즐겨찾기 삭제", ShadowToast.getTextOfLatestToast());
        favorite.performClick();
        assertEquals("news", prefs(Constants.PROJECT_CHANNEL_NAME));
    }

    @Test
    public void theLandscapeFavouriteButtonRemovesOneOfSeveral() throws Exception {
        // "b" is stored at index 1 and both image entries are "img-b", so the expected lists show
        // only one image entry is removed.
        saveFavourites("a,b", "A,Title b", "img-b,img-b");
        PlayerActivity activity = open("b", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // The portrait icon starts on because "b" is already a favourite; after the landscape
        // button removes it, the portrait icon must turn off too.
        assertEquals(R.drawable.ic_favorite_on, res(activity.findViewById(R.id.btn_favorite), false));
        activity.findViewById(R.id.btn_favorite2).performClick();
        assertEquals("a", prefs(Constants.PROJECT_CHANNEL_NAME));
        assertEquals("A", prefs(Constants.PROJECT_CHANNEL_TITLE));
        assertEquals("img-b", prefs(Constants.PROJECT_CHANNEL_IMG));
        assertEquals(R.drawable.ic_favorite_off, res(activity.findViewById(R.id.btn_favorite), false));
    }

    @Test
    public void aFavouriteIsAppendedToSeveral() throws Exception {
        // Appending joins with a comma: "a,b" plus "c" gives "a,b,c", and the title and image come
        // from the cTitle and cImg extras that open sends.
        saveFavourites("a,b", "A,B", "ia,ib");
        PlayerActivity activity = open("c", entry("HD", "http://s/hd.m3u8", "H", "H"));
        activity.findViewById(R.id.btn_favorite).performClick();
        assertEquals("a,b,c", prefs(Constants.PROJECT_CHANNEL_NAME));
        assertEquals("A,B,Title c", prefs(Constants.PROJECT_CHANNEL_TITLE));
        assertEquals("ia,ib,img-c", prefs(Constants.PROJECT_CHANNEL_IMG));
    }

    @Test
    public void theSeekBarsSetTheMusicVolumeAndVibrate() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) activity.findViewById(R.id.sb_music2)).setProgress(3);
        waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3 && shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 40);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void muteSetsZeroAndTheVolumeReceiverRefreshesTheBars() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is changed outside the activity, and the VOLUME_CHANGED_ACTION broadcast must
        // bring sb_music to 5 with the ic_volume icon.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        SeekBar bar = activity.findViewById(R.id.sb_music);
        assertEquals(5, bar.getProgress());
        assertEquals(R.drawable.ic_volume, res(activity.findViewById(R.id.mute_volume), false));
        // Mute should set the music stream to 0 and switch the icon to ic_mute.
        activity.findViewById(R.id.mute_volume).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_mute, res(activity.findViewById(R.id.mute_volume), false));
    }

    @Test
    public void rotateAndBackSwitchLayoutsAndATapTogglesTheOverlay() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // Rotating should set isFull, hide the portrait layout, show the landscape layout and
        // request sensor landscape; a tap on container_play then hides the landscape overlay.
        PlayerActivity.img_rotate2.performClick();
        assertTrue(PlayerActivity.isFull);
        assertEquals(View.GONE, PlayerActivity.portLayout.getVisibility());
        assertEquals(View.VISIBLE, PlayerActivity.landLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.container_play).performClick();
        assertEquals(View.GONE, PlayerActivity.landLayout.getVisibility());
        // img_back2 must undo the rotate: isFull cleared, portrait layout shown, sensor portrait
        // requested.
        PlayerActivity.img_back2.performClick();
        assertFalse(PlayerActivity.isFull);
        assertEquals(View.VISIBLE, PlayerActivity.portLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void theHlsFullScreenButtonTurnsToLandscape() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // The HLS player's own full-screen button should reach the same landscape state as the
        // rotate button.
        PlayerActivity.exo_fullScreen.performClick();
        assertTrue(PlayerActivity.isFull);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, PlayerActivity.landLayout.getVisibility());
    }

    @Test
    public void backLeavesLibraryFullScreenBeforeTheScreen() throws Exception {
        PlayerActivity activity = open("vod", entry("Clip", "xyz789", "V", ""));
        // For a type V source, img_rotate puts the video view into its own full screen; the first
        // back only leaves that full screen and keeps the activity, and img_back then finishes it.
        PlayerActivity.img_rotate.performClick();
        assertTrue(PlayerActivity.youTubeVideoView.isFullScreen());
        activity.onBackPressed();
        assertFalse(PlayerActivity.youTubeVideoView.isFullScreen());
        assertFalse(activity.isFinishing());
        PlayerActivity.img_back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterReturningToTheSameChannelOpensMainActivity() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // Pausing and resuming on the same channel makes the next back start MainActivity and
        // finish, instead of only finishing.
        controller.pause().resume();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFloatingButtonEntersPictureInPictureAndStopFinishes() throws Exception {
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        // The picture-in-picture system feature is set on the shadow package manager before the
        // floating button is clicked.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity.findViewById(R.id.btn_floating).performClick();
        assertTrue(activity.isInPictureInPictureMode());
        // While in picture-in-picture, pausing should clear playWhenReady, the mode-change
        // callback should set it again, and stopping should finish the activity.
        controller.pause();
        assertFalse(player(PlayerActivity.andExoPlayerView).getPlayWhenReady());
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertTrue(player(PlayerActivity.andExoPlayerView).getPlayWhenReady());
        controller.stop();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheDefaultTextAndStoreLink() throws Exception {
        // A null sTitle and empty sPackage make the share fall back to the default text with this
        // app's store link.
        MainActivity.sTitle = null;
        MainActivity.sPackage = "";
        PlayerActivity activity = open("news", entry("HD", "http://s/hd.m3u8", "H", "H"));
        activity.findViewById(R.id.btn_share2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("100여개의 고화질 DMB방송 회원가입 없이 무료로 DMB TV에서 시청하세요\nhttps://play.google.com/store/apps/details?id=com.project.onair",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theLoadingDialogShowsUntilTheChannelLoads() throws Exception {
        put(bucket, "101/A/news.json", "[" + entry("HD", "http://s/hd.m3u8", "H", "H") + "]");
        // Built directly, without cTitle and cImg and without readying the views, so after idling
        // the LoadingProgress dialog is still showing.
        controller = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("cName", "news")).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingProgress);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ready(PlayerActivity.youTubePlayerView);
        ready(PlayerActivity.youTubeVideoView);
        // Once both YouTube views are ready the dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePanelsFollowThePlayerAndVideoUiTogglesItsControls() throws Exception {
        open("vod", entry("Clip", "xyz789", "V", ""));
        // After a PLAYING state change the play/pause button reads "Pause"; taps on panel toggle
        // the static VideoUi.controls_container between gone and visible.
        ready(PlayerActivity.youTubeVideoView).sendStateChange("PLAYING");
        idle();
        Button playPause = PlayerActivity.youTubeVideoView.findViewById(R.id.play_pause_button);
        assertEquals("Pause", playPause.getText().toString());
        PlayerActivity.youTubeVideoView.findViewById(R.id.panel).performClick();
        assertEquals(View.GONE, VideoUi.controls_container.getVisibility());
        PlayerActivity.youTubeVideoView.findViewById(R.id.panel).performClick();
        assertEquals(View.VISIBLE, VideoUi.controls_container.getVisibility());
    }

    @Test
    public void webActivityLoadsItsUrl() {
        // WebActivity on its own must load the "load_web" extra into web_view.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("load_web", "https://tv.example/live")).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://tv.example/live", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Returns null both when there is no player and when it has no current item, so waitFor(() ->
     * playingNow() != null) polls until a source is set.
     */
    private static String playingNow() {
        try {
            ExoPlayer player = player(PlayerActivity.andExoPlayerView);
            return player == null || player.getCurrentMediaItem() == null ? null
                    : player.getCurrentMediaItem().localConfiguration.uri.toString();
        } catch (Exception e) {
            // Any exception from player(...) is rethrown as an AssertionError, which is unchecked,
            // so playingNow declares no checked exception and works inside lambdas.
            throw new AssertionError(e);
        }
    }
}
