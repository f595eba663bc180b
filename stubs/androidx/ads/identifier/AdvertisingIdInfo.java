// Stand-in for androidx.ads.identifier's answer (the device's advertising id provider, not
// served): it holds the id the provider gave.
package androidx.ads.identifier;

public class AdvertisingIdInfo {
    private final String id;

    AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
