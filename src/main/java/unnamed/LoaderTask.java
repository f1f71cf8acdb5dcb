/*
 * Background job: fetches the URL via ScheduleCanvas.httpGet, stores the text in pendingText, then
 * passes it to handleResponse.
 */
package unnamed;

final class LoaderTask implements Runnable {
	private ScheduleCanvas owner;

	private final String url;

	LoaderTask(ScheduleCanvas owner, String url) {
		this.owner = owner;

		this.url = url;
	}

	public final void run() {
		owner.pendingText = ScheduleCanvas.httpGet(url);

		owner.handleResponse(owner.pendingText);
	}
}
