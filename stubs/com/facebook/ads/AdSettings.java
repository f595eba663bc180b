// Stand-in for Facebook Audience Network's AdSettings (an ad network, not rebuilt here): it keeps the
// data-processing options it is given.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
