/*
 * Reads names saved in a record store into the owning canvas's results list. The constructor opens
 * the store, creating it if absent; on failure it only prints the error and leaves rs null.
 * loadNames then decodes one UTF string from the start of each record and appends it when
 * owner.results is not null. Storage and read errors are printed and end the loop.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class RecordNameLoader {
	private String recordStoreName = "";
	RecordStore rs;
	private ScheduleCanvas owner;
   
	public RecordNameLoader(final ScheduleCanvas canvas, final String name) {
		owner = canvas;
		recordStoreName = name;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true);
		} catch (Exception ex) {
			System.out.println(ex+"");
		}
	}
	
	
	public final void loadNames() {
		try {
			// Records are read in enumeration order with no sort; nothing changes during the loop,
			// so the enumeration is not kept updated (no listener left on the store).
			final RecordEnumeration e = rs.enumerateRecords(null, null, false);
			 
             
			while (e.hasNextElement()) {
				if (e.numRecords() <= 0) 
					return;
				final int recId = e.nextRecordId();
				final DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(rs.getRecord(recId)));
				// Only the leading UTF string of each record is read; any bytes after it are
				// ignored.
				String aName = in.readUTF();
				if(owner.results!= null)
					owner.results.addElement(aName);
				System.out.println("name = "+aName);
			}
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
		} catch (EOFException e) {
			System.out.println("getfileName seting EOFException" + e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

}
