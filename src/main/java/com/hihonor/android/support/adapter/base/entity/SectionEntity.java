/*
 * Items of a sectioned list implement these two queries so an adapter can tell headers from body
 * items and pick a view type.
 */
package com.hihonor.android.support.adapter.base.entity;

/**
 * An item of a sectioned list: a section header or a body item.
 */
public interface SectionEntity {
    boolean isHeader();

    /**
     * The view type of the item.
     */
    int getItemType();
}
