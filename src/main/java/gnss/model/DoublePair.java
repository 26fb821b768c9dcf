/*
 * Mutable holder for two doubles, set by the constructor and public afterwards.
 */
package gnss.model;

public class DoublePair {
    public double first;
    public double second;
    public DoublePair(double first, double second) {
        this.first = first;
        this.second = second;
    }
}
