// Stand-in for MSA's identifier SDK (OAID): the ids of a supporting device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
