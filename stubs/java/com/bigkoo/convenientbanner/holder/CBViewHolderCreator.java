// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), not served: makes a holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
