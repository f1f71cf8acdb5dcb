/*
 * Paints a records screen in three modes: year records over the shared list, top scorers grouped
 * by goal count, and ranked goalkeepers. The list lives in ScheduleCanvas.listScreen; this class
 * fills it, paints over it and reads its selected index to choose a record. Select loads
 * preRecord.txt once, then toggles a year overlay or opens a scorer list, while up and down scroll
 * within fixed bounds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RecordsScreen {
	private String[] years = { "1930", "1934", "1938", "1950", "1954", "1958", "1962", "1966", "1970", "1974", "1978",
			"1982", "1986", "1990", "1994", "1998", "2002", "2006" };

	/**
	 * Index i of goalCounts lines up with topScorers[i]: both hold 11 entries, and the goal list's
	 * selected index picks the scorer string.
	 */
	private String[] goalCounts = { "15 Goals", "14 Goals", "13 Goals", "12 Goals", "11 Goals", "10 Goals", "9 Goals",
			"8 Goals", "7 Goals", "6 Goals", "5 Goals" };

	private String[] topScorers = { "Ronaldo", "Gerd Müller", "Just Fontaine ", "Pelé", "Jürgen Klinsmann~Sándor Kocsis",
			"Gabriel Batistuta~Teófilo Cubillas~Miroslav Klose~Grzegorz Lato~Gary Lineker~Helmut Rahn",
			"Ademir[13]~Roberto Baggio~Eusébio~Jairzinho~Paolo Rossi~Karl-Heinz Rummenigge~Uwe Seeler~Vavá~Christian Vieri",
			"Diego Maradona~Guillermo Stábile~Leônidas[14]~Oscar Míguez~Rivaldo~Rudi Völler",
			"Careca~Oldrich Nejedlý[15]~Hans Schäfer~Lajos Tichy~Johnny Rep~Andrzej Szarmach",
			"Mario Kempes~Erich Probst~Bebeto~Rivelino~Hristo Stoichkov~Davor Šuker~Thierry Henry~Helmut Haller~Lothar Matthäus~Max Morlock~György Sárosi~Gyula Zsengellér~Salvatore Schillaci~Dennis Bergkamp~Rob Rensenbrink~Zbigniew Boniek~Oleg Salenko~Josef Hügi",
			"Hans Krankl~Marc Wilmots~Garrincha~Romário~Zico~Roger Milla~Tomáš Skuhravý~Geoff Hurst~Michel Platini~Zinédine Zidane~Alessandro Altobelli~Silvio Piola~Franz Beckenbauer~Peter McParland~Estanislao Basora~Emilio Butragueño~Fernando Hierro~Fernando Morientes~Raúl~Kennet Andersson~Henrik Larsson~Pedro Cea~Juan Alberto Schiaffino"

	};

	private String[] goalkeepers = { "Lev Yashin", "Gordon Banks", "Dino Zoff", "Sepp Maier", "Ricardo Zamora",
			"Jose Luis Chilavert", "Peter Schmeichel", "Peter Shilton", "Frantisek Planicka", "Amadeo Carrizo",
			"Gilmar dos Santos Neves", "Ladislao Mazurkiewicz", "Pat Jennings", "Ubaldo Fillol", "Antonio Carbajal",
			"Jean-Marie Pfaff", "Rinat Dasaev", "Gyula Grosics", "Thomas Ravelli", "Walter Zenga" };

	/**
	 * In mode 1, true while the scorer list for the chosen goal count is shown; Back clears it
	 * before leaving the screen.
	 */
	public boolean listActive = false;
	/**
	 * Static, so the file is read at most once and shared by all instances; line i holds the
	 * "#"-separated details for list item i.
	 */
	private static String[] preRecords = null;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Font bold = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public int mode = 0;
	private String[] lines = null;
	private boolean overflowed = false;
	private int contentHeight = 0;
	/**
	 * Y of the first scorer line; reset to contentTop + 10 on each select, and up-scrolling stops
	 * once it reaches contentTop.
	 */
	private int scrollY = ScheduleCanvas.contentTop + 10;
	public int goalkeeperScrollY = ScheduleCanvas.contentTop + 13;
	private boolean scrollable = false;
	private int totalHeight = 0;
	private boolean firstLoad = true;

	boolean showDetail = false;
	private String selectedName = "";
	private String[] detailLines = null;

	public RecordsScreen(ScheduleCanvas canvas) {
	}

	public final void showYears() {
		ScheduleCanvas.showList(years, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, false, 70);
	}

	public final void showGoals() {
		ScheduleCanvas.showList(goalCounts, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, false, 70);
	}

	final void paint(Graphics g) {
		g.setColor(SoccerCanvas.backgroundColor);
		g.fillRect(0, 50, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);
		g.setColor(0);
		if (mode == 0) {
			g.drawString("Year Wise Records", ScheduleCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
			ScheduleCanvas.listScreen.paint(g);
			paintYearDetail(g);

			ScheduleCanvas.drawSoftKeys(g, "Back", null, null);
		} else if (mode == 1) {
			g.drawString("Top Goals", ScheduleCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
			ScheduleCanvas.listScreen.paint(g);
			paintGoalsDetail(g);

			if (!listActive) {
				ScheduleCanvas.drawSoftKeys(g, "Back", null, "Player Name");
			} else {
				ScheduleCanvas.drawSoftKeys(g, "Back", null, null);
			}

			ScheduleCanvas.drawLogos(g);
		} else if (mode == 2) {
			paintGoalkeepers(g);
			ScheduleCanvas.drawSoftKeys(g, "Back", null, null);
			ScheduleCanvas.drawLogos(g);
		}
	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {
		// Down: each press moves content up 10 px, but only after paint has marked it overflowing
		// and the last measured bottom lies below screenHeight minus one line.
		case -2:
		case Canvas.KEY_NUM8:
			if (mode == 2) {
				System.out.println("isScrollble " + scrollable + "totalLengthKeeper = " + totalHeight);
				if (scrollable && totalHeight > ScheduleCanvas.screenHeight - font.getHeight())
					goalkeeperScrollY -= 10;
			}
			if (mode == 1 && listActive && overflowed && contentHeight > ScheduleCanvas.screenHeight - font.getHeight())
				scrollY -= 10;
			return;

		case -1:
		case Canvas.KEY_NUM2:
			// Up: goalkeepers move 5 px until reaching contentTop + 25, so from contentTop + 13
			// three presses hit the cap (13, 18, 23, 28); scorers move 10 px until contentTop.
			if (mode == 2 && scrollable && goalkeeperScrollY < ScheduleCanvas.contentTop + 25)
				goalkeeperScrollY += 5;
			if (mode == 1 && listActive && overflowed && scrollY < ScheduleCanvas.contentTop)
				scrollY += 10;
			return;

		case -7:
			// In modes 0 and 2 Back leaves unless the year overlay is open; in mode 1 the first
			// Back closes the scorer list and the next returns to the main menu.
			if (!showDetail && (mode == 0 || mode == 2))
				ScheduleCanvas.backToMainMenu();
			else if (mode == 1) {
				if (listActive)
					listActive = false;
				else if (!listActive)
					ScheduleCanvas.backToMainMenu();
			}
			return;

		case -5: {
			if (firstLoad) {
				if (preRecords == null) {
					Vector vec = ScheduleCanvas.navigator.textLoader.readLines("files/preRecord.txt");
					preRecords = new String[vec.size()];
					for (int i = 0; i < vec.size(); i++) {
						String s = vec.elementAt(i).toString();
						// drop the trailing line-end character
						// Every line loses its last character, so a line with no line-end
						// character loses real data, and an empty line throws.
						s = s.substring(0, s.length() - 1);
						preRecords[i] = s;
					}
				}
				firstLoad = false;
			}
			if (!showDetail && mode == 0) {
				loadDetail();
				showDetail = true;
				return;
			} else if (showDetail && mode == 0) {
				showDetail = false;
				return;
			} else if (mode == 1) {
				// lines must be set before listActive turns true, since paintGoalsDetail reads it
				// whenever listActive is set.
				lines = StringUtils.split(topScorers[ScheduleCanvas.listScreen.selected], "~");
				scrollY = ScheduleCanvas.contentTop + 10;
				listActive = true;
			}

		}
			return;

		default:
			break;
		}
	}

	/**
	 * Draws red ranks and black names from goalkeeperScrollY, clipped below the title; any row
	 * reaching screenHeight - 20 marks the list scrollable, and totalHeight keeps the final y for
	 * handleKey.
	 */
	private void paintGoalkeepers(Graphics g) {
		int y = goalkeeperScrollY;
		g.setColor(SoccerCanvas.backgroundColor);
		g.fillRect(0, ScheduleCanvas.contentTop, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);
		g.setFont(font);
		g.setColor(0);
		g.drawString("Top Goalkeepers", ScheduleCanvas.screenWidth / 2, ScheduleCanvas.contentTop + 13,
				Graphics.HCENTER | Graphics.BOTTOM);
		g.setClip(0, ScheduleCanvas.contentTop + 13, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);

		for (int i = 0; i < goalkeepers.length; i++) {
			int rank = i + 1;
			String rankText = rank + ". ";
			g.setColor(255, 0, 0);
			g.drawString(rankText, 10, y, Graphics.TOP | Graphics.LEFT);
			String name = goalkeepers[i];
			g.setColor(0);
			// Names start one "1000" width right of the rank, so in the monospace font a rank like
			// "20. " fits before them.
			g.drawString(name, 10 + font.stringWidth("1000"), y, Graphics.TOP | Graphics.LEFT);
			y += font.getHeight() + 2;

			if (y >= ScheduleCanvas.screenHeight - 20) {
				scrollable = true;
			}
		}

		totalHeight = y;
	}

	/**
	 * Paints the scorer list over the list area from scrollY; reaching screenHeight - 20 sets
	 * overflowed, and contentHeight keeps the y after the last row for handleKey's scroll limit.
	 */
	private void paintGoalsDetail(Graphics g) {
		int startY = scrollY;

		if (listActive) {
			g.setColor(SoccerCanvas.backgroundColor);
			g.fillRect(0, ScheduleCanvas.headerHeight, ScheduleCanvas.screenWidth,
					ScheduleCanvas.screenHeight - ScheduleCanvas.headerHeight);
			g.setColor(0);
			int y = ScheduleCanvas.headerHeight + 5;
			g.setClip(0, y, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight);

			for (int i = 0; i < lines.length; i++) {
				int rank = 1 + i;
				g.setColor(255, 0, 0);
				g.drawString(rank + ". ", 10, startY, Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
				g.drawString(lines[i], 10 + font.stringWidth("1000"), startY, Graphics.TOP | Graphics.LEFT);
				startY += font.getHeight() + 2;
				if (startY >= ScheduleCanvas.screenHeight - 20) {
					overflowed = true;
					ScheduleCanvas.drawLogos(g);
				}
			}
			contentHeight = startY;
		}
	}

	/**
	 * Draws a centred white rounded box fourteen lines tall titled with the selected year; the
	 * first four fields get the labels Host, Winner, Finalist and Semi_Finalists, later fields
	 * follow unlabelled.
	 */
	private void paintYearDetail(Graphics g) {
		if (showDetail) {
			String labels[] = { "Host", "Winner", "Finalist", "Semi_Finalists" };
			g.setFont(this.font);
			int size = this.font.getHeight() + 2;

			int lineCount = 14;
			int overlayWidth = ScheduleCanvas.screenWidth - 20;
			int infoHeight = size * lineCount;
			int rectX = (ScheduleCanvas.screenWidth - overlayWidth) / 2;
			// Example: a 12 px font gives 14 px lines and a 196 px box; on a 320 px screen it
			// starts at y = 62.
			int rectY = (ScheduleCanvas.screenHeight - infoHeight) / 2;

			g.setColor(0);
			g.drawRoundRect(rectX - 1, rectY - 1, overlayWidth + 2, infoHeight + 2, 20, 20);

			g.setColor(255, 255, 255);
			g.fillRoundRect(rectX, rectY, overlayWidth, infoHeight, 20, 20);

			g.setColor(0);
			int textX = 15;
			int yPos = rectY + 10;
			g.drawString(selectedName, textX, yPos, Graphics.LEFT | Graphics.TOP);
			yPos += this.font.getHeight() + 5;

			for (int i = 0; i < detailLines.length; i++) {

				g.setColor(255, 0, 0);

				if (i < labels.length) {
					g.drawString(labels[i], textX, yPos, Graphics.LEFT | Graphics.TOP);
					yPos += this.font.getHeight() + 3;
				}

				g.setColor(0);

				if (i < detailLines.length) {
					g.drawString(detailLines[i], textX, yPos, Graphics.LEFT | Graphics.TOP);
					yPos += this.font.getHeight() + 3;
				}
			}
			g.drawString("(OK)", ScheduleCanvas.screenWidth / 2, yPos - this.font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Uses the list's selected index for both the title and the preRecords line, so file line
	 * order must match the years array; does nothing until the file has been loaded.
	 */
	public final void loadDetail() {
		if (preRecords == null) {
			return;
		}

		int idx = ScheduleCanvas.listScreen.selected;

		this.selectedName = ScheduleCanvas.listScreen.getItem(idx);
		String line = preRecords[idx];
		this.detailLines = StringUtils.split(line, "#");
		showDetail = true;
	}

}
