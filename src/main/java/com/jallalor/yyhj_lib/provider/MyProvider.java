/*
 * Subclasses FileProvider unchanged, giving the library its own provider class to declare.
 */
package com.jallalor.yyhj_lib.provider;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
