package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of icon cells with labels, scrolled one row at a time so the selected cell always lies in
 * the rows on screen.
 */
public final class ImageGridCanvas extends Canvas {
   private String[] labels;           // label for each cell (text under icon)
   private Image[] icons;             // images for each cell
   private byte itemWidth  = 50;      // icon width
   private byte itemHeight = 50;       // icon height
   private byte columns;              // grid columns
   private byte visibleRows;             // grid rows visible on screen
   private byte hiddenRows;              // grid rows not visible on screen
   private byte topRow;               // index of first row on screen
   private byte pageSize;             // number of icons on a screen
   private byte rowCount;				 //row count for the grid
   private byte lineHeight; //This is the height of the label lines
   private Font labelFont;
   private byte selectedIndex;        // current position in list
   private boolean upPending = false;
   private boolean downPending = false;
   private int topY = 0;

   /**
    * bType is never read. Layout must be computed before the selection loop because
    * advanceSelection compares against pageSize.
    */
   public ImageGridCanvas(byte bType,
                          String[] labels,
                          Image[] icons) {
      setFullScreenMode(true);
      this.labels = labels;
      this.icons  = icons;
      labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                               Font.SIZE_SMALL);
      lineHeight = (byte)(labelFont.getHeight() + 1);
      computeLayout();
      // selectedIndex starts at 0 here, so this loop never runs.
      while (selectedIndex != 0) {
         advanceSelection();
      }
   }

   /**
    * Every derived size is a byte, so a grid of more than 127 cells or rows wraps to negative
    * values.
    */
   private void computeLayout() {
	 //hidden rows are the rows that dont't appear on the page (down the page, need to scroll)
      short totalHeight = (short)(getHeight() - ((lineHeight + 6) << 1));
      //margin at the top
      topY = 17 + lineHeight;
      //num Rows displayed
      visibleRows = (byte)(totalHeight / (itemHeight + 2 + lineHeight + 5));
      System.out.println("in main screen canvas, bVerticalNumber: " + visibleRows);
      // Each column takes the icon width plus 20 pixels of gap. For a 240-pixel screen:
      // (240-10)/70 = 3 columns. A screen under 80 pixels wide gives 0 columns, and the divisions
      // below then throw.
      columns = (byte)((getWidth()-10)/(itemWidth + 10 + 10));     
      // Ceiling division: with 7 labels and 3 columns, 7%3 = 1, so rowCount = 1 + 7/3 = 3.
      rowCount = (byte)(labels.length % columns);
      if(rowCount != 0)
	      rowCount = 1;
	  rowCount += labels.length / columns;
      // Rows beyond the screen; this is also the largest value topRow can reach.
      hiddenRows = (byte)(rowCount - visibleRows);
      if(hiddenRows < 0)
      	hiddenRows = 0; //no rows were hidden -- all visible
	  pageSize = (byte)(visibleRows * columns);
   }

   public final int getSelectedIndex() {
      return selectedIndex;
   }

   /**
    * The layout is rebuilt first. The selection is then replayed from 0 with advanceSelection so
    * that topRow is rebuilt to keep the old selection on screen.
    */
   public final void sizeChanged(int width,int height) {
      byte oldSelection = selectedIndex;
      computeLayout();
      selectedIndex = 0;
      topRow = 0;
      while (selectedIndex != oldSelection) {
         advanceSelection();
      }
      repaint();
   }

   public final void paint(Graphics g) {
      setFullScreenMode(true);
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, getWidth(), getHeight());
      int yCord = topY ;
      // Centres the grid horizontally, with the 20-pixel cell gap counted in every column, then
      // shifts it 5 pixels right.
      int marginWidth = ( getWidth() - (((columns*itemWidth)+( columns * 20 ))) ) / 2 + 5;
      int xCord  = marginWidth ;
      
      byte rows = (byte)(Math.min(visibleRows, rowCount));	//the number of rows currently visible -- usually equal to visibleRows but not if fewer items than we've space for!
      // The first cell drawn is the first cell of the top visible row.
      byte index = (byte)(topRow * columns);
      if(hiddenRows > 0)
      {		//we have at least 1 hidden row (can scroll down further) -- draw a scrollbar
      	 int barHeight = rows*(itemHeight + 2 + lineHeight + 5) - 5;	//full height of scrollbar area
      	 // The track is split into hiddenRows+1 thumb positions. The remainder is added to the
      	 // thumb height so the last position reaches the bottom: a 100-pixel track with 2 hidden
      	 // rows gives a 33-pixel thumb plus 1.
      	 int thumbHeight = barHeight/(hiddenRows+1);	//thumb height
      	 int thumbY_offs = barHeight%(hiddenRows+1);
      	 //draw the scrollbar track on the white background
         g.setColor(255,255,255);
         g.fillRect(getWidth()-4-3,yCord+3,4,barHeight);
         //now draw the border
         g.setColor(210,210,210);
         g.drawRect(getWidth()-4-3,yCord+3,4,barHeight);
         //now draw the thumb
         g.setColor(0,128,192);
         // The thumb moves one thumbHeight for each row scrolled.
         g.fillRect(getWidth()-4-3,yCord+3+topRow*thumbHeight,4,thumbHeight+thumbY_offs);
      }
      grid:
      for (byte bRow = 0; bRow < visibleRows; bRow++) 
      {
         for (byte col = 0; col < columns; col++) 
         {
            // The last row may be partly filled; drawing stops at the first index past the labels.
            if (index >= labels.length)
               break grid; // no more items, stop drawing cells
            if (index == selectedIndex) {
	      // draw a rectangle to indicate selection
               g.setColor(0,128,192);
              // With adverts off, draw a box no matter which row
              if(!AppNavigator.advertsOn){ 
                  g.drawRoundRect(xCord-2, yCord-2, itemWidth+4, itemHeight+4, 8, 8);
                  g.drawRoundRect(xCord-3, yCord-1, itemWidth+6, itemHeight+2, 10, 10);
              }
              // with adverts on only while no banner is highlighted
              else if (!downPending && !upPending){
            	  g.drawRoundRect(xCord-2, yCord-2, itemWidth+4, itemHeight+4, 8, 8);
                  g.drawRoundRect(xCord-3, yCord-1, itemWidth+6, itemHeight+2, 10, 10);
              }
               
           }
            g.setFont(labelFont);
            g.setColor(0x0);
            g.drawImage(icons[index], xCord,yCord, Graphics.LEFT | Graphics.TOP);
         	short lblX = (short)(xCord + (itemWidth-labelFont.stringWidth(labels[index]))/2);
         	// With more than 3 columns, cell labels are not drawn. Only the selected item's label
         	// is shown, centred near the bottom of the screen.
         	if(columns <= 3)
         		g.drawString(labels[index], lblX , yCord + itemHeight+2, Graphics.LEFT | Graphics.TOP);
         	else
         		g.drawString(labels[selectedIndex], ScheduleCanvas.screenWidth/2, ScheduleCanvas.screenHeight - (labelFont.getHeight()+10), Graphics.BOTTOM | Graphics.HCENTER);
            xCord += (itemWidth+ 20);
            index++;
         }
         yCord += itemHeight + 2 + lineHeight + 5;
         xCord = marginWidth;
      }
       AdvertBanner.paint(1, g);
   }

   public final void keyPressed(int keyCode) {
      switch (keyCode) {
         case -2: // down
            // True when the selection is in the last row of the grid.
            if (selectedIndex + columns >= rowCount * columns) {
            // With adverts on and a banner, the first press past the last row only highlights the
            // bottom banner. The second press wraps to the same column in the first row.
            if(AppNavigator.advertsOn && (AdvertBanner.bottomImage != null || AdManager.bottomAdText != null))
            {
            		if(!downPending)
            		{
            			AdvertBanner.bottomHighlighted = true;
            			downPending = true ; // Instead of processing command, just highlight banner, return
            			break;   			
            		}
            		if (downPending){
            				// The wrap is modulo the full grid size. From a cell in the last row
            				// this lands in the first row at the same column.
            				selectedIndex = (byte) ((selectedIndex + columns) % (rowCount * columns));
            				topRow = 0;
            				downPending = false;
                	}  				            			
            }
            else{
            	selectedIndex = (byte) ((selectedIndex + columns) % (rowCount * columns));
                  
            	topRow = 0;             //Refresh top row to beginnig of   Canvas
            } }
           else if(upPending)
           {
               // if upimage got focused, on clicking down, we just remove it
        	   upPending = false;           
           }
            else {
               selectedIndex += columns;
               // The selection moved past the last cell of the page, so the view scrolls down one
               // row.
               if (selectedIndex >= topRow * columns + pageSize) {
                  topRow++;
               }
               // Moving down into a partly filled last row clamps to the last item.
               if (selectedIndex > labels.length - 1) {
                  selectedIndex = (byte)(labels.length - 1);
               }
            }
            
            break;
         case -1: // up
            // True when the selection is in the first row. It wraps to the same column of the last
            // row, or first highlights the top banner with adverts on.
            if (selectedIndex - columns < 0) {
                if(AppNavigator.advertsOn && (AdvertBanner.topImage != null || AdManager.topAdText != null))
                {
                	if(!upPending)
            		{
                		AdvertBanner.topHighlighted = true;
                		upPending = true ;		//don't process the command! just highlight the top banner
                		break;
            		}
            		else
            		{
            			// Adding the grid size then subtracting one row puts the selection in the
            			// last row at the same column, clamped below if that cell is empty.
            			selectedIndex += rowCount * columns;
                        selectedIndex -= columns;
                        if (selectedIndex > labels.length - 1) {
                           selectedIndex = (byte)(labels.length - 1);
                        }
                       // The view is scrolled so that the last row sits at the bottom of the
                       // screen, or to 0 if the grid fits.
                       topRow = (byte)(rowCount - visibleRows);
                        if (topRow < 0) {
                            topRow = 0;
                        }  
                        upPending = false;   
            		}
               
                }
               else
            	   {
            	   selectedIndex += rowCount * columns;
                   selectedIndex -= columns;
                   if (selectedIndex > labels.length - 1) {
                      selectedIndex = (byte)(labels.length - 1);
                   }
                  topRow = (byte)(rowCount - visibleRows);
                   if (topRow < 0) {
                       topRow = 0;
                   }  
     	   }
               break;
            }
                // A press up while the bottom banner is pending only cancels it.
                if (downPending){
                       downPending = false;
                   }
                else {
                   selectedIndex -= columns;
                   if (selectedIndex < topRow * columns) {
                      topRow--;
                   }
                   }
                break;
         case -3: // left
            // Moving left from the first item wraps to the last item and scrolls to the end.
            if (selectedIndex == 0) {
               selectedIndex =(byte)(labels.length - 1);
               topRow = (byte)(rowCount - visibleRows);
               if (topRow < 0) {
                   topRow = 0;
               }  
            } else {
            selectedIndex--;
            if (selectedIndex < topRow * columns) {
               topRow--;
            }
         }
            break;
         case -4: // right
            advanceSelection();
            break;
      }
      repaint();
   }

   /**
    * Moves the selection one cell forward, wrapping from the last item to the first and scrolling
    * by one row when the selection leaves the page.
    */
   private void advanceSelection() {
      if (selectedIndex == labels.length - 1) {
         selectedIndex = 0;
         topRow = 0;
      } else {
         selectedIndex++;
         if (selectedIndex >= topRow * columns + pageSize) {
            topRow++;
         }
      }
   }
}
