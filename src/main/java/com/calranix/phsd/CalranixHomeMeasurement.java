/*
 * Holds one received byte array with the size it was expected to have, plus a status flag and text
 * that toString prints.
 */
package com.calranix.phsd;

import java.io.Serializable;
import java.util.Locale;

public class CalranixHomeMeasurement implements Serializable {

    //This bytearray
    public final byte[] phbytearray;

    //and expected length
    public final int expectedsizeinbytes;

    public boolean statusOnly;

    public String statusInfo;

    public CalranixHomeMeasurement(byte[] value, int exsize){
        // The array is kept by reference, not copied.
        phbytearray = value;
        expectedsizeinbytes = exsize;
        statusOnly = false;
        statusInfo = "NA";
    }




    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s", statusInfo);
    }
}
