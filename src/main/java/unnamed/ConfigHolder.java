/*
 * Exposes a VersionConfig; ThemeUtils.getCurrentVersion reads its version through this getter.
 */
package unnamed;

public interface ConfigHolder {
    VersionConfig getConfig();
}
