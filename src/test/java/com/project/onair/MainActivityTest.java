/*
 * Robolectric tests that start MainActivity against a temp storage bucket and check each list's
 * rows and taps. setUp gives each test an empty bucket and resets the static flags, which outlive
 * activity instances. start writes the channel object when given one, drives the activity to
 * resumed, and idles so the storage callback fills the lists. Taps are checked through the intent
 * the activity tried to start.
 */
package com.project.onair;

import static com.project.onair.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.onair.adapter.ListAdapter;
import com.project.onair.receiver.PlayerReceiver;
import com.project.onair.utils.Constants;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Four entries: two type C channels (the second without img), one A app and one T text. The
     * channel grid therefore gets two rows, and the app and text lists get one each.
     */
    private static final String CHANNELS = "[{\"title\":\"News 24\",\"img\":\"file:///n.png\",\"channel\":\"news\",\"type\":\"C\"},"
            + "{\"title\":\"Music\",\"channel\":\"music\",\"type\":\"C\"},"
            + "{\"title\":\"Radio app\",\"img\":\"file:///r.png\",\"channel\":\"com.example.radio\",\"type\":\"A\"},"
            + "{\"title\":\"Notice\",\"img\":\"\",\"channel\":\"\",\"type\":\"T\"}]";
    private File bucket;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        bucket = bucket();
        PlayerReceiver.isScreenReceiverRegistered = false;
        MainActivity.isReload = false;
    }

    private MainActivity start(String channels) throws Exception {
        if (channels != null) {
            // With null nothing is written, so the storage read fails and every list stays empty.
            put(bucket, Constants.PROJECT_BASIC_FUNC(), channels);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static String title(RecyclerView list, int position) {
        // getChildAt counts laid-out rows, so a position matches the adapter position only while
        // every row is on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the image of the list's row at position and returns the PlayerActivity it started. */
    private static Intent openPlayer(MainActivity activity, RecyclerView list, int position) {
        list.getChildAt(position).findViewById(R.id.iv_img).performClick();
        // getNextStartedActivity hands back a recorded started intent and removes it, so each call
        // checks one tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theChannelListOpensThePlayer() throws Exception {
        MainActivity activity = start(CHANNELS);
        RecyclerView channels = list(activity, R.id.rv_channel);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("News 24", title(channels, 0));
        assertEquals("Music", title(channels, 1));
        // Music has no img, so its row shows no drawable.
        assertNull(((android.widget.ImageView) channels.getChildAt(1).findViewById(R.id.iv_img)).getDrawable());
        Intent started = openPlayer(activity, channels, 0);
        assertEquals("news", started.getStringExtra("cName"));
        assertEquals("News 24", started.getStringExtra("cTitle"));
        assertEquals("file:///n.png", started.getStringExtra("cImg"));
        // The adapter also records the tapped channel in its static mChannelName.
        assertEquals("news", ListAdapter.mChannelName);
    }

    @Test
    public void anMbicListEntryAddsItsChannelsWhichOpenThePlayerWithTheirId() throws Exception {
        // The served body holds a List of objects with Picture, Title and ChannelId, and the base
        // URL plus /list becomes the M entry's channel field.
        String address = serve("/list", "{\"List\":[{\"Picture\":\"file:///a.png\",\"Title\":\"Mbic A\",\"ChannelId\":\"101\"},"
                + "{\"Picture\":\"file:///b.png\",\"Title\":\"Mbic B\",\"ChannelId\":\"102\"}]}") + "/list";
        MainActivity activity = start("[{\"title\":\"Mbic\",\"channel\":\"" + address + "\",\"type\":\"M\"}]");
        RecyclerView channels = list(activity, R.id.rv_channel);
        // The Mbic list loads on a background thread, so the test waits until both rows are laid
        // out instead of asserting at once.
        waitFor(() -> channels.getChildCount() == 2);
        assertEquals("Mbic A", title(channels, 0));
        assertEquals("Mbic B", title(channels, 1));
        Intent started = openPlayer(activity, channels, 1);
        // An Mbic channel passes its ChannelId as the player's channel name, 102 for the second
        // row.
        assertEquals("102", started.getStringExtra("cName"));
    }

    @Test
    public void theAppListOpensTheStoreOrElseTheWebPage() throws Exception {
        MainActivity activity = start(CHANNELS);
        RecyclerView apps = list(activity, R.id.rv_use);
        assertEquals("Radio app", title(apps, 0));
        apps.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // Activity checks are off by default, so Robolectric records any started intent and the
        // first tap records the store URI.
        assertEquals(Uri.parse("market://details?id=com.example.radio"), shadowOf(activity).getNextStartedActivity().getData());

        // With checks on, starting an intent that nothing resolves throws. Only the web URL has a
        // registered handler, so the second tap is expected to open the store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.radio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        apps.getChildAt(0).findViewById(R.id.iv_img).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theTextListShowsTypeT() throws Exception {
        RecyclerView texts = list(start(CHANNELS), R.id.rv_text);
        assertEquals(1, texts.getAdapter().getItemCount());
        assertEquals("Notice", title(texts, 0));
    }

    @Test
    public void aMissingOrBrokenObjectLeavesTheListsEmpty() throws Exception {
        assertEquals(0, list(start(null), R.id.rv_channel).getAdapter().getItemCount());
        // A truncated array fails to parse, so no list gets rows.
        MainActivity broken = start("[{\"title\": ");
        assertEquals(0, list(broken, R.id.rv_channel).getAdapter().getItemCount());
        assertEquals(0, list(broken, R.id.rv_use).getAdapter().getItemCount());
    }

    @Test
    public void favouritesAreRebuiltOnResumeAfterAChangeAndOpenThePlayer() throws Exception {
        saveFavourites("news", "News 24", "file:///n.png");
        MainActivity activity = start(CHANNELS);
        RecyclerView favourites = list(activity, R.id.rv_favorite);
        assertEquals(1, favourites.getAdapter().getItemCount());

        saveFavourites("news,music", "News 24,Music", "file:///n.png,file:///m.png");
        // A resume without isReload keeps the single old favourite, even though the preferences
        // now hold two.
        controller.pause().resume();
        assertEquals(1, favourites.getAdapter().getItemCount());
        MainActivity.isReload = true;
        controller.pause().resume();
        idle();
        // onResume cleared the flag and rebuilt the list from the two saved names.
        assertFalse(MainActivity.isReload);
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals("Music", title(favourites, 1));

        Intent started = openPlayer(activity, favourites, 1);
        assertEquals("music", started.getStringExtra("cName"));
    }

    @Test
    public void startSetsTheFolderAndStartsTheClock() throws Exception {
        MainActivity.str_Folder = null;
        MainActivity activity = start(CHANNELS);
        assertEquals(Constants.PROJECT_FOLDER, MainActivity.str_Folder);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(PlayerReceiver.class.getName(),
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        assertTrue(PlayerReceiver.isScreenReceiverRegistered);
    }
}
