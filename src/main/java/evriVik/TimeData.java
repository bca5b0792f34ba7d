/*
 * Collects integer time points in a growable array, each with a parallel row of per-set values,
 * and computes summary statistics over them. addTimePoint appends a time and adds the given set
 * values into that point's row, growing both arrays together so that row i always belongs to time
 * i. getMean, getSD and getMedian work on the times; getOneTimeSet, getSetMean and getSetSD work
 * on one column of the rows. getMedian sorts the times in place, so it changes the order that
 * toString and later reads see.
 */
package evriVik;

public class TimeData
{
    /**
     * Starting capacity of times and the starting number of rows in timeSets.
     */
    private static int BASE = 4;
    private static double GROWTH_FACTOR = 2.0;

    private int nTimes = 0;
    private int[] times = new int[BASE];
    private int[][] timeSets;
    private int nTimeSets;
    private int totalTime;

    private double meanTime;
    private double medianTime;
    private double stdevTime;

    /**
     * nTSets sets the width of each row. Zero still allocates one-column rows but records zero
     * sets, so writeTimes and the per-set loops in main skip every column.
     */
    public TimeData(int nTSets)
    {
        if (nTSets == 0)
        {
            timeSets = new int[BASE][1];
            nTimeSets = 0;
        }
        else
        {
            timeSets = new int[BASE][nTSets];
            nTimeSets = nTSets;
        }
    }

    public int getNumTimes()
    {
        return nTimes;
    }

    public int getSizeTimeSet()
    {
        return nTimeSets;
    }

    public int getTotalTime()
    {
        return totalTime;
    }

    /**
     * Both getters hand out the live backing arrays, whose length exceeds nTimes. Only the first
     * nTimes entries hold data.
     */
    public int[] getTimes()
    {
        return times;
    }

    public int[][] getTimeSets()
    {
        return timeSets;
    }

    public String toString()
    {
        String s;
        if (nTimes != 0)
        {
            s = new StringBuffer("[").append(times[0]).toString();
            for (int i=1; i<nTimes; i++)
            {
                s = new StringBuffer(s).append(",").append(times[i]).toString();
            }
            s = new StringBuffer(s).append("]").toString();
        }
        else s = "[]";
        return s;
    }

    /**
     * Prints n rows, each prefixed by its index and showing the first nts columns of tset.
     */
    public static void writeTimes(int n, int nts, int[][] tset)
    {
        for (int i=0; i<n; i++)
        {
            System.out.print(new StringBuffer("     ").append(i).append(": ").toString());
            for (int j=0; j<nts; j++)
            {
                System.out.print(new StringBuffer(String.valueOf(tset[i][j])).append(" ").toString());
            }
            System.out.println();
        }
    }

    private static void log(String aMessage)
    {
        System.out.println(aMessage);
    }

    /**
     * The values in tset are added to the row at slot nTimes. A fresh row starts at zero, so the
     * stored values equal tset.
     */
    public void addTimePoint(int t, int[] tset, int nts)
    {
        // Growth happens once the next free slot is the last one. With capacity 4 it happens at
        // nTimes 3 and gives 6 slots, then at 5 and gives 10. Copied rows keep their old arrays,
        // and the new rows get width nts.
        if (nTimes == times.length - 1) 
        {
            int newL = (int) (nTimes * GROWTH_FACTOR);
            int[] newA = new int[newL];
            int[][] newTset = new int[newL][nts];
            for (int i=0; i<nTimes; i++) 
            {
                newA[i] = times[i];
                newTset[i] = timeSets[i];
            }
            times = newA;
            timeSets = newTset;
        }
        times[nTimes] = t;
        if (nts > 0)
        {
            for (int i=0; i<nts; i++)
                timeSets[nTimes][i] = timeSets[nTimes][i] + tset[i];
        }
        nTimes++;
    }

    // sorts the first n entries in descending order
    public static void sortTimes(int n, int[] tm)
    {
        // Bubble sort: each pass moves the smallest of the first i+1 entries to index i.
        for (int i=n-1; i>0; i--)
        {
            for (int j=0; j<i; j++)
            {
                if (tm[j+1] > tm[j])
                {
                    int temp = tm[j];
                    tm[j] = tm[j+1];
                    tm[j+1] = temp;
                }
            }
        }
    }

