package com.teltebex.lili.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.coach.R;

import java.util.List;

/**
 * Expandable adapter with RecipeGroup headers and PlantClass children. The a and b overrides only
 * forward to the typed create and bind methods below.
 */
public class RecipeExpandableAdapter extends at.c_2 {

    private LayoutInflater inflater;
    private List<RecipeGroup> groups;

    @NonNull
    @Override
    public at.d_2 a(@NonNull ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void a(@NonNull at.b_2 holder, int flatPosition, int childIndex, @NonNull Object child) {
        // The casts hold only while createChildViewHolder builds every child holder and every
        // group's children are PlantClass.
        bindChildViewHolder((OrderItemViewHolder) holder, flatPosition, childIndex, (PlantClass) child);
    }

    @Override
    public void a(@NonNull at.d_2 holder, int flatPosition, @NonNull au.b_2 group) {
        bindGroupViewHolder((RecipeGroupViewHolder) holder, flatPosition, (RecipeGroup) group);
    }

    @NonNull
    @Override
    public at.b_2 b(@NonNull ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public RecipeExpandableAdapter(Context context, @NonNull List<RecipeGroup> groups) {
        super(groups);
        // Keeps the same list reference that super receives.
        this.groups = groups;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    public RecipeGroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item XML's layout params apply and
        // the list adds the view itself.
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
}
