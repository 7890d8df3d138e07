/*
 * Fetches a JSON document, takes the stream URL from onair.source.mediasource.mediaurl and the
 * title from onair.info.title, and shows the title in the player's text holder. doInBackground
 * runs send on a worker thread. onPostExecute then passes strUrl to the player activity's
 * initHLSPlayer, and finishes firstActivity when the URL is null or empty.
 */
package com.project.onair.task;

import android.os.AsyncTask;
import android.widget.TextView;

import com.project.onair.PlayerActivity;
import com.project.onair.adapter.PlayerTextAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class S extends AsyncTask<String, String, String> {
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

    String strUrl;

    public static String sbsTitle;

    private void send(String url) throws UnsupportedEncodingException, IOException {
        String result = "";
        try {
            result = Jsoup.connect(url)
                    .timeout(4000)
                    .userAgent("Mozilla")
                    .ignoreContentType(true).execute().body();
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject2 = jsonObject.getJSONObject("onair");
            JSONObject jsonObject3 = jsonObject2.getJSONObject("source");
            JSONObject jsonObject4 = jsonObject2.getJSONObject("info");
            JSONObject jsonObject5 = jsonObject3.getJSONObject("mediasource");
            // strUrl is set before the title lookup, so a missing title still leaves a playable
            // URL. Any earlier failure leaves strUrl null.
            strUrl = jsonObject5.getString("mediaurl");
            sbsTitle = jsonObject4.getString("title");
            final TextView channelUrl = PlayerTextAdapter.playerTextHolder.getChannelUrl();
            // send runs off the UI thread, so the text change is posted to the view instead of
            // being set directly.
            channelUrl.post(() -> channelUrl.setText(sbsTitle));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        ((PlayerActivity)PlayerActivity.mContext).initHLSPlayer(strUrl);

        // initHLSPlayer has already been called with this value before this check runs, so it
        // receives null or an empty string in this case as well.
        if(strUrl==null || strUrl.equals("")){
            PlayerActivity.firstActivity.finish();
        }
    }


}
