package unnamed;

/**
 * Uploads the snapshot on its own thread.
 */
final class UploadImageTask implements Runnable
{
	private ProfileCameraForm	csf;

	UploadImageTask(ProfileCameraForm csf)
	{
		this.csf = csf;
	}

	public final void run()
	{
		csf.uploadImage(ProfileCameraForm.formatUrl(ProfileCameraForm.getUploadUrl(csf)));
	}
}
