/*
 * Keeps one string per named RMS store, in record 1. get opens the store, creating it if needed,
 * reads record 1 and closes it. set overwrites record 1, or adds it when the store is empty.
 */
package obbeZa;

import javax.microedition.rms.RecordStore;

/**
 * One string kept in its own RMS record store; "Error" when nothing is stored.
 */
public final class PrefStore {
  private String name;

  public PrefStore(RecordStoreHandle handle, String name) {
    this.name= name;
  }

  public final String get() {
    try {
      RecordStore rs= RecordStore.openRecordStore(name, true);
      try {
        if (rs.getNumRecords() > 0) {
          return new String(rs.getRecord(1));
        }
      } finally {
        rs.closeRecordStore();
      }
    } catch (Exception e) {
    }
    // Reached for an empty store and for any exception while opening or reading.
    return "Error";
  }

  public final void set(String value) {
    try {
      RecordStore rs= RecordStore.openRecordStore(name, true);
      byte[] data= value.getBytes();
      if (rs.getNumRecords() > 0) {
        rs.setRecord(1, data, 0, data.length);
      } else {
        rs.addRecord(data, 0, data.length);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      System.out.println("PrefStore " + name + ": " + e);
    }
  }
}
