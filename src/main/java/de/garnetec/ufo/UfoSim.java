package de.garnetec.ufo;

/**
 * The simulated UFO, shared by the window and the control program that flies it.
 */
public class UfoSim {
	
	public static final int SPEEDUP = 4; // simulation runs SPEEDUP times as fast as real time
	
	private static UfoSim instance = null;
	
	private long start = System.nanoTime(); // real time at the start of the simulation
	private double time = 0; // simulated time in s
	private double x = 0, y = 0, z = 0; // position in m, origin at map center, z up
	private double dist = 0; // distance flown in m
	private int v = 0; // speed in km/h
	private int d = 0; // direction in deg, counter-clockwise from x axis
	private int i = 0; // inclination in deg, 90 straight up
	
	private UfoSim() { }
	
	public static synchronized UfoSim getInstance() {
		if (instance == null)
			instance = new UfoSim();
		return instance;
	}
	
	// bring the state up to the present simulated time
	private void update() {
		double now = (System.nanoTime()-start)/1e9*SPEEDUP;
		double s = v/3.6*(now-time); // meters flown since last update
		double inc = Math.toRadians(i), dir = Math.toRadians(d);
		x += s*Math.cos(inc)*Math.cos(dir);
		y += s*Math.cos(inc)*Math.sin(dir);
		z += s*Math.sin(inc);
		dist += Math.abs(s);
		time = now;
	}
	
	public synchronized double getX() { update(); return x; }
	public synchronized double getY() { update(); return y; }
	public synchronized double getZ() { update(); return z; }
	public synchronized double getDist() { update(); return dist; }
	public synchronized double getTime() { update(); return time; }
	
	// distance to the ground straight below, the ground is flat at z = 0
	public synchronized double getRadar() { update(); return z; }
	
	public synchronized int getV() { return v; }
	public synchronized int getD() { return d; }
	public synchronized int getI() { return i; }
	
	public synchronized void setV(int v) { update(); this.v = v; }
	public synchronized void setD(int d) { update(); this.d = d; }
	public synchronized void setI(int i) { update(); this.i = i; }
}
