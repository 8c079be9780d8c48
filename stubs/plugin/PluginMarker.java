// Stand-in for the maker's overseas upgrade plugin (package "plugin"): the marker class whose
// presence the upgrade library probes (ExtendUtils2.isPluginLoaded, overseas builds only).
package plugin;

public final class PluginMarker {
    private PluginMarker() {
    }
}
