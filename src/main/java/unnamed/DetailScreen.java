package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The venue list and the description of each venue, read from files/venues.txt (one venue a line:
 * name~city~description).
 */
final class DetailScreen
{
	boolean				listMode	= true;
	ScrollingTextBox	textBox		= new ScrollingTextBox();
	Font				font		= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	String[]			descriptions;

	/** Shows the venue list. */
	final void load()
	{
		Vector rows = ScheduleCanvas.navigator.textLoader.readLines("files/venues.txt");
		String[] names = new String[rows.size()];
		descriptions = new String[rows.size()];
		for (int i = 0; i < rows.size(); i++)
		{
			String s = rows.elementAt(i).toString();
			// The last character (the line end TextLoader keeps) is cut, then the rest is trimmed.
			// Each line needs at least three "~" fields.
			String[] fields = StringUtils.split(s.substring(0, s.length() - 1).trim(), "~");
			names[i] = fields[0];
			// descriptions[i] belongs to names[i], for example "A  #B  #C".
			descriptions[i] = fields[0] + "  #" + fields[1] + "  #" + fields[2];
		}
		ScheduleCanvas.showList(names, ScheduleCanvas.screenWidth, ScheduleCanvas.screenHeight, false, 60);
		listMode = true;
	}
}
