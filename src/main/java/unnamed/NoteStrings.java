/*
 * Holds the two lines of the show-this-note-again prompt and its Yes and No soft-key labels.
 */
package unnamed;

public	final
class NoteStrings
{
public static
	String		noteLine1				= "Do You Want To See";
public static
	String		noteLine2				= "This Note Again ?";
public static
	String		yesLabel				= "Yes";
public static
	String		noLabel					= "No";

}
