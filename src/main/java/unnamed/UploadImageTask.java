package unnamed;

/**
 * Uploads the snapshot on its own thread.
 */
final class UploadImageTask implements Runnable
{
	private ProfileCameraForm	form;

	UploadImageTask(ProfileCameraForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		// Delegates to the form, on whichever thread runs this task.
		form.uploadImage(ProfileCameraForm.formatUrl(ProfileCameraForm.getUploadUrl(form)));
	}
}
