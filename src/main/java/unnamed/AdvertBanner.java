/*
 * Keeps the positions, images, highlight flags and link texts of a top and a bottom ad banner in
 * static fields, so every screen reads and paints the same two banners. The constructor starts a
 * thread running AdvertSetupTask, which computes positions with layout and then starts ads through
 * AdManager. Screens set the highlight flags from their own key handling and call paint after
 * drawing their content; reset clears both flags only while adverts are on.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Top and bottom ad banners shared across screens through static state; drawn only when
 * AppNavigator.advertsOn is set.
 */
public final class AdvertBanner 
{
			
		private static int topImageX	=	0;
		public static int topY			=	0;
		private static int bottomImageX	=	0;
		public static int bottomY		=	0;

		public static Image topImage			=	null;
		public static Image bottomImage		=	null;

		private static Font font		=	Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN, Font.SIZE_SMALL);

		public static boolean topHighlighted		=	false;
		public static boolean bottomHighlighted		=	false;

		public static String topLink		= "";
		public static String bottomLink	= "";

	    
	    /**
	     * Starts at 20 and becomes 22 once layout runs; CalendarScreen and ScrollMenu read it to
	     * reserve room for the banners, so their layout depends on whether layout has already run.
	     */
	    public static int spacing		=	20;
	    	    		
		/**
		 * Constructor - starts a thread that lays out the banners and starts the ads
		 */
		public AdvertBanner()   
	    {
			try
			{
				try 
				{
					// Layout and ad start run off the constructing thread, so the constructor
					// returns before the banner positions are set.
					new Thread(new AdvertSetupTask()).start();
				}
				
				catch (Exception e) 
				{
					System.out.println("Tinvokeapp: Exception Found = " + e);
					return;
				}
			}
			catch (Exception e)
			{
				System.out.println("Exception in ShowAdvert constructor =" + e);
			}
	       
	    }
	     
	    
	    public static void setUpAds()
	    {
	    	AdManager admanager = new AdManager();
	    	admanager.startAds();
	    }

	    public static void reset()
	    {
	    	if(AppNavigator.advertsOn)
	    	{
		    	topHighlighted = false;
		    	bottomHighlighted = false;
	    	}
	    }

	    public static void setTopY(int top)
	    {
	    	topY = top;
	    }

	    public static void layout()
	    {
	    	try
	    	{
		    	if(!AppNavigator.advertsOn)
		    	{
		    		return;
		    	}
				spacing = 22;
		    	
		    	bottomImageX = topImageX = ScheduleCanvas.screenWidth/2;
		    			    		    
		    	topY = ScheduleCanvas.contentTop + 20;
		    	// Puts the bottom banner one font height plus spacing above the screen bottom;
		    	// e.g. a 320-pixel screen with a 14-pixel font gives 320 - (14 + 22) = 284.
		    	bottomY = ScheduleCanvas.screenHeight - (font.getHeight() + spacing);
	    	}
	    	catch (Exception e)
	        {
	        	System.out.println("Exception in setAdvertisement ShowAdvert ="+e);
	     		
	        }
	    }
	    

		/**
		 * Handles the paint
		 * @param g
		 */
		public static void paint(int paintAd, Graphics g)
	    {
			g.setFont(font);
			
			if(!AppNavigator.advertsOn)
			{
				return;
			}
			
			
			
			// Widens the clip to the whole screen so the banners show even when the caller, such
			// as ScrollMenu, has clipped to its list area.
			g.setClip(0, 0, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);
			
			if(topImage != null)
			{
				if(topHighlighted)
				{
					g.setColor(0x9ECC3B);
					// The highlight band is as tall as the image and is drawn first, so the image
					// paints over it.
					g.fillRect(0, topY, ScheduleCanvas.screenWidth, topImage.getHeight());
				}
				g.drawImage(topImage,topImageX,topY,Graphics.HCENTER | Graphics.TOP );
			}
			else if (topImage==null && AdManager.topAdText!=null)
			{
				g.setColor(0xB8143C);
				g.fillRect(0, topY, ScheduleCanvas.screenWidth, font.getHeight());
				
				
				if(topHighlighted)
				{
					g.setColor(0x9ECC3B);
					g.fillRect(0, topY, ScheduleCanvas.screenWidth, font.getHeight());
					
				}			
					g.setColor(0x000000);
				    g.drawString(AdManager.topAdText,topImageX, topY, Graphics.TOP | Graphics.HCENTER);
			
			}	
			if(bottomImage != null)
			{
				if(bottomHighlighted)
				{
					g.setColor(0x9ECC3B);
					g.fillRect(0, bottomY, ScheduleCanvas.screenWidth, bottomImage.getHeight());
					
					
				}
				
				g.drawImage( bottomImage,bottomImageX, bottomY, Graphics.HCENTER|Graphics.TOP );
			}
			else if(bottomImage == null && AdManager.bottomAdText!=null )
			{
			  
				 g.setColor(0xB8143C);
					// The text fallback band sits two font heights above the screen bottom rather
					// than at bottomY; the string below is bottom-anchored one font height up, so
					// it falls inside this band (320 and 14 give a band from 292 to 306).
					g.fillRect(0,(ScheduleCanvas.screenHeight-2*font.getHeight() ),ScheduleCanvas.screenWidth, font.getHeight());
					
					if(bottomHighlighted)
					{
						g.setColor(0x9ECC3B);
						//show select rect for the text here
						g.fillRect(0, ScheduleCanvas.screenHeight-2*font.getHeight(), ScheduleCanvas.screenWidth, font.getHeight());
						
					}			
						g.setColor(0x000000);
					    g.drawString(AdManager.bottomAdText,bottomImageX,ScheduleCanvas.screenHeight-font.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
			
			}
		    g.setClip(0, 0, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);
	    }
		
	
	}
