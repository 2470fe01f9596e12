/*
 * Builds real UfoView windows and renders the map component into an offscreen image, so drawn
 * colors can be checked at map coordinates. Key presses are dispatched straight to the console
 * area. The last test drives the shared UfoSim and expects the view's map and title to reflect its
 * position and crash.
 */
package de.garnetec.ufo;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class UfoViewTest {
	
	private static final int BLACK = 0x000000, WHITE = 0xffffff, GREY = 0x808080;
	
	// paints the map of a view into an image
	private static BufferedImage paintMap(UfoView view) {
		// The test expects the map to be the first component of the content pane.
		Component map = view.getContentPane().getComponent(0);
		BufferedImage img = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
		map.paint(img.getGraphics());
		return img;
	}
	
	// color at x / y meters from the map center
	private static int colorAt(BufferedImage img, double x, double y, int scaling) {
		// Masking with WHITE drops alpha; y is subtracted because image rows grow downward. At
		// scaling 10, (-10, 5) lands 100 px left of center and 50 px above it.
		return img.getRGB(img.getWidth()/2+(int)(x*scaling), img.getHeight()/2-(int)(y*scaling)) & WHITE;
	}
	
	// width of the scale bar at the bottom left
	private static int scaleBarWidth(BufferedImage img) {
		int w = 0;
		// Counts black pixels from x = 10 along the row 9 px above the bottom, stopping at the
		// first non-black one.
		while ((img.getRGB(10+w, img.getHeight()-9) & WHITE) == BLACK)
			w++;
		return w;
	}
	
	@Test
	public void opensWithOrWithoutConsoleAndScaling() {
		UfoView view = new UfoView(true, true, 0);
		assertEquals(new Dimension(600, 800), view.getSize());
		assertTrue(view.consoleJTextArea.isShowing());
		assertTrue(view.isAlwaysOnTop());
		// With scaling 0 the bar is expected to be 100 px wide; with 20 it is 200 px.
		assertEquals(100, scaleBarWidth(paintMap(view)));
		view.dispose();
		
		view = new UfoView(false, false, 20);
		assertEquals(new Dimension(600, 600), view.getSize());
		assertFalse(view.consoleJTextArea.isShowing());
		assertFalse(view.isAlwaysOnTop());
		assertEquals(200, scaleBarWidth(paintMap(view)));
		view.dispose();
	}
	
	@Test
	public void printsLinesToConsole() {
		UfoView view = new UfoView(true, false, 10);
		view.print("first");
		view.print("second");
		assertEquals("first\nsecond\n", view.consoleJTextArea.getText());
		view.dispose();
	}
	
	@Test
	public void drawsAndClearsDestinations() {
		UfoView view = new UfoView(true, false, 10);
		view.addDestination(-10, 5);
		view.addDestination(15, -8);
		BufferedImage img = paintMap(view);
		assertEquals(BLACK, colorAt(img, -10, 5, 10));
		// At scaling 10, -10.7 m is 7 px left of the marker, inside the ring; -11 m is 10 px left,
		// on the rim.
		assertEquals(WHITE, colorAt(img, -10.7, 5, 10)); // white ring
		assertEquals(BLACK, colorAt(img, -11, 5, 10)); // black rim
		assertEquals(BLACK, colorAt(img, 15, -8, 10));
		view.clearDestinations();
		img = paintMap(view);
		assertEquals(WHITE, colorAt(img, -10, 5, 10));
		assertEquals(WHITE, colorAt(img, 15, -8, 10));
		view.dispose();
	}
	
	@Test
	public void reportsKeyPressOnce() {
		UfoView view = new UfoView(true, false, 10);
		assertFalse(view.getTrigger());
		view.consoleJTextArea.dispatchEvent(new KeyEvent(view.consoleJTextArea, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		// The trigger reads true once after the key press, then false again.
		assertTrue(view.getTrigger());
		assertFalse(view.getTrigger());
		view.dispose();
	}
	
	@Test
	public void showsUfoAndCrash() throws InterruptedException {
		UfoSim sim = UfoSim.getInstance();
		UfoView view = new UfoView(false, false, 10);
		sim.setD(0);
		sim.setI(0);
		// 36 km/h for 100 ms real time at SPEEDUP 4 moves about 4 m along x.
		sim.setV(36);
		Thread.sleep(100);
		sim.setV(0);
		double x = sim.getX(), y = sim.getY();
		BufferedImage img = paintMap(view);
		assertEquals(GREY, colorAt(img, x, y, 10));
		// The UFO is drawn grey at its position; 2 m to the right, 20 px away, the map is expected
		// to be white.
		assertEquals(WHITE, colorAt(img, x+2, y, 10));
		assertEquals("Ufo Simulation", view.getTitle());
		
		sim.setI(-90);
		sim.setV(36);
		while (sim.getZ() >= -0.5)
			Thread.sleep(1);
		sim.setV(0);
		// The pause gives the view time to notice z below 0 before the title is checked.
		Thread.sleep(100);
		assertEquals("Ufo Simulation - Bad luck, Ufo crashed", view.getTitle());
		view.dispose();
	}
}
