package unnamed;

/**
 * Opens the camera view on its own thread.
 */
final class AppInvokeTask implements Runnable
{
	private ProfileCameraForm	csf;

	AppInvokeTask(ProfileCameraForm csf)
	{
		this.csf = csf;
	}

	public final void run()
	{
		csf.openCamera();
	}
}
