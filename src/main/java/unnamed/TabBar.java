/*
 * Draws a one-row bar of equal-width tabs at y 22. The selected tab gets its own background and
 * icon images and a bold font. init must run before paint: it stores the labels, derives the
 * shared static tabWidth from the viewport width, loads and scales the three images, and lays the
 * tabs out. handleKey moves the selection left or right within the tab count, and a later paint
 * shows it. Several sizes and all images are static, so every TabBar shares them and the last init
 * wins. Each paint also sets ScheduleCanvas.firstPaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabBar {

        /**
         * Unselected tab color
         */
        private int unselectedColor;

        /**
         * Selected tab color
         */
        private int selectedColor;

        private int scrollOffset;

        private int scrollIndex;

        /**
         * Gap between tabs
         */
        private int gap;

        /**
         * Tab bar fonts
         */
        private Font normalFont;
        private Font selectedFont;

        /**
         * Selected tab index
         */
        public int selected;

        /**
         * Tab size and tab content rendering offset
         */
        private int[] tabWidths;
        private int[] tabOffsets;

        /**
         * Tab bar height
         */
        public static int barHeight = 25;
        /**
         * Null until init, so paint before init throws inside its try and draws only the
         * background and border.
         */
        String[] labels  =  null;
        
        /**
         * Content X offset
         */
        private int contentX = 0;
        
        private static int barY  =  22;
        
        private int viewportWidth  =  0;
        /**
         * Starts at 22 + 25 = 47 and becomes 22 + 25 + 5 = 52 once layoutTabs runs.
         */
        public static int barTotalHeight = 22 + barHeight;
         
        private int tabCount = 0;
        /**
         * Static, so each init reloads and rescales them for its own tabWidth, and that replaces
         * them for all instances.
         */
        private static Image selectedBackground,selectedIcon,normalIcon ;
        /**
         * Integer division of the viewport by the tab count. For example, 240 / 4 = 60, while 176
         * / 3 = 58 leaves 2 pixels unused.
         */
        public static  int tabWidth  =  0;
        private int pendingOffset  =  0;
        private int textOffset  =  0;

        /**
         * Constructor
         */
        public TabBar() 
        {
	        unselectedColor = 0x7F5E17;
	        selectedColor = 0x7F5417;
	        scrollOffset = 0;
	        scrollIndex = 0;
	        gap = 2;
	        normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	        selectedFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	        selected = 0;
        }

        /**
         * tabWidth must be computed before the images are scaled and before layoutTabs copies it.
         * An empty titles array throws ArithmeticException from the division, outside the try. A
         * failed image load is only printed, and layout still runs.
         */
        public final void init(String[] titles,int vWidth)
        {
                
                labels = titles;
                selected = 0;
                viewportWidth = vWidth;
                System.out.println("viewportWidth = "+viewportWidth);
                tabWidth = viewportWidth/titles.length;

                try
          		{
          			selectedIcon = Image.createImage("/back-button.png");
          			selectedIcon = ImageUtil.scaleImage(selectedIcon,tabWidth,20);
          			selectedBackground = Image.createImage("/tback.png");
          			selectedBackground = ImageUtil.scaleImage(selectedBackground,tabWidth,25);
          			normalIcon = Image.createImage("/Unsback-button.png");   
          			normalIcon = ImageUtil.scaleImage(normalIcon,tabWidth,20);
          		}
          		catch (Exception e)
          		{
          			System.out.println("Exception in loadGropImage ="+e);
          		}
                
                layoutTabs();
        }
        /**
         * Every width equals tabWidth. The gap is added after each tab from the second on, so
         * 60-pixel tabs get offsets 0, 60 and 122. tabCount ends equal to the label count.
         */
        private void layoutTabs()
        {
            barHeight  =  25;
            tabCount  =  0;
            contentX  =  0;
            pendingOffset =0;
            tabWidths = new int[labels.length];
            tabOffsets = new int[labels.length];
            for (int i = 0; i < tabWidths.length; i++)
            {
                    tabWidths[i] = tabWidth;
                    System.out.println("size = "+tabWidths[i]);
                    tabOffsets[i] = contentX;
                    contentX+=tabWidths[i];
                    if(i>0)
                    	contentX += gap;
                    tabCount++;
            }
            
            barTotalHeight =  barY+barHeight+5;
        }
        
        
        /**
         * Clamps to 0 through tabCount - 1 with no wrap. Any dir other than 1 or -1 is ignored.
         */
        private void moveSelection(int dir)
        {
                try
                {
	                if (dir == 1)
	                {
	                        if (selected < tabCount-1)
	                        {
	                                selected++;
	                        }
	                }
	                else if (dir == -1)
	                {
	                        if (selected > 0)
	                        {
	                                selected--;
	                        }
	                }
                }
                catch (Exception e)
                {
                        
                }
        }
        
        /**
         * Draws the background fill over viewportWidth, then a black border over
         * ScheduleCanvas.screenWidth, then each tab. The selected background is drawn before its
         * icon so the icon sits on top.
         */
        public final void paint(Graphics g)
        {
                try
                {
                        int left = 0;
                        ScheduleCanvas.firstPaint = true;
                        
                        g.setColor(SoccerCanvas.backgroundColor);
                	g.fillRect(0, barY, viewportWidth, barHeight);
                	
                	g.setColor(0x000000);
                	g.drawRect(0, barY-1, ScheduleCanvas.screenWidth, barHeight+3);
                        
                        for (int i = 0; i < labels.length; ++i)
                        {
	                                g.setColor(i  ==  selected?selectedColor:unselectedColor);
	                                if(i  ==  selected)
	                                	g.drawImage(selectedBackground, left, barY, 0);
	                                
	                                if(i  ==  selected)
	                        		{
	                        			//draw selected image
	                        			g.drawImage(selectedIcon, left, barY+2, 0);
	                        			g.setFont(selectedFont);
	                        		}
	                        		else
	                        		{
	                        			//draw unSelected image
	                        			g.drawImage(normalIcon, left, barY+2, 0);
	                        			g.setFont(normalFont);
	                        		}
                                    g.setColor(0x000000);
                                        
                                    // Centres the label with normalFont widths for every tab. For
                                    // example, a 60-pixel tab with a 30-pixel label gives (60 + 2
                                    // - 30) / 2 = 16.
                                    textOffset = (tabWidths[i] + gap - normalFont.stringWidth(labels[i]))/2;
                                    g.drawString(labels[i], left+textOffset, barY+3, Graphics.TOP | Graphics.LEFT);
	                                // Positions advance by width plus gap, giving x of 0, 62 and
	                                // 124 for 60-pixel tabs. This does not read tabOffsets.
	                                left += tabWidths[i] + gap;
                        }
                }
                catch (Exception e)
                {
                        System.out.println("Exception "+e);
                }
        }
        
        /**
         * Key 4 and code -3 move left; key 6 and code -4 move right. Other keys are ignored.
         * Nothing is repainted here.
         */
        public final void handleKey(int key)
        {
                switch (key)
                {
                case Canvas.KEY_NUM4:
                case -3:
                        moveSelection(-1);
                        break;
                case Canvas.KEY_NUM6:
                case -4:
                        moveSelection(1);
                        break;
                }
        }
}
