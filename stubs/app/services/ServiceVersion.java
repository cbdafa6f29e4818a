// Stand-in for Play services' version constants.
package app.services;

public final class ServiceVersion {
    public static final int REQUIRED = 12451000;
}
