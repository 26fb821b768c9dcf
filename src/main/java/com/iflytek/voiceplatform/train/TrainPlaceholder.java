/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.iflytek.voiceplatform.train;

class TrainPlaceholder {
}
