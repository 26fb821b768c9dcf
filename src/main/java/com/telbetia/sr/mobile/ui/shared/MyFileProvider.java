/*
 * Inherits all of its behaviour from FileProvider and adds none.
 */
package com.telbetia.sr.mobile.ui.shared;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
