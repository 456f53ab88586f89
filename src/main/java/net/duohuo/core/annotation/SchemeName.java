package net.duohuo.core.annotation;

/** The scheme host an activity is opened by; the manifest registers it for that host. */
public @interface SchemeName {
    /**
     * The host alone; the full address is the package name, "://", then this.
     */
    String value();
}
