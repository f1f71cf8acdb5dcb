/*
 * Keeps one shared AdvertLoader and the top and bottom advert texts. The constructor must run
 * before startAds, which calls that static loader. reloadAds runs an AdvertRefreshTask on a new
 * thread.
 */
package unnamed;

public final class AdManager{

    private static AdvertLoader adLoader;
    public StatusParser ads;
    public static String topAdText = null;
    public static String bottomAdText=null;
    public AdManager(){
        adLoader = new AdvertLoader(this);
    }

    public final void onAdsResponse(String str){
        // Responses that do not start with the <Ads> tag are ignored, so any earlier parsed ads
        // stay in place.
        if (str.startsWith("<Ads>")){
            this.ads = new StatusParser(str, adLoader, this);
        }
    }

    public static void startAds(){
        adLoader.loadAdvert();
    }

    public static void reloadAds(){
     try{
            Thread t = new Thread(new AdvertRefreshTask());
            t.start();

        }catch(Exception ex){
            System.out.println("Tinvokeapp: Exception Found = "+ex);
        }
    }
    
}
