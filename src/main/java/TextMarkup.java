/*
 * Lays out and draws text with inline tags that start with a tilde: b bold, c hex colour, d
 * default font and colour, l and u a line through or under the text, p a page marker. wrapText
 * breaks text into lines that fit a pixel width and appends two strings listing, per line, the
 * gaps to widen and the pixel width of its tags. justifyLines reads that layout to pad the gaps,
 * and drawMarkup draws one line at a time. font must be set first; lines, justified, spaceCounts
 * and offsets are only appended to, so repeated calls add to earlier output.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextMarkup {

	public Font font;

	private Font boldFont;
	public Image image;
	/**
	 * Caps both the spaces justifyLines adds to each gap and the number of extra single spaces it
	 * doubles.
	 */
	private int nb;
	private String line;//tady probiha skladani prepisovanych s modifikaci aktualne spracovavaneho radku
	public Vector lines,justified;
	public Vector colorStack;
	public boolean enabled;
	public int lineWidth;
	private int currentColor;

	private int maxWidth;
	public StringBuffer lineBuffer,spaceCounts,offsets,tagBuffer;
	private Vector extras;
	private Vector flags;
	/**
	 * Static, so all instances share it; justifyLines builds the gap string in it and replaceN
	 * clears and reuses it.
	 */
	public static StringBuffer scratch;
	private boolean delnak=false;

	public TextMarkup() {

		lineBuffer = new StringBuffer();
		spaceCounts=new StringBuffer();
		offsets=new StringBuffer();
		tagBuffer=new StringBuffer();

		image=null;
		font=null;
		enabled = true;
		lines = new Vector();
		justified = new Vector();
		colorStack = new Vector();
		nb=4;//max. pocet pridanych mezer
		extras = new Vector();
		flags = new Vector();

		scratch = new StringBuffer();
	}

	private int measureWidth(String s) {
		int x=-1;

		if (font!=null) {
			x=font.stringWidth(s);
		}
		return x;
	}

	// vrati index-te cislo z retezce cisel oddelenych mezerami
	private static int getNumberAt(String radek, int index) {
		// Each number is preceded by a space, as wrapText writes them; for " 1 0", index 0 yields
		// 1 and index 1 yields 0, since the last number runs to the end.
		int k=0;
		int kde = 0;
		int nextSpace = 0;
		int mezera=0;
		while(k<=index){k++;
		mezera = radek.indexOf(" ", kde);
		nextSpace = radek.indexOf(" ", mezera+1);
		kde=nextSpace;
		}
		int data = 0;
		if (nextSpace != -1 ) {
			data = Integer.parseInt(radek.substring(mezera+1,nextSpace));
		}else{
			data = Integer.parseInt(radek.substring(mezera+1,radek.length()));
		}
		return data;
	}

	// nahradi nejvyse nb vyskytu najdi retezcem nahradit
	private static String replaceN(int nb,String radek, String najdi, String nahradit) {
		// Makes nb replacements; each search resumes just past the inserted text, so a replacement
		// that contains the pattern is not matched again. A first match at index 0 is skipped for
		// a space.
		System.out.println("nahrada 1");
		String result = radek;
		int nahrada_len= nahradit.length();
		int najdi_len= najdi.length();
		System.out.println("nahrada 2");
		int kde;
		if ((kde = radek.indexOf(najdi)) == 0 && najdi == " ") {
			kde = radek.indexOf(najdi, kde+1);
		}
		scratch.setLength(0);

		System.out.println("nahrada 3");
		System.out.println("nb: " + nb);
		if (kde != -1){
			for (int i=0;i<nb;i++) {
				System.out.println("nahrada 3.0");
				String leva = result.substring(0, kde);
				System.out.println("nahrada 3.1");
				String prava = result.substring(kde+najdi_len,result.length());
				System.out.println("nahrada 3.2");
				result =scratch.append(leva).append(nahradit).append(prava).toString();
				System.out.println("nahrada 3.3");
				kde = result.indexOf(najdi,kde+nahrada_len);
				System.out.println("nahrada 3.4");
				scratch.setLength(0);
				System.out.println("nahrada 3.5");
			}
		}
		System.out.println("nahrada 4");

		return result;
	}

	/**
	 * mezera divides the font height: 1 puts the line at the bottom of the row and 2 halfway down;
	 * ~u and ~l use them.
	 */
	private void drawUnderlined( String text, int x, int y, int mezera, Graphics g) {
		drawText( text, x, y, g );
		g.drawLine(x,y+font.getHeight()/mezera,x+measureWidth( text ),y+font.getHeight()/mezera);
	}

	public static void drawText( String text, int x, int y, Graphics g ) {
		g.drawString( text, x, y, Graphics.LEFT | Graphics.TOP );
	}

	/**
	 * Each pass adds the next word up to a space or newline to lineBuffer and measures it without
	 * tag widths. While it fits, the buffer becomes the candidate line; once it overflows, the
	 * previous candidate is emitted and scanning restarts after it.
	 */
	public final Vector wrapText( String text, int width ) {
		maxWidth = width;

		int obdobi,znak1,znak2;
		znak2=0;
		int text_length = text.length();
		int skip = 0;
		int last_end = 0;
		int nc = 0;
		int another = 0;//temp var
		int pocet_ff_last = 0;
		int pocet_odsazeni_last_offset = 0;
		int text_width_no_tags = 0;
		boolean newline = false;

		int sw_b,sw_u,sw_d,sw_l,sw_c;//sirky tagu
		sw_b=measureWidth("~b");
		sw_u=measureWidth("~u");
		sw_d=measureWidth("~d");
		sw_l=measureWidth("~l");
		sw_c=measureWidth("~c");

		lineBuffer.setLength(0);

		if(text_length!=0)
		{
			while ( skip < text_length ) {
				obdobi = text.indexOf( '\n', skip );znak1 = text.indexOf( ' ', skip );
				// With no break left the word runs to the end of the text; a space before the next
				// newline counts one more gap in znak2, while a newline first ends the paragraph.
				if(obdobi==-1&&znak1==-1) nc=text_length;
				else if ( obdobi != -1 && znak1 != -1 ) {
					if ( obdobi < znak1 ) {
						nc = obdobi;
						newline=true;
					}

					if ( obdobi > znak1 ) {
						nc = znak1;
						znak2++;
					}
				}

				if ( obdobi != -1 && znak1 == -1 ) {
					nc = obdobi;
					newline  = true;
				}
				if ( obdobi == -1 && znak1 != -1 ) {
					nc = znak1;
					znak2++;
				}

				if(obdobi==-1&&znak1==-1){
					lineBuffer.append( text.substring( last_end, nc ) );
				}
				else{
					lineBuffer.append( text.substring( last_end, nc + 1 ) );
				}

				// sirka tagu (~), ktera se nepocita do sirky radku
				text_width_no_tags=0;
				// Tags are left out of the fit check; for ~c the eight characters after the
				// letter, which hold the colour, are subtracted too.
				int pocet_ff=0;
				while (lineBuffer.toString().indexOf("~",pocet_ff) != -1) {
					int poz_start_tag = lineBuffer.toString().indexOf("~",pocet_ff);
					char znak=lineBuffer.toString().charAt(poz_start_tag+1);
					if(poz_start_tag!=-1){
						switch(znak){
						case 'b':{
							text_width_no_tags=text_width_no_tags+sw_b;
							pocet_ff=poz_start_tag+1;
							break;
						}
						case 'c':{
							text_width_no_tags=text_width_no_tags+ sw_c + measureWidth(lineBuffer.toString().substring(poz_start_tag+2,poz_start_tag+10));
							pocet_ff=poz_start_tag+1;
							break;
						}
						case 'd':{
							text_width_no_tags=text_width_no_tags+sw_d;
							pocet_ff=poz_start_tag+1;
							break;
						}
						case 'l':{
							text_width_no_tags=text_width_no_tags+sw_l;
							pocet_ff=poz_start_tag+1;
							break;
						}
						case 'p':{
							// odstrani vsechny tagy ~p (7 znaku) z radku
							newline=false;
							delnak=false;
							// Every seven-character ~p tag is cut from the buffer; the three
							// characters from offset 3 must be digits or parseInt throws.
							String whatNumber=lineBuffer.toString().substring(poz_start_tag+3,poz_start_tag+6);
							Integer.parseInt(whatNumber);
							String Input= lineBuffer.toString();
							int pii = 0;
							int copy_from = 0;
							tagBuffer.setLength(0);
							while (Input.indexOf('~',pii) != -1) {
								int paa=Input.indexOf('~', pii);
								char tmp_b=Input.charAt(paa+1);
								pii=paa+1;
								if (tmp_b=='p') {
									tagBuffer.append(Input.substring(copy_from, paa));
									copy_from=paa+7;
								}
							}
							if (copy_from<Input.length()) tagBuffer.append(Input.substring(copy_from,Input.length()));
							String result=tagBuffer.toString();
							lineBuffer.setLength(0);
							lineBuffer.append(result);
							pocet_ff=poz_start_tag+1;
							break;
						}
						case 'u':{
							text_width_no_tags=text_width_no_tags+sw_u;
							pocet_ff=poz_start_tag+1;
							break;
						}
						default:{
							pocet_ff=poz_start_tag+1;
							break;
						}
						}
					}
				}

				// A buffer holding at most one word that is already too wide cannot be split; once
				// a trailing space is discounted and znak2 reaches 0, it is emitted whole.
				if(measureWidth(lineBuffer.toString())-text_width_no_tags>width&&(znak2==0||znak2==1)){
					if(lineBuffer.toString().charAt(lineBuffer.toString().length()-1)==' ')znak2=znak2-1;//kvuli paddingu
					if(znak2==0){
						lines.addElement(lineBuffer.toString());
						spaceCounts.append(" ").append( Integer.toString(pocet_ff_last));
						offsets.append(" ").append(Integer.toString(pocet_odsazeni_last_offset));

						if(delnak){
							flags.addElement(Integer.toString(1));
							extras.addElement(Integer.toString(0));
						}else{
							flags.addElement(Integer.toString(0));
							extras.addElement(Integer.toString(0));
						}
						delnak=false;
						lineBuffer.setLength(0);
						znak2=0;
					}
				}

				// With room for "aa bb" only: "aa " and "aa bb " fit and leave another at 5;
				// adding "cc" overflows, so the else branch emits "aa bb " with one gap and
				// rescans from 6, so "cc" starts the next line.
				if(measureWidth(lineBuffer.toString())-text_width_no_tags<=width){
					line = lineBuffer.toString();

					pocet_ff_last=znak2;
					pocet_odsazeni_last_offset=text_width_no_tags;
					// A leading space is removed and not counted as a gap; a trailing one is kept
					// but also not counted.
					if(line.length()>1&&line.charAt(0)==' '){
						line = line.substring(1, line.length());
						pocet_ff_last=pocet_ff_last-1;
					}
					if(line.length()!=0&&line.charAt(line.length()-1)==' '){
						pocet_ff_last=pocet_ff_last-1;
					}

					// konec radku - posledni znak (enter) se odrizne
					if(newline){
						// The newline is cut off and the line gets a gap count of 0, so
						// justifyLines leaves the last line of a paragraph unpadded.
						if(line.length()-1==0){
							line=" ";
						}
						line = line.substring( 0, line.length()-1 );
						lines.addElement( line );

						if(delnak==true){
							flags.addElement(Integer.toString(1));
							extras.addElement(Integer.toString(0));
						}else{
							flags.addElement(Integer.toString(0));
							extras.addElement(Integer.toString(0));
						}
						delnak=false;

						spaceCounts.append(" ").append(Integer.toString(0));
						offsets.append(" ").append(Integer.toString(0));
						newline=false;
						line = "";
						lineBuffer.setLength(0);
						znak2=0;
					}
					// The break after the last word that fit, where scanning resumes if the next
					// word overflows.
					another = nc;
					last_end = nc+1;
					skip=nc+1;
				}
				else {
					// radek je moc siroky - ulozi se posledni vejdouci se verze
					lines.addElement( line );
					spaceCounts.append(" ").append(Integer.toString(pocet_ff_last));
					offsets.append(" ").append(Integer.toString(pocet_odsazeni_last_offset));

					if(delnak==true){
						flags.addElement(Integer.toString(1));
						extras.addElement(Integer.toString(0));
					}else{
						flags.addElement(Integer.toString(0));
						extras.addElement(Integer.toString(0));
					}
					delnak=false;

					lineBuffer.setLength(0);
					znak2=0;
					last_end = another+1;
					skip = another+1;
				}

			}
			// Emits the final candidate unless a newline already flushed it and left line empty.
			if (line.length()>0) {
				lines.addElement( line );
				if(delnak==true){
					flags.addElement(Integer.toString(1));
					extras.addElement(Integer.toString(0));
				}else{
					flags.addElement(Integer.toString(0));
					extras.addElement(Integer.toString(0));
				}
				delnak=false;
				if(line.length()!=0&&line.charAt(line.length()-1)==' '){
					znak2=znak2-1;
				}

				spaceCounts.append(" ").append( Integer.toString(znak2));
				offsets.append(" ").append(Integer.toString(text_width_no_tags));

				lineBuffer.setLength(0);
			}
			// posledni dva prvky: pocty mezer a sirky tagu jednotlivych radku
			lines.addElement( spaceCounts.toString() );
			lines.addElement( offsets.toString() );
		}
		return lines;
	}

	public final Vector justifyLines( Vector source, int rmarg_width ) {
		System.out.println("add Spaces 1 ");
		int nc = source.size() - 2;
		int space_width = measureWidth( " " );
		String what = source.elementAt( nc ).toString();
		String last_what = source.elementAt( nc + 1 ).toString();
		System.out.println("add Spaces 2 ");
		for ( int i = 0; i < nc; i++ ) {
			line = source.elementAt( i ).toString();
			int result=getNumberAt( last_what, i );
			int rightSpace = (rmarg_width-(measureWidth( line ) - result))/space_width;

			int whtf_spaces = getNumberAt( what, i );
			if ( whtf_spaces == 0 ) {
				justified.addElement( line );
			} else {
				int add_leftSpace,add_rightSpace;
				add_leftSpace=add_rightSpace= 0;
				if(whtf_spaces>=0)add_leftSpace=rightSpace/whtf_spaces;
				if (add_leftSpace > nb) add_leftSpace = nb;
				if(whtf_spaces>=0)add_rightSpace=rightSpace%whtf_spaces;
				if (add_rightSpace > nb) add_rightSpace =nb;

				scratch.append(" ");
				if(add_leftSpace!=0){
					GameMain.log("1.1");
					for( int j = 0; j < add_leftSpace; j++ ) {
						scratch.append( " " );
					}

					GameMain.log("1.1.1");
					// The gap string is taken from scratch before the call, because replaceN
					// clears scratch on entry.
					line = replaceN(whtf_spaces,line, " ", scratch.toString());
					GameMain.log("1.1.2");
					line = replaceN( add_rightSpace,line, " ", "  " );
					GameMain.log("1.1.3");
					justified.addElement( line );

				}
				GameMain.log("1.2");
				if( (add_rightSpace!=0) && (add_leftSpace==0) ){
					line = replaceN( add_rightSpace,line, " ", "  " );
					justified.addElement( line );
				}
				if( (add_leftSpace==0) && (add_rightSpace==0)){
					justified.addElement( line );
				}
				scratch.setLength(0);
			}
		}
		GameMain.log("1.3");
		// Keeps the result in the wrapText shape: the lines, then two trailing entries.
		justified.addElement( "0" );
		justified.addElement( "0" );

		return justified;
	}

	/**
	 * Draws the text before the first tilde, then for each tag the text from two characters after
	 * it up to the next tilde or the end, moving lastX on by each piece's width. colorStack keeps
	 * one colour per row index row + scroll, so a ~c colour carries into later rows.
	 */
	public final void drawMarkup( String text, int x, int y, int width, int row, int scroll, Graphics g ) {
		String optionChar;
		int lastX = 0;
		char tmpstr_charAt = ' ';
		int color = g.getColor();
		line = text;
		String attr_width_c;
		if ( line.length() != 0 ) {
			int open = line.indexOf( "~" );
			int close = line.indexOf( "~", open + 1 );
			int index = row + scroll;
			// The first call seeds the stack with the colour g is using.
			if ( colorStack.size() == 0 ) {
				colorStack.addElement( Integer.toString( color ) );// set the first one to the
																	// normal text color if there
																	// isn't one
				currentColor = color;
			}
			// A row reached for the first time inherits the colour left by the previous one.
			if ( colorStack.size() == index ) {
				colorStack.addElement( Integer.toString( currentColor ) );
			}
			if ( colorStack.size() >= index ) {
				g.setColor( Integer.parseInt( colorStack.elementAt( index ).toString() ) );
			}
			if ( open == -1 ) {
				open = 0;
				drawText( text, x, y, g );
			} else {
				if ( close == -1 ) {
					close = line.length();
				}
				String subString = line.substring( 0, open );
				tmpstr_charAt = line.charAt( ( open + 1 ) );
				lastX = measureWidth( subString );
				drawText( subString, x, y, g );
			}

			while ( open != -1 ) {
				switch ( tmpstr_charAt ) {
				case 'b':{
					// Bold stays set on g until a ~d resets the font.
					optionChar = line.substring( ( open + 2 ), close );
					boldFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD,
							Font.SIZE_SMALL );
					g.setFont( boldFont );
					drawText( optionChar, x + lastX, y, g );
					lastX += measureWidth( optionChar );
					break;
				}
				case 'c':{
					int col = 0;
					optionChar = line.substring( ( open + 2 ), close );
					// For a tag at open, characters open+3 to open+8 are read as six hex digits
					// and the text starts at open+10.
					col = Integer.parseInt( optionChar.substring( 1, 7 ), 16 );
					String coloredText = line.substring( ( open + 10 ), close );
					g.setColor( col );
					drawText( coloredText, x + lastX, y, g );
					lastX += measureWidth( coloredText );
					currentColor = col;
					break;
				}
				case 'd':
				{
					optionChar = line.substring( ( open + 2 ), close );
					g.setColor( color );
					g.setFont( font );//default
					drawText( optionChar, x + lastX, y, g );
					lastX += measureWidth( optionChar );
					currentColor = color;
					break;
				}
				case 'l':{
					optionChar = line.substring( ( open + 2 ), close );
					drawUnderlined( optionChar, x + lastX, y, 2, g );
					lastX += measureWidth( optionChar );
					break;
				}
				case 'p':{//page break
					// Draws nothing; the three characters from open+3 must be digits or parseInt
					// throws.
					attr_width_c=line.substring(open+3,open+6);
					Integer.parseInt(attr_width_c);
					break;
				}
				case 'u':{
					optionChar = line.substring( ( open + 2 ), close );
					drawUnderlined( optionChar, x + lastX, y, 1, g );
					lastX += measureWidth( optionChar );
					break;
				}
				default:
					break;
				}

				open=line.indexOf("~",open+1);
				tmpstr_charAt=line.charAt(open+1);
				close=line.indexOf("~", open+1);
				if(close==-1){
					close = line.length();
				}
			}

			// Restores the colour but not the font, so bold from ~b remains on g.
			g.setColor( color );
		}
		// An empty line still records the carried colour for its row.
		if ( colorStack.size() == row + scroll ) {
			colorStack.addElement( Integer.toString( currentColor ) );
		}
	}

}
