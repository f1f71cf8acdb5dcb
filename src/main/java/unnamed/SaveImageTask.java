package unnamed;

/**
 * Saves the snapshot to the photos folder on its own thread.
 */
final class SaveImageTask implements Runnable
{
	private ProfileCameraForm	csf;

	SaveImageTask(ProfileCameraForm csf)
	{
		this.csf = csf;
	}

	public final void run()
	{
		ProfileCameraForm.saveSnapshot(csf);
	}
}
