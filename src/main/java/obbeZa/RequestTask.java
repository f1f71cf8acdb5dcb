package obbeZa;

final class RequestTask implements Runnable {
    private MainController owner;
    private final String url;

    RequestTask(MainController owner, String url) {
      this.owner= owner;
      this.url= url;
    }

    public final void run() {
      owner.fetchServerResponse(url);
    }
  }
