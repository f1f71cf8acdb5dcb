/*
 * Refreshes the stored key from the server as a Runnable body. The string "Error" marks failure
 * for both the fetched key and the stored key.
 */
package obbeZa;

final class CheckKeyTask implements Runnable {
     private Settings owner;
    
     CheckKeyTask(Settings owner) {
       this.owner= owner;
     }
    
     public final void run() {
       Settings.fetchedKey= owner.fetchKeyFromServer();
       
       // On a failed fetch, a result is shown only if checked is already true: the fallback key,
       // which is also saved, when no valid key is stored, and otherwise the stored key.
       if (Settings.fetchedKey.equals("Error")) {
         if (Settings.key.equals("Error")) {
           if (Settings.checked) {
             // fallback to default key
             Settings.key= Settings.fallbackKey;
             Settings.saveKey(owner, Settings.fallbackKey);
             owner.showResult(Settings.fallbackKey);
           }
         }
         else {
           if (Settings.checked) {
             // fallback to valid key
             owner.showResult(Settings.key);
           }
         }
       }
       else {
         // use most current key
         Settings.checked= true;
         // On success the fetched key is saved, but it replaces the in-memory key only while that
         // key is still "Error"; no result is shown here.
         Settings.saveKey(owner, Settings.fetchedKey);
         if (Settings.key.equals("Error")) {
           Settings.key= Settings.fetchedKey;
         }
       }
     }
   }
