/*
 * Fetches a live channel's details for the name passed to execute, shows its title in the player's
 * title row, and closes the player when the license is "n". The request and JSON parse run in
 * doInBackground. The title is posted to the row's TextView, and onPostExecute reads the license
 * from the static field that request set.
 */
package com.project.onair.task;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.project.onair.PlayerActivity;
import com.project.onair.adapter.PlayerTextAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class WA extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        try {
            send(params[0]);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These are static, so they outlive each task: a failed request leaves the previous run's
     * title and license for onPostExecute to read.
     */
    public static String strTitle;
    public static String strLicense;

    private void send(String url) throws UnsupportedEncodingException, IOException {

        String liveurl = "https://apis.pooq.co.kr/live/channels/" + url + "?device=pc&partner=pooq&credential=none&pooqzone=none&region=kor";
        String result = "";
        try {
            result = Jsoup.connect(liveurl)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .ignoreContentType(true).execute().body();
            JSONObject jsonObject = new JSONObject(result);
            strTitle = jsonObject.getString("title");
            strLicense = jsonObject.getString("license");

            final TextView channelUrl = PlayerTextAdapter.playerTextHolder.getChannelUrl();
            // The background thread may not touch views, so setText is posted to run on the UI
            // thread.
            channelUrl.post(() -> channelUrl.setText(strTitle));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Comparing from the literal also handles a null license, which stays null until a request
        // succeeds. In that case the player stays open.
        if ("n".equals(strLicense)) {
            PlayerActivity.firstActivity.finish();
            Toast.makeText(PlayerActivity.mContext, "현재 지원되지 않는 채널입니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
        }
    }


}
