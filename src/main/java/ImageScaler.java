/*
 * Resizes an image by nearest-neighbour sampling in two passes: columns are copied into an
 * intermediate image of the new width, then its rows into the final size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler {

	public static Image scaleImage(Image src, int nw, int nh) {
		int w = src.getWidth();
		int h = src.getHeight();

		// 寬度放大或縮小比率
		Image image1 = Image.createImage(nw, h);
		Graphics g = image1.getGraphics();
		// 16.16 fixed-point step; w=100, nw=50 gives 131072, two source pixels per column,
		// starting half a step in.
		int ratio = (w << 16) / nw;
		int pos = ratio / 2;

		// 寬度放大或縮小處理
		int dex;
		int join = Graphics.TOP | Graphics.LEFT;
		for (dex = 0; dex < nw; dex++) {
			g.setClip(dex, 0, 1, h);
			g.drawImage(src, dex - (pos >> 16), 0, join);
			pos += ratio;
		}

		// 高度放大或縮小比率
		ratio = (h << 16) / nh;
		pos = ratio / 2;

		Image image = Image.createImage(nw, nh);
		g = image.getGraphics();

		// 高度放大或縮小處理
		for (dex = 0; dex < nh; dex++) {
			g.setClip(0, dex, nw, 1);
			g.drawImage(image1, 0, dex - (pos >> 16), join);
			pos += ratio;
		}

		return image;
	}
}
