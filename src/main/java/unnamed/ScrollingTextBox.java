/*
 * Shows text in a bordered, clipped box that scrolls vertically in 25-pixel steps and can slide
 * long lines sideways. init or setText must run before setContent, because they set the font, wrap
 * width, box top and padding that wrapping and the start position use. draw then paints the lines
 * from scrollY and records in static flags whether more text lies above or below, which the next
 * scroll reads. When scrolling meets either end, it marks the advert banner on that side
 * highlighted instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * This class Scrolls a number of lines of text, which
 * can be wrapped and can also be colored or formatted
 * in some other way. Long lines can be moved sideways
 * (marquee effect).
 */
public final class ScrollingTextBox {
  
   private int margin = 4; 
   private int lineHeight  = 1;
   private int extraSpace=0; 
   /**
    * Static because the static wrapLines reads its height; it stays null until init or setText
    * runs.
    */
   private static Font textFont; 
   private Font boldFont;
   private int offsetX = 0 ;
   private int borderWidth = 1; //lineWidth of rectangle	 
   private int lineGap = 2; //width in pixels 
   int boxWidth = 0;
   int boxHeight = 0;
   
   private int textWidth = 0;
   private int visibleHeight = 0;
   private int contentHeight = 0;

   private int leftPadding = 0;
   private int clipWidth;
       
   //array for current text, wrapped into lines
   private String[] lines = null;
   private int topGap = 5;
   
   /**
    * Per-line x positions, reset by setContent and shifted left by draw for the sideways slide.
    */
   private int lineX[];
   
   private int boxTop = 0;
   private int scrollY = 0 ;
   private int startY = 0;
   /**
    * Set by draw while the text still reaches past the box's bottom edge; scroll only moves down
    * while it is true.
    */
   public static boolean atBottom =false;
   public static boolean colorTeams = false;
   public static boolean labelHighlight = false;
   public static boolean canScrollUp = false;
   public static boolean scrollEnabled = false;
   
   private static int textHeight = 0;
   private int colonIndex = 0;

