package de.garnetec.ufo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;

public class UfoView extends JFrame implements Runnable, KeyListener {
	
	private UfoSim sim = UfoSim.getInstance();
	private UfoMap map = new UfoMap();
	JTextArea consoleJTextArea;
	
	private int SCALING; // display scaling factor, map pixel/meter
	private double[] x = new double[0]; // array for destination points
	private double[] y = new double[0];
	private volatile boolean trigger = false;
	private static boolean noInstance = true;

	public UfoView(boolean console, boolean onTop, int scaling) {
		
		// Values outside 1..100, such as 0 or 150, fall back to 10 pixels per meter.
		if (scaling < 1 || scaling > 100)
			this.SCALING = 10;
		else 
			this.SCALING = scaling;
		
		setLayout(new BorderLayout());
		add(map,"Center"); // put map in center of frame
		
		// text area with console output
		consoleJTextArea = new JTextArea(12,80);
		consoleJTextArea.setText("");
		
		// console font, key listener, auto-scroll and scroll pane
		Font consoleFont = new Font("Courier", Font.PLAIN, 14);
		consoleJTextArea.setFont(consoleFont);
		// Only the console text area listens for keys, so trigger is set only while it has focus.
		consoleJTextArea.addKeyListener(this);
		consoleJTextArea.setEditable(false);
		DefaultCaret caret = (DefaultCaret) consoleJTextArea.getCaret();
		// ALWAYS_UPDATE moves the caret on every append from any thread, so the pane follows new
		// text.
		caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		consoleJTextArea.getCaret().setDot(Integer.MAX_VALUE); // scroll down to end of print
		JScrollPane pane = new JScrollPane (consoleJTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.pack();
		
		if (console) {
			add(pane,"South"); // put text area at the bottom of frame
			setSize(600,800);
		}
		else
			setSize(600,600);
			
		setTitle("Ufo Simulation");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
		setLocationRelativeTo(null);
		setAlwaysOnTop(onTop);
		
		try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    }
		catch (Exception e) { };
	    
		new Thread(this).start(); // start thread to repaint screen
		
		// The welcome text is printed only once per JVM because noInstance is static.
		if (noInstance) {
			System.out.println("Welcome to Ufo View");
			System.out.println("Image designed by Freepik, icon by M. Example, thenounproject.com");
			noInstance = false;
		}
	}
	
	public void print(String s) {
		consoleJTextArea.append(s+"\n");
	}
	
	public synchronized void addDestination(double xp, double yp) {
		// Adds nothing unless both arrays have equal length, keeping each x paired with the y at
		// the same index.
		if (x.length != y.length) 
			return;
		int points = x.length+1;
		double[] xtemp = Arrays.copyOf(x, points);
		double[] ytemp = Arrays.copyOf(y, points);
		xtemp[points-1] = xp;
		ytemp[points-1] = yp;
		// The arrays are grown by copying and replaced whole, never written in place; with 2
		// points both become length 3, holding the new point at index 2.
		x = xtemp;
		y = ytemp;
	}
	
	public synchronized void clearDestinations() {
		x = new double[0];
		y = new double[0];
	}
	
	/**
	 * Reports a key press once and clears the flag, so several presses before one poll give a
	 * single true.
	 */
	public boolean getTrigger() {
		if (trigger) {
			trigger = false;
			return true;
		}
		return false;
	}
	
	public void run() {
		while (isDisplayable()) {
			// Interrupts are ignored and the loop ends once the window is disposed, repainting about every 10 ms.
			try { Thread.sleep(10); } catch (InterruptedException e) {}
			map.repaint();
			if (sim.getZ() < -0.5)
				setTitle("Ufo Simulation - Bad luck, Ufo crashed");
		}
	}
	
	private class UfoMap extends Component {
		
		private BufferedImage mapImage = null;
		private BufferedImage ufoImage = null;
		private Font mapFont;
		
