/*
 * Builds the main screen's four grids and fills them. One JSON object read from Firebase Storage
 * feeds the channel, app install and text lists, and three preferences feed the favourites. Each
 * list belongs to the activity and is given to its adapter once in onCreate. The loaders then add
 * to it or clear it and call notifyDataSetChanged, from Firebase task listeners and AsyncTask
 * callbacks on the main thread. onResume reloads only the favourites, and only when another screen
 * has set isReload.
 */
package com.project.onair;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.project.onair.adapter.FavAdapter;
import com.project.onair.adapter.ListAdapter;
import com.project.onair.adapter.TextAdapter;
import com.project.onair.adapter.UseAdapter;
import com.project.onair.alarm.PlayerAlarm;
import com.project.onair.base.AbsRecyclerViewAdapter;
import com.project.onair.data.ListBean;
import com.project.onair.data.TextBean;
import com.project.onair.task.MB;
import com.project.onair.utils.Constants;
import com.project.onair.utils.LogUtil;
import com.project.onair.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: the channel, app install, text and favourite lists, and the background clock.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set by PlayerActivity when the favourites change, so onResume rebuilds that list once.
     */
    public static boolean isReload = false;
    public static String sTitle;
    public static String sPackage;
    public static String str_Folder;

    /**
     * The lists are final fields, so loaders must fill or clear these same lists in place and then
     * notify the matching adapter.
     */
    private final ArrayList<Object> List_channel = new ArrayList<>();
    private final ArrayList<Object> List_use = new ArrayList<>();
    private final ArrayList<Object> List_text = new ArrayList<>();
    private final ArrayList<Object> List_fav = new ArrayList<>();
    private ListAdapter Adapt_channel;
    private UseAdapter Adapt_use;
    private TextAdapter Adapt_text;
    private FavAdapter Adapt_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        str_Folder = Constants.PROJECT_FOLDER;

        Adapt_channel = new ListAdapter(this);
        Adapt_channel.setList(List_channel);
        setList(R.id.rv_channel, Adapt_channel, 3);
        Adapt_use = new UseAdapter(this);
        Adapt_use.setList(List_use);
        setList(R.id.rv_use, Adapt_use, 3);
        Adapt_text = new TextAdapter(this);
        Adapt_text.setList(List_text);
        setList(R.id.rv_text, Adapt_text, 1);
        Adapt_fav = new FavAdapter(this);
        Adapt_fav.setList(List_fav);
        setList(R.id.rv_favorite, Adapt_fav, 3);

        loadChannels();
        loadFavorites();

        // As startSetsTheFolderAndStartsTheClock checks, this schedules an alarm aimed at
        // PlayerReceiver and registers that receiver for the screen actions.
        PlayerAlarm.getInstance().startAlarm(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the reload gives one reload per change, and a resume with no
        // change keeps the current list.
        if (isReload) {
            isReload = false;
            loadFavorites();
        }
    }

    private void setList(int id, AbsRecyclerViewAdapter adapter, int spanCount) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(adapter);
        adapter.enableAnim(false);
    }

    /**
     * Reads the channel JSON: type "A" entries go to the app install list, "T" to the text list, "M"
     * names an Mbic channel list whose channels join the channel list, and the rest go to the
     * channel list. A missing or broken object leaves the lists empty.
     */
    private void loadChannels() {
        // getBytes fails instead of downloading when the object is larger than this limit, so an
        // oversized file reaches the failure listener.
        final long ONE_MEGABYTE = 1024 * 1024;
        FirebaseStorage.getInstance().getReference().child(Constants.PROJECT_BASIC_FUNC())
                .getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // Only a non-array body or a non-object element throws. An element that throws
                    // partway through keeps the entries added before it, and the notify calls
                    // below still run.
                    JSONArray jsonArray = new JSONArray(new String(bytes));
                    for (int lv = 0; lv < jsonArray.length(); lv++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(lv);
                        String type = jsonObj.optString("type");
                        // img falls back to null, not "", when it is missing, while title and
                        // channel fall back to "". The bean is built for every type but is used
                        // only by the A branch and the last branch.
                        ListBean bean = new ListBean(jsonObj.optString("title"), jsonObj.optString("img", null), jsonObj.optString("channel"));
                        if (type.equals("A")) {
                            List_use.add(bean);
                        } else if (type.equals("T")) {
                            List_text.add(new TextBean(jsonObj.optString("title")));
                        } else if (type.equals("M")) {
                            // The M entry adds no row of its own. Its channel field is an address
                            // fetched in the background, and that list's channels are appended
                            // later, after the rows of this pass.
                            loadMbicChannels(jsonObj.optString("channel"));
                        } else {
                            List_channel.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Adapt_channel.notifyDataSetChanged();
                Adapt_use.notifyDataSetChanged();
                Adapt_text.notifyDataSetChanged();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                LogUtil.i("channel list : " + exception.getMessage());
            }
        });
    }

    /**
     * Runs MB on the Mbic list at address and adds one channel per element it read; a list that
     * cannot be fetched adds nothing.
     */
    private void loadMbicChannels(String address) {
        new MB() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // MB.jsonArray is a static field, read only after MB's own onPostExecute has run.
                // For example, elements with ChannelId 101 and 102 add two channels whose channel
                // names are 101 and 102.
                for (int i = 0; MB.jsonArray != null && i < MB.jsonArray.length(); i++) {
                    JSONObject item = MB.jsonArray.optJSONObject(i);
                    // These keys are capitalised (Title, Picture, ChannelId), unlike the channel
                    // JSON. Picture falls back to null when it is missing.
                    List_channel.add(new ListBean(item.optString("Title"), item.optString("Picture", null), item.optString("ChannelId")));
                }
                Adapt_channel.notifyDataSetChanged();
            }
        }.execute(address);
    }

    /**
     * Rebuilds the favourites from the three comma-joined preferences PlayerActivity writes.
     */
    private void loadFavorites() {
        // An unset preference gives "", and "".split(",") yields one empty string, which the check
        // below skips, so no saved favourites means an empty list.
        String[] names = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_NAME, "").split(",");
        String[] titles = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_TITLE, "").split(",");
        String[] imgs = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_IMG, "").split(",");
        List_fav.clear();
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals("")) {
                // The names set the row count, and a missing title or image becomes null. For
                // example, names "news,music" with titles "News 24" give music a null title. An
                // empty name, as in "a,,b", is skipped while the other titles keep their
                // positions.
                List_fav.add(new ListBean(i < titles.length ? titles[i] : null, i < imgs.length ? imgs[i] : null, names[i]));
            }
        }
        Adapt_fav.notifyDataSetChanged();
    }
}
