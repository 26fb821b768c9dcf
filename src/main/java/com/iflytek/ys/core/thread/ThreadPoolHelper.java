/*
 * Declares a package-private class with no fields or methods.
 */
package com.iflytek.ys.core.thread;

class ThreadPoolHelper
{
}
