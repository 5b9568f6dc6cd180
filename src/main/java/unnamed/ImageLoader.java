/*
 * Holds an in-memory bitmap cache, a context-based file cache holder, a view-to-URL map and a
 * five-thread pool for loading images into views.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.brabelor.bogochristmaswallpapers.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
	MemoryCache memoryCache=new MemoryCache();
	CacheDirHolder fileCache;
	/**
	 * Weak keys let views drop out once they are collected; the synchronized wrapper allows access
	 * from several threads.
	 */
	private Map<ImageView, String> imageUrls=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executor; 
	final int placeholderRes=R.drawable.splash;
	
	public ImageLoader(Context context){
		fileCache=new CacheDirHolder(context);
	    executor=Executors.newFixedThreadPool(5);
	}


}
