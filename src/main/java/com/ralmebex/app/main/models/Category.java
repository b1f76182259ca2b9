/*
 * A Serializable category node with an id, a name, an icon and child categories in sub, so a whole
 * tree can be passed as one extra. The opened flag tracks whether a menu group is expanded.
 */
package com.ralmebex.app.main.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news category or menu entry. getSub() is an empty list until setSub is called, and opened
 * tracks whether the menu group is expanded.
 */
public class Category implements Serializable {
    private int id;
    private String name;
    private String icon;
    private int parent;
    /**
     * Starts as an empty list, so getSub returns null only if setSub(null) was called.
     */
    private List<Category> sub = new ArrayList<>();
    /**
     * False until set, so every group starts collapsed.
     */
    private boolean opened;

    /**
     * The no-arg constructor leaves the name and icon null and the id 0; callers fill them through
     * the setters.
     */
    public Category() {
    }

    public Category(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public List<Category> getSub() {
        return sub;
    }

    /**
     * Replaces the list reference; the list passed in is not copied.
     */
    public void setSub(List<Category> sub) {
        this.sub = sub;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