		public UfoMap() {
			// read in map image file, path relative to class files in directory
			try {
				mapImage = ImageIO.read(getClass().getResource("114060-OOYHOE-336.png"));
				ufoImage = ImageIO.read(getClass().getResource("ufo_icon.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// define some fonts
			mapFont = new Font("Courier", Font.PLAIN, 14);
		}
		
		public void paint(Graphics g) {
			
			// draw city map
			g.drawImage(mapImage,0,0,null);
            
			// draw coordinate orientation / origin
			g.setColor(Color.BLACK);
			// Draw order matters: the smaller white dot over the black one leaves a ring, and
			// destinations add a black center.
			drawCenteredDot(g, 0, 0, 12);
			g.setColor(Color.WHITE);
			drawCenteredDot(g, 0, 0, 8); 
			
			// draw destinations points; both arrays are taken together under the lock, as another thread may replace them
			double[] x, y;
			synchronized (UfoView.this) { x = UfoView.this.x; y = UfoView.this.y; }
			for (int i=0;i<x.length;i++) {
			   g.setColor(Color.BLACK);
			   // Meters become pixels by SCALING; the int cast truncates toward zero.
			   drawCenteredDot(g,(int)(x[i]*SCALING), (int)(y[i]*SCALING), 12);
			   g.setColor(Color.WHITE);
			   drawCenteredDot(g,(int)(x[i]*SCALING), (int)(y[i]*SCALING), 8);
			   g.setColor(Color.BLACK);
			   drawCenteredDot(g,(int)(x[i]*SCALING), (int)(y[i]*SCALING), 6);
			}

			// draw UFO icon
			drawCenteredImage(g, (int)(sim.getX()*SCALING), (int)(sim.getY()*SCALING), ufoImage);
			
			// write parameters on map (using display dimensions to position output) 
			g.setColor(Color.BLACK);
			g.setFont(mapFont);
			g.drawString(UfoSim.SPEEDUP+"x real-time", 10, 20);
			g.drawString("10 m", 10, getHeight()-12);
			// The scale bar is 10 m long, so at scaling 10 it is 100 px wide.
			g.fillRect(10, getHeight()-10, 10*SCALING, 2);
			g.drawString("x     "+String.format("%6.1f",sim.getX())+"  m", getWidth()-150, getHeight()-116);
			g.drawString("y     "+String.format("%6.1f",sim.getY())+"  m", getWidth()-150, getHeight()-103);
			g.drawString("z     "+String.format("%6.1f",sim.getZ())+"  m", getWidth()-150, getHeight()-90);
			g.drawString("v       "+String.format("%2d",sim.getV())+"    km/h", getWidth()-150, getHeight()-77);
			g.drawString("d      "+String.format("%3d",sim.getD())+"    deg", getWidth()-150, getHeight()-64);
			g.drawString("i      "+String.format("%3d",sim.getI())+"    deg", getWidth()-150, getHeight()-51);
			g.drawString("dist  "+String.format("%6.1f",sim.getDist())+"  m", getWidth()-150, getHeight()-38);
			g.drawString("radar  "+String.format("%6.2f",sim.getRadar())+" m", getWidth()-150, getHeight()-25);
			g.drawString("time  "+String.format("%6.1f",sim.getTime())+"  s", getWidth()-150, getHeight()-12);
		}
		
		private void drawCenteredDot(Graphics g, int x, int y, int radius) {
			// transform x / y to corresponding display coordinates centered in frame
			int dotDisplayX = getWidth()/2+x;
			// With height 600 and scaling 10, y = 5 m gives 50 px, drawn at row 300 - 50 = 250.
			int dotDisplayY = getHeight()/2-y; // further down --> less y, therefore minus

			// positions in fillOval are in pixel from upper-left corner, adjust by radius to draw centered 
			int xCentered = dotDisplayX - radius;
			int yCentered = dotDisplayY - radius;
			int diameter = radius*2;

			// The box is offset by radius and is 2*radius wide, so radius 12 gives a 24 px circle
			// centered on the point.
			g.fillOval(xCentered, yCentered, diameter, diameter);
		}
		
		private void drawCenteredImage(Graphics g, int x, int y, BufferedImage img) {
			// transform x / y to corresponding display coordinates centered in frame
			int imageDisplayX = getWidth()/2+x;
			int imageDisplayY = getHeight()/2-y; // further down --> less y, therefore minus

			// positions in drawImage are in pixel from upper-left corner, adjust by half the image size to draw centered 
			int xCentered = imageDisplayX - img.getWidth()/2;
			int yCentered = imageDisplayY - img.getHeight()/2;

			g.drawImage(img, xCentered, yCentered, null);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		trigger = true;
	}
	@Override
	public void keyReleased(KeyEvent e) {	}
	@Override
	public void keyTyped(KeyEvent e) { }
	
}
