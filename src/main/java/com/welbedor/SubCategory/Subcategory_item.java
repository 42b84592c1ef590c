/*
 * Holds the id and name strings of one sub category; being Serializable lets it travel in an
 * Intent or Bundle as a serializable extra.
 */
package com.welbedor.SubCategory;

import java.io.Serializable;

/** One sub category of a shop category. */
public class Subcategory_item implements Serializable {
    private String id,name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
