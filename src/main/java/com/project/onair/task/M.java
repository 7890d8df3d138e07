/*
 * Downloads a JSON array from the URL passed as the first execute argument and copies fields of
 * its entries into public static fields for other code to read. Nothing is returned and
 * onPostExecute adds nothing, so callers must read the statics once the task has finished.
 */
package com.project.onair.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class M extends AsyncTask<String, String, String> {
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

    public static int iMBCMediaCode_int;
    public static String iMBCImage, iMBCTitle, iMBCMediaCode, iMBCChannelURL;
    public static JSONObject jSONObject;
    public static JSONArray jsonArray;

    private void send(String url) throws IOException {
        String result = "";
        try {
            result = Jsoup.connect(url)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .referrer("http://onair.imbc.com/")
                    .ignoreContentType(true).execute().body();
            // On a failed request or a body that is not an array, send returns here and jsonArray
            // keeps whatever an earlier run left in it.
            jsonArray = new JSONArray(result);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Each pass overwrites the same four fields, so after a full loop they hold the last
            // entry's values. An entry missing one of these keys throws, which ends the loop with
            // the fields from earlier entries in place.
            for (int i = 0; i < jsonArray.length(); i++) {
                jSONObject = jsonArray.getJSONObject(i);
                iMBCImage = jSONObject.getString("OnAirImage");
                iMBCTitle = jSONObject.getString("Title");
                iMBCMediaCode = jSONObject.getString("MediaCode");
                iMBCChannelURL = "https://onair.imbc.com/?chid=";
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
