package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that sets a flag on the start tag of Src, Link or Error, collects the element's text
 * and hands it to the target at the end tag.
 */
final class FeedHandler extends DefaultHandler {
	private StatusParser target;
	private StringBuffer text = new StringBuffer();

	FeedHandler(StatusParser target) {
		this.target = target;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equalsIgnoreCase("Src"))
			target.inSrc = true;

		else if (qName.equalsIgnoreCase("Link"))
			target.inLink = true;

		else if (qName.equalsIgnoreCase("Error"))
			target.inError = true;
	}

	public final void characters(char[] ch, int start, int length) {
		// A parser may deliver an element's text in several pieces: they are joined until its end tag.
		if (target.inSrc) {
			String value = new String(ch, start, length);
			System.out.println("add : " + value);
			text.append(value);
		} else if (target.inLink) {
			String value = new String(ch, start, length);
			System.out.println("Link: " + value);
			text.append(value);
		} else if (target.inError) {
			String value = new String(ch, start, length);
			System.out.println("Error: " + value);
			text.append(value);
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		if (target.inSrc || target.inLink || target.inError) {
			StatusParser.addUrl(target, text.toString());
			text.setLength(0);
			target.inSrc = target.inLink = target.inError = false;
		}
	}
}
