/*
 * Reads wallpaper data with one reusable XPath object. fetchRemoteVersion fetches a version number
 * over HTTP, and loadWallpapers parses the stored wallpaper file into WallpaperItem objects. Both
 * evaluate an expression against an InputSource and keep that expression in xpathExpr.
 * loadWallpapers also replaces the public wallpapers list on each call.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Environment;

import com.brabelor.bogochristmaswallpapers.AHomeBogoScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WallpaperXmlReader
{
	public ArrayList<WallpaperItem> wallpapers;
	XPath xpath;
	String xpathExpr;
	Object lastResult = null;
	
	public WallpaperXmlReader()
	{
		XPathFactory factory = XPathFactory.newInstance(); 
		xpath = factory.newXPath();
	}
	
	public float fetchRemoteVersion(Resources res)
	{
		// Returned unchanged when the connection, the response code or the parsing fails.
		float ver = 1f;
		InputStream feedStream = null;
		HttpURLConnection con = null;
		
		try
		{
			con = (HttpURLConnection)((new URL(AppConstants.VERSION_XML_URL)).openConnection());
			// Timeouts in milliseconds: 5 s to connect and 6 s for each read.
			con.setReadTimeout(6000);
			con.setConnectTimeout(5000);
			con.connect();
			if(con.getResponseCode() == HttpURLConnection.HTTP_OK) feedStream = con.getInputStream();
		}
		catch(MalformedURLException e){}
		catch(IOException e)
		{
			e.printStackTrace();
		} 
		
		InputSource inputSrc = null;
		if(feedStream != null) inputSrc = new InputSource(feedStream);
		xpathExpr = "/Bogo/version/Content";
		if(inputSrc != null)
		{
			try 			
			{
				// A NUMBER result comes back as a Double. A missing Content node gives NaN, which
				// parses to Float.NaN instead of leaving the default of 1.
				lastResult = xpath.evaluate(xpathExpr, inputSrc, XPathConstants.NUMBER);	
				ver = Float.parseFloat(lastResult.toString());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}		
		}	
		if(con != null) con.disconnect();
		return ver;
	}
	
	public ArrayList<WallpaperItem> loadWallpapers()
	{
		InputStream feedStream = null;		
		File customFeed = new File(Environment.getExternalStorageDirectory() + AHomeBogoScreen.wallpaperFilePath);
		try 
		{			
			feedStream = new FileInputStream(customFeed);
		}
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
		}

		InputSource inputSrc = null;
		if(feedStream != null) inputSrc = new InputSource(feedStream);
		// Matches every Content element at any depth under /Bogo/Wallpapers.
		xpathExpr = "/Bogo/Wallpapers//Content";
		// A new list on each call, which stays empty when no Content node matches.
		wallpapers = new ArrayList<WallpaperItem>();
		try 
		{
			NodeList nl = (NodeList) xpath.evaluate(xpathExpr, inputSrc, XPathConstants.NODESET);

			if(nl != null && nl.getLength() > 0)
			{
				int nlen = nl.getLength();
				System.out.println(nlen + " items found");
				for(int i=0; i < nlen; i++)
				{
					NamedNodeMap attributes = nl.item(i).getAttributes();
					WallpaperItem item = new WallpaperItem();
					// Attributes are taken by position in the NamedNodeMap, not by name: the first
					// becomes the name and the second the URL. Each Content element therefore
					// needs at least two attributes.
					item.setName(attributes.item(0).getNodeValue());
					item.setUrl(attributes.item(1).getNodeValue());
					wallpapers.add(item);
					
					System.out.println(wallpapers.toString());
					for(int j=0; j < attributes.getLength(); j++)
					{
						Node nd = attributes.item(j);
						System.out.println(nd.getNodeName() + " = \"" + nd.getNodeValue() + "\"");
					}


				}//end for
			}//end if
		} 
		catch (XPathExpressionException e) 
		{			
			e.printStackTrace();
		}//end catch
		finally
		{
			try
			{
				if(feedStream != null) feedStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return wallpapers;
	}
}
