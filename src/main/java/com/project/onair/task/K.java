/*
 * Fetches a JSON document from the URL passed as the first execute argument and gives the first
 * channel item's service_url to the player activity. doInBackground runs send on a worker thread;
 * send keeps the parsed object and its channel_item array in static fields and the URL in strUrl.
 * onPostExecute then starts HLS playback with that URL, or shows a long toast when no URL was
 * found.
 */
package com.project.onair.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.project.onair.PlayerActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class K extends AsyncTask<String, String, String> {

    /**
     * Written by send on the worker thread and read in onPostExecute. It stays null when the
     * request, the parsing or the lookup fails, or when channel_item is empty.
     */
    String strUrl;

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

    public static JSONObject jSONObject;
    public static JSONArray jsonArray;

    private void send(String url) throws UnsupportedEncodingException, IOException {
        String result = "";
        try {
            result = Jsoup.connect(url)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .referrer("https://onair.kbs.co.kr/")
                    .ignoreContentType(true).execute().body();
            jSONObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonArray = jSONObject.getJSONArray("channel_item");
            if (jsonArray.length() > 0) {
                strUrl = jsonArray.getJSONObject(0).getString("service_url");
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (strUrl == null) {
            Toast.makeText(PlayerActivity.mContext, "현재 지원되지 않는 채널입니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
            return;
        }
        ((PlayerActivity)PlayerActivity.mContext).initHLSPlayer(strUrl);
    }

}
