/*
 * Carries a url and an action to another thread: run passes both to owner.fetchServerResponse on
 * whichever thread runs it.
 */
package obbeZa;

final class RequestTask implements Runnable {
    private MainController owner;
    private final String url;
    private final String action;

    RequestTask(MainController owner, String url, String action) {
      this.owner= owner;
      this.url= url;
      this.action= action;
    }

    public final void run() {
      owner.fetchServerResponse(url, action);
    }
  }