   /**
    * Sizes the box for the screen. With adverts on the bottom banner's height is also taken off.
    */
   public final void init(final int width, final int height, final int xCord){
	   
		try {
			
			
			boxWidth = width;
			if (AppNavigator.advertsOn){
				boxTop = 22;
				boxHeight = AdvertBanner.bottomY - boxTop;
			}
			else 
			{
				boxTop = 25;
				boxHeight =  height - boxTop;
			}
			
		   
			  
		   textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
		   boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_SMALL);	  
		   lineHeight = textFont.getHeight();
		   leftPadding = lineHeight-1;
		   
		   textWidth = (width - 2 * lineHeight - 2 * (borderWidth) - margin);
		   visibleHeight=height - 2 * lineHeight;
		   
		 
		   //if the text is already set , need to wrap lines for scrolling text
			if(lines != null) {
				String text = "";
				for(int i = 0 ; i < lines.length ; i++){
					text = text + (i > 0 ? " " : "") + lines[i];
				}
				setContent(text,false);
			}
	  
		}
		catch(Exception e) {
			System.out.println("Exception in SetText = "+e); 
		}
		clipWidth = width - 2 *leftPadding;
  }
   
   
   
   public final void setText(final String text, final int width, final int height, final int ycord){
	   
		try {
		 
			textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			boxWidth = width;
						
			
			
			if (AppNavigator.advertsOn)
			{
				// Example with adverts on, ycord 0, height 208 and a 13-pixel font: boxTop 22 and
				// boxHeight 208 - 22 - 39 = 147.
				boxTop = ycord+22;
				boxHeight = height-boxTop-3*textFont.getHeight();
			}
				
			else
			{
				boxTop = ycord+textFont.getHeight();
				boxHeight = height -boxTop-2*textFont.getHeight();
			}
				
		   System.out.println("height = "+height+"startYcord = "+boxTop+"sYcord = "+ycord);
		   System.out.println("debug # 1 = "+boxTop);
		   lineHeight = textFont.getHeight();
		   leftPadding = lineHeight-1;
		   
		   textWidth = (width - 2 * lineHeight - 2 * (borderWidth) - margin);
		   visibleHeight=height - 2 * lineHeight-2*borderWidth;
		   
		   System.out.println("debug # 2");
		   if(text != null) {
				setContent(text,false);
				System.out.println("debug # 3");
			}
		   else if(lines != null) {
				String text2 = "";
				System.out.println("debug # 4");
				for(int i = 0 ; i < lines.length ; i++){
					text2 = text2 + (i > 0 ? " " : "") + lines[i];
				}
				System.out.println("debug # 5");
				setContent(text2,false);
				System.out.println("debug # 6");
			}
	  
		}
		catch(Exception e) {
			System.out.println("Exception in SetText = "+e); 
		}
		clipWidth = width - 2 *leftPadding;
}
   
   /**
    * Without formatTeams, val is word-wrapped to textWidth; with it, val is split on '~' into
    * fields that become labelled lines in groups of five. Either way the slide positions and
    * scrollY are reset to the top, which needs textWidth, boxTop and leftPadding from init or
    * setText.
    */
   public final void setContent(final String val, final boolean formatTeams) {
	    
	    

	 if(!formatTeams)
		 lines=wrapLines(val,textFont,textWidth);
	 else if(formatTeams)
	 {
		
		 String[] inputStrings =   StringUtils.split(val, "~");
		 
		 // One separator per four fields, e.g. 8 fields give 2 separators and 10 output lines.
		 int numSeparators = inputStrings.length / 4;
		
		 String[] origStrings  = new String[inputStrings.length + numSeparators];
		 int k=0;
		 for(int i = 0 ; i < origStrings.length ; i++){
			// Every fifth slot (indices 4, 9, ...) is a dashed separator and does not advance k.
			if((i+1)%5 == 0)
				origStrings[i] = "------------------";
			else
			{
				// The Teams, Venue, Date and Time lines read fields at k+3, k+1, k-2 and k-2 from
				// the running index k.
				if(inputStrings[k].length()>0)
				{
					if(i % 5 == 0 && inputStrings[k].length()>0)
						origStrings[i] = "Teams= "+inputStrings[k+3] ;
					if(i % 5 == 1)
						origStrings[i] = "Venue= "+inputStrings[k+1] ;
					if(i % 5 == 2)
						origStrings[i] = "Date = "+inputStrings[k-2] ;
					
					if(i % 5 == 3)
						origStrings[i] = "Time = "+inputStrings[k-2];
			
					
				}
				
					k++;
			}
			
		 }
		 lines = new String[origStrings.length];	
		 
		 for(int i = 0 ; i < lines.length ; i++)
		 {
			 if(origStrings[i] != null)
				 lines[i] = origStrings[i];
			 else
				 lines[i] = "";
			
		 }
	 }
	 
	lineX = new int[lines.length];
	for(int i = 0 ; i < lineX.length ; i++)
		lineX[i] = 5 + leftPadding;
	
	contentHeight = lines.length * (lineGap+textFont.getHeight());
	startY  =boxTop+leftPadding + topGap;
	scrollY = startY;
	System.out.println("initialGlobalYcord = "+startY);
	
   	
   }

   /**
    * Only the sign of dY matters. Up adds 25 while scrollY is below startY, else highlights the
    * top banner; down subtracts 25 while atBottom, else highlights the bottom banner.
    */
   private void scroll(final int dY){
	   System.out.println("selectionReset debug writeString");
	   if (dY<0){
		   System.out.println("Up key = "+scrollY);
			if (scrollY < startY)
			   scrollY += 25;
			else
				AdvertBanner.topHighlighted = true;
			
			return;
	   }
	   else if (dY>0){			   
		   System.out.println("down key = "+atBottom);
			if(atBottom)
			{
				scrollY -= 25;				
			}
			else
			{
					AdvertBanner.bottomHighlighted = true;
					System.out.println("bottom debug 4");
				
			}
					
	   }
			
   }
  
   /**
    * Greedily fills lines with space-separated words up to wrapWidth - 5 pixels. A '#' right after
    * a space ends the line after the current word and is skipped; for "ab #cd" this yields "ab"
    * and "cd". A word wider than the limit still gets its own line.
    */
   public static String[] wrapLines(String text,Font font,int wrapWidth) {
	   
	  String str = "" ;
	  String delimeterStr = "#";
	  wrapWidth=wrapWidth-5;
	  Vector v = new Vector();
	  int startIndex = 0;
	  StringBuffer sb = new StringBuffer();

	  int fromIndex = text.indexOf(' ');
	  if (fromIndex==-1)
	      fromIndex = text.length();
	  int lineWidth = 0;
	  int spaceWidth = font.stringWidth(" ");
	  while(fromIndex!=-1) {
		String word  = text.substring(startIndex, fromIndex); 
		// str holds the character after the space, or nothing when no character follows it.
		str = "";
		if(fromIndex < text.length() - 1)
			str  = text.substring(fromIndex+1, fromIndex+2);
		
		str.trim();
		int actualWordWidth =  font.stringWidth(word);
		lineWidth += actualWordWidth;
		
	    if(sb.length()>0){
	        lineWidth += spaceWidth;
	    }

	    if(sb.length()>0 && lineWidth > wrapWidth ||delimeterStr.equalsIgnoreCase(str)) {
	    	
	    	if(delimeterStr.equalsIgnoreCase(str)) {
	    		if(sb.length()>0) sb.append(' ');
	    		sb.append(word);
	    	}
	      v.addElement(sb.toString());
	      sb.setLength(0);
	      // After a width break the current word starts the next line; after a '#' break it has
	      // already been emitted.
	      if(!delimeterStr.equalsIgnoreCase(str)) {
	    	  sb.append(word);
	      }
	      lineWidth = actualWordWidth;
	    } else {
	      if(sb.length()>0) sb.append(' ');
	      	sb.append(word);
	    }
	    if(fromIndex==text.length()) break;

	    if(delimeterStr.equalsIgnoreCase(str))
	    	startIndex = fromIndex+2;
	    else
	    	startIndex = fromIndex+1;
	    
	    fromIndex = text.indexOf(' ',startIndex);
	    if(fromIndex==-1) 
	    	fromIndex = text.length();
	  }
	  if(sb.length()>0) 
		  v.addElement(sb.toString());
	  String[] retString = new String[v.size()];
	  v.copyInto(retString);
	  // Sets the shared textHeight, with 2 pixels of gap per line.
	  textHeight = retString.length * (textFont.getHeight()+2);
	  return retString;
	
	}

   /**
    * Paints background and border, clips to the box, and steps each line down by the font height
    * plus 2. Only when lines is set does it go on to paint the banner, restore the full-screen
    * clip and update canScrollUp and atBottom.
    */
   public final void draw(final Graphics g){
	    
	    g.setColor(SoccerCanvas.backgroundColor);
	    g.fillRect(0, boxTop,boxWidth, boxHeight);
	   g.setColor(0x000000);
	   g.drawRect(leftPadding, boxTop, clipWidth, boxHeight);
	   g.setColor(0);
	   g.setFont(textFont);
	   
	   int yCord = scrollY; //we start drawing from the scroll position
	   g.setClip(leftPadding,boxTop,clipWidth,boxHeight);
	   if(lines != null)
	   {
	   for(int i = 0 ; i < lines.length ; i++)
	   {
		   
		   if (colorTeams){
			   try
				   {
				   // Lines shorter than five characters throw here and are skipped, keeping the
				   // previous colour and font.
				   if (lines[i].substring(0, 5).equals("Teams"))
				      {
				    	  g.setFont(boldFont);
				    	  g.setColor(255,0,0);
					        
				      }
				   else
				   {
					    g.setColor(0);
			    	 	g.setFont(textFont);
				   }
			
				   }
				   catch(StringIndexOutOfBoundsException sbe) {}
		   }
			
			// With labelHighlight, text up to and including the first colon is drawn in 0x3399 and
			// the rest in black right after it.
			colonIndex = lines[i].indexOf(":");
			if (colonIndex != -1 && labelHighlight)
			{		
				String label = lines[i].substring(0, (colonIndex+1));
				int labelWidth = textFont.stringWidth(label);
				String value = lines[i].substring(colonIndex+1, lines[i].length());
				g.setColor(0x3399);			
				g.drawString(label, lineX[i], yCord, Graphics.LEFT | Graphics.TOP);
				g.setColor(0);
				g.drawString(value, lineX[i] + labelWidth, yCord, Graphics.LEFT | Graphics.TOP);
		    	g.setColor(0);	
			}
				
			else
				g.drawString(lines[i], lineX[i], yCord, Graphics.LEFT | Graphics.TOP);
			
			
			//text height = font size + the y offset
	       yCord += (textFont.getHeight()+2);
	       
	     int lineStrWidth =  textFont.stringWidth(lines[i]);
	       
	       // Lines wider than textWidth move 2 pixels left per draw when colorTeams is on; once x
	       // passes minus the line width, e.g. below -200 for a 200-pixel line, it restarts at 15.
	       if(lineStrWidth > textWidth && colorTeams) 
			{
				 lineX[i] = lineX[i] - 2;  
				 if(lineX[i] < -1 * lineStrWidth)
					 lineX[i] =15;
			}
	       
		}	 
	   
		AdvertBanner.paint(1, g);
	   g.setClip(0,0,ScheduleCanvas.screenWidth,ScheduleCanvas.screenHeight);
	   if (scrollY<startY)
	   {
		   canScrollUp = true;
	   }
	 	else
	 	{
	 		canScrollUp = false;
	 	}
		
	   
	   // Example: startY 44, boxHeight 147 and contentHeight 300 give 364 > 191, so atBottom stays
	   // true until scrollY falls to -129 or lower.
	   if ((scrollY+contentHeight+20)>(startY+boxHeight))
	   {
		   atBottom =true;
	   }
	   else 
		   atBottom= false;  
	   }
		
   }
    
   /**
    * Key -2 scrolls down and -1 up; other codes change nothing and are only logged.
    */
   public final void handleKey(final int keyCode) {
	   switch (keyCode) {
	   case -2: // down
		   scroll(25);
		   break;
	   case -1: // up
		   scroll(-25);
		   break;
	   }
	   System.out.println("TempYcord  = "+scrollY+"height = "
			   +boxHeight
	   +"iTextHeight = "+textHeight);
	   
	
		}
   
}
