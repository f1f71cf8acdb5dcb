/*
 * Lists sixteen fixed GMT offsets in the shared list and, on select, shows an overlay with the
 * current date and time for the chosen offset. handleKey computes the text once per opening from a
 * Calendar in that zone and flips showing; paint draws the list and, while showing is set, the
 * overlay on top.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TimeZoneScreen {
	private static String[] labels = { "GMT-10:00 = Hawaii", "GMT-8:00 = Vancouver  , LA ", "GMT-6:00 = San Jose , Chicago ",
			"GMT-5:00 = New York , Toronto ", "GMT-4:00 = Santigo , San Juan ", "GMT-0:00 = London , Dublin ",
			" GMT+1:00 = Paris , Berlin ", "GMT+2:00 = Helsinki , Athens ", "GMT+3:00 = Kuwait , Moscow ",
			"GMT+4:00 = Abu Dhabi , Dubai  ", "GMT+5:30 = New Delhi , Mumbai ", "GMT+7:00 = Jakarta , Bangkok ",
			"GMT+8:00 = Hong Kong , Singapore ", "GMT+9:00 = Tokyo , Ossaka ", "GMT+11:00 = Melburne , Sydeny ",
			"GMT+13:00 = Auckland , Wellington " };

	/**
	 * Parallel to labels: the list's selected index picks both the label shown as the title and
	 * the ID passed to TimeZone.getTimeZone.
	 */
	private static String[] zoneIds = { "GMT-10:00", "GMT-8:00", "GMT-6:00", "GMT-5:00", "GMT-4:00", "GMT-0:00", "GMT+1:00",
			"GMT+2:00", "GMT+3:00", "GMT+4:00", "GMT+5:30", "GMT+7:00", "GMT+8:00", "GMT+9:00", "GMT+11:00",
			"GMT+13:00" };

	private Font labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	private String zoneName = "";
	private String timeText = "";
	private String dateText = "";
	boolean showing = false;

	public TimeZoneScreen(ScheduleCanvas canvas) {
	}

	static void showZones() {
		ScheduleCanvas.showList(labels, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, false,
				ScheduleCanvas.contentTop + 5);
	}

	final void paint(Graphics g) {
		g.setColor(SoccerCanvas.backgroundColor);
		g.fillRect(0, ScheduleCanvas.contentTop, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);

		g.setColor(0);
		ScheduleCanvas.listScreen.paint(g);
		paintZoneDetail(g);

		ScheduleCanvas.drawSoftKeys(g, "Back", null, "Show Time");
	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {

		// -7 is consumed here without changing any state.
		case -7:
			return;

		case -5: {
			if (!showing) {
				zoneName = labels[ScheduleCanvas.listScreen.selected];
				TimeZone tz = TimeZone.getTimeZone(zoneIds[ScheduleCanvas.listScreen.selected]);
				Calendar cal = Calendar.getInstance(tz);

				// HOUR runs 0 to 11, so 0 is shown as 12; minutes are not padded, so 21:05 becomes
				// "9 : 5 PM".
				int hour = cal.get(Calendar.HOUR);
				if (hour == 0)
					hour = 12;
				int minute = cal.get(Calendar.MINUTE);
				int ampm = cal.get(Calendar.AM_PM);

				if (ampm == Calendar.AM)
					timeText = hour + " : " + minute + " " + "AM";
				else
					timeText = hour + " : " + minute + " " + "PM";

				int day = cal.get(Calendar.DATE);
				// Calendar months start at 0, hence the + 1; the date reads day/month/year.
				int month = cal.get(Calendar.MONTH) + 1;
				int year = cal.get(Calendar.YEAR);

				dateText = day + "/" + month + "/" + year;

				showing = true;
				return;
			}
			// A select while the overlay is open closes it, so the time is recomputed on each
			// reopening.
			if (showing)
				showing = false;

			break;
		}

		default:
			break;
		}
	}

	private void paintZoneDetail(Graphics g) {
		if (showing) {
			// The box is ten small-font lines tall and vertically centred; with a 12 px font it is
			// 140 px.
			int boxSize = (this.labelFont.getHeight() + 2) * 10;
			int zoneWidth = this.labelFont.stringWidth(zoneName);

			int boxX = 10;
			int boxY = (ScheduleCanvas.screenHeight - boxSize) / 2;

			g.setColor(0);
			g.drawRoundRect(boxX - 1, boxY - 1, ScheduleCanvas.screenWidth - 18, boxSize + 2, 20, 20);

			g.setColor(255, 255, 255);
			g.fillRoundRect(boxX, boxY, ScheduleCanvas.screenWidth - 20, boxSize, 20, 20);

			g.setColor(0);

			// A label too wide for the box is split at its first comma into two centred lines; a
			// label with no comma, such as the Hawaii one, then draws no name.
			if (zoneWidth < ScheduleCanvas.screenWidth - 20) {
				int textX = ScheduleCanvas.screenWidth / 2;

				// Rows stack around mid-screen in title-font steps: name two steps up, date one
				// up, time at the centre, (OK) one below.
				int textY = (ScheduleCanvas.screenHeight / 2) - 2 * (this.titleFont.getHeight() + 2);
				g.drawString(zoneName, textX, textY, Graphics.HCENTER | Graphics.TOP);
			} else {

				// too wide: split the label at the comma into two lines
				int commaPos = zoneName.indexOf(',');
				if (commaPos != -1) {
					String firstChunk = zoneName.substring(0, commaPos);
					int firstX = ScheduleCanvas.screenWidth / 2;
					int firstY = (ScheduleCanvas.screenHeight / 2) - 3 * (this.titleFont.getHeight() + 2);

					g.drawString(firstChunk, firstX, firstY, Graphics.HCENTER | Graphics.TOP);

					String secondChunk = zoneName.substring(commaPos + 1, zoneName.length());
					int secondX = ScheduleCanvas.screenWidth / 2;
					int secondY = (ScheduleCanvas.screenHeight / 2) - 2 * (this.titleFont.getHeight() + 2);

					g.drawString(secondChunk, secondX, secondY, Graphics.HCENTER | Graphics.TOP);
				}
			}

			int okX = ScheduleCanvas.screenWidth / 2;
			int okY = (ScheduleCanvas.screenHeight / 2) + (this.titleFont.getHeight() + 2);
			g.drawString("(OK)", okX, okY, Graphics.HCENTER | Graphics.TOP);

			// Date and time use the large font; the small font is set again after so later drawing
			// starts from it.
			g.setFont(this.titleFont);

			int dateTextX = ScheduleCanvas.screenWidth / 2;
			int dateTextY = (ScheduleCanvas.screenHeight / 2) - (this.titleFont.getHeight() + 2);
			g.drawString(this.dateText, dateTextX, dateTextY, Graphics.HCENTER | Graphics.TOP);

			int timeTextX = ScheduleCanvas.screenWidth / 2;
			int timeTextY = ScheduleCanvas.screenHeight / 2;
			g.drawString(this.timeText, timeTextX, timeTextY, Graphics.HCENTER | Graphics.TOP);

			g.setFont(this.labelFont);
		}
	}
}
