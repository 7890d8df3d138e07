/*
 * Looks up the stream address of a numeric channel id on a background thread. Back on the main
 * thread it passes that address to initHLSPlayer on the PlayerActivity held in the static
 * mContext.
 */
package com.project.onair.task;

import android.os.AsyncTask;

import com.project.onair.PlayerActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Resolves the stream of a numeric (Mbic) channel id and plays it in the HLS view.
 */
public class MC extends AsyncTask<String, String, String> {

    public static String MbicChannelURL = "https://onair.imbc.com/MbicPlay?channelid=";

    /**
     * Set in the background by send and read in onPostExecute. It stays null when the request or
     * the JSON parse fails, and initHLSPlayer then receives that null.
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

    private void send(String channelId) throws UnsupportedEncodingException, IOException {
        try {
            String result = Jsoup.connect(MbicChannelURL + channelId)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .referrer("http://onair.imbc.com/")
                    .ignoreContentType(true).execute().body();
            strUrl = new JSONObject(result).getString("MediaURL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ((PlayerActivity)PlayerActivity.mContext).initHLSPlayer(strUrl);
    }
}
