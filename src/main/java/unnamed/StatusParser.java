/*
 * Keeps an XML text and, in parse, feeds it to a SAX parser with a FeedHandler that is given this
 * parser. It then reads the first four entries of items and publishes them as static fields on
 * AdvertBanner and AdManager. Entries starting with "http:" are downloaded as images and scaled
 * with a height argument of 20. Other entries become ad text, unless they equal "No Image". addUrl
 * resolves one temporary redirect before appending a URL to items, so building the list can block
 * on the network.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public final class StatusParser 
{
	private String adsXml;
	private Vector items;
	/**
	 * Package-visible and reset to false at the start of every parse. Nothing else in this class
	 * reads them.
	 */
	boolean inSrc=false,inLink=false,inError=false;
	
	/**
	 * Creates a new instance of StatusParser
	 */
	public StatusParser(String xml, AdvertLoader adLoader,AdManager manager) 
	{
		System.out.println("StatusParser --------> "+xml);
		items = new Vector();
		adsXml = new String(xml);
	}
	
	/**
	 * getResponseCode sends the request. Only a 302 is followed, and only one hop, by reading the
	 * Location header. Any other code, or any exception, yields the original URL. If a 302 has no
	 * Location header, getHeaderField gives null and that null is returned. The connection is
	 * closed in every case.
	 */
	private static String resolveRedirect( String oldUrl) 
	{
		String newUrl = oldUrl;
		HttpConnection hc = null;
		try 
		{
			hc = (HttpConnection)Connector.open(oldUrl);
			int responseCode = hc.getResponseCode();
			if( responseCode!=HttpConnection.HTTP_MOVED_TEMP) 
			{
				//not a redirect, return what we were given
				return oldUrl;
			}
			System.out.println("OldUrl = "+oldUrl);
			newUrl = hc.getHeaderField("location");
			System.out.println("newUrl = "+newUrl);
		} 
		catch (Exception e) 
		{
			// ignore
			return oldUrl;
		}
		finally
		{
			try
			{
				if (hc != null)
					hc.close();
			}
			catch (IOException e)
			{
			}
		}
		return newUrl;
	}

	/**
	 * Parses adsXml as the XML text itself, not as an address. The handler must add four items in
	 * order: top image or URL, top label, bottom image or id, bottom label.
	 */
	public final synchronized void parse() 
	{
		try
		{
			/** Creates a new instance of SAX Parser Factory */
			String first,second;	
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			
			inSrc = false;
			inLink = false;
			inError = false;
			FeedHandler handler = new FeedHandler(this);
			ByteArrayInputStream is = null;
			// getBytes uses the platform default encoding to turn the text back into bytes for the
			// parser.
			byte data[] = adsXml.getBytes();
			is = new ByteArrayInputStream(data);
			/** Parse the feed. responses are returned to the registered handler */
			sp.parse(new InputSource(is), handler);
			// Fewer than four items makes elementAt throw, which the catch below logs. Fields
			// already assigned by then stay assigned.
			first = items.elementAt(0).toString();
			System.out.println("first add = "+first);
			// Only the "http:" prefix selects the image path. For example, "No Image" leaves
			// topAdText unchanged and "Buy now" replaces it.
			if (first.startsWith("http:"))
			{
				Image photo = loadImage(first);
					System.out.println("image data  - >>>>>>>>>>>>> "+photo);						
				// A failed download returns null, which leaves the previous topImage in place.
				if (photo != null) 
					AdvertBanner.topImage  =  ImageUtil.scaleImage(photo, photo.getWidth(), 20);										
			}
			else
				if(!first.equals("No Image"))
					AdManager.topAdText  =  first;
			AdvertBanner.topLink  =  items.elementAt(1).toString();
			
			second = items.elementAt(2).toString();
			System.out.println("first add = "+second);
			if (second.startsWith("http:"))
			{
				Image photo = loadImage(second);
					System.out.println("image data  - >>>>>>>>>>>>> "+photo);						
				if (photo != null) 
					AdvertBanner.bottomImage  =  ImageUtil.scaleImage(photo, photo.getWidth(), 20);	
			}
			else
				if(!second.equals("No Image"))
					AdManager.bottomAdText  =  second;
					
			AdvertBanner.bottomLink  =  items.elementAt(3).toString();
			
		} 
		catch (Exception e) 
		{
			System.out.println("Exception in characters Stautus parser "+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
			
		}
		
	}

	/**
	 * When getLength reports -1 (unknown), the body is read byte by byte until end of stream.
	 * Otherwise exactly that many bytes are read with readFully. Only IOException is turned into
	 * null. An undecodable image makes createImage throw IllegalArgumentException, which reaches
	 * the caller. The finally block closes the stream and connection on both paths.
	 */
	private static Image loadImage(String url)
	{
		try
		{
			ContentConnection c = (ContentConnection) Connector.open(url);
			DataInputStream dis = null;

			ByteArrayOutputStream baos = null;

			try 
			{
				dis = c.openDataInputStream();
				int ch;
				byte[] data;
				int fileSize = (int) c.getLength();
				
				if( fileSize == -1 )
				{
					// length unknown: read until end of stream
					baos = new ByteArrayOutputStream();
					while ((ch = dis.read()) != -1)
					{
						baos.write(ch);
					}
					data = baos.toByteArray();
					baos.close();
				} 
				else
				{
					data = new byte[fileSize];
					dis.readFully(data);
				}

				        
				return Image.createImage(data, 0, data.length);
				
			} 
			finally
			{
				if( dis != null )
				{
					dis.close();
				} 
				if( c != null )
				{
					c.close();
				} 
				if( baos != null )
				{
					baos.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

/**
 * Static and package-visible, so code outside the class can append to a parser's items. Each call
 * may do one network round trip.
 */
static void addUrl(StatusParser parser,String oldUrl)
	{
		String actualUrl = resolveRedirect(oldUrl);
		System.out.println("Actual URl ------------------    = "+actualUrl);
		parser.items.addElement(actualUrl);
		

	}

	

}
