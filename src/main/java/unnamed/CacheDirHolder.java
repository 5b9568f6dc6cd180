/*
 * Gets the Context's cache directory and creates it when it is missing.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CacheDirHolder 
{
	private File cacheDir;
	public CacheDirHolder(Context con)
	{			
		cacheDir = con.getCacheDir();
		if(!cacheDir.exists()) cacheDir.mkdirs();
	}
}
