/*
 * Runnable that asks AdManager to start ads when run on a thread.
 */
package unnamed;

final class AdvertRefreshTask implements Runnable
{
	public final void run()
	{	
		AdManager.startAds();
	}
}
