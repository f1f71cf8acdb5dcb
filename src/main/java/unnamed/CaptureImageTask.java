package unnamed;

/**
 * Takes a snapshot on its own thread.
 */
final class CaptureImageTask implements Runnable
{
	private ProfileCameraForm	csf;

	CaptureImageTask(ProfileCameraForm csf)
	{
		this.csf = csf;
	}

	public final void run()
	{
		ProfileCameraForm.setCapturing(csf, true);
		ProfileCameraForm.takeSnapshot(csf);
	}
}
