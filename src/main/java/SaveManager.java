/*
 * Saves and loads game data as one record in a MIDP RecordStore named by the caller. Each save
 * deletes the store, reopens it and adds a single record built with a DataOutputStream: "B" stores
 * 64 triples of card value, card state and game mode, then elapsed time, score and level, while
 * "A" stores four setting ints. A load opens the store, takes the first record the enumeration
 * yields and decodes it with the matching reader, so each reader must mirror its writer's order.
 * Errors are printed and swallowed, leaving the fields read before the failure changed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveManager {

/**
 * Shared by saveGame, loadGame and canLoadGame. On success the first two close it in the try and
 * again in finally; the second close throws and is ignored.
 */
private static RecordStore store = null;

  private static void writeState(DataOutputStream dataoutputstream) {
    System.out.println("saveGame(data) - in");
	int i = 0;

    try {
   
    	// gameMode is written once per card, 64 times, and readState reads it in the same
    	// interleaved order; the record is 64 * 12 + 8 + 4 + 4 = 784 bytes.
    	for (i = 0; i < 64; i++) {
    		dataoutputstream.writeInt(GameMidlet.menuScreen.board.cardValues[i]);
    		dataoutputstream.writeInt(GameMidlet.menuScreen.board.cardState[i]);
    		dataoutputstream.writeInt(GameMidlet.menuScreen.gameMode);
    	}

		dataoutputstream.writeLong(GameMidlet.menuScreen.elapsedTime);
		dataoutputstream.writeInt(GameData.score);
		dataoutputstream.writeInt(GameMidlet.menuScreen.levelNumber);
   
    } catch (Exception exc) {
      System.out.println("Error saveGame: " + exc);
    }

    System.out.println("saveGame(data) - out");
  }

  // "B" holds the game in progress, "A" the settings
  public final void saveGame(String nameStore) {
    System.out.println("saveGame() - in");
    
    // Deleting first leaves the new record as the store's only one, which is the one loadGame
    // reads.
    deleteStore(nameStore);
      
    try {
      store = RecordStore.openRecordStore(nameStore, true);
      ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
      DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);

      // == compares references, so it matches only when the caller passes the interned literal; an
      // equal string built at run time matches neither branch and an empty record is saved.
      if(nameStore == "B"){
    	  writeState(dataoutputstream);
      }else if(nameStore == "A"){
    	  writeGameConf(dataoutputstream);
      }
		   
      byte[] bytesSave = bytearrayoutputstream.toByteArray();

      store.addRecord(bytesSave, 0, bytesSave.length);
      store.closeRecordStore();

      
    } catch (Exception exc) {System.out.println(exc.toString());
      deleteStore(nameStore);
    } finally {
      if (store != null) {
        try {
          store.closeRecordStore();
        } catch (Exception exc) {
        }
      }
    }

    System.out.println("saveGame() - out");
  }
 
  private static void deleteStore(String nameStore) {
    System.out.println("deleteSavedGame(boolean) - in");

    try {
    	// A missing store throws here; the exception is printed and ignored, so the first save
    	// still proceeds.
    	RecordStore.deleteRecordStore(nameStore);
    } 
    catch (Exception exc) {System.out.println(exc.toString());}
    System.out.println("deleteSavedGame(boolean) - out");
  }
  
    
  public static void deleteSavedGame() {
	    System.out.println("deleteSavedGame(boolean) - in");

	    try {
	    	RecordStore.deleteRecordStore("B");
	    } 
	    catch (Exception exc) {System.out.println(exc.toString());}
	    System.out.println("deleteSavedGame(boolean) - out");
	  }
    
  /**
   * If the data runs short, the exception is caught and fields read before it keep their new
   * values while the rest stay unchanged.
   */
  private static void readState(DataInputStream datainputstream) {
    System.out.println("loadGame(data) - in");
 	int i = 0;
    try {
     
    	for (i = 0; i < 64; i++) {
    		GameMidlet.menuScreen.board.cardValues[i] = datainputstream.readInt(); 
    		GameMidlet.menuScreen.board.cardState[i] = datainputstream.readInt();
    		GameMidlet.menuScreen.gameMode = datainputstream.readInt();
    	}
    	
		GameMidlet.menuScreen.elapsedTime = datainputstream.readLong();
		GameData.score = datainputstream.readInt() ;
		GameMidlet.menuScreen.levelNumber = datainputstream.readInt();

    } catch (Exception exc) {
      System.out.println("error loadGame: " + exc);
    }
    System.out.println("loadGame(data) - out");

  }

  public final void loadGame(String nameStore) {
    System.out.println("loadGame() - in");

    try {
      // Passing false means a missing store throws, so nothing is loaded and the game state is
      // left as it was.
      store = RecordStore.openRecordStore(nameStore, false);
      RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);

      // An empty store makes this throw, which is caught the same way.
      int i = recordenumeration.nextRecordId();

      byte data[] = store.getRecord(i);
      DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(data));
      
      if(nameStore == "B"){
    	  readState(datainputstream);
      }else if(nameStore == "A"){
    	  readGameConf(datainputstream);
      }
      
      store.closeRecordStore();

    } catch (Exception exc) {System.out.println(exc.toString());
    } finally {
      if (store != null) {
        try {
          store.closeRecordStore();
        } catch (Exception exc) {
        }
      }
    }
    System.out.println("loadGame() - out");

  }

  public static boolean canLoadGame(String nameStore) {
    System.out.println("canLoadGame() - in");

    boolean flag;

    try {
    	store = RecordStore.openRecordStore(nameStore, false);
    	RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
      
    	// True only for an existing store with at least one record; a missing store ends in the
    	// catch with false.
    	flag = recordenumeration.numRecords() > 0;
    
    	store.closeRecordStore();

    	store = null;
    	System.gc();

    } catch (Exception exc) {
    	flag = false;
    }
    
  	  if (store != null) {
          try {
        	  store.closeRecordStore();
          } catch (Exception exc) {
          }
      }
  	store = null;
  	System.gc();
    System.out.println("canLoadGame() - out");

    return flag;
  }
  
   
  private static void readGameConf(DataInputStream datainputstream) {
  System.out.println("loadGame(data) - in");
 
   try {

	   // Reads vibration, soundVolume, musicVolume, toggleOption, the same order writeGameConf
	   // uses, from a 16-byte record.
	   GameData.vibration = datainputstream.readInt();
	   GameData.soundVolume = datainputstream.readInt();
	   GameData.musicVolume = datainputstream.readInt();
	   GameData.toggleOption = datainputstream.readInt();
	   
    } catch (Exception exc) {System.out.println("error loadGame: " + exc);
    }
    System.out.println("loadGame(data) - out");
  
  }

  private static void writeGameConf(DataOutputStream dataoutputstream) {
    System.out.println("saveGame(data) - in");

    try {
   
    	dataoutputstream.writeInt(GameData.vibration);
    	dataoutputstream.writeInt(GameData.soundVolume);
    	dataoutputstream.writeInt(GameData.musicVolume);
    	dataoutputstream.writeInt(GameData.toggleOption);
   
    } catch (Exception exc) {System.out.println("Error saveGame: " + exc);
    }

    System.out.println("saveGame(data) - out");
  }
    
  
}
