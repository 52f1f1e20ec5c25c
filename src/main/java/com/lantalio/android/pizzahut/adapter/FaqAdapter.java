/*
 * Backs an expandable list. The groups are the questions in list order, and each has one child
 * whose text is looked up in the answers map by the question string itself. Rows are inflated once
 * and then reused, with only their text reset.
 */
package com.lantalio.android.pizzahut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lantalio.android.pizzahut.utility.custom_views.TextViewPlus;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FAQ list: each question is a group whose one child is its answer.
 */
public class FaqAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> questions;
    /**
     * Keyed by the exact question text; a question with no entry gives a null answer.
     */
    private HashMap<String, String> answers;

    public FaqAdapter(Context context, ArrayList<String> questions, HashMap<String, String> answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    public int getGroupCount() {
        return questions.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Always one child, whether or not the map holds an answer for that question.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return answers.get(questions.get(groupPosition));
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Answer rows cannot be selected.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.faq_list_group, parent, false);
        }
        ((TextViewPlus) row.findViewById(R.id.faqQuestion)).setText((String) getGroup(groupPosition));
        return row;
    }

    /**
     * A recycled row keeps its layout; only the answer text is replaced.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.faq_list_item, parent, false);
        }
        ((TextViewPlus) row.findViewById(R.id.faqAnswer)).setText((String) getChild(groupPosition, childPosition));
        return row;
    }
}
