/*
 * Subclasses androidx FileProvider without adding or overriding anything.
 */
package com.prirono.saas.web.imp;

import androidx.core.content.FileProvider;

public class WUFileProvider extends FileProvider {

}
