/*
 * Estimates download speed on a background thread by fetching one image over HTTP, decoding it,
 * re-encoding it as JPEG and timing that whole sequence. doInBackground stores the start and end
 * times in fields and returns the re-encoded size in bytes as text. onPostExecute, on the main
 * thread, turns those into kilobytes per second and writes the result to appBean.speed. Any
 * exception yields a null result, which leaves appBean.speed unchanged.
 */
package com.synonex.checkinternet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.synonex.appBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConnectivitySpeed extends AsyncTask<String, Void, String>{

    public ConnectivitySpeed(){
    }
    String s;
    long startTime;
    long endTime;

    @Override
    protected String doInBackground(String... strings) {
        startTime=System.currentTimeMillis();
        Log.d("speed","doInBackground: StartTime"+startTime);

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet("https://files.example/img/bg-img/all-features/team.png");
            HttpResponse response = client.execute(request);

            InputStream inputStream= response.getEntity().getContent();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The size measured is that of the bitmap re-encoded as JPEG at quality 99, not the
            // number of bytes received.
            bitmap.compress(Bitmap.CompressFormat.JPEG,99,byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            long filesize= bytes.length;


            if (bitmap !=null) {
                // The end time is taken after decoding and re-encoding, so the elapsed time covers
                // that work as well as the download.
                endTime=System.currentTimeMillis();
                Log.d("speed","doInBackground: EndTIme"+endTime);
                return filesize+"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String aLong) {
        if (aLong!=null)
        {
            // Integer division to whole kilobytes, e.g. 150000 bytes gives 146.
            long fileSize = Integer.parseInt(aLong)/1024;
            takenTime = endTime-startTime;
            // Milliseconds become seconds, e.g. 146 / (2000 / 1000.0) = 73.0 KB per second. An
            // elapsed time of 0 gives Infinity rather than an exception because the divisor is a
            // double.
            appBean.speed = fileSize/(takenTime/1000.0);
            Log.d("speed","onPostExecute: "+appBean.speed+"kb/second");
            // The pattern keeps at most two decimals, e.g. 73.456 is logged as 73.46.
            DecimalFormat dec = new DecimalFormat("##.##");
            Log.d("speed","onPostExecute: "+dec.format(appBean.speed)+"kb/second");
        }
    }

    private long takenTime;
}
