/*
 * Reads a resource byte by byte into lines, dropping carriage returns, so "a\r\nb" gives "a\n"
 * then "b". A missing resource or a read error is caught and printed, and the lines read so far
 * are kept.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a text resource line by line; each line keeps its line-end character.
 */
final class TextLoader
{
	final Vector readLines(String path)
	{
		Vector lines = new Vector();
		try
		{
			InputStream in = getClass().getResourceAsStream("/" + path);
			StringBuffer line = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1)
			{
				if (ch != '\r')
					line.append((char) ch);
				if (ch == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
			}
			if (line.length() > 0)
			{
				lines.addElement(line.toString());
			}
			in.close();
		}
		catch (Exception e)
		{
			System.out.println("readLines " + path + ": " + e);
		}
		return lines;
	}
}
