/*
 * Declares no fields or methods, so its instances carry no data.
 */
package config;

public final class ProfileInstallerConfig {
}
