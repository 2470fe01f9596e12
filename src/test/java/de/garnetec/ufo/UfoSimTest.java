/*
 * Checks the singleton UfoSim's clock speedup and flight geometry against real elapsed time,
 * comparing only changes since the other tests share its state.
 */
package de.garnetec.ufo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UfoSimTest {
	
	// shared with other tests, so only differences are compared
	private UfoSim sim = UfoSim.getInstance();
	
	@Test
	public void timeRunsSpeedupTimesAsFast() throws InterruptedException {
		double t0 = sim.getTime();
		long n0 = System.nanoTime();
		Thread.sleep(300);
		double real = (System.nanoTime()-n0)/1e9;
		// The tolerance allows 0.2 s of simulated time for timing jitter.
		assertEquals(UfoSim.SPEEDUP*real, sim.getTime()-t0, 0.05*UfoSim.SPEEDUP);
	}
	
	@Test
	public void flightMovesBySpeedInDirectionAndInclination() throws InterruptedException {
		sim.setD(60);
		sim.setI(30);
		double x0 = sim.getX(), y0 = sim.getY(), z0 = sim.getZ(), dist0 = sim.getDist();
		double t0 = sim.getTime();
		// Direction and inclination are set first, so the whole 36 km/h leg runs at 60° and 30°,
		// giving 10 m per simulated second.
		sim.setV(36); // 10 m/s
		Thread.sleep(200);
		sim.setV(0);
		double s = sim.getDist()-dist0;
		assertEquals(10*(sim.getTime()-t0), s, 0.1);
		// Expected values use cos 30° as the horizontal share, split by cos 60° and sin 60°.
		assertEquals(s*Math.cos(Math.PI/6)*Math.cos(Math.PI/3), sim.getX()-x0, 1e-9);
		assertEquals(s*Math.cos(Math.PI/6)*Math.sin(Math.PI/3), sim.getY()-y0, 1e-9);
		assertEquals(s*Math.sin(Math.PI/6), sim.getZ()-z0, 1e-9);
		assertEquals(sim.getZ(), sim.getRadar(), 0);
	}
}
