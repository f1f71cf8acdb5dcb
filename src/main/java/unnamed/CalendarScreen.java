/*
 * Shows a month grid built from hard-coded month lengths and first weekdays, titled with the
 * current year, with a blinking cursor that starts on today's date. handleKey moves the cursor
 * through moveCursor, which changes month at the edges or highlights an ad banner. paint draws the
 * grid and works out from the cursor whether that day has detail text. Selecting such a day builds
 * a ScrollingTextBox from CalendarScreen.lines at the index paint last computed, and the screen
 * shows that box until the back key returns to the grid.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalendarScreen {
	
	private static String[] months = new String[] {
		"January", "February", "March",
			"April", "May", "June", "July",
			"August", "September", "October",
			"November", "December"
	};
	private static String[] days = new String[] {
		"S", "M", "T", "W", "T", "F", "S",
	};

	private int[] maxDays = new int[] {
		31, 28, 31,
		30, 31, 30, 
		31, 31, 30, 
		31, 30, 31,
	};

	// weekday (0 = Sunday) of the first day of each month in 2010
	private int[] firstWeekdays = new int[] { 5, 1, 1, 4, 6, 2, 4, 0, 3, 5, 1, 3, };

	private int gap = 1;
	private int spare = 0;
	private Font dayFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int dayColor = 0x003399;
	private Font headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private int headerColor = 0x3300FF;
	private Font largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	
	private int width = 0, cellW = 0, cellH = 0;

	private Calendar calendar = null;

	private boolean showCalendar = true;
	ScrollingTextBox detailView;

	private int top;
	public static String[] lines;

	private int column = 0;
	private int row = 0;
	private int monthLength = 0;
	private int startDay = 0;
	private int year = 0;
	private boolean cursorBlack = true;
	private int x = 0;
	private int y = 0;

	private boolean hasDetail = false;
	
	private int lineIndex = 0;

	public CalendarScreen(int top) {

		calendar = Calendar.getInstance();

		this.top = top;

		detailView = new ScrollingTextBox();
		detailView.setText("Calender detail", 
				ScheduleCanvas.screenWidth, 
				ScheduleCanvas.screenHeight, 
				ScheduleCanvas.contentTop);

		computeLayout();

		// Column is the zero-based day of the month and row the zero-based month, both indexes
		// into the tables above.
		column = calendar.get(Calendar.DATE) - 1;
		row = calendar.get(Calendar.MONTH);

		monthLength = maxDays[row];

		startDay = firstWeekdays[row];

		year = calendar.get(Calendar.YEAR);
	}

	public final void computeLayout() {

		// Seven equal columns; e.g. a 240-pixel screen gives cellW 34 and width 238.
		cellW = ScheduleCanvas.screenWidth / 7;
		if(AppNavigator.advertsOn)
		{
			top = (ScheduleCanvas.contentTop + AdvertBanner.spacing + 5);
			y = top + (2 * headerFont.getHeight());
			// With adverts, six grid rows share the height between the day headers and the bottom
			// banner area, against seven rows without; spacing comes from AdvertBanner, so it is
			// 20 or 22 depending on whether its layout has run.
			cellH = (ScheduleCanvas.screenHeight - (headerFont.getHeight() + AdvertBanner.spacing) - y) / 6;	
			System.out.println("headerFont.getHeight() = " + headerFont.getHeight() + "Y = "+y+"cellH = "+cellH + "ScheduleCanvas.screenHeight = "+ScheduleCanvas.screenHeight);
		}
		else
		{
			top = ScheduleCanvas.contentTop + 5;
			y = top + (2 * headerFont.getHeight());
			cellH = (ScheduleCanvas.screenHeight - headerFont.getHeight() -y) / 7;	
		}


		width = cellW * 7;

	}


	public final void handleKey(int key) {

		switch (key) {

		case -7:

			// This key leaves the detail view first; only from the grid does it go back to the
			// main menu.
			if (!showCalendar) {
				showCalendar = true;
			} else if (showCalendar) {

				ScrollingTextBox.colorTeams = false;

				ScheduleCanvas.backToMainMenu();
			}
			
			break; 

		case -6:

		case -5:
			if (showCalendar && hasDetail) {

				ScrollingTextBox.colorTeams = true;
				
				// lineIndex is set by the last paint; hasDetail is true only when the cursor was on a day that
				// has details.
				String s = lines[lineIndex];

				try {
					
						
					System.out.println("Calender Line =" + s); 
					
					detailView = null;
					detailView = new ScrollingTextBox();
					detailView.init(ScheduleCanvas.screenWidth,
							ScheduleCanvas.screenHeight, 25);
					detailView.setContent(s, true);

				} catch (Exception e2) {
					System.out.println("Exception in setString = " + e2);


				}
				showCalendar = false;
			}
			
			break;

		// -3 and -4 move the cursor one day, -1 and -2 one week; moveCursor ignores them while the
		// detail view is shown.
		case -4:
			moveCursor(1);
			break;

		case -3:
			moveCursor(-1);
			break;	

		case -2:
			moveCursor(7);
			break;

		case -1:
			moveCursor(-7);
			break;

		default:
			break;
		}


		// Keys reach the detail view only after the switch, so the key that just opened it is also
		// passed to the new box.
		if (!showCalendar) {
			detailView.handleKey(key);
		}
	}

	/**
	 * Moves the cursor by the given number of days, switching months at the edges.
	 */
	private void moveCursor(int step) {
		if (!showCalendar) {
			return;
		}
		int previous = column;
		if (step == 1) {
			column++;
		} else if (step == -1) {
			column--;
		} else if (step == 7) {
			column += 7;
		} else if (step == -7) {
			column -= 7;
		}
		// Past the month's end: e.g. June 30 (row 5, column 29) plus one day gives column 30, so
		// the cursor moves to July 1 (row 6, column 0). A week step while a bottom banner is
		// present highlights the banner instead of changing month.
		if (column >= monthLength) {
			if (row != 11) {
				if (AppNavigator.advertsOn && (AdvertBanner.bottomImage != null || AdManager.bottomAdText != null)
						&& (step == 7 || step == -7)) {
					AdvertBanner.bottomHighlighted = true;
					System.out.println("bottom debug 3");
				} else {
					column = 0;
					if (row < 11) {
						row++;
					}
					monthLength = maxDays[row];
					startDay = firstWeekdays[row];
				}
			} else {
				// December has no next month, so the cursor stays where it was.
				column = previous;
			}
		}
		if (column < 0) {
			if (row != 0) {
				if (AppNavigator.advertsOn && (step == 7 || step == -7)
						&& (AdvertBanner.topImage != null || AdManager.topAdText != null)) {
					AdvertBanner.topHighlighted = true;
					return;
				}
				if (row > 0) {
					row--;
				}
				// Moving back lands on the previous month's last day whatever the step; e.g. a
				// week back from July 4 (column 3) goes to June 30.
				column = maxDays[row] - 1;
				monthLength = maxDays[row];
				startDay = firstWeekdays[row];
				return;
			}
			column = previous;
		}
	}

	public final void paint(Graphics g) {


		if (showCalendar) {

			g.setFont(largeFont);

			x = (startDay * (cellW + 1));

			int rowY = y;
			int headerX = 0;

			g.setFont(headerFont);
			g.setColor(headerColor);

			g.drawString(months[row] + " " + year, width / 2, 
					top, Graphics.HCENTER | Graphics.TOP);

			for (int i = 0; i < monthLength; i++) {

				// Weekday headers are drawn during the first seven days, since every month has at
				// least seven.
				if (i < 7) {

					if(i == 0) //Make the first column red 
					{
						g.setColor(255,0,0);
					}
					else
					{
						g.setColor(dayColor);
					}
					g.setFont(headerFont);
					g.drawString(days[i], 
							headerX + (cellW / 2), 
							top + headerFont.getHeight() + 2, 
							Graphics.TOP | Graphics.LEFT);

					headerX += (cellW + 1);

				}
				
				// Days with detail get a filled cell: June 11 to 29 and July 2, 3, 6, 7, 10 and
				// 11.
				if( ( ( ( i +1 ) >= 11 ) &&  ( ( i +1 ) <= 29 ) ) && row == 5 
						|| ( ( ( ( i +1 ) == 2 )  
						|| ( ( i +1 ) == 3 ) 
								|| ( ( i +1 ) == 6 ) 
								|| ( ( i +1 ) == 7 ) 
								|| ( ( i +1 ) == 10 ) 
								|| ( ( i +1 ) == 11 ) )
							&& row == 6 ) )
				{
					g.setColor(0xFFFF33);
					g.fillRect(x + 2, rowY + 6, cellW - 4, cellH - 2);
				}

				

				g.setFont(dayFont);

				if (i == column) {
					
					
					// The cursor colour alternates on each paint, which makes it blink as the
					// screen repaints.
					if (cursorBlack) {
							g.setColor(0x000000);
							cursorBlack = false;
							
						
						
					} else if (!cursorBlack) {

							g.setColor(0xFF0200);
							cursorBlack = true;
						
					}
					
					
					g.drawRoundRect(x, rowY+6, cellW, cellH, 2, 2);
				}

				if (x == 0) {     
					
					g.setColor(255,0,0);
					
				} else {

					g.setColor(0x000000);
				}
				
				g.drawString(i + 1 + "", x + (cellW / 2), rowY + (cellH / 2), 
						Graphics.HCENTER | Graphics.TOP);
				
				

				// This test uses the cursor's column, not the day being drawn, so hasDetail and
				// lineIndex describe the cursor day, covering the same days as the filled cells.
				if( ( ( column >= 10 ) &&  ( column <= 28 ) ) && row == 5 
						|| ( ( ( column == 1 )  
						|| ( column == 2 ) 
								|| ( column == 5 ) 
								|| ( column == 6 ) 
								|| ( column == 9 ) 
								|| ( column == 10 ) )
							&& row == 6 ) )
				{

					
					if( row == 5)
					{
						lineIndex = ( ( column + 1 ) - 11 );
						
					}
					else if( row == 6 )
					{
						if( column == 1 )
						{
							lineIndex = 19;  
						}
						else if( column == 2 )
						{
							lineIndex = 20;
						}
						else if( column == 5 )
						{
							lineIndex = 21;
						}
						else if( column == 6 )
						{
							lineIndex = 22;
						}
						else if( column == 9 )
						{
							lineIndex = 23;
						}
						else if( column == 10 )
						{
							lineIndex = 24;
						}
					}
					
					hasDetail = true;
				}
				else
				{
					hasDetail = false;
				}
				
				x += cellW + 1;

				// Starts a new grid row after the last weekday column; for the first day this
				// happens only in row 4, the only month in firstWeekdays that starts on weekday 6.
				if ((i + 1 + startDay) % 7 == 0) {
						if(i != 0 || row == 4)
						{
							rowY += cellH + 1;
							x = 0;
						}
				}
				
				AdvertBanner.paint(1,g);
			}
			
			if (year != 2010) 
			{
				g.drawString("Soccer World Cup Calender", 
						ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight - 40, 17);
				
				g.drawString("only Valid for 2010", 
						ScheduleCanvas.screenWidth / 2, ScheduleCanvas.screenHeight - 20, 17);
			}

			if(hasDetail)
			{
				ScheduleCanvas.drawSoftKeys(g,"Back","View", null);
			}
			else
			{
				ScheduleCanvas.drawSoftKeys(g,"Back",null, null);
			}

		} 

		else if (!showCalendar ) {
			
			detailView.draw(g);
			ScheduleCanvas.drawSoftKeys(g,"Back",null, null);
			ScheduleCanvas.drawLogos(g);
		}
	}

}
