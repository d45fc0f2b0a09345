package com.prirono.saas.common;

/**
 * Marker for classes whose fields must survive obfuscation (JSON and serialized beans):
 * {@code -keep class * implements com.prirono.saas.common.NoProGuard { *; }}
 */
public interface NoProGuard {
}
