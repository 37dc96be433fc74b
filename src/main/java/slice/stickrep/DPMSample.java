/*
 * Keeps one sampled state of a stick-based mixture: a Sticks sequence, one location parameter per
 * stick, one integer indicator per data point naming its stick, and the data itself.
 * ensureEnoughSticks grows the sticks and the location list together, and toString lists each
 * stick with the points whose indicator equals its index.
 */
package slice.stickrep;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nuts.util.EasyFormat;

import slice.util.TruncatedBeta;

public class DPMSample<L extends Location<D>,D> {
    
    /**
     * Concentration value passed as the first argument of the truncated beta draw for every new
     * stick; defaults to 1.
     */
    private double alpha0 = 1;
    
    private Sticks sticks;
    private List<L> locationParams;
    private List<Integer> indicators;
    private List<D> data;

    /**
     * Adds sticks until the remaining length drops below u. For example, with u = 0.2 and 0.3 of
     * stick left, one stick is added and the check runs again on the new remainder; with 0.1 left
     * nothing is added.
     */
    public void ensureEnoughSticks(double u, LocationDistribution<L,D> prior, Random rand) {
        while (getSticks().remainingStickLength() >= u) {
            sampleNewStick(prior, rand);
        }
    }

    public DPMSample() {
        this.sticks = new LinkedSticks();
        this.locationParams = new ArrayList<L>();
        this.indicators = new ArrayList<Integer>();
        this.data = new ArrayList<D>();
    }

    /**
     * Appends the stick and its location in the same call, so location i always belongs to stick
     * i, which the indicators and toString rely on.
     */
    private void sampleNewStick(LocationDistribution<L,D> prior, Random rand) {
        TruncatedBeta beta = new TruncatedBeta(getAlpha0(), 0, 1);
        double v = beta.sample(rand);
        getSticks().add(v);
        getLocationParams().add(prior.sample(rand));
    }

    @Override
    public String toString() {
        return toString(null);
    }

    public String toString(List<Double> aux) {
        // When aux is given, it needs one value per stick, printed after that stick's location.
        assert aux == null || aux.size() == locationParams.size();
        StringBuilder builder = new StringBuilder();

        for (int clusterIndex = 0 ; clusterIndex < locationParams.size(); clusterIndex++) {
            builder.append("Stick " + clusterIndex + ", " +
                           "length: " + EasyFormat.fmt(sticks.retreiveW(clusterIndex)) + " (v = " + EasyFormat.fmt(sticks.retreiveV(clusterIndex)) +"), " +
                           "loc. dist.: " + locationParams.get(clusterIndex).toString());

            if (aux!=null) builder.append(", aux: " + EasyFormat.fmt(aux.get(clusterIndex)));
            builder.append("\n");

            // Scans every point for each stick, so indicators needs an entry for each data index.
            // A point whose indicator matches no stick is never printed.
            for (int dataIndex = 0 ; dataIndex < data.size(); dataIndex++) {
                if (indicators.get(dataIndex)==clusterIndex) {
                    double ll = locationParams.get(clusterIndex).unnormLoglikelihood(data.get(dataIndex));
                    builder.append("\tPoint " + dataIndex + ", " +
                                   "value: " + data.get(dataIndex).toString() + ", " + 
                                   "log p(y|loc) propto " + ll + "\n");
                }
            }
        }    
        return builder.toString();
    }

    public void setAlpha0(double alpha0) {
        this.alpha0 = alpha0;
    }

    public void setData(List<D> data) {
        this.data = data;
    }

    public void setIndicators(List<Integer> indicators) {
        this.indicators = indicators;
    }

    public void setLocationParams(List<L> locationParams) {
        this.locationParams = locationParams;
    }

    public void setSticks(Sticks sticks) {
        this.sticks = sticks;
    }

    public double getAlpha0() {
        return alpha0;
    }

    public List<D> getData() {
        return data;
    }

    public List<Integer> getIndicators() {
        return indicators;
    }

    public List<L> getLocationParams() {
        return locationParams;
    }

    public Sticks getSticks() {
        return sticks;
    }
}
