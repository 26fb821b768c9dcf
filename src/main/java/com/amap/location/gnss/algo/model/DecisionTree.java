/*
 * Evaluates a binary decision tree stored as parallel arrays indexed by node id, starting at node
 * 0 and returning the integer label of the leaf reached.
 */
package com.amap.location.gnss.algo.model;

class DecisionTree {
    private int[] leftChild;
    private int[] rightChild;
    private double[] threshold;
    private int[] featureIndex;
    private int[] leafValue;

    public DecisionTree(int[] leftChild, int[] rightChild, double[] threshold, int[] featureIndex, int[] leafValue) {
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.threshold = threshold;
        this.featureIndex = featureIndex;
        this.leafValue = leafValue;
    }

    public int predict(double[] features) {
        return walk(features, 0);
    }

    public int walk(double[] features, int nodeIndex) {
        // a threshold of -2 marks a leaf node
        if (threshold[nodeIndex] != -2) {
            double feature = features[featureIndex[nodeIndex]];
            // Ties go left, so a feature exactly equal to the node's threshold follows leftChild
            // and anything greater follows rightChild.
            if (feature <= threshold[nodeIndex]) {
                return walk(features, leftChild[nodeIndex]);
            } else {
                return walk(features, rightChild[nodeIndex]);
            }
        } else {
            return leafValue[nodeIndex];
        }
    }
}
