/*
 * Downloads a URL into BogoChristmas.xml, beside the file that AHomeBogoScreen.wallpaperFilePath
 * names on external storage. Bytes go to a .part file first, which replaces the stored file only
 * if the static running flag stayed true for the whole read. downloadSucceeded is static and
 * shared. contentLength and bytesDownloaded are reset to 0 when the call ends.
 */
package unnamed;

import android.os.Environment;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader 
{
	static int activeDownloads = 0;
	public static boolean running = true, downloadSucceeded = false;
	File targetFile;
	boolean isNewFile = true;
	public int contentLength = 0, bytesDownloaded = 0;
	boolean downloading = false;
	public int progress = 0;
	
	public void downloadFile(String urlString)
	{
		File wallpapersDir = new File(Environment.getExternalStorageDirectory() + AHomeBogoScreen.wallpaperFilePath).getParentFile();
		
		if(!wallpapersDir.exists()) wallpapersDir.mkdirs();
				
		targetFile = new File(wallpapersDir + "/BogoChristmas.xml");
		if(targetFile.exists())
		{
			isNewFile = false;
		}
		// The download goes beside the stored file, which it replaces only once complete.
		File partFile = new File(wallpapersDir + "/BogoChristmas.xml.part");
		
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream outputStream = null;		
		HttpURLConnection urlConnection = null;
		try
		{
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			
			contentLength = urlConnection.getContentLength();
			
			// A missing or zero Content-Length (-1 or 0) skips the download: nothing is written
			// and downloadSucceeded keeps its earlier value.
			if (contentLength > 0)
			{
				downloading = true;
				
				bufferedInputStream = new BufferedInputStream(inputStream);
				outputStream = new FileOutputStream(partFile);
				final int bufLen = 1024;		
				byte[] buffer = new byte[bufLen];
				int bytesRead;			
				// Each chunk is read before running is checked, so after a cancel one chunk is
				// read and dropped, and the partial .part file stays on disk.
				while ((bytesRead = bufferedInputStream.read(buffer, 0, bufLen)) >=0 && running)
				{
					outputStream.write(buffer, 0, bytesRead);	
					bytesDownloaded += bytesRead;
				}
				if(running)
				{
					outputStream.close();
					// The old file is deleted first because File.renameTo may not replace an
					// existing file on every platform.
					targetFile.delete();
					downloadSucceeded = partFile.renameTo(targetFile);
				}
				else downloadSucceeded = false;
			}			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			downloading = false;
			downloadSucceeded = false;
		}
		finally 
		{
			try
			{
				if(outputStream != null) outputStream.flush();
				if(bufferedInputStream != null) bufferedInputStream.close();
				if(outputStream != null) outputStream.close();
				if(inputStream != null) inputStream.close();
				if(urlConnection != null) urlConnection.disconnect();
				downloading = false;
				activeDownloads = 0;
				contentLength = 0;
				bytesDownloaded = 0;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
