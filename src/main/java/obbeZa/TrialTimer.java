package obbeZa;

import java.util.Date;

/**
 * The trial clock: the install time comes from the record store "syskey12123" (now on the first
 * run) and the trial lasts trialMillis from it.
 */
final class TrialTimer {
  static String sysKey= "";
  static boolean active= true;

  private long installTime;
  private long trialMillis;

  TrialTimer(MainController owner, long trialMillis) {
    this.trialMillis= trialMillis;
    sysKey= new PrefStore(owner.recordStore, "syskey12123").get();
    try {
      // The value is "Error" when nothing is stored, so the parse fails and the install time
      // becomes now.
      installTime= Long.parseLong(sysKey);
    } catch (NumberFormatException e) {
      installTime= new Date().getTime();
      sysKey= "" + installTime;
    }
    // active is fixed here; status() also checks timeLeft again on each call.
    active= timeLeft() > 0;
  }

  private long timeLeft() {
    return installTime + trialMillis - new Date().getTime();
  }

  final String status() {
    if (!active || timeLeft() <= 0) {
      return "(Expire)";
    }
    return "";
  }

  /** Whole days since install. */
  final long elapsed() {
    // 86400000 ms is one day, so 36 hours since install gives 1.
    return (new Date().getTime() - installTime) / 86400000L;
  }

  /** Whole days left, as text. */
  final String remainingDays() {
    if (timeLeft() <= 0) {
      return "(Expire)";
    }
    // The division truncates: 1.9 days left shows "1".
    return "" + (timeLeft() / 86400000L);
  }
}
