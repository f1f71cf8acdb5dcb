package unnamed;

import obbeZa.ConfigLoader;

/**
 * String splitting, and the schedule and calendar that Refresh stored, read once at start.
 */
final class StringUtils
{
	/**
	 * The stores are declared before the reads below, and static initialisers run in textual
	 * order.
	 */
	static PropertyStore	scheduleStore	= new PropertyStore(null, "scheduleData");
	static PropertyStore	calendarStore	= new PropertyStore(null, "calendarData");
	/**
	 * Read once when the class loads; a later write to the store doesn't change these fields.
	 */
	static String			scheduleData	= scheduleStore.read();
	static boolean			scheduleUpdated	= !scheduleData.equals("Error");
	static String			calendarData	= calendarStore.read();
	static boolean			calendarUpdated	= !calendarData.equals("Error");

	static String[] split(String original, String separator)
	{
		return ConfigLoader.split(original, separator);
	}
}
