// Stand-in for the host's API (stubs/): only the members the translation module uses.
package info.magnolia.license;

/**
 * A licence the host checks modules against; the check itself is not part of the stand-in.
 */
public interface License {
}
