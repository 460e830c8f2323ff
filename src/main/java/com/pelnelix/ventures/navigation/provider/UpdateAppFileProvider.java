/*
 * Subclasses FileProvider without adding anything; all behavior is inherited.
 */
package com.pelnelix.ventures.navigation.provider;

import androidx.core.content.FileProvider;

public class UpdateAppFileProvider extends FileProvider {
}
