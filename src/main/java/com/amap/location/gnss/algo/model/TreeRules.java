/*
 * Hard-coded rule form of a tree: returns 1 when any of five conditions on args[0], args[1] and
 * args[3] holds, otherwise 0. Its cut points match the default tree's thresholds rounded to two
 * places, and args needs at least four entries.
 */
package com.amap.location.gnss.algo.model;

public class TreeRules {
    public static int classify(double[] args) {
        return ((args[3] <= 22.14d && args[0] <= 9.5d && args[3] > 19.74d) || ((args[3] > 49.26d && args[0] <= 18.5d && args[3] <= 3882.36d) || ((args[3] > 433681.86d && args[0] <= 18.5d) || ((args[3] > 108.21d && args[0] > 18.5d && args[3] <= 18766.16d) || (args[0] > 18.5d && args[3] > 18766.16d && args[1] <= -149840.56d))))) ? 1 : 0;
    }
}