    // return the mean; also records the total time
    public double getMean()
    {
        double sum = 0.0;
        for (int i=0; i<nTimes; i++)
            sum += times[i];
        // The cast truncates any fractional part. With no times the mean is 0.0/0, which is NaN.
        totalTime = (int) sum;
        meanTime = sum / nTimes;
        return meanTime;
    }

    // returns the median of the times (sorts them in place)
    public double getMedian()
    {
        double median = 0.0;
        // With no time the result is 0.0.
        if (nTimes > 0)
        {
            // The sort is descending, so the median taken from the middle entries is the same
            // value an ascending sort would give.
            sortTimes(nTimes, times);
            // For 8 times, mid is 3 and indices 3 and 4 are averaged. For 5 times, mid is 1 and
            // index 2 is the middle.
            int mid = nTimes / 2 - 1;
            if (nTimes % 2 == 0)
            {
                median = (times[mid] + times[mid + 1]) / 2.0;
            }
            else
                median = times[mid + 1];
        }
        medianTime = median;
        return medianTime;
    }

    /**
     * Sample standard deviation with an n-1 divisor, around a mean the caller supplies, normally
     * the one from getMean. A single time or none gives 0.
     */
    public double getSD(double mean)
    {
        double sum = 0.0;
        double sd = 0.0;
        for (int i=0; i<nTimes; i++)
        {
            sum += (times[i] - mean) * (times[i] - mean);
        }
        if (nTimes <= 1)
            sd = 0.0;
        else
            sd = Math.sqrt(sum / (nTimes - 1));
        stdevTime = sd;
        return stdevTime;
    }

    /**
     * Copies column iset of the first nTimes rows, so iset must be below the row width.
     */
    public int[] getOneTimeSet(int iset)
    {
        int n = getNumTimes();
        int[][] tset = getTimeSets();
        int[] aSet = new int[n];
        for (int i=0; i<n; i++)
            aSet[i] = tset[i][iset];
        return aSet;
    }

    public double getSetMean(int iset)
    {
        double sum = 0.0;
        int[] aSet = getOneTimeSet(iset);
        int n = getNumTimes();
        for (int i=0; i<n; i++)
            sum += aSet[i];
        // With no times this is 0.0/0, which is NaN.
        return sum / n;
    }

    public double getSetSD(int iset, double mean)
    {
        double sum = 0.0;
        double sd = 0.0;
        int[] aSet = getOneTimeSet(iset);
        int n = getNumTimes();
        for (int i=0; i<n; i++)
        {
            sum += (aSet[i] - mean) * (aSet[i] - mean);
        }
        if (n <= 1)
            sd = 0.0;
        else
            sd = Math.sqrt(sum / (n - 1));
        return sd;
    }

    /**
     * Eight additions make the arrays grow twice. The demo then prints the times, their mean,
     * median and deviation, the rows, and the statistics for each column.
     */
    public static void main(String[] args)
    {
        int[] tset1 = {2,4,6};
        int[] tset2 = {5,10,15};
        int[] tset3 = {1,5,11};
        TimeData td = new TimeData(3);
        td.addTimePoint(5, tset1, 3);
        td.addTimePoint(6, tset2, 3);
        td.addTimePoint(7, tset3, 3);
        td.addTimePoint(8, tset1, 3);
        td.addTimePoint(9, tset1, 3);
        td.addTimePoint(10, tset2, 3);
        td.addTimePoint(11, tset3, 3);
        td.addTimePoint(12, tset3, 3);
        System.out.println(td);
        double mn = td.getMean();
        double sd = td.getSD(mn);
        double md = td.getMedian();
        System.out.println(new StringBuffer("Mean = ").append(mn).append(", Mode = ").append(md).append(", stndev = ").append(sd).toString());
        writeTimes(td.getNumTimes(), td.getSizeTimeSet(), td.getTimeSets());
        for (int i=0; i<td.getSizeTimeSet(); i++)
        {
            mn = td.getSetMean(i);
            sd = td.getSetSD(i, mn);
            System.out.println(new StringBuffer("For interval ").append(i).append(":  Mean = ").append(mn).append("   stndev = ").append(sd).toString());
        }
    }

}
