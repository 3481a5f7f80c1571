/*
 * Starts an asynchronous HTTP download from any thread by posting the creation and execution of an
 * m3eHttpDownloadAsync task to the main looper; the native hooks for begin, update, finish and
 * error are declared alongside.
 */
package com.tencent.game.helper;

import android.os.Handler;
import android.os.Looper;

public class m3eHttpDownload {
	public static native void nativeDownloadError();
	public static native void nativeDownloadFinish();
	public static native void nativeDownloadBegin(int nTextureCount);
	public static native void nativeDownloadUpdate(int nId);
	static Handler mMainHandler;
	public static void doNothing()
	{
	}
	public static void beginDown(String strDir,String strFile,String strLink,String strWidth,String strHeight,String strIsIcon)
	{
		final String fileName = strFile;
		final String fileDir = strDir;
		final String fileURL = strLink;
		// The numbers are parsed on the caller's thread, so a non-numeric string throws here and
		// nothing is posted.
		final int	iWidth = Integer.valueOf(strWidth);
		final int	iHeight = Integer.valueOf(strHeight);
		final int	isIcon = Integer.valueOf(strIsIcon);
		
		if(mMainHandler==null)
			mMainHandler = new Handler(Looper.getMainLooper());
		
		// the download task has to be started on the main thread
		mMainHandler.post(new Runnable() {			
			@Override
			public void run() {
				new m3eHttpDownloadAsync(fileName,fileDir,fileURL,iWidth,iHeight,isIcon).execute();
			}
		});
		
	}
}
