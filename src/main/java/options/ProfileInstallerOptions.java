/*
 * Declares no fields or methods, so its instances carry no data.
 */
package options;

public final class ProfileInstallerOptions {
}
