/*
 * Persists two boolean options, vibration and sound, as one-byte records 1 and 2 in the "Settings"
 * record store. Each read or write opens the store, touches one record and closes it again, so no
 * handle stays open between calls. The public accessors swallow every exception, so a failed read
 * reports false.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Settings {
   private static RecordStore store;
   // 'T' marks an enabled option, 'F' a disabled one
   private static final byte[] flagBytes = new byte[]{'T', 'F'};

   private static void openStore() throws RecordStoreException {
      if (store == null) {
         store = RecordStore.openRecordStore("Settings", true);
      }

      // Record IDs in a fresh store start at 1, so these two adds create IDs 1 and 2, both
      // enabled.
      if (store.getNumRecords() == 0) {
         store.addRecord(flagBytes, 0, 1);
         store.addRecord(flagBytes, 0, 1);
      }

   }

   private static void closeStore() throws RecordStoreException {
      if (store != null) {
         store.closeRecordStore();
         store = null;
      }

   }

   public static boolean getVibration() {
      try {
         return readOption(1);
      } catch (Exception e) {
         return false;
      }
   }

   public static boolean getSound() {
      try {
         return readOption(2);
      } catch (Exception e) {
         return false;
      }
   }

   public static void setVibration(boolean value) {
      try {
         writeOption(1, value);
      } catch (Exception e) {
      }

   }

   public static void setSound(boolean value) {
      try {
         writeOption(2, value);
      } catch (Exception e) {
      }

   }

   private static void writeOption(int index, boolean value) throws RecordStoreException {
      openStore();
      if (index != 1 && index != 2) {
         throw new IllegalArgumentException("Settings.set - invalid id: " + index);
      } else {
         if (value) {
            store.setRecord(index, flagBytes, 0, 1);
         } else {
            // Offset 1 of flagBytes writes the disabled byte.
            store.setRecord(index, flagBytes, 1, 1);
         }

         closeStore();
      }
   }

   private static boolean readOption(int index) throws RecordStoreException {
      openStore();
      boolean result = false;
      if (index != 1 && index != 2) {
         // Closes the store before rejecting an ID other than 1 or 2.
         closeStore();
         throw new IllegalArgumentException("Settings.get - invalid id: " + index);
      } else {
         byte[] blob = store.getRecord(index);
         if (blob != null && blob.length == 1) {
            // A missing record or any content other than a single enabled byte reads as false.
            result = blob[0] == flagBytes[0];
         }

         closeStore();
         return result;
      }
   }
}
