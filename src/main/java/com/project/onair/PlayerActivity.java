/*
 * Plays one channel, named by the cName extra, in one of three stacked players: two YouTube views
 * and an HLS view, with one shown at a time. Once both YouTube players report ready, FuntionPlayer
 * fetches the channel's JSON list from Firebase Storage. It fills two grids that share one
 * adapter, and the first entry's type and api fields pick the player, a task or WebActivity.
 * Favorites are three parallel comma-joined preference strings that both heart buttons rewrite
 * together. Public statics share the channel, players and full-screen state with other classes,
 * while onPause and onResume pause, resume or reload playback and manage the volume and ringer
 * receivers.
 */
package com.project.onair;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.project.onair.adapter.PlayerAdapter;
import com.project.onair.adapter.PlayerTextAdapter;
import com.project.onair.base.AndExoPlayerView;
import com.project.onair.data.PlayerBean;
import com.project.onair.data.PlayerTextBean;
import com.project.onair.task.K;
import com.project.onair.task.M;
import com.project.onair.task.MC;
import com.project.onair.task.S;
import com.project.onair.task.WA;
import com.project.onair.utils.Constants;
import com.project.onair.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity {

    /**
     * These fields carry binding annotations, but FuntionPlayer and PlayerText look them up again
     * with findViewById before each use.
     */
    @BindView(R.id.rv_playView)
    protected RecyclerView RV_player;
    @BindView(R.id.rv_playView2)
    protected RecyclerView RV_player2;
    @BindView(R.id.rv_text)
    protected RecyclerView RV_text;

    /**
     * Backing list for Adapt_player. FuntionPlayer replaces it with a new list on each call, and
     * both player grids show it through the one adapter.
     */
    private ArrayList<Object> List_player;
    private ArrayList<Object> List_text;
    private PlayerAdapter Adapt_player;
    private PlayerTextAdapter Adapt_text;
    private GridLayoutManager LM_player, LM_text;

    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * Only ever set to 0, by the mute buttons.
     */
    private int set_volume;
    private ImageButton btn_Float;
    private List<String> list;

    private IntentFilter volumeFilter;
    private IntentFilter ringerFilter;

    private SeekBar sbMusic, sbMusic2;
    private ImageView muteVolume, muteVolume2;
    private ImageView favorite, land_favorite;

    /**
     * Tracks whether channelName is among the saved favorite names. It decides which heart icon is
     * shown and is flipped on each heart click.
     */
    private boolean onFavorite = false;
    /**
     * Set by onPause and cleared by onResume, so onResume resumes or reloads playback only after a
     * real pause.
     */
    private boolean reLoad = false;
    /**
     * True while in picture-in-picture. onStop finishes the activity when it is set.
     */
    private boolean isPip = false;
    /**
     * Set when onResume runs after a pause. onBackPressed then opens MainActivity before leaving
     * and clears it.
     */
    private boolean onPip = false;

    /**
     * These statics outlive the activity and are shared with other classes. Each onCreate
     * overwrites mContext and firstActivity with the newest instance.
     */
    public static Context mContext;
    public static PlayerActivity firstActivity;
    public static ImageView img_rotate, img_rotate2, img_back, img_back2;
    public static YouTubePlayerView youTubePlayerView;
    public static YouTubePlayerView youTubeVideoView;
    /**
     * Set in the onReady callbacks, so each stays null until its view is ready. The null checks in
     * onResume, onPause and initHLSPlayer rely on that.
     */
    public static YouTubePlayer mYouTubePlayer;
    public static YouTubePlayer vYouTubePlayer;
    public static AndExoPlayerView andExoPlayerView;
    public static ImageButton exo_fullScreen;

    public LinearLayout hls_player;
    private LinearLayout playLayout;

    public static RelativeLayout portLayout;
    public static RelativeLayout landLayout;
    public static String channelName;
    public static String channelTitle;
    public static String channelImg;
    private String cNames;
    private String cTitles;
    private String cImgs;
    /**
     * Counts onReady callbacks from the two YouTube views. The second one triggers the first
     * FuntionPlayer call.
     */
    private int readyPlayers;
    /**
     * Channel that was playing when onPause ran. onResume compares it with the cName extra, which
     * may have changed, to choose between resuming and reloading.
     */
    private String orgName;
    /**
     * URL of the first list entry: szVideoUrl holds it for H entries, and yTvUrl holds it for Y
     * and V entries.
     */
    public static String szVideoUrl = "";
    public static String yTvUrl = "";
    /**
     * True when a YouTube view is the active player and false for the HLS view. Pause, resume,
     * picture-in-picture and both navigation methods branch on it.
     */
    public static boolean yTv;
    /**
     * Full-screen state shared by every toggle handler. Because it is static, it would carry over
     * to the next instance unless it is reset.
     */
    public static boolean isFull = false;
    /**
     * True when the channel name is a whole number, the case FuntionPlayer hands to MC instead of
     * Firebase Storage.
     */
    public static boolean isMbic;
    /**
     * api value of the first H entry, or H when that value matched none of the listed codes.
     */
    public static String apiType = "";

    private LoadingProgress startProgressDialog;

    /**
     * Both receivers only resync the seek bars and mute icons. They are registered in onResume and
     * unregistered in onPause.
     */
    BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshScreen();
        }
    };

    BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshScreen();
        }
    };

    /**
     * Both bars drive the music stream. onProgressChanged ignores fromUser, so a programmatic
     * setProgress would feed straight back into setVolume and vibrate. refreshScreen detaches this
     * listener while it sets progress to avoid that.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.sb_music:
                    setVolume(AudioManager.STREAM_MUSIC, progress);
                    break;
                case R.id.sb_music2:
                    setVolume(AudioManager.STREAM_MUSIC, progress);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Wires the views and handlers. Playback does not start here but from the onReady callbacks
     * below, once both YouTube player references exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Keeps the display on while this window is showing, so a screen timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        firstActivity = this;

        // Posted to the handler, so the dialog appears after onCreate returns. The matching
        // loadingEnd is posted at the end of FuntionPlayer.
        loading();


        Intent intent = getIntent();
        // The extras are copied into statics. onResume reads them again after a pause, and
        // onNewIntent keeps getIntent current for that read.
        channelName = intent.getStringExtra("cName");
        channelTitle = intent.getStringExtra("cTitle");
        channelImg = intent.getStringExtra("cImg");

        cNames = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_NAME, "");
        cTitles = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_TITLE, "");
        cImgs = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_IMG, "");

        // Favorites are kept as three parallel comma-joined strings (names, titles, images) in
        // preferences. list holds the split names and is rebuilt here, in onResume and after each
        // favorite toggle. An empty pref splits to [""], giving size 1. "a,b" gives size 2.
        list = new ArrayList<>();
        for (String currentTxt : cNames.split(",")) {
            // onFavorite becomes true only if a saved name equals this channel. With no saved
            // names the single empty entry never matches a non-empty name.
            if (currentTxt.equals(channelName)) {
                onFavorite = true;
            }
            list.add(currentTxt);
        }

        playLayout = findViewById(R.id.container_play);
        portLayout = findViewById(R.id.port_layout);
        landLayout = findViewById(R.id.land_layout);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubeVideoView = findViewById(R.id.youtube_video_view);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        exo_fullScreen = findViewById(R.id.exo_fullScreen);
        img_rotate = findViewById(R.id.img_rotate);
        img_rotate2 = findViewById(R.id.img_rotate2);
        img_back = findViewById(R.id.img_back);
        img_back2 = findViewById(R.id.img_back2);
        hls_player = findViewById(R.id.hls_player);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        sbMusic = findViewById(R.id.sb_music);
        sbMusic2 = findViewById(R.id.sb_music2);
        muteVolume = findViewById(R.id.mute_volume);
        muteVolume2 = findViewById(R.id.mute_volume2);

        favorite = findViewById(R.id.btn_favorite);
        land_favorite = findViewById(R.id.btn_favorite2);
        if (onFavorite) {
            favorite.setImageResource(R.drawable.ic_favorite_on);
        }
        if (onFavorite) {
            land_favorite.setImageResource(R.drawable.ic_favorite_on);
        }

        btn_Float = findViewById(R.id.btn_floating);
        // PictureInPictureParams needs API 26 (O), so the floating button stays hidden below that
        // level.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            btn_Float.setVisibility(View.VISIBLE);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Sets max and progress before any seek listener is attached, so this first sync does not
        // change the volume.
        updateUiForStream(AudioManager.STREAM_MUSIC, sbMusic);
        updateUiForStream(AudioManager.STREAM_MUSIC, sbMusic2);
        volumeFilter = new IntentFilter();
        ringerFilter = new IntentFilter();
        // The volume-changed action is given as a literal string, not an AudioManager constant.
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        btn_Float.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 192:108 reduces to 16:9, the aspect ratio given to the picture-in-picture
                // window.
                Rational ratio = new Rational(16 * 12, 9 * 12);
                PictureInPictureParams.Builder pip_Builder = new PictureInPictureParams.Builder();
                pip_Builder.setAspectRatio(ratio);

                // On devices without the picture-in-picture feature, the click does nothing.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
                    enterPictureInPictureMode(pip_Builder.build());
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Can't enter picture in picture mode")
                        .setMessage("In order to enter picture in picture mode you need a SDK version >= N.")
                        .show();
            }
        });

        // Registering the view as a lifecycle observer makes it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
        // The custom layout replaces the library's default controls. CustomUi wires it up once the
        // player is ready.
        final View customUiView = youTubePlayerView.inflateCustomPlayerUi(R.layout.player_ui);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                mYouTubePlayer = youTubePlayer;


                // CustomUi receives both player events and full-screen changes for the main
                // YouTube view.
                CustomUi customPlayerUi = new CustomUi(PlayerActivity.this, customUiView, youTubePlayer, youTubePlayerView);
                youTubePlayer.addListener(customPlayerUi);
                youTubePlayerView.addFullScreenListener(customPlayerUi);

                // Loading starts from the ready callback because initYouTubePlayer and
                // initYouTubeVideo hand mYouTubePlayer and vYouTubePlayer to loadOrCueVideo, so
                // FuntionPlayer runs once, when the second of the two views is ready.
                if (++readyPlayers == 2) FuntionPlayer(channelName);
            }
        });

        // The second view gets VideoUi, which is registered for player events only, not for
        // full-screen changes.
        getLifecycle().addObserver(youTubeVideoView);
        final View video_customUiView = youTubeVideoView.inflateCustomPlayerUi(R.layout.video_ui);
        youTubeVideoView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                vYouTubePlayer = youTubePlayer;

                VideoUi videoPlayerUi = new VideoUi(PlayerActivity.this, video_customUiView, youTubePlayer, youTubeVideoView);
                youTubePlayer.addListener(videoPlayerUi);

                if (++readyPlayers == 2) FuntionPlayer(channelName);
            }
        });

        // 즐겨찾기 추가/삭제 버튼
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isReload = true;

                if (onFavorite) {
                    favorite.setImageResource(R.drawable.ic_favorite_off);
                    land_favorite.setImageResource(R.drawable.ic_favorite_off);
                    onFavorite = false;
                    Toast.makeText(getApplicationContext(), "즐겨찾기 삭제", Toast.LENGTH_SHORT).show();
                } else {
                    favorite.setImageResource(R.drawable.ic_favorite_on);
                    land_favorite.setImageResource(R.drawable.ic_favorite_on);
                    onFavorite = true;
                    Toast.makeText(getApplicationContext(), "즐겨찾기 추가", Toast.LENGTH_SHORT).show();
                }

                List<String> filterNames = new ArrayList<>();
                List<String> filterTitles = new ArrayList<>();
                List<String> filterImgs = new ArrayList<>();

                boolean isDelete = false;
                // No saved favorites yet: this channel becomes the only entry. Every branch writes
                // preferences, which are read back into cNames, cTitles, cImgs and list below.
                if (cNames == null || cNames.equals("")) {
                    cNames = channelName;
                    cTitles = channelTitle;
                    cImgs = channelImg;
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, cNames);
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, cTitles);
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, cImgs);
                } else {
                    // Two or more saved names. The saved names are rebuilt without this channel,
                    // and isDelete records whether it was present. For example, with cNames
                    // "a,b,c": channel "b" saves "a,c", and channel "d" saves "a,b,c,d". Titles
                    // and images keep the entries at the other names' positions.
                    if (1 < list.size()) {
                        for (String currentTxt : cNames.split(",")) {
                            if (currentTxt.equals(channelName)) {
                                isDelete = true;
                            } else {
                                filterNames.add(currentTxt);
                            }
                        }

                        // at is the first index of the channel in list, or -1 when it is absent.
                        // At -1 no title or image is dropped before the append.
                        int at = list.indexOf(channelName);
                        String[] titles = cTitles.split(",");
                        for (int i = 0; i < titles.length; i++) {
                            if (i != at) {
                                filterTitles.add(titles[i]);
                            }
                        }

                        String[] imgs = cImgs.split(",");
                        for (int i = 0; i < imgs.length; i++) {
                            if (i != at) {
                                filterImgs.add(imgs[i]);
                            }
                        }

                        String strNames = TextUtils.join(",", filterNames);
                        String strTitles = TextUtils.join(",", filterTitles);
                        String strImgs = TextUtils.join(",", filterImgs);
                        // isDelete means the channel was found, so the filtered strings are saved.
                        // Otherwise the channel's name, title and image are appended at the end.
                        if (isDelete) {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, strNames);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, strTitles);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, strImgs);
                        } else {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, strNames + "," + channelName);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, strTitles + "," + channelTitle);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, strImgs + "," + channelImg);
                        }
                    } else {
                        // One saved name: if it is this channel, all three strings are cleared;
                        // otherwise this channel is appended. With cNames a, channel a saves an
                        // empty string and channel b saves a,b.
                        if (cNames.equals(channelName)) {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, "");
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, "");
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, "");
                        } else {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, cNames + "," + channelName);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, cTitles + "," + channelTitle);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, cImgs + "," + channelImg);
                        }
                    }
                }
                // Reading back makes cNames, cTitles, cImgs and list match what was just saved, so
                // the next click works from current data.
                cNames = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, "");
                cTitles = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, "");
                cImgs = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, "");
                list = new ArrayList<>(Arrays.asList(cNames.split(",")));
            }
        });

        // Same logic as the portrait heart. Both handlers update both icons and the shared fields,
        // so any change to one must be made to the other.
        land_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isReload = true;

                if (onFavorite) {
                    land_favorite.setImageResource(R.drawable.ic_favorite_off);
                    favorite.setImageResource(R.drawable.ic_favorite_off);
                    onFavorite = false;
                    Toast.makeText(getApplicationContext(), "즐겨찾기 삭제", Toast.LENGTH_SHORT).show();
                } else {
                    land_favorite.setImageResource(R.drawable.ic_favorite_on);
                    favorite.setImageResource(R.drawable.ic_favorite_on);
                    onFavorite = true;
                    Toast.makeText(getApplicationContext(), "즐겨찾기 추가", Toast.LENGTH_SHORT).show();
                }

                List<String> filterNames = new ArrayList<>();
                List<String> filterTitles = new ArrayList<>();
                List<String> filterImgs = new ArrayList<>();

                boolean isDelete = false;
                if (cNames == null || cNames.equals("")) {
                    cNames = channelName;
                    cTitles = channelTitle;
                    cImgs = channelImg;
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, cNames);
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, cTitles);
                    PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, cImgs);
                } else {
                    if (1 < list.size()) {
                        for (String currentTxt : cNames.split(",")) {
                            if (currentTxt.equals(channelName)) {
                                isDelete = true;
                            } else {
                                filterNames.add(currentTxt);
                            }
                        }

                        int at = list.indexOf(channelName);
                        String[] titles = cTitles.split(",");
                        for (int i = 0; i < titles.length; i++) {
                            if (i != at) {
                                filterTitles.add(titles[i]);
                            }
                        }

                        String[] imgs = cImgs.split(",");
                        for (int i = 0; i < imgs.length; i++) {
                            if (i != at) {
                                filterImgs.add(imgs[i]);
                            }
                        }

                        String strNames = TextUtils.join(",", filterNames);
                        String strTitles = TextUtils.join(",", filterTitles);
                        String strImgs = TextUtils.join(",", filterImgs);
                        if (isDelete) {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, strNames);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, strTitles);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, strImgs);
                        } else {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, strNames + "," + channelName);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, strTitles + "," + channelTitle);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, strImgs + "," + channelImg);
                        }
                    } else {
                        if (cNames.equals(channelName)) {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, "");
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, "");
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, "");
                        } else {
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, cNames + "," + channelName);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, cTitles + "," + channelTitle);
                            PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, cImgs + "," + channelImg);
                        }
                    }
                }
                cNames = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, "");
                cTitles = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, "");
                cImgs = PreferencesUtil.getStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, "");
                list = new ArrayList<>(Arrays.asList(cNames.split(",")));
            }
        });

        // In full screen, tapping the video area shows or hides the landscape control bar. In
        // portrait the tap does nothing.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFull) {
                    if (landLayout.getVisibility() == View.VISIBLE) {
                        landLayout.setVisibility(View.GONE);
                    } else {
                        landLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Toggles between portrait and full-screen landscape for the YouTube video view. It uses
        // Adapt_player, which exists once FuntionPlayer has run.
        img_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 80 pixel bottom margin lifts the landscape bar while the video view is
                // showing.
                if (youTubeVideoView.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)landLayout.getLayoutParams();
                    lp.bottomMargin = 80;
                    landLayout.setLayoutParams(lp);
                }

                // Every toggle, the back handlers and onResume set this PlayerAdapter flag before
                // the grids are redrawn.
                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    // The landscape bar is shown only if VideoUi's controls are visible at that
                    // moment, keeping the two in step.
                    if (VideoUi.controls_container.getVisibility() == View.VISIBLE) {
                        landLayout.setVisibility(View.VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    hideNavigation();
                    youTubeVideoView.enterFullScreen();
                }
            }
        });

        // Unlike img_rotate, this first takes both YouTube views out of their own full-screen
        // state. Either direction then changes only the orientation, the layouts and the system
        // bars.
        img_rotate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                youTubePlayerView.exitFullScreen();
                youTubeVideoView.exitFullScreen();

                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    landLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    hideNavigation();
                    youTubeVideoView.exitFullScreen();
                }
            }
        });

        // Delegates to onBackPressed, which may only leave a YouTube full-screen state, and then
        // clears isFull.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                isFull = false;
            }
        });

        // Same flow as img_rotate2: both YouTube views leave full screen, then the portrait and
        // landscape state flips.
        img_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                youTubePlayerView.exitFullScreen();
                youTubeVideoView.exitFullScreen();

                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    landLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    hideNavigation();
                }
            }
        });

        ImageView share1 = findViewById(R.id.btn_share1);
        // When empty, a fallback share text and this app's package name are written into
        // MainActivity's statics, so both share buttons have content.
        if (MainActivity.sTitle == null || MainActivity.sTitle.equals("")){
            MainActivity.sTitle = "100여개의 고화질 DMB방송 회원가입 없이 무료로 DMB TV에서 시청하세요";
        }
        if (MainActivity.sPackage == null || MainActivity.sPackage.equals("")){
            MainActivity.sPackage = getApplicationContext().getPackageName();
        }
        share1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends sTitle and a store URI built from sPackage, on two lines, through the
                // system chooser with no title.
                Intent sending = new Intent(Intent.ACTION_SEND);
                sending.setType("text/plain");
                sending.putExtra(Intent.EXTRA_TEXT, MainActivity.sTitle +"\n" + Uri.parse("https://play.google.com/store/apps/details?id=" +MainActivity.sPackage));
                Intent sharing = Intent.createChooser(sending, null);
                startActivity(sharing);
            }
        });

        // Same share action as share1.
        ImageView share2 = findViewById(R.id.btn_share2);
        share2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sending = new Intent(Intent.ACTION_SEND);
                sending.setType("text/plain");
                sending.putExtra(Intent.EXTRA_TEXT, MainActivity.sTitle +"\n" + Uri.parse("https://play.google.com/store/apps/details?id=" +MainActivity.sPackage));
                Intent sharing = Intent.createChooser(sending, null);
                startActivity(sharing);
            }
        });
    }

    /**
     * Replacing the intent matters because onResume re-reads the channel extras from getIntent
     * after a pause. Without it, a newly chosen channel would be missed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // PlayerAdapter's two flags are reset on every resume.
        PlayerAdapter.touch = true;
        PlayerAdapter.nextStep = true;
        // Runs only after a pause. It resumes the active player and re-hides the bars in full
        // screen, then either keeps the same channel or reloads a new one.
        if (reLoad) {
            if (yTv) {
                if (youTubePlayerView.getVisibility() == View.VISIBLE) {
                    if (mYouTubePlayer != null) mYouTubePlayer.play();
                } else if (vYouTubePlayer != null) {
                    vYouTubePlayer.play();
                }
            } else {
                andExoPlayerView.setPlayWhenReady(true);
            }

            if (isFull) {
                hideNavigation();
            }

            Intent intent = getIntent();
            channelName = intent.getStringExtra("cName");
            channelTitle = intent.getStringExtra("cTitle");
            channelImg = intent.getStringExtra("cImg");

            // Same channel as before the pause: the receivers are registered here and the method
            // returns, so the registration at the end does not run a second time.
            if (orgName.equals(channelName)) {
                reLoad = false;
                onPip = true;

                try {
                    refreshScreen();
                    registerReceiver(volumeReceiver, volumeFilter);
                    registerReceiver(ringerReceiver, ringerFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // New channel: shows the dialog, rebuilds the player and title lists, and recomputes
            // the favorite state from fresh preferences.
            loading();

            FuntionPlayer(channelName);

            onFavorite = false;
            cNames = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_NAME, "");
            cTitles = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_TITLE, "");
            cImgs = PreferencesUtil.getStringPrefs(this, Constants.PROJECT_CHANNEL_IMG, "");
            list = new ArrayList<>();
            for (String currentTxt : cNames.split(",")) {
                if (currentTxt.equals(channelName)) {
                    onFavorite = true;
                }
                list.add(currentTxt);
            }
            if (onFavorite) {
                favorite.setImageResource(R.drawable.ic_favorite_on);
                land_favorite.setImageResource(R.drawable.ic_favorite_on);
            } else {
                favorite.setImageResource(R.drawable.ic_favorite_off);
                land_favorite.setImageResource(R.drawable.ic_favorite_off);
            }
            onPip = true;
            reLoad = false;
        }

        // refreshScreen syncs the bars to the current volume, which may have changed while paused.
        // Exceptions during registration are caught and printed.
        try {
            refreshScreen();
            registerReceiver(volumeReceiver, volumeFilter);
            registerReceiver(ringerReceiver, ringerFilter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses whichever player is active and unregisters both receivers. orgName and reLoad are set
     * outside the try, so onResume can compare channels even if the pause throws.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (yTv) {
                if (youTubePlayerView.getVisibility() == View.VISIBLE) {
                    if (mYouTubePlayer != null) mYouTubePlayer.pause();
                } else if (vYouTubePlayer != null) {
                    vYouTubePlayer.pause();
                }
            } else {
                andExoPlayerView.setPlayWhenReady(false);
            }
            unregisterReceiver(volumeReceiver);
            unregisterReceiver(ringerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orgName = channelName;
        reLoad = true;
    }

    // This snippet hides the system bars.
    public void hideNavigation() {
        // The flags go to the active player type's views, chosen by yTv.
        if (yTv) {
            youTubePlayerView.setSystemUiVisibility(
                    // Lay the content out as if the navigation bar were hidden
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // Bars only reappear briefly when the user swipes
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            youTubeVideoView.setSystemUiVisibility(
                    // Lay the content out as if the navigation bar were hidden
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // Bars only reappear briefly when the user swipes
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            andExoPlayerView.setSystemUiVisibility(
                    // Lay the content out as if the navigation bar were hidden
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // Bars only reappear briefly when the user swipes
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // This snippet shows the system bars, keeping only the stable layout flag.
    public void showNavigation() {
        // LAYOUT_STABLE alone clears the hide and immersive flags that hideNavigation set on the
        // same views.
        if (yTv) {
            youTubePlayerView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            youTubeVideoView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            andExoPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * A back press first leaves a YouTube full-screen state and goes no further. Only a later
     * press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else if (youTubeVideoView.isFullScreen()) {
            youTubeVideoView.exitFullScreen();
        } else {

            PlayerAdapter.touch = true;
            PlayerAdapter.nextStep = true;
            // onPip is set after a pause and resume, so leaving the player in that case starts
            // MainActivity first.
            if (onPip) {
                startActivity(new Intent(this, MainActivity.class));
                this.onPip = false;
            }
            super.onBackPressed();
        }
    }

    /**
     * Hands the change to SetVolume with the stream, level and the other value shown. Success
     * vibrates, and a reported exception is toasted on the UI thread. A SecurityException thrown
     * while starting is swallowed, and any other exception is toasted.
     */
    private void setVolume(final int streamType, final int newVolume) {

        try
        {
            new SetVolume(audioManager, streamType, newVolume, 8,
                    result -> vibrate(),
                    exception -> runOnUiThread(() -> Toast.makeText(PlayerActivity.this, "Exception " + exception.getMessage(), Toast.LENGTH_SHORT).show()))
                    .execute();
        }
        catch (SecurityException ignore){}
        catch (Exception e)
        {
            Toast.makeText(this, "Exception : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void vibrate() {
        if (null == vibrator) return;
        // A 40 ms pulse as feedback for each volume change.
        vibrator.vibrate(40);
    }

    /**
     * Without audioManager the bars cannot be synced, so only an error toast is shown.
     */
    public void refreshScreen() {
        if (audioManager != null) {
            setSeekListener(null);
            updateUiForStream(AudioManager.STREAM_MUSIC, sbMusic);
            updateUiForStream(AudioManager.STREAM_MUSIC, sbMusic2);
            setSeekListener(seekBarChangeListener);
        } else {
            Toast.makeText(this, "App Initialization Failed !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once per bar with the same stream, so the mute handlers below are set twice with the
     * same behavior. Only the icon depends on the current level: for example, volume 0 of max 15
     * gives progress 0 and the mute icon.
     */
    private void updateUiForStream(final int streamType, SeekBar sbCurrent) {
        int maxStream = audioManager.getStreamMaxVolume(streamType);
        int streamVolume = audioManager.getStreamVolume(streamType);
        sbCurrent.setMax(maxStream);
        sbCurrent.setProgress(streamVolume);

        if (streamVolume > 0) {
            // Both branches install the same handler, which sets the music volume to 0 with no
            // flags and switches the icon. The icon is set again on the next refreshScreen.
            muteVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set_volume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, set_volume, 0);
                    muteVolume.setImageResource(R.drawable.ic_mute);
                }
            });
            muteVolume2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set_volume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, set_volume, 0);
                    muteVolume2.setImageResource(R.drawable.ic_mute);
                }
            });
            muteVolume.setImageResource(R.drawable.ic_volume);
            muteVolume2.setImageResource(R.drawable.ic_volume);
        } else {
            muteVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set_volume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, set_volume, 0);
                    muteVolume.setImageResource(R.drawable.ic_mute);
                }
            });
            muteVolume2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set_volume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, set_volume, 0);
                    muteVolume2.setImageResource(R.drawable.ic_mute);
                }
            });
            muteVolume.setImageResource(R.drawable.ic_mute);
            muteVolume2.setImageResource(R.drawable.ic_mute);
        }
    }

    /**
     * Passing null detaches the listener from both bars.
     */
    private void setSeekListener(SeekBar.OnSeekBarChangeListener onChange) {
        sbMusic.setOnSeekBarChangeListener(onChange);
        sbMusic2.setOnSeekBarChangeListener(onChange);
    }

    /**
     * Both branches pause and hide both YouTube views, so afterwards the HLS view is the only one
     * shown.
     */
    public void initHLSPlayer(String szStreamUrl) {
        if (youTubePlayerView.getVisibility() == View.VISIBLE) {
            if (mYouTubePlayer != null) mYouTubePlayer.pause();
            youTubePlayerView.setVisibility(View.GONE);
            if (vYouTubePlayer != null) vYouTubePlayer.pause();
            youTubeVideoView.setVisibility(View.GONE);
        } else if (youTubeVideoView.getVisibility() == View.VISIBLE) {
            if (mYouTubePlayer != null) mYouTubePlayer.pause();
            youTubePlayerView.setVisibility(View.GONE);
            if (vYouTubePlayer != null) vYouTubePlayer.pause();
            youTubeVideoView.setVisibility(View.GONE);
        }
        hls_player.setVisibility(View.VISIBLE);

        andExoPlayerView.setSource(szStreamUrl);
        // The full-screen listener is replaced each time a source is chosen, so the toggle matches
        // the active player type.
        exo_fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    landLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    // In HLS mode hideNavigation targets andExoPlayerView, because FuntionPlayer
                    // sets yTv to false for H entries.
                    youTubeVideoView.enterFullScreen();
                    hideNavigation();
                }
            }
        });
    }

    /**
     * Shows the main YouTube view and loads the id from 0 seconds. The library's loadOrCueVideo
     * plays it if the lifecycle is resumed and only cues it otherwise. Calls from FuntionPlayer
     * come after both onReady callbacks, so mYouTubePlayer is set.
     */
    public void initYouTubePlayer(String szYoutubeId) {
        if (youTubeVideoView.getVisibility() == View.VISIBLE) {
            if (vYouTubePlayer != null) vYouTubePlayer.pause();
            youTubeVideoView.setVisibility(View.GONE);
        } else if (hls_player.getVisibility() == View.VISIBLE) {
            andExoPlayerView.stopPlayer();
            hls_player.setVisibility(View.GONE);
        }

        youTubePlayerView.setVisibility(View.VISIBLE);
        YouTubePlayerUtils.loadOrCueVideo(mYouTubePlayer, getLifecycle(), szYoutubeId, 0f);
        exo_fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    landLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    hideNavigation();
                    youTubePlayerView.enterFullScreen();
                }
            }
        });
    }

    /**
     * Same switch for the second YouTube view. Its full-screen handler also lifts the landscape
     * bar by 80 pixels and shows the bar only when VideoUi's controls are visible.
     */
    public void initYouTubeVideo(String szYoutubeId) {
        if (youTubePlayerView.getVisibility() == View.VISIBLE) {
            if (mYouTubePlayer != null) mYouTubePlayer.pause();
            youTubePlayerView.setVisibility(View.GONE);
        } else if (hls_player.getVisibility() == View.VISIBLE) {
            andExoPlayerView.stopPlayer();
            hls_player.setVisibility(View.GONE);
        }

        youTubeVideoView.setVisibility(View.VISIBLE);
        YouTubePlayerUtils.loadOrCueVideo(vYouTubePlayer, getLifecycle(), szYoutubeId, 0f);
        exo_fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerAdapter.nextStep = true;
                Adapt_player.notifyDataSetChanged();

                if (isFull) {
                    isFull = false;
                    portLayout.setVisibility(View.VISIBLE);
                    landLayout.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    showNavigation();
                } else {
                    isFull = true;
                    portLayout.setVisibility(View.GONE);
                    if (VideoUi.controls_container.getVisibility() == View.VISIBLE) {
                        landLayout.setVisibility(View.VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    hideNavigation();
                    youTubeVideoView.enterFullScreen();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)landLayout.getLayoutParams();
                    lp.bottomMargin = 80;
                    landLayout.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Fills the one-column title list. A numeric name gets a single entry with the channel title.
     * Otherwise the titles come from the VideoTitle field of each object in the channel's JSON
     * array, so [{VideoTitle: x}, {VideoTitle: y}] shows x then y.
     */
    private void PlayerText(String str_Name) {
        RV_text = findViewById(R.id.rv_text);
        RV_text.setNestedScrollingEnabled(false);

        List_text = new ArrayList<>();
        Adapt_text = new PlayerTextAdapter(this);
        Adapt_text.setList(List_text);
        Adapt_text.setFirstOnly(false);
        LM_text = new GridLayoutManager(this, 1);

        RV_text.setHasFixedSize(true);
        RV_text.setLayoutManager(LM_text);
        RV_text.setAdapter(Adapt_text);
        Adapt_text.enableAnim(false);
        Adapt_text.notifyItemInserted(List_text.size() - 1);

        if (isInteger(str_Name)) {
            PlayerTextBean bean = new PlayerTextBean(channelTitle);
            List_text.add(bean);
        } else {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReference().child(MainActivity.str_Folder + str_Name + ".json");

            List_text.clear();

            // getBytes fails rather than downloads when the object is larger than this limit of
            // 1,048,576 bytes.
            final long ONE_MEGABYTE = 1024 * 1024;
            storageReference.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // Decoded with the platform default charset, which is UTF-8 on Android. A
                    // parse error ends the loop but keeps the titles added so far.
                    String str_Json = new String(bytes);
                    if (!str_Json.isEmpty()) {
                        try {
                            List_text.clear();
                            JSONArray jsonArray = new JSONArray(str_Json);
                            for (int lv = 0; lv < jsonArray.length(); lv++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(lv);
                                PlayerTextBean bean = new PlayerTextBean(jsonObj.getString("VideoTitle"));
                                List_text.add(bean);
                                Adapt_text.notifyDataSetChanged();
                            }
                        } catch (Exception ignored) {
                        }
                        Adapt_text.enableAnim(false);
                        Adapt_text.notifyDataSetChanged();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // On failure the last title, if there is one, is removed.
                    if (!List_text.isEmpty()) {
                        List_text.remove(List_text.size() - 1);
                    }
                    Adapt_text.notifyDataSetChanged();
                    Adapt_text.enableAnim(false);
                }
            });
        }
    }

    /**
     * True only when Integer.parseInt accepts s. 12 and -3 pass, while 1.5, empty text, null and
     * 3000000000 (which overflows int) all fail.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the player grids for one channel and starts playback from the first entry of its
     * list. Both grids use three columns and share Adapt_player and List_player, so one update
     * redraws both.
     */
    private void FuntionPlayer(String str_Name) {
        RV_player = findViewById(R.id.rv_playView);
        RV_player.setNestedScrollingEnabled(false);
        RV_player.setVisibility(View.VISIBLE);
        RV_player2 = findViewById(R.id.rv_playView2);
        RV_player2.setNestedScrollingEnabled(false);
        RV_player2.setVisibility(View.VISIBLE);

        List_player = new ArrayList<>();
        Adapt_player = new PlayerAdapter(this);
        Adapt_player.setList(List_player);
        Adapt_player.setFirstOnly(false);
        LM_player = new GridLayoutManager(this, 3);

        RV_player.setHasFixedSize(true);
        RV_player.setLayoutManager(LM_player);
        RV_player.setAdapter(Adapt_player);
        RV_player2.setHasFixedSize(true);
        RV_player2.setLayoutManager(new GridLayoutManager(this, 3));
        RV_player2.setAdapter(Adapt_player);

        Adapt_player.enableAnim(false);
        Adapt_player.notifyItemInserted(List_player.size() - 1);

        // Numeric names skip Storage: MC is run with the name, and the grid holds one entry titled
        // with channelTitle.
        if (isInteger(str_Name)) {
            isMbic = true;
            new MC().execute(str_Name);
            PlayerBean bean = new PlayerBean(channelTitle);
            List_player.add(bean);
        } else {
            isMbic = false;
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageReference = storage.getReference().child(MainActivity.str_Folder + str_Name + ".json");

            List_player.clear();

            final long ONE_MEGABYTE = 1024 * 1024;
            // Each array entry needs title, url, channel, type and api. A missing field throws,
            // which ends the loop while keeping earlier entries.
            storageReference.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    String str_Json = new String(bytes);
                    if (!str_Json.isEmpty()) {
                        try {
                            List_player.clear();
                            JSONArray jsonArray = new JSONArray(str_Json);
                            for (int lv = 0; lv < jsonArray.length(); lv++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(lv);
                                PlayerBean bean = new PlayerBean(jsonObj.getString("title"),
                                        jsonObj.getString("url"),
                                        jsonObj.getString("channel"),
                                        jsonObj.getString("type"),
                                        jsonObj.getString("api"));

                                List_player.add(bean);
                                // Only the first entry chooses the player. For example, type V
                                // starts the second YouTube view with its url. Type H with api K
                                // records apiType K and runs K with the url. Type H with an
                                // unlisted api plays the url directly in the HLS view, and any
                                // other type starts nothing.
                                if (lv == 0) {
                                    if (jsonObj.getString("type").equals("Y")) {
                                        yTv = true;
                                        yTvUrl = jsonObj.getString("url");
                                        initYouTubePlayer(jsonObj.getString("url"));
                                    } else if (jsonObj.getString("type").equals("V")) {
                                        yTv = true;
                                        yTvUrl = jsonObj.getString("url");
                                        initYouTubeVideo(jsonObj.getString("url"));
                                    } else if (jsonObj.getString("type").equals("H")) {
                                        yTv = false;
                                        szVideoUrl = jsonObj.getString("url");
                                        if (jsonObj.getString("api").equals("S")) {
                                            apiType = "S";
                                            new S().execute(jsonObj.getString("url"));
                                        } else if (jsonObj.getString("api").equals("K")) {
                                            apiType = "K";
                                            new K().execute(jsonObj.getString("url"));
                                        } else if (jsonObj.getString("api").equals("WA")) {
                                            apiType = "WA";
                                            new WA().execute(jsonObj.getString("url"));
                                        } else if (jsonObj.getString("api").equals("M")) {
                                            apiType = "M";
                                            new M().execute(jsonObj.getString("url"));
                                        } else if (jsonObj.getString("api").equals("W")) {
                                            apiType = "W";
                                            // api W leaves this screen: the url is passed to
                                            // WebActivity as load_web, and this activity finishes.
                                            Intent intent = new Intent(mContext, WebActivity.class);
                                            intent.putExtra("load_web", jsonObj.getString("url"));
                                            mContext.startActivity(intent);
                                            PlayerActivity.this.finish();
                                        } else {
                                            apiType = "H";
                                            initHLSPlayer(jsonObj.getString("url"));
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // The adapter is re-attached and refreshed even when parsing stopped
                        // early.
                        RV_player.setHasFixedSize(true);
                        RV_player.setAdapter(Adapt_player);
                        RV_player2.setHasFixedSize(true);
                        RV_player2.setAdapter(Adapt_player);
                        Adapt_player.enableAnim(false);
                        Adapt_player.notifyDataSetChanged();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Any failure is reported to the user. Only a channel whose JSON does not exist
                    // is dropped from favorites; a network error keeps it.
                    Toast.makeText(getApplicationContext(), "현재 지원되지 않는 채널입니다.", Toast.LENGTH_LONG).show();
                    // Any failure is reported to the user. Only a channel whose JSON does not
                    // exist is dropped from favorites; a network error keeps it.
                    if (exception instanceof StorageException
                            && ((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        deleteFavorite();
                    }
                    if (!List_player.isEmpty()) {
                        List_player.remove(List_player.size() - 1);
                    }
                    Adapt_player.notifyDataSetChanged();
                    Adapt_player.enableAnim(false);
                }
            });
        }

        // The title list is loaded for the same name in both cases.
        PlayerText(str_Name);

        // Posted right after the requests are issued, so the dialog closes before the Storage
        // callbacks arrive. Because it is queued after the show posted by loading, the dismiss
        // runs second.
        loadingEnd();
    }

    /**
     * Removes this channel's name, and the title and image at its position, from the three
     * favorite strings and saves them. For example, names "a,b" with channel "b" saves "a". It
     * works from cNames, cTitles, cImgs and list as last read, not from a fresh read of
     * preferences.
     */
    private void deleteFavorite() {
        List<String> filterNames = new ArrayList<>();
        List<String> filterTitles = new ArrayList<>();
        List<String> filterImgs = new ArrayList<>();

        for (String currentTxt : cNames.split(",")) {
            if (!currentTxt.equals(channelName)) {
                filterNames.add(currentTxt);
            }
        }

        // -1 when the channel is not in list, in which case no title or image is removed.
        int at = list.indexOf(channelName);
        String[] titles = cTitles.split(",");
        for (int i = 0; i < titles.length; i++) {
            if (i != at) {
                filterTitles.add(titles[i]);
            }
        }

        String[] imgs = cImgs.split(",");
        for (int i = 0; i < imgs.length; i++) {
            if (i != at) {
                filterImgs.add(imgs[i]);
            }
        }

        String strNames = TextUtils.join(",", filterNames);
        String strTitles = TextUtils.join(",", filterTitles);
        String strImgs = TextUtils.join(",", filterImgs);
        PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_NAME, strNames);
        PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_TITLE, strTitles);
        PreferencesUtil.setStringPrefs(mContext, Constants.PROJECT_CHANNEL_IMG, strImgs);

        // Tells MainActivity that the favorites changed.
        MainActivity.isReload = true;
    }

    /**
     * Entering and leaving picture-in-picture do the same playback work: resume the active player,
     * and re-hide the bars if in full screen. Only isPip differs, and onStop reads it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            this.isPip = true;
            if (yTv) {
                if (youTubePlayerView.getVisibility() == View.VISIBLE) {
                    mYouTubePlayer.play();
                } else {
                    vYouTubePlayer.play();
                }
            } else {
                andExoPlayerView.setPlayWhenReady(true);
            }

            if (isFull) {
                hideNavigation();
            }
        } else {
            this.isPip = false;
            if (yTv) {
                if (youTubePlayerView.getVisibility() == View.VISIBLE) {
                    mYouTubePlayer.play();
                } else {
                    vYouTubePlayer.play();
                }
            } else {
                andExoPlayerView.setPlayWhenReady(true);
            }

            if (isFull) {
                hideNavigation();
            }
        }
    }

    /**
     * Each call replaces startProgressDialog, so loadingEnd dismisses the most recently
     * shown one.
     */
    public void loading() {
        // postDelayed with a delay of 0 queues the dialog creation on the current thread's looper
        // instead of running it now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startProgressDialog = new LoadingProgress(PlayerActivity.this);
                startProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only loadingEnd closes it.
                startProgressDialog.setCancelable(false);
                startProgressDialog.show();
            }
        },0);
    }
    public void loadingEnd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses whichever dialog the latest queued loading created. This relies on
                // loading having been posted first.
                startProgressDialog.dismiss();
            }
        }, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // While in picture-in-picture, a stop finishes the activity instead of leaving it in the
        // background.
        if (this.isPip) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static so the next PlayerActivity starts in the portrait state.
        isFull = false;
    }
}
