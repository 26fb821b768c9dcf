/*
 * Keeps one process-wide decision tree in static fields. getDefaultModel builds a built-in tree
 * the first time it is called with no model set. load replaces the tree with downloaded arrays,
 * and predict classifies through whichever tree is current. maxIndex records the largest feature
 * index seen across loads.
 */
package com.amap.location.gnss.algo.model;

import location.log.Log2;

public class TreeModel {
    /**
     * Raised only by load and never lowered; building the default tree does not change it.
     */
    public static int maxIndex = 0;
    public static DecisionTree model;
    public static String source = "";

    // Built-in tree used until a downloaded model has been loaded
    public static DecisionTree getDefaultModel() {
        if (model == null) {
            // Parallel arrays indexed by node: -1 in both child arrays marks a leaf, whose
            // threshold and index entries hold -2.
            int[] childsLeft = {1, 2, 3, -1, 5, -1, -1, -1, 9, 10, -1, 12, -1, -1, 15, 16, -1, -1, 19, -1, -1};
            int[] childsRight = {8, 7, 4, -1, 6, -1, -1, -1, 14, 11, -1, 13, -1, -1, 18, 17, -1, -1, 20, -1, -1};
            double[] thresholds = {49.255014419555664d, 9.5d, 19.73576831817627d, -2.0d, 22.13767147064209d, -2.0d, -2.0d, -2.0d, 18.5d, 3882.3555908203125d, -2.0d, 433681.859375d, -2.0d, -2.0d, 18766.16162109375d, 108.20772552490234d, -2.0d, -2.0d, -149840.5625d, -2.0d, -2.0d};
            int[] indices = {3, 0, 3, -2, 3, -2, -2, -2, 0, 3, -2, 3, -2, -2, 3, 3, -2, -2, 1, -2, -2};
            int[] classes = {0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0};
            model = new DecisionTree(childsLeft, childsRight, thresholds, indices, classes);
            source = "default";
        }
        return model;
    }

    public static int predict(double[] features) {
        // The default tree is built here only when no model is set, so after a successful load the
        // loaded tree is used.
        return getDefaultModel().classify(features);
    }

    /**
     * Returns 1 when the tree is built, or 0 if DecisionTree throws; in that case model, source
     * and maxIndex are left as they were. For example, indices {3, 0, -2} with maxIndex 0 raise
     * maxIndex to 3.
     */
    public static int load(String modelSource, int[] childsLeft, int[] childsRight, double[] thresholdArray, int[] indicesArray, int[] classesArray) {
        try {
            model = new DecisionTree(childsLeft, childsRight, thresholdArray, indicesArray, classesArray);
            source = modelSource;
            if (indicesArray != null) {
                for (int ii = 0; ii < indicesArray.length; ii++) {
                    if (indicesArray[ii] > maxIndex) {
                        maxIndex = indicesArray[ii];
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            Log2.logError(e);
            return 0;
        }
    }
}
