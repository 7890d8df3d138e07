package com.project.onair.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.project.onair.MainActivity;
import com.project.onair.R;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host for the README's start command, not a test: Robolectric plays Android's part, launching
 * MainActivity as the launcher does, with the storage stand-in reading stubs/bucket (or the
 * folder given by -Dfirebase.storage.dir), waits for its background tasks (an Mbic list), then
 * prints the rows the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        if (System.getProperty(FirebaseStorage.DIR_PROPERTY) == null) {
            System.setProperty(FirebaseStorage.DIR_PROPERTY, new File("stubs/bucket").getAbsolutePath());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (tasks.getActiveCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity, R.id.rv_favorite, "Favourites");
        print(activity, R.id.rv_channel, "Channels");
        print(activity, R.id.rv_use, "Apps");
        print(activity, R.id.rv_text, "Notices");
    }

    private static void print(MainActivity activity, int id, String heading) {
        RecyclerView list = activity.findViewById(id);
        System.out.println(heading + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  - " + text(list.getChildAt(i)));
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
