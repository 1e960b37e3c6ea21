/*
 * Draws a soft-key label on a bar built from barSprite frames: frame 0 as the start cap, frame 1
 * repeated every 3 pixels to cover the text, and frame 2 as the end cap, followed by the word in
 * orange. Coordinates assume a 176 by 220 screen with the bar's bottom on the screen's bottom
 * edge.
 */
import javax.microedition.lcdui.Graphics;

public final class StatusBar {



  
  // draws a soft-key label at the bottom left or bottom right
  public static void drawStatusText(Graphics g, String word, boolean left) {
	
 if(left){
		 
		GameMidlet.menuScreen.barSprite.setPosition(0, 220-GameMidlet.menuScreen.barImage.getHeight());
		GameMidlet.menuScreen.barSprite.setFrame(0);
	    GameMidlet.menuScreen.barSprite.paint(g);
	
	
		GameMidlet.menuScreen.barSprite.setFrame(1);
		// For a 30-pixel word, (30 + 10) / 3 = 13, so strips go at x 3..36 and the end cap at 30 +
		// 9 = 39.
		for(int i=1;i<((GameData.font.stringWidth(word)+10)/3);i++){
			GameMidlet.menuScreen.barSprite.setPosition(i*3, 220-GameMidlet.menuScreen.barImage.getHeight());
  			GameMidlet.menuScreen.barSprite.paint(g);
		}	
		GameMidlet.menuScreen.barSprite.setPosition(GameData.font.stringWidth(word)+1+8, 220-GameMidlet.menuScreen.barImage.getHeight());
		GameMidlet.menuScreen.barSprite.setFrame(2);
		GameMidlet.menuScreen.barSprite.paint(g);
		
		g.setColor(0xD28B09);
       	// Centres the text on y 212; a 14-pixel font starts at 199 + 13 - 7 = 205.
       	g.drawString(word,(5),199+(13-((GameData.font.getHeight()) >> 1)),g.TOP | g.LEFT);
}else{
		
		// The text starts at LeftCoord + 5 = 170 - width, so a 30-pixel word starts at x 140.
		int LeftCoord = (176-GameData.font.stringWidth(word)-12+1);

		GameMidlet.menuScreen.barSprite.setPosition(174-(GameData.font.stringWidth(word)+1)-8, 220-GameMidlet.menuScreen.barImage.getHeight());
		GameMidlet.menuScreen.barSprite.setFrame(0);
	    GameMidlet.menuScreen.barSprite.paint(g);
	
	
		GameMidlet.menuScreen.barSprite.setFrame(1);
		for(int i=1;i<((GameData.font.stringWidth(word)+10)/3);i++){
			GameMidlet.menuScreen.barSprite.setPosition(176-i*3-3,220-GameMidlet.menuScreen.barImage.getHeight());
  			GameMidlet.menuScreen.barSprite.paint(g);
		}
		GameMidlet.menuScreen.barSprite.setPosition(176-3,220-GameMidlet.menuScreen.barImage.getHeight());
		GameMidlet.menuScreen.barSprite.setFrame(2);
		GameMidlet.menuScreen.barSprite.paint(g);
		
		
		g.setColor(0xD28B09);
       	
  		g.drawString(word,LeftCoord+5,199+(13-((GameData.font.getHeight()) >> 1)),g.TOP | g.LEFT);
		}
  }
}
