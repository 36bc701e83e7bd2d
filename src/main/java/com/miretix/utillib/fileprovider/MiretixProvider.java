/*
 * Declares a subclass of the androidx FileProvider that adds no behaviour of its own.
 */
package com.miretix.utillib.fileprovider;

import androidx.core.content.FileProvider;

public class MiretixProvider extends FileProvider{
}
