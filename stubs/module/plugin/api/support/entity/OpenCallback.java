// Stand-in for the plug-in host SDK behind deep-link route "12", which no registry serves.
package module.plugin.api.support.entity;

public interface OpenCallback {
}
