package unnamed;

/**
 * Opens the camera view on its own thread.
 */
final class AppInvokeTask implements Runnable
{
	private ProfileCameraForm	form;

	AppInvokeTask(ProfileCameraForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		// Delegates to the form, on whichever thread runs this task.
		form.openCamera();
	}
}
