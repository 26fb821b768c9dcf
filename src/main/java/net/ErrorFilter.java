/*
 * Decides whether an ApiException2 is accepted by this filter.
 */
package net;

import net.gardanex.ApiException2;

public interface ErrorFilter {
    boolean accept(ApiException2 exception);
}
