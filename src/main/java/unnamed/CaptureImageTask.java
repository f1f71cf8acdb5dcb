package unnamed;

/**
 * Takes a snapshot on its own thread.
 */
final class CaptureImageTask implements Runnable
{
	private ProfileCameraForm	form;

	CaptureImageTask(ProfileCameraForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		// The flag is set on this same thread before the snapshot starts.
		ProfileCameraForm.setCapturing(form, true);
		ProfileCameraForm.takeSnapshot(form);
	}
}
