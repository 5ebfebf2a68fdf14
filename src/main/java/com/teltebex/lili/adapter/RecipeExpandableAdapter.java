/*
 * Adapts a list of RecipeGroup parents, each holding PlantClass children, to the bignerdranch
 * ExpandableRecyclerAdapter. Groups are drawn by RecipeGroupViewHolder on item_recipe rows and
 * children by OrderItemViewHolder on order_list_newplan_item rows, and the casts in the bind
 * overrides rely on these pairings. Callers change group titles or children and then call refresh
 * so the library rebuilds its flattened rows.
 */
package com.teltebex.lili.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.coach.R;

import java.util.List;

/**
 * Expandable adapter with RecipeGroup headers and PlantClass children. The library's create and bind
 * overrides only forward to the typed methods below.
 */
public class RecipeExpandableAdapter extends ExpandableRecyclerAdapter {

    private LayoutInflater inflater;
    private List<RecipeGroup> groups;

    @NonNull
    @Override
    public ParentViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ChildViewHolder holder, int flatPosition, int childIndex, @NonNull Object child) {
        // The casts assume every child is a PlantClass and every child holder comes from
        // createChildViewHolder. Any other type throws ClassCastException.
        bindChildViewHolder((OrderItemViewHolder) holder, flatPosition, childIndex, (PlantClass) child);
    }

    @Override
    public void onBindParentViewHolder(@NonNull ParentViewHolder holder, int flatPosition, @NonNull Parent group) {
        bindGroupViewHolder((RecipeGroupViewHolder) holder, flatPosition, (RecipeGroup) group);
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public RecipeExpandableAdapter(Context context, @NonNull List<RecipeGroup> groups) {
        // The group list goes to the library, which derives its flat row positions from it. Every
        // entry must be a RecipeGroup for the parent bind cast to hold.
        super(groups);
        this.groups = groups;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    public RecipeGroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without attaching it; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_recipe, parent, false);
        return new RecipeGroupViewHolder(view);
    }

    @NonNull
    public OrderItemViewHolder createChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_list_newplan_item, parent, false);

        return new OrderItemViewHolder(view);
    }

    public void bindGroupViewHolder(@NonNull RecipeGroupViewHolder holder, int flatPosition, @NonNull RecipeGroup group) {
        holder.bindGroup(group);
    }

    public void bindChildViewHolder(@NonNull OrderItemViewHolder holder, int flatPosition, int childIndex, @NonNull PlantClass plantClass) {
       holder.bindData(plantClass);
    }

    public void expandAll() {
        // RecipeGroup reports itself as not initially expanded, so groups stay collapsed until
        // this is called or the user taps them.
        expandAllParents();
    }

    /** Rebinds the groups after their titles and children were replaced. */
    public void refresh(boolean preserveExpansionState) {
        // With true, groups that were open stay open after the rebuild. With false, each group
        // returns to its initial state, which is collapsed for RecipeGroup.
        notifyParentDataSetChanged(preserveExpansionState);
    }
}
