/*
 * Adapts a list of Category objects to an ExpandableListView: groups are categories by position,
 * and children are the strings in each category's children list. Group and child views are
 * inflated once and then reused, with their text reset on each bind. The list is held by
 * reference, so later changes to it show once the list view refreshes.
 */
package com.dranoria.art1museum.controller.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranoria.art1museum.R;

import java.util.ArrayList;

/**
 * Shows the drawer's categories as groups and their children as items. Each group view is tagged
 * with its category name, so the drawer can find it with findViewWithTag.
 */
public class SettingsListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Category> mCategories;

    public SettingsListAdapter(Context context, ArrayList<Category> categories, ExpandableListView listView) {
        mInflater = LayoutInflater.from(context);
        mCategories = categories;
    }

    @Override
    public int getGroupCount() {
        return mCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category built with no children, such as Home, has 0 here, so its group has nothing to
        // expand; Programs has 2.
        return mCategories.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCategories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCategories.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so Exhibitions' Artists and Programs' Workshop
        // both have id 1.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs the root of drawer_group_item to be a TextView.
            convertView = mInflater.inflate(R.layout.drawer_group_item, parent, false);
        }
        String name = mCategories.get(groupPosition).name;
        ((TextView) convertView).setText(name);
        // A recycled view may still carry another group's name, so the tag is set on every bind to
        // keep findViewWithTag matching the shown text.
        convertView.setTag(name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_child_item, parent, false);
        }
        ((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the drawer's child click listener to fire.
        return true;
    }
}
