package obbeZa;

/**
 * Marks the shell's record stores as opened: MainController builds it once and hands it to each
 * PrefStore, which opens its own store by name.
 */
public final class RecordStoreHandle {
}
