package com.mivorio.dev623845.app692478;

import android.content.ContentProvider;

/**
 * Base class for SQLite-backed content providers.
 */
public abstract class SQLiteContentProvider
extends ContentProvider
{
    /**
     * Each thread sees its own value, null until that thread sets one.
     */
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();

}
