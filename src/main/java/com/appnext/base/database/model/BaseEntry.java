package com.appnext.base.database.model;

/**
 * The abstract base of the database's models.
 */
public abstract class BaseEntry {
}
