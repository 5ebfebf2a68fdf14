/*
 * Parent model for the expandable list: a title plus a replaceable list of PlantClass children,
 * always starting collapsed. The setters change the object in place, and the adapter's refresh
 * must run afterwards for the list to show the change.
 */
package com.teltebex.lili.adapter;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.teltebex.lili.bean.data.PlantClass;

import java.util.List;

public class RecipeGroup implements Parent<PlantClass> {
    private String title;
    private List<PlantClass> children;

    public RecipeGroup(String title, List<PlantClass> children){
        this.title=title;
        this.children=children;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<PlantClass> getChildList() {
        return children;
    }

    public void setChildren(List<PlantClass> children) {
        this.children = children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    /**
     * Indexes straight into the child list, so the children must be non-null and the position must
     * be within their size.
     */
    public PlantClass getChild(int position){
        return children.get(position);
    }
}
