/*
 * Flies the shared simulated UFO on a scripted mission: it marks two destinations in the view,
 * waits for a key press, climbs straight up to 5 m, steers to each point until within 0.5 m, then
 * descends until the radar reads under 0.1 m. Every phase polls the simulation in short sleep
 * loops.
 */
package de.garnetec.ufo;

/**
 * Example control program: opens the window, flies the UFO to two destinations and lands.
 */
public class UfoExample {
	
	public static void main(String[] args) throws InterruptedException {
		UfoView view = new UfoView(true, false, 10);
		UfoSim sim = UfoSim.getInstance();
		double[][] dest = {{-15, 10}, {12, -8}};
		for (double[] p : dest)
			view.addDestination(p[0], p[1]);
		
		view.print("Press a key in this console to start the flight.");
		while (!view.getTrigger())
			Thread.sleep(10);
		
		view.print("Climbing to 5 m");
		// Inclination is set while speed is still 0, so the climb is purely vertical.
		sim.setI(90);
		sim.setV(10);
		while (sim.getZ() < 5)
			Thread.sleep(1);
		sim.setI(0);
		
		for (double[] p : dest) {
			view.print("Flying to x = "+p[0]+" m, y = "+p[1]+" m");
			double dx, dy;
			// The assignments refresh dx and dy for atan2; from the origin toward (-15, 10), atan2
			// gives about 146.3°, sent as 146.
			while (Math.hypot(dx = p[0]-sim.getX(), dy = p[1]-sim.getY()) > 0.5) {
				sim.setD((int)Math.round(Math.toDegrees(Math.atan2(dy, dx)))); // head for the point
				Thread.sleep(1);
			}
		}
		
		view.print("Landing");
		sim.setI(-90);
		while (sim.getRadar() >= 0.1)
			Thread.sleep(1);
		sim.setV(0);
		view.clearDestinations();
		
		view.print("Landed after "+String.format("%.1f", sim.getDist())+" m. Press a key to end.");
		while (!view.getTrigger())
			Thread.sleep(10);
		System.exit(0);
	}
}
