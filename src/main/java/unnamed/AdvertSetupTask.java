/*
 * Runnable that lays out the banners first and only then starts the ads.
 */
package unnamed;

final class AdvertSetupTask implements Runnable
{
	public final void run()
	{	
		AdvertBanner.layout();
		AdvertBanner.setUpAds();
	}
}
