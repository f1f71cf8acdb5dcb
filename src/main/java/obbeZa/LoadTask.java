/*
 * Runnable that calls its Settings owner's loadUrl with the URL fixed at construction.
 */
package obbeZa;

final class LoadTask implements Runnable {
    private Settings owner;
    private final String url;
    
    LoadTask(Settings owner, String url) {
      this.owner= owner;
      this.url= url;
    }
    
    public final void run() {
      owner.loadUrl(url);
    }
  }
