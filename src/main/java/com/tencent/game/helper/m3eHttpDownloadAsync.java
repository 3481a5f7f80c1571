package com.tencent.game.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches fileURL and saves it as fileName in fileDir, then tells the engine: finish on success,
 * error on failure. An image is scaled to width x height when both are above 0 and saved as PNG
 * when it is an icon (isIcon 1), which keeps its transparency, and as JPEG otherwise; anything else
 * is saved as it came.
 */
public class m3eHttpDownloadAsync extends AsyncTask<Void, Void, Boolean> {
	private final String mFileName;
	private final String mFileDir;
	private final String mFileURL;
	private final int mWidth;
	private final int mHeight;
	private final int mIsIcon;

	public m3eHttpDownloadAsync(String fileName, String fileDir, String fileURL, int width, int height, int isIcon) {
		mFileName = fileName;
		mFileDir = fileDir;
		mFileURL = fileURL;
		mWidth = width;
		mHeight = height;
		mIsIcon = isIcon;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			byte[] data = fetch();
			File dir = new File(mFileDir);
			dir.mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, mFileName));
			try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null && mWidth > 0 && mHeight > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
					Bitmap.CompressFormat format = (mIsIcon == 1) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
					return bitmap.compress(format, 100, out);
				}
				out.write(data);
				return true;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(m3eActivity.S_LOGTAG, "download of " + mFileURL + " failed: " + e);
			return false;
		}
	}

	private byte[] fetch() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mFileURL).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			m3eHttpDownload.nativeDownloadFinish();
		} else {
			m3eHttpDownload.nativeDownloadError();
		}
	}
}
