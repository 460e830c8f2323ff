/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import androidx.core.content.FileProvider;

public class NewsFileProvider extends FileProvider {

    public NewsFileProvider() {
        super();
    }

}
