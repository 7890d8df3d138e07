/*
 * Downloads a JSON object from the URL passed as the first execute argument and copies fields from
 * the entries of its List array into public static strings. The task returns nothing, so other
 * code reads these statics after it finishes.
 */
package com.project.onair.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MB extends AsyncTask<String, String, String> {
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

    public static String MbicPicture, MbicTitle, MbicChannelID, MbicChannelURL;
    public static JSONObject jSONObject;
    public static JSONArray jsonArray;

    private void send(String url) throws IOException {
        String result = "";
        // Cleared before the request, so a failed fetch or a body without List leaves it null
        // rather than holding an earlier result.
        jsonArray = null;
        try {
            result = Jsoup.connect(url)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .referrer("http://onair.imbc.com/")
                    .ignoreContentType(true).execute().body();
            jSONObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            jsonArray = jSONObject.getJSONArray("List");
            // The fields are overwritten on every entry and end with the last one's values; a
            // missing key throws and stops the loop early.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                MbicPicture = item.getString("Picture");
                MbicTitle = item.getString("Title");
                MbicChannelID = item.getString("ChannelId");
                MbicChannelURL = "https://onair.imbc.com/MbicPlay?channelid=";
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
