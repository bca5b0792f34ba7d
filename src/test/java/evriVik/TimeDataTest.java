/*
 * Checks the TimeData statistics on eight time points, each also stored as a two-value set.
 */
package evriVik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeDataTest {

	private static TimeData eightPoints() {
		TimeData td = new TimeData(2);
		// These times sum to 40 with mean 5, and their squared deviations sum to 32, so the sample
		// SD divides by 7. The second value in each set doubles the time, which gives 128 / 7.
		for (int t : new int[] {2, 4, 4, 4, 5, 5, 7, 9}) {
			td.addTimePoint(t, new int[] {t, 2 * t}, 2);
		}
		return td;
	}

	@Test
	public void meanTotalAndSampleSD() {
		TimeData td = eightPoints();
		assertEquals(8, td.getNumTimes());
		double mean = td.getMean();
		assertEquals(5.0, mean, 1e-9);
		assertEquals(40, td.getTotalTime());
		assertEquals(Math.sqrt(32.0 / 7), td.getSD(mean), 1e-9);
	}

	@Test
	public void perIntervalMeanAndSDMatchTheSummaryRule() {
		TimeData td = eightPoints();
		assertEquals(2, td.getSizeTimeSet());
		assertEquals(5.0, td.getSetMean(0), 1e-9);
		assertEquals(Math.sqrt(32.0 / 7), td.getSetSD(0, 5.0), 1e-9);
		assertEquals(10.0, td.getSetMean(1), 1e-9);
		assertEquals(Math.sqrt(128.0 / 7), td.getSetSD(1, 10.0), 1e-9);
	}

	@Test
	public void medianOfEvenOddAndSingleCounts() {
		TimeData td = eightPoints();
		// The eight sorted values have 4 and 5 at the middle, so the median is 4.5; after 1 is
		// added, nine values leave the fifth, 4.
		assertEquals(4.5, td.getMedian(), 1e-9);
		td.addTimePoint(1, new int[] {1, 2}, 2);
		assertEquals(4.0, td.getMedian(), 1e-9);

		TimeData one = new TimeData(0);
		one.addTimePoint(7, new int[0], 0);
		assertEquals(7.0, one.getMedian(), 1e-9);
	}
}
