package obbeZa;

/** Holder of the running MIDlet. */
final class MidletHolder {
  /**
   * Static, so there is one holder per class loading; it stays null until assigned.
   */
  static EngineMidlet midlet;
}
