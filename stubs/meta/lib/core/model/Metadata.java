/*
 * Stand-in for the XMP library's metadata type: what MetadataReader returns.
 */
package meta.lib.core.model;

public interface Metadata {
}
