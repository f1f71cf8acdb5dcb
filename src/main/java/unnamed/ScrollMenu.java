/*
 * Draws a vertical list of rows, each holding one text or two texts split at '~', with a
 * highlighted selection, marquee scrolling of over-wide selected texts and the ad banners drawn on
 * top. setItems parses the rows and fixes the list area and the row height. paint lays the rows
 * out and records each row's top and height, and handleKey uses those recorded positions to choose
 * between moving the selection and scrolling by one row. Moving past the first or last row can
 * highlight an ad banner, which locks the selection while AdvertBanner's flags stay set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollMenu 
{

	private int marker				= 0;
    private int padding				= 2;
    
    private int verticalPadding		= 2;
    private Font font				= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont			= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private int focusColor			= 0x000000;
    private int selectedTextColor	= 0xcc0033;
    
    private int evenRowColor		= 0xc0c0c0;
    private int selectedRowColor	= 0x9ECC3B;
    
    private int oddRowColor			= 0xffffff;
    private int textColor			= 0x000000;
    
    private int accentColor			= 0x00ff00;
    private int borderColor			= 0x66ff00;
    
    private String[][] items		= null;
    private Image[] icons			= null;
    
    public int selected				= 0;
    private int[] itemTops			= null;
    private int[] itemHeights		= null;
    
    private int scrollOffset		= 0;
	private int scrollStep			= 20;
   private int rowHeight = 32;
    int width;
      
    /**
     * listTop and listBottom are static, so every ScrollMenu shares the list area set last.
     */
    private static int listTop		= 0;
    public static int listBottom	= 0;

	private int[][] textOffsets;

	/**
	 * Set while an ad banner is highlighted; it stops selection moves and hides the selection
	 * fill.
	 */
	public static boolean	locked	= false;
	
	private boolean			aboutMode	= false;

	/**
	 * Any key press turns marquee scrolling off, and paint turns it back on after three frames.
	 */
	private boolean textScrollEnabled = true;
	private int frameCounter = 0;

	/**
	 * Sets the rows of the menu and its layout.
	 * Rows may hold two texts separated by '~'.
	 */
	public final void setItems(final String[] items, 
			final Image[] iconList,
			int wid, int screenR,boolean abt, int top) 
	{
		System.out.println("wid = " + wid);
		icons = null;
		selected = 0;
		
		this.items = new String[items.length][];
		
		this.itemTops = new int[this.items.length];
		this.itemHeights = new int[this.items.length];
		
		textOffsets	= new int[this.items.length][2];
		
		for (int i = 0; i < this.items.length; i++) 
		{
			Image icon = (icons != null && icons.length > i) ? icons[i] : null; 
			
			int iconWidth = 0;
			
			if (icon != null) 
			{
				iconWidth = icon.getWidth();
			}
						
			this.items[i] = parseRow(items[i]);
		}
		
		if(AppNavigator.advertsOn)
		{
			listTop 	= 	top+AdvertBanner.spacing;
			listBottom 	= 	screenR-AdvertBanner.spacing;
		}
		else
		{
			listTop = top;
			listBottom = screenR;
		}
		
		
		
		this.width = wid;
		
		aboutMode	= abt;
		
		if( aboutMode )
		{
			this.width = font.stringWidth("About    Zentrix");
		}	
		
		// Every row gets the first row's height: texts times font height plus 4 pixels per text,
		// e.g. two texts with a 14-pixel font give 28 + 8 = 36. An empty items array fails here on
		// items[0].
		rowHeight = this.items[0].length *font.getHeight() + (this.items[0].length << 2);
	}
    
    public final String getItem(int index) {
      return items[index][0];
    }

     
	public final void handleKey(int key)
	{	
		if(textScrollEnabled)
		{
			textScrollEnabled = false;
		}
		
		if (items.length > 0) 
		{
	 
			if (key == -1) 
			{
				// itemTops is recorded by the last paint in unscrolled list coordinates, so
				// comparing it with scrollOffset + listTop tells whether the selected row is at or
				// above the visible top; if so the list scrolls up one row along with the
				// selection.
				if (itemTops[selected] <= scrollOffset + listTop) 
				{
					scrollOffset -= scrollStep;
					
					if (selected > 0)
					{
						selected--;
					}
					else
					{
						if(selected == 0 && AppNavigator.advertsOn)
						{
							if((AdvertBanner.topImage !=null)||(AdManager.topAdText!=null))
							{
								AdvertBanner.topHighlighted	=	true;
							}
						}
						// At the first row the scroll just done is undone, so the list stays put
						// while the top banner may be highlighted.
						scrollOffset += scrollStep;	
					}
				}
				else if (selected > 0 && !locked)
				{
					selected--;
				}
				
			} 
			else if (key == -2) 
			{
				System.out.println("top = " + itemTops[selected] + "hei = "+font.getHeight() +"scrollTop = "+scrollOffset +"height = "+listBottom);
				
				// Scrolls down once the selected row reaches four font heights above the visible
				// bottom.
				if (itemTops[selected] + itemHeights[selected] >= 
					scrollOffset + listBottom - (font.getHeight() << 2))
				{
			   
					System.out.println("going down 1");
					if(!aboutMode)
					{
						scrollOffset += scrollStep;
						
						if (selected < items.length - 1) 
						{
							selected++;
							System.out.println("111");
						} 
						else
						{
							if(selected == items.length - 1 && AppNavigator.advertsOn)
							{
								if((AdvertBanner.bottomImage !=null)||(AdManager.bottomAdText!=null))
								{
									AdvertBanner.bottomHighlighted	=	true;
								}
							}
							scrollOffset -= scrollStep;
							System.out.println("222 = "+(selected)+"      "+(items.length));
						}
						
					}
					
					
				} 
				else if (selected < items.length - 1) 
				{
					if ( !locked )
					{
						selected++;
					}
					
					
				} 
				else if (selected == items.length - 1)
				{ 
					AdvertBanner.bottomHighlighted	=	true;
					System.out.println("bottom debug 1");
				}
			}
			else if(key==-5)
			{
				// The select key toggles the first row's text between two fixed labels.
				if(this.items[0][0].equals("Default Name"))
				{
					this.items[0][0]="User defined";
				}
				else if(this.items[0][0].equals("User defined"))
				{
					this.items[0][0]="Default Name";
				}
				
				
			}
			
				
		}
		
		// Recomputes the lock after every key: a highlighted banner with an image or text locks
		// the menu and turns the selected text black; otherwise the normal selected colour
		// returns.
		if( ( AdvertBanner.bottomHighlighted && ( AdvertBanner.bottomImage!=null || AdManager.bottomAdText!=null ) )
				|| ( AdvertBanner.topHighlighted && ( AdvertBanner.topImage!=null || AdManager.topAdText!=null ) 
				&& AppNavigator.advertsOn) )
		{
			selectedTextColor	=	0x000000;
			locked				=	true;
		}
		else
		{
			selectedTextColor	=	0xcc0033;
			locked				=	false;
		}
		
		

	}

	/**
	 * Parses the row into individual texts
	 */
	private String[] parseRow(String row) 
	{
		Vector texts = new Vector();
		
		int index = row.indexOf('~');
		
		if (index != -1) 
		{
			String text1 = row.substring(0, index);
			String text2 = row.substring(index + 1, row.length());
			
			texts.addElement(text1);
			texts.addElement(text2);
		} 
		else 
		{
			texts.addElement(row);
		}
		
		
		
		String[] retVal = new String[texts.size()];
		
		texts.copyInto(retVal);
		
		return retVal;
	}

	/**
	 * Handles the paint
	 * @param g
	 */
  public final void paint(final Graphics g) 
  {
	  
	  if(!aboutMode)
	  {
		  g.setClip(0,  listTop,  width, (listBottom - (listTop + 15)));
	  }
	  
    // Rows are drawn in list coordinates shifted up by scrollOffset; the matching translate after
    // the loop restores the origin.
    g.translate(0, -scrollOffset);
    int top = listTop;
	
    g.setFont(font);
	
    for (int i = 0; i < items.length; i++) 
    {
		int lines = items[i].length;
		int height = 
			(lines * font.getHeight());
	
		itemTops[i] = top;
		itemHeights[i] = height;
		
		int paintHeight = height + (2 * verticalPadding);
		
		g.translate(0, top);
		
		// paint background for individual items
		if (i % 2 == 0) 
		{
			g.setColor((i == selected) ? selectedRowColor : evenRowColor);
		} 
		else 
		{
			g.setColor((i == selected) ? selectedRowColor : oddRowColor);
		}
		
		//paint focus color
		int y = padding;
	
		if ((i == selected) && !locked ) 
		{
		g.fillRect(padding, y, width - (2 * padding), paintHeight);
		}
	
		g.setColor((i == selected) ? selectedTextColor : 0x000000);
		
		//paint Texts
	
		for (int j = 0; j < lines; j++)
		{
			if (y > 0 && y < ScheduleCanvas.screenHeight) 
				{
					
					
					if( lines > 1 )
					{
						if( i == selected )	
						{
							if( j == 0 )
							{
								g.setFont( boldFont );							
							}
							else
							{
								g.setFont(font);
							}	
						}
					}
					g.drawString(items[i][j], textOffsets[i][j] + 5, y, Graphics.LEFT | Graphics.TOP);		
				}
			y += font.getHeight();
			
			// scroll texts of the selected row that are wider than the menu
			if( ( i == selected ) && ( (font.stringWidth(items[i][j]) > width) ) 
					&& textScrollEnabled && ScheduleCanvas.focusMode == 1)
			{
				
				// A selected text wider than the menu moves 15 pixels left per paint in focus mode
				// 1; e.g. a 300-pixel text reaches -315 after 21 paints and restarts at 15.
				textOffsets[i][j] -= 15;
				
				if( textOffsets[i][j] < ( -1 * font.stringWidth( items[i][j] ) ) )
				{
					textOffsets[i][j] = ( 15 );
				}
			}
			else if( i != selected )
			{
				textOffsets[i][j] = 0;
			}
		}	
		
		g.translate(0, -top);
	
		top += rowHeight;
		// scrollStep follows the row height, so one key step scrolls exactly one row.
		scrollStep = rowHeight;
    }
    
    if ( !textScrollEnabled )
    {
    	frameCounter++;
    	
    	if( frameCounter == 3 )
    	{
    		frameCounter = 0;
    		
    		textScrollEnabled = true;
    	}
    }

	g.translate(0, scrollOffset);
	
	if( !aboutMode )
	{
		g.setClip(0, 0, width, listBottom);
	}
		
	AdvertBanner.paint(1,g);
    
  }
}
