/*
 * Abstract content provider base whose only state is a per-thread Boolean.
 */
package com.ixlerel.dev535927.app831661;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
  private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean>();
}
