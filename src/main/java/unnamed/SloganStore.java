/*
 * Both stores are opened, and created if missing, in the constructor. Every value is written with
 * DataOutputStream.writeUTF and read back with readUTF. Each slogan save finishes by calling
 * holder.loadSlogan so the screen can reload. loadSlogans copies the records into holder.slogans,
 * and findRecordId maps a slogan back to its record id for in-place edits. deleteSloganStore
 * closes and removes the slogan store, so reopenSloganStore must run before it is used again.
 * Errors are printed and not rethrown; readers fall back to "", -1 or leave the array as it was.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps two record stores: one holding the favourite team's name and one holding up to ten slogans,
 * each record one writeUTF string.
 */
final class SloganStore
{
	
private RecordStore favoriteTeamStore;
/**
 * Package-visible, and replaced by reopenSloganStore. The team store, by contrast, is opened only
 * once.
 */
RecordStore sloganStore;
private FavoriteTeamScreen holder;

public SloganStore(FavoriteTeamScreen holder)
{
	this.holder = holder;
	try
	{
		// If either open fails, the exception is printed and that field keeps whatever value it
		// already had.
		favoriteTeamStore = RecordStore.openRecordStore("Schdule_51", true);
		sloganStore = RecordStore.openRecordStore("writelext_53fr3", true);
		
	}
	catch (Exception e)
	{
		System.out.println("" + e);
	}

}

/**
 * Opening with create set to true gives an empty store after deleteSloganStore has removed the old
 * one.
 */
public final void reopenSloganStore()
{
	try
	{
		sloganStore = RecordStore.openRecordStore("writelext_53fr3", true);
	}
	catch (Exception e)
	{
		System.out.println("" + e);
	}	
}
	
/**
 * MIDP refuses to delete a record store that is still open, so it is closed first. Every failure
 * is only logged.
 */
public final void deleteSloganStore()
	{
		try
		{
			sloganStore.closeRecordStore();
   			RecordStore.deleteRecordStore("writelext_53fr3");
    	}
    	catch (RecordStoreNotFoundException ex)
    	{
    		//might not exist. no problem
    		ex.printStackTrace();
    	}
    	catch (RecordStoreException ex)
    	{
    		ex.printStackTrace();
    	}
    	catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}	
 

	/**
	 * writeUTF stores a two-byte length followed by the modified UTF-8 bytes, so "Reds" becomes a
	 * 6-byte record.
	 */
	public final void saveFavoriteTeam(String team)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeUTF(team);
			byte[] buffer = baos.toByteArray();
			// The team name lives in record 1 only: the first save adds it, later saves overwrite
			// it.
			if (favoriteTeamStore.getNumRecords() == 0) 
				favoriteTeamStore.addRecord(buffer, 0, buffer.length);
			else 
				favoriteTeamStore.setRecord(1, buffer, 0, buffer.length);
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * With isMod true, the record recId is overwritten in place. Otherwise the slogan is appended
	 * while there are fewer than ten records. At ten or more, ids 1 to 10 are rotated: the loop
	 * copies 9 into 10, then 8 into 9, down to 1 into 2, and the new slogan goes into 1. The old
	 * record 10 is lost. The rotation needs ids 1 to 10 to exist.
	 */
	public final void saveSlogan(String sl,boolean isMod, int recId) 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte[] buffer;
		try
		{
			if (!isMod)
			{
				if (sloganStore.getNumRecords() >= 10) 
				{
					// store is full: shift records down and put the new slogan first
					for(int i=10;i>1;i--)
					{
						buffer = sloganStore.getRecord(i-1);
						sloganStore.setRecord(i,buffer , 0, buffer.length);
					}
					dos.writeUTF(sl);
					buffer = baos.toByteArray();
					sloganStore.setRecord(1, buffer, 0, buffer.length);	
				}
				else
				{
					dos.writeUTF(sl);
					buffer = baos.toByteArray();
					sloganStore.addRecord(buffer, 0, buffer.length);
					System.out.println("Add new slogan REC ID = "+sl);
				}	
			}
			else
			{
				dos.writeUTF(sl);
				buffer = baos.toByteArray();
				sloganStore.setRecord(recId, buffer, 0, buffer.length); 
			}			
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		} 
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		// Runs even when the save threw, so the holder reloads whatever the store now contains.
		holder.loadSlogan();
	}
	
	
	
	/**
	 * Linear scan that decodes each record and returns the id of the first exact match, or -1 when
	 * none matches or reading fails. The enumeration has no comparator, so with duplicates, which
	 * id comes first follows the store's enumeration order.
	 */
	public final int findRecordId(String slogan)
	{
		RecordEnumeration re = null;
		try
		{
			re = sloganStore.enumerateRecords(null, null, false);
			while (re.hasNextElement()) 
			{
				if (re.numRecords() <= 0) 
				{
					break;
				}
				int recId = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(sloganStore.getRecord(recId));
				DataInputStream dis = new DataInputStream(bais);
				System.out.println("slogan array len = "+holder.slogans.length);
				if(slogan.equals(dis.readUTF())) 
				{
					return recId;
				}
			}
			
		}
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		catch (EOFException ex)
		{
			System.out.println("getfileName seting EOFException" + ex);
		    ex.printStackTrace();
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Fills holder.slogans from index 0 in enumeration order, which MIDP does not promise to be id
	 * order. Entries past the record count keep their old values. The array needs one slot per
	 * record.
	 */
	public final void loadSlogans()
	{
		int index = 0;
		String str = "";
		RecordEnumeration re = null;
		try
		{
			re = sloganStore.enumerateRecords(null, null, false);
			while (re.hasNextElement()) 
			{
				if (re.numRecords() <= 0) 
				{
					break;
				}
				int recId = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(sloganStore.getRecord(recId));
				DataInputStream dis = new DataInputStream(bais);
				str = dis.readUTF();
				System.out.println( "slogan array len ______________________________= "+str);
				holder.slogans[index]=str;
				index++;
		
			}
			
		}
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		catch (EOFException ex)
		{
			System.out.println("getfileName seting EOFException" + ex);
		    ex.printStackTrace();
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the stored favourite team, or an empty string when the store is empty or cannot be read.
	 */
	public final String readFirstEntry()
	{
		String str="";
		RecordEnumeration re = null;
		try
		{
			// Only the first enumerated record is decoded and returned. An empty store leaves str
			// as "".
			re = favoriteTeamStore.enumerateRecords(null, null, false);
			while (re.hasNextElement()) 
			{
				if (re.numRecords() <= 0) 
				{
					break;
				}
				int recId = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(favoriteTeamStore.getRecord(recId));
				DataInputStream dis = new DataInputStream(bais);
				str = dis.readUTF();
				return str;
			}
			
		}
		catch (RecordStoreException ex) 
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		catch (EOFException ex)
		{
			System.out.println("getfileName seting EOFException" + ex);
		    ex.printStackTrace();
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Returns -1 both for an empty store and for any error, so callers never see 0. Three records
	 * give 3.
	 */
	public final int getRecordCount()
	{
		try
		{
			System.out.println("wr_recordStore.getNumRecords() = "+sloganStore.getNumRecords());
			if (sloganStore.getNumRecords()>0)
				return sloganStore.getNumRecords();
			else
				return -1;
		}
		catch(Exception e)
		{
			return -1;
		}
	}
	
	
}
