/*
 * Subclasses the androidx FileProvider without changes, so it behaves exactly like the library
 * provider.
 */
package com.lordenia.liveabroad.FileProvider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
