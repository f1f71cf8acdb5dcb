package unnamed;

/**
 * Saves the snapshot to the photos folder on its own thread.
 */
final class SaveImageTask implements Runnable
{
	private ProfileCameraForm	form;

	SaveImageTask(ProfileCameraForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		// Delegates to the form, on whichever thread runs this task.
		ProfileCameraForm.saveSnapshot(form);
	}
}
