/*
 * Keeps an 8 by 8 memory-card board in two parallel arrays indexed col + (row << 3): cardValues
 * holds each slot's picture id, and cardState its state. paint draws state 1 as a card back, state
 * 0 as the picture face, and nothing at all for any other value (checkLastPair sets 2). The
 * constructor fills the values and loads images, and the shuffle methods permute them. revealStep,
 * called once per tick, deals the pairs listed in pairOrder by flying curX/curY to each card
 * through moveToward. checkLastPair scores the two cells selected on GameMidlet.menuScreen and
 * hands the final pair to that screen, while changeSetting is a separate static handler for the
 * options menu.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameBoard {

    
    /**
     * Board size; index i maps to column i % 8 and row i / 8, so index 19 is column 3, row 2.
     */
    private int cardCount = 64;
    /**
     * Card back drawn by paint for every state-1 slot.
     */
    private static Image cardImage;
    Image backgroundImage;
    private Image selectImage;
    Image crossImage;
    /**
     * Its frames are half the cross image wide; paint shows frame 0 for a remaining life and frame
     * 1 for a lost one.
     */
    Sprite lifeCross;
    private Image starImage;
    /**
     * Cut into four frames, each a quarter of the star image's width.
     */
    Sprite starsSprite;
    
    /**
     * Picture faces indexed by picture id; a slot stays null until loadRandomCards or
     * checkLastPair loads it, and paint reads it for every state-0 card with that id.
     */
    public static Image[] faceImages = new Image[32];
    public static int stavMoveMenu=0;
  	public static int vyskaLetak=11;
  	public static int sirkaLetak=19;
  	/**
  	 * gap + gapCard = 22 is the cell pitch, and eight cells span 176 pixels, the screen width
  	 * paint fills.
  	 */
  	public static int gap=18;
  	public static int gapCard=4;
  	/**
  	 * These evaluate to 1 and 12, so the cursor frame sits one pixel left of and above a card
  	 * drawn at 2 + col * 22, row * 22 + 13.
  	 */
  	private static int boardOffsetX=gap/18;
  	private static int boardOffsetY=gap-6;
  	
  	public static int volumeA=15;
  	public static int vzdialenostPrisitku=25;

  	public static int scoreB=88;
  	public static int marginA=12;
  	public static int pileImage=14;
  	public static int marginB=5;
  	
  	public static int barHeight=19;
  	public static int textGap=13;
  	/**
  	 * Static fields initialize in textual order, so this reads the 25 set above: 3 * 25 - 9 = 66.
  	 */
  	public static int panelTop=3*vzdialenostPrisitku-9;
  	public static int boardTop=13;
    public static int turnFlagA=0;
    public static int flagB=0;
    public static int flagC=0;
    public static int flagD=0;
    public static int flagE=0;
    public static int flagF=0;
    
    public static int boardHeight=180;
  	public static int boardMarginX=26;
  	public static int boardMarginY=26;
  	/**
  	 * Evaluates to 176 - 52 = 124; the next line gives 180 - 4 = 176.
  	 */
  	public static int maxIndex=176-2*boardMarginX;
  	public static int boardHeightLimit=boardHeight-4;
  	
    /**
     * Copies vyskaLetak, 11, once when the class is initialized.
     */
    public static int lives=vyskaLetak;
  	public static int levelNo=0; 
  	
    /**
     * Each id 0..31 sits in two slots; swaps in shuffleCards keep that, so every picture still has
     * exactly one partner.
     */
    public int cardValues[];
    public int cardState[];
    /**
     * Filled by loadRandomCards; with only 10 slots, a pairLimit above 9 runs past the end.
     */
    public int usedIds[]; 
    public int zeroCounts[];
    /**
     * Order in which revealStep deals the 32 picture ids; it starts as 0..31.
     */
    public int pairOrder[];

    public boolean shuffled;
    
    public boolean matched = false;
    public boolean pairCleared = false;
    public boolean finished = false;

    private int pairCount;

    
    public int hiddenCount;
    private int shuffleSteps = 100;
    
    private int deltaX;
    private int deltaY;
    public int stepX = 0;
    public int stepY = 0;
    private int maxDelta;
    boolean active = false;

    /**
     * Board indexes of the two cards of the pair revealStep is dealing; -9999 marks an unset value
     * here and in the col, row, first and second fields.
     */
    public int pickA = -9999;
    public int pickB = -9999;

    public int loopIndex = 0;
    public int scanIndex = 0;

    /**
     * Cell the flying card is heading for; once it lands on the first card, colA/rowA take the
     * second card's values.
     */
    public int colA = -9999;
    public int colB = -9999;
    public int rowA = -9999;
    public int rowB = -9999;

    public int waitCounter;

    public int firstCol = -9999;
    public int secondCol = -9999;
    public int firstRow = -9999;
    public int secondRow = -9999;
    
    /**
     * Set by pickRandomPair, which only searches while one of them is still -9999, so both must be
     * reset before each call.
     */
    public int firstIndex = -9999;
    public int secondIndex = -9999;
    
    public int pickCount = 0;

    /**
     * Each flying card starts at the left edge of the bottom of the 220-pixel-high screen.
     */
    public int startY = 220;
    public int curX = 0;
    public int curY = 220;
   
    private static Random random = new Random();


    /**
     * A new board is unshuffled: values 0..31 twice, pairOrder 0..31 and every state 0; an image
     * load failure is printed and leaves that image and the later ones null.
     */
    GameBoard() {

        turnFlagA=0;
        int i;
        cardValues = new int[cardCount];
        cardState = new int[cardCount];
        pairOrder = new int[cardCount / 2];
        usedIds = new int[10];
        zeroCounts = new int[10];


        // every picture id appears twice on the board
        for (i = 0; i <= 31; i++) {
            cardValues[i] = i;
            cardValues[i + 32] = i;
            pairOrder[i] = i;
        }

        try {
            crossImage = Image.createImage("/krizik_cerv.png");
            cardImage = Image.createImage("/karticka.png");
            backgroundImage = Image.createImage("/background.png");
            selectImage = Image.createImage("/select.png");
            
            starImage = Image.createImage("/hviezdicka.png");
    		lifeCross = new Sprite(crossImage,crossImage.getWidth()/2,starImage.getHeight());
    		starsSprite= new Sprite(starImage,starImage.getWidth()/4,starImage.getHeight());

        } catch (IOException ex) {System.out.print("nastala chyba pri vytvarani obrazku: "+ex);}
        
    }

  
    /**
     * The remainder is taken before abs, so every nextInt result gives 0..bound-1; nextInt -70
     * with bound 32 gives -6, then 6.
     */
    private static int randomInt(int bound) {
        return Math.abs(random.nextInt() % bound);
    }
    
    
    public final void resetZeroCounts() {
     
    	int i;
        for (i = 0; i < 10; i++) {
            zeroCounts[i] = 0;
        }

    }    
    
    /**
     * Draws pairLimit + 1 distinct picture ids by rejection: a repeat leaves loopIndex unchanged
     * and draws again. It reuses the loopIndex field that revealStep keeps as its deal counter.
     */
    public final void loadRandomCards() {
        int j;
        loopIndex = 0;
        while (loopIndex <= GameMidlet.menuScreen.pairLimit) {
            boolean flag = true;
            
            int l = randomInt(32);

            for (j = 0; j < loopIndex; j++) {
                if (usedIds[j] == l) {
                    flag = false;
                }
            }

            if (flag == true) {
                usedIds[loopIndex] = l;
                try {
                    GameData.previewImages[usedIds[loopIndex]] = Image.createImage("/b" + usedIds[loopIndex] + ".png");
                    faceImages[usedIds[loopIndex]] = Image.createImage("/" + usedIds[loopIndex] + ".png");
              
                } catch (IOException ex) {}
                loopIndex++;
            }
        }
    }
    
    /**
     * Checks all 10 slots, including ones not yet written, which hold 0 on a new board, so id 0
     * reads as used there.
     */
    public final boolean isUnused(int id) {
        int j;
        boolean flag = true;
        for (j = 0; j < 10; j++) {
            if (id == usedIds[j]) {
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * Drops every preview image and asks for a garbage collection to free their memory.
     */
    public static void releasePreviewImages(){
    	int l;
        for (l = 0; l < 32; l++) {
        	GameData.previewImages[l]=null;
        }
        System.gc();
    }


    /**
     * Applies 100 swaps of two random positions; swapping a position with itself changes nothing.
     */
    final void shuffleCards() {
        int i;
        for (i = 0; i < shuffleSteps; i++) {
            swapEntries(cardValues, randomInt(cardCount), randomInt(cardCount));
        }
        shuffled = false;
    }

    final void shufflePairOrder() {
        int i;
        for (i = 0; i < shuffleSteps; i++) {
            swapEntries(pairOrder, randomInt(cardCount / 2), randomInt(cardCount / 2));
        }
        shuffled = false;
    }

    final static void swapEntries(int values[], int a, int b) {
        int l = values[a];
        values[a] = values[b];
        values[b] = l;
    }

    public final void setAllStates(int state) {
        int j;
        // Each pass writes slot j and j + 32, covering all 64.
        for (j = 0; j <= 31; j++) {
            cardState[j] = state;
            cardState[j + 32] = state;
        }
    }
    
    
    // position selects the option row, what is 1 = select, 2 = increase, 3 = decrease
    public static void changeSetting(int position, int what) {
	
		// Select toggles vibration or the row-3 option and switches a volume between off and 25%.
		// Each label goes into menuValues at menuScreen.menuIndex, so that index must point at the
		// row being changed.
		if (what == 1) {	
			if(position ==0){
				if(GameData.vibration == 1){
					GameData.vibration = 0;
				}else{
					GameData.vibration = 1;
				}
			
				if((GameData.vibration) == 0){
					
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");
					
					SoundManager.vibrationEnabled = true;
		        	// Turning vibration on gives a short buzz as feedback.
		        	SoundManager.vibrate(40);
				}		
			}else if(position == 3){
				
				if(GameData.toggleOption == 1){
					GameData.toggleOption = 0;
			
				}else{
					GameData.toggleOption = 1;
	
				}
				if((GameData.toggleOption) == 0){
				
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");
				
				}	
				
				
			}else if(position == 2){	
				if (GameData.musicVolume > 0) {
					GameData.musicVolume = 0;
				
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");
					
					SoundManager.musicVolume = GameData.musicVolume;
					SoundManager.setMusicVolume(GameData.musicVolume);
		        	
					// Turning music off also stops playback and clears musicOn.
					SoundManager.stopMusic();
					GameData.musicOn = false;
				
				}else {

					if(GameData.musicOn == false){
						GameData.musicOn = true;
					}
					GameData.musicVolume = 25;
					SoundManager.musicVolume = GameData.musicVolume;
					SoundManager.setMusicVolume(GameData.musicVolume);
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = 25 + "%";
				}
				
			}else if(position == 1){
				
				if (GameData.soundVolume > 0) {
					GameData.soundVolume = 0;
					SoundManager.setSoundVolume(GameData.soundVolume);
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");
					
				}else {
					GameData.soundVolume = 25;
					SoundManager.setSoundVolume(GameData.soundVolume);
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = 25 + "%";
					SoundManager.setSoundVolume(SoundManager.soundVolume);
					GameData.soundPlayer.play(1, 1,0);
				}			
			}
			
		}else if (what == 2) {	
			// Increase and decrease toggle vibration and the row-3 option just as select does.
			if(position ==0){
				if(GameData.vibration == 1){
					GameData.vibration = 0;
				}else{
					GameData.vibration = 1;
				}
			
				if((GameData.vibration) == 0){
					
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");
					SoundManager.vibrationEnabled = true;
		        	SoundManager.vibrate(40);
				}
			}else if(position == 2){	
				// Steps of 25 are capped at 100: 75 becomes 100 and 100 stays, so a value starting
				// at a multiple of 25 stays within 0, 25, 50, 75 and 100.
				if (GameData.musicVolume < 100) {
					GameData.musicVolume += 25;
				}
				SoundManager.musicVolume = GameData.musicVolume;
				SoundManager.setMusicVolume(GameData.musicVolume);
				GameData.menuValues[GameMidlet.menuScreen.menuIndex] = ""+GameData.musicVolume+"%";
				if(GameData.musicOn == false){
					GameData.musicOn = true;
				}
			
			}else if(position == 1){
				if (GameData.soundVolume < 100) {
					GameData.soundVolume += 25;
				}
				SoundManager.setSoundVolume(GameData.soundVolume);
				GameData.menuValues[GameMidlet.menuScreen.menuIndex] = ""+GameData.soundVolume+"%";
				SoundManager.setSoundVolume(GameData.soundVolume);
				GameData.soundPlayer.play(1, 1,0);
			}else if(position == 3){
				
				if(GameData.toggleOption == 1){
					GameData.toggleOption = 0;
					
				}else{
					GameData.toggleOption = 1;
				
				}
				if((GameData.toggleOption) == 0){
					
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");

				}	
				
				
			}
			
			
		}else if(what == 3){
			
			if(position ==0){
				if(GameData.vibration == 1){
					GameData.vibration = 0;
				}else{
					GameData.vibration = 1;
				}
			
				if((GameData.vibration) == 0){
					
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");
					
					SoundManager.vibrationEnabled = true;
		        	SoundManager.vibrate(40);
				}
				
			}else if(position == 2){
				// Floors at 0; reaching 0 labels the row OFF, stops the music and clears musicOn,
				// the same end state as select turning music off.
				if (GameData.musicVolume > 0) {	
					GameData.musicVolume -= 25;
				}
				SoundManager.musicVolume = GameData.musicVolume;
				SoundManager.setMusicVolume(GameData.musicVolume);
				GameData.menuValues[GameMidlet.menuScreen.menuIndex] = ""+GameData.musicVolume+"%";
				if (GameData.musicVolume == 0) {
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
					SoundManager.musicVolume = GameData.musicVolume;
					SoundManager.setMusicVolume(GameData.musicVolume);
		        	
					SoundManager.stopMusic();
					GameData.musicOn = false;
				}			

			}else if(position == 1){
				if (GameData.soundVolume > 0) {
					GameData.soundVolume -= 25;
				}
				GameData.menuValues[GameMidlet.menuScreen.menuIndex] = ""+GameData.soundVolume+"%"	;
				SoundManager.setSoundVolume(GameData.soundVolume);
				// At 0 the row shows OFF and the feedback sound is skipped.
				if (GameData.soundVolume == 0) {
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");
					
				}else{
					GameData.soundPlayer.play(1, 1,0);
				}		
			
			
			}else if(position==3){
				if(GameData.toggleOption == 1){
					GameData.toggleOption = 0;
					
				}else{
					GameData.toggleOption = 1;
					
				}
				if((GameData.toggleOption) == 0){
					
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("OFF");	
				}else{
					GameData.menuValues[GameMidlet.menuScreen.menuIndex] = GameData.texts.get("ON");

				}	
				
			}

		}
   
    }
    
    public final void pickRandomPair() {
        // Draws random slots until two different state-1 slots are found, so with fewer than two
        // such slots the loop never ends. The two cards need not share a picture. Indexes convert
        // to cells, for example 45 to column 5, row 5.
        loopIndex = 0;
		while (firstIndex == -9999 || secondIndex == -9999) {

			loopIndex = randomInt(cardCount);
			
			if (cardState[loopIndex] == 1 && firstIndex ==-9999) {
				firstIndex = loopIndex;
				
			}else if (cardState[loopIndex] == 1 && secondIndex ==-9999 && firstIndex != loopIndex) {
				secondIndex = loopIndex;
			}
		}
		
		colA = firstIndex % 8;
		rowA = firstIndex / 8;
		
		colB = secondIndex % 8;
		rowB = secondIndex / 8;
    }

    // one tick of the deal: the next pair's picture is shown, then a card flies to each of its two places
    public final void revealStep(int pairs) {
        // This method never resets waitCounter, so once it reaches 44 every later call takes the
        // dealing branch below.
        if (waitCounter == 0 && loopIndex < 32) {
            try {
                GameData.previewImages[pairOrder[loopIndex]] = Image.createImage("/b" + pairOrder[loopIndex] + ".png");
            } catch (IOException ex) {System.out.print("nastala chyba pri vytvarani obrazku: xxx"+ex);}
        }

        if (waitCounter == 44) {
            if (pickA != -9999 && pickB != -9999) {
                // On the first tick after a pair is found, both indexes are only converted to
                // cells; movement starts on the next tick.
                if (colA == -9999) {
                	colA = pickA % 8;
    				rowA = pickA / 8;
    				
    				colB = pickB % 8;
    				rowB = pickB / 8;
    				
    				return;
    			}
            	
            	// On arrival at the current target, that card turns face down (state 1).
            	if(curX==2+colA*(gap+gapCard) && curY==2+rowA*(gap+gapCard)){
            		cardState[colA+(rowA<<3)]=1;
            		
            		// Landing on a target equal to the second card ends the pair: pick and cell
            		// fields return to -9999 and the flight restarts from (0, 220). loopIndex
            		// already counts this pair, so with pairs 3, matched is set when the third
            		// pair's second card lands.
            		if(colA==colB && rowA==rowB){
            			pickA = -9999;
      	                pickB = -9999;
      	               	colA = -9999;
    	   				rowA = -9999;
    	   				
    	   				colB = -9999;
    	   				rowB = -9999;
    	   				
    	   				pairCleared=true;
    	   				curX=0;
        	   			curY=220;
        	   			if(loopIndex==pairs){
        	   				matched = true;
        	   			}          	   			
            		}
            		// Retargets to the second card; after a finished pair this copies -9999.
            		colA=colB;
          		    rowA=rowB;
            		
            	}

            	// Targets are 2 + cell * 22 on both axes, so cell (3, 1) is reached at (68, 24).
            	moveToward(2+colA*(gap+gapCard),2+rowA*(gap+gapCard),(GameData.moveSpeed+2));
            		
            	
                return;
            }

          	curX=0;
  			curY=startY;
  			
  			// Scans all 64 slots for the next picture id; as each id occurs twice, the first hit
  			// fills pickA and the second pickB.
  			scanIndex = 0;
  			while (scanIndex < cardCount) {
  				if (cardValues[scanIndex] == pairOrder[loopIndex]) {
  					if(pickA==-9999){
  						pickA = scanIndex;  						
  					}else{
  						pickB = scanIndex;
  					}
  				}
  				scanIndex++;
  			}

  			// Advances the deal and drops the preview image of the pair just found, which is
  			// pairOrder[loopIndex - 1].
  			loopIndex++;	
  			GameData.previewImages[pairOrder[loopIndex-1]]=null;
  			System.gc();
            return;
        }
        waitCounter++;
    }

    public final void countHidden() {
        int i;
        // Recounts state-1 slots from zero on each call.
        hiddenCount = 0;
        for (i = 0; i < cardCount; i++) {
            if (cardState[i] == 1) {
          	  hiddenCount++;
            }      
        }
    }
  
   
    public final void checkLastPair() {
    	System.out.println("check last");
        // If the two selected cells differ in value, nothing changes, since pairCount stays 0 and
        // the last-pair step below is skipped.
        pairCount = 0;
        firstCol = -9999;
        
        int i, j;
        if (cardValues[GameMidlet.menuScreen.selFirstCol + (GameMidlet.menuScreen.selFirstRow << 3)] == cardValues[GameMidlet.menuScreen.selSecondCol + (GameMidlet.menuScreen.selSecondRow << 3)]){	
        	cardState[GameMidlet.menuScreen.selFirstCol + (GameMidlet.menuScreen.selFirstRow << 3)] = 2;
            cardState[GameMidlet.menuScreen.selSecondCol + (GameMidlet.menuScreen.selSecondRow << 3)] = 2;
        	
            // In this row-major scan the first state-1 card fills firstCol/firstRow and each later
            // one overwrites secondCol/secondRow; with cards left at 10 and 53 that gives (2, 1)
            // and (5, 6).
            for (i = 0; i <= 7; i++) {
            	for (j= 0; j <= 7; j++) {
            	
            		if (cardState[j + (i << 3)] == 1) {
            			pairCount++;

            			if (firstCol == -9999) {
            				firstCol = j;
            				firstRow = i;
            			} else {
            				secondCol = j;
   	   				    	secondRow = i;
   	   				    }
   	   			   	}
   			   	}
            }
        }
             
        // only one pair is left face down
        if (pairCount == 2) {
        	// Preselects the last pair on menuScreen, puts its cursor on the first card, loads
        	// that picture's images and requests state 16.
        	GameMidlet.menuScreen.selectionCount = 0;
        	GameMidlet.menuScreen.cursorX = firstCol;
        	GameMidlet.menuScreen.cursorY = firstRow;
        	GameMidlet.menuScreen.selFirstCol = firstCol;
        	GameMidlet.menuScreen.selFirstRow = firstRow;
        	GameMidlet.menuScreen.selSecondCol = secondCol; 
        	GameMidlet.menuScreen.selSecondRow = secondRow ;
        	
        	try {
        		faceImages[cardValues[firstCol + (firstRow << 3)]] = Image.createImage("/" + cardValues[GameMidlet.menuScreen.cursorX + (GameMidlet.menuScreen.cursorY << 3)] + ".png");
        		GameData.previewImages[cardValues[firstCol + (firstRow << 3)]] = Image.createImage("/b" + cardValues[GameMidlet.menuScreen.cursorX + (GameMidlet.menuScreen.cursorY << 3)] + ".png");
                
            } catch (IOException ex) {GameMain.log("nastala chyba pri vytvarani obrazku: " + ex);}
        	
        	GameMidlet.menuScreen.nextState = 16;
        	
        }
    }

    public final void paint(Graphics g, int cursorX, int cursorY) {
    	// Covers the 176 by 220 screen in dark red, then the background; slots in a state other
    	// than 0 or 1 show only the background.
    	g.setColor(0x3D0000);
    
    	g.fillRect(0, 0, 176,220);
    	 g.drawImage(backgroundImage, 0, 0, g.TOP | g.LEFT);
    	 
        for (int k = 0; k <= 7; k++) {
        	for (int l = 0; l <= 7; l++) {
        		if (cardState[l + (k << 3)] == 1) {
    			    g.drawImage(cardImage, 2+l * (gap+gapCard), k * (gap+gapCard)+boardTop, g.TOP | g.LEFT);
    			} else if(cardState[l + (k << 3)] == 0){
    				 g.drawImage(faceImages[cardValues[l + (k << 3)]], 2+l * (gap+gapCard), k * (gap+gapCard)+boardTop, g.TOP | g.LEFT);			
    			}    		
        	}
    	}
        
        // gameState 10 hides both the cursor and the status icons.
        if(GameMidlet.menuScreen.gameState!=10){
             g.drawImage(selectImage, boardOffsetX+cursorX * (gap+gapCard), boardOffsetY+cursorY * (gap+gapCard), g.TOP | g.LEFT);
        }
      
        if(GameMidlet.menuScreen.showStatus==true && GameMidlet.menuScreen.gameState!=10){   		
	    	// Bonus icon p goes at x = 5p + 1, so the third (p = 2) lands at 11.
	    	for(int p=0;p<GameMidlet.menuScreen.bonusCount;p++){	        		
	    		g.drawImage(GameMidlet.menuScreen.bonusIcon, p*3+2*p+1, 0, Graphics.TOP | Graphics.LEFT);	        				
	        }		    	        
	        // Three life crosses are placed leftward from the right edge; with livesLeft 2 the
	        // first two show frame 0 and the third frame 1.
	        for(int p=1; p<4; p++){
	        	if(p<=GameMidlet.menuScreen.livesLeft){
	        		lifeCross.setFrame(0);	    	    
	    		}else{
	    			lifeCross.setFrame(1);	      			
	    		}
		        lifeCross.setPosition(176 - (p) * (crossImage.getWidth()/2 ), 0);
		        lifeCross.paint(g);
	    	}	    	
        }
        
        // Leaves white as the current colour for whatever draws next.
        g.setColor(0xFFFFFF);	
    }
    
    
    // steps the animated card position toward the target point
     public final void moveToward(int targetX, int targetY, int shift) {	
    	// maxDelta is the longer axis distance, and step = delta * 2^shift / maxDelta, so the
    	// longer axis moves 2^shift pixels and the other in proportion. From (0, 220) to (46, 46)
    	// with shift 3: stepX = 46 * 64 / 1392 = 2 and stepY = -8.
    	deltaX = targetX - curX;
		deltaY = targetY - curY;
		
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			maxDelta = Math.abs(deltaX);
		} else {
			maxDelta = Math.abs(deltaY);
		}
		
		// Skipping this at the target avoids dividing by a zero maxDelta; the old step is then
		// added again and the snap below puts the point back.
		if ((curX != targetX) || (curY != targetY)) 
		{
			stepX = (deltaX << shift << shift) / (maxDelta << shift);
				
			stepY = (deltaY << shift << shift) / (maxDelta << shift);
		}
		
		curX += stepX;
		curY += stepY;	
		
		// Snaps to the target once the distance left on both axes is within one step.
		if (Math.abs(deltaX) <= Math.abs(stepX) && Math.abs(deltaY) <= Math.abs(stepY)) {	
			curX = targetX;
			curY = targetY;		
		}
    }
}
