package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that sets a flag on the start tag of Src, Link or Error, then hands the next text to
 * the target.
 */
final class FeedHandler extends DefaultHandler {
	private StatusParser target;

	FeedHandler(StatusParser target) {
		this.target = target;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equalsIgnoreCase("Src"))
			target.hasFirst = true;

		else if (qName.equalsIgnoreCase("Link"))
			target.hasSecond = true;

		else if (qName.equalsIgnoreCase("Error"))
			target.hasThird = true;
	}

	public final void characters(char[] ch, int start, int length) {
		// Each flag is cleared after the first text event, so text a parser delivers in several
		// pieces keeps only its first piece.
		if (target.hasFirst) {
			String value = new String(ch, start, length);
			System.out.println("add : " + value);
			StatusParser.addUrl(target, value);
			target.hasFirst = false;
		} else if (target.hasSecond) {
			String value = new String(ch, start, length);
			System.out.println("Link: " + value);
			StatusParser.addUrl(target, value);
			target.hasSecond = false;
		} else if (target.hasThird) {
			String value = new String(ch, start, length);
			System.out.println("Error: " + value);
			StatusParser.addUrl(target, value);
			target.hasThird = false;
		}
	}
}
