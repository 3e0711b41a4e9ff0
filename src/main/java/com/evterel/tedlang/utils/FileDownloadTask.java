/*
 * Downloads one URL into a directory on a background thread, holding a partial wake lock from
 * onPreExecute until the task completes or is cancelled. doInBackground hands its parameters to
 * downloadFile, which returns the saved path or null. Progress travels through publishProgress,
 * onProgressUpdate and reportProgress to the listener, and the result travels through
 * onPostExecute and reportResult. The file name is the URL's last path segment, and if a file with
 * that name already exists its path is returned without downloading.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.evterel.tedlang.MediaUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileDownloadTask extends AsyncTask{
	
	public interface DownloadListener {		
		public void onDownloadProgress(int progress);
		public void onDownloadComplete(String result);	
		public void onDownloadCancelled();
	}
	
	
	/**
	 * The target folder is joined to the file name with a "/", so a trailing slash here would
	 * double the separator.
	 */
	String directory = "";	
	DownloadListener listener = null;
    private PowerManager.WakeLock wakeLock;
    private Context context;
	
	public FileDownloadTask(Context context, String directory, DownloadListener listener) {
	   this.context = context;
	   this.directory = directory;
	   this.listener = listener;
    }
	
    protected String downloadFile(String... stringurl) {
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection urlConnection = null;
        String path = null, fileName = null;

        try {
            List path_parts = Uri.parse(stringurl[0]).getPathSegments();
            fileName = (String) path_parts.get(path_parts.size() - 1);
            path = directory + "/" + fileName;
            
            // check file exist
            if (MediaUtils.fileExists(path)) {
            	return path;
            }
            
            urlConnection = (HttpURLConnection) new URL(stringurl[0]).openConnection();
            urlConnection.connect();

            // Any status other than 200 returns null, and a leftover file at the path is removed
            // first.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            	MediaUtils.deleteFile(path);
            	return null;
            }

            // This is -1 when the server sends no length, and then no progress is published.
            long f_size = urlConnection.getContentLength();            
            in = urlConnection.getInputStream();
            out = new FileOutputStream(path);

            byte data[] = new byte[4096];
            long total = 0;
            int count = 0;
            while ((count = in.read(data)) != -1) {
                total += count;
                // The check runs after each read. On cancel the partial file is deleted and null
                // is returned, and the finally block still closes the streams and disconnects.
                if (isCancelled() || Thread.interrupted()) {
                	in.close();
                	MediaUtils.deleteFile(path); 
		                
                	return null; 
                }
                
                if (f_size > 0) {
                	// The percentage is computed in long to avoid overflow; for example, 2048 of
                	// 8192 bytes gives 25. It is published before that chunk is written.
                	publishProgress(new Integer[]{(int) (total * 100 / f_size)});
                }
                out.write(data, 0, count);
            }
        } catch (Exception e) {
        	MediaUtils.deleteFile(path);        	
        	return null;
        } finally {
        	
            try {
                if (out != null) 
                	out.close();
                if (in != null) 
                    in.close();
            } catch (IOException ex) {
            }
            
            if (urlConnection != null)
            	urlConnection.disconnect();
        }
        
        return path;
    }
    
	/**
	 * Runs on the UI thread after doInBackground and releases the lock taken in onPreExecute
	 * before notifying the listener.
	 */
	protected void reportResult(String result) {
		wakeLock.release();
		listener.onDownloadComplete(result);
    }
    
    /**
     * progress[0] is the percentage computed in downloadFile.
     */
    protected void reportProgress(Integer... progress) {
    	super.onProgressUpdate(progress);
    	if (listener != null) {
    		listener.onDownloadProgress(progress[0]);
    	}
    }

	@Override
	protected Object doInBackground(Object[] params) {
		// Only the first parameter is used, as the URL.
		return this.downloadFile((String[]) params);
	}

	@Override
    protected void onCancelled()
    {
        // After a cancel, Android calls this instead of onPostExecute, so the lock must be
        // released here as well.
        wakeLock.release();
        listener.onDownloadCancelled();
        
        Log.d("ky.nd", "onCancelled DownloadAsyntask");

        super.onCancelled();
    } 

	@Override
	protected void onPostExecute(Object result) {
		reportResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running while the screen may turn off. It is released in
        // reportResult or onCancelled.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		reportProgress((Integer[]) values);
	}
}
