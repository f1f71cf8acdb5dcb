package unnamed;

import obbeZa.PrefStore;

/**
 * One string kept in the RMS record store of the given name; "Error" when nothing is stored.
 */
final class PropertyStore
{
	private PrefStore	store;

	PropertyStore(ScheduleCanvas owner, String name)
	{
		// PrefStore ignores its handle, so null is passed.
		store = new PrefStore(null, name);
	}

	final String read()
	{
		return store.get();
	}

	final void write(String value)
	{
		store.set(value);
	}
}
