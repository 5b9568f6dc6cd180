/*
 * Holds one wallpaper's name and URL, both starting as empty strings.
 */
package unnamed;

public class WallpaperItem 
{
	String name = "", url = "";
	
	public void setName(String _name)
	{
		name = _name;
	}
	
	public void setUrl(String _url)
	{
		url = _url;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getUrl()
	{
		return this.url;
	}
}
