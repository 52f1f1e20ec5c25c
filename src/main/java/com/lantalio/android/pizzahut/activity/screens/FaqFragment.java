/*
 * Shows FAQs from the local database as an expandable list of questions with their answers.
 * onCreate starts FaqLoadTask to sync newer FAQs. onStart builds the list from whatever the
 * database holds at that moment. FaqLoadTask calls setupAdapter again when the sync ends, so the
 * list is rebuilt from the database then.
 */
package com.lantalio.android.pizzahut.activity.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lantalio.android.pizzahut.activity.MainActivity;
import com.lantalio.android.pizzahut.database.model.Faq;
import com.lantalio.android.pizzahut.utility.AppUtils;
import com.mcr.pizzahutpak.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqFragment extends com.lantalio.android.pizzahut.fragments.BaseFragment {

    public static FaqFragment newInstance(int sectionNumber) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    ExpandableListView faqList;
    com.lantalio.android.pizzahut.adapter.FaqAdapter adapter;
    /**
     * These are raw types: faqItems holds Faq objects, faqTitles holds the questions in database
     * order, and faqAnswers maps each question to its answer.
     */
    ArrayList faqItems;
    ArrayList faqTitles;
    HashMap faqAnswers;

    private void initBaseState(){
        // Both lists are rebuilt on every call. Two FAQs with the same question add two titles,
        // but the map keeps only the later answer.
        faqTitles = new ArrayList<String>();
        faqAnswers = new HashMap<String,String>();
        for(Faq faq: (ArrayList<Faq>)faqItems){
            faqTitles.add(faq.question);
            faqAnswers.put(faq.question, faq.answer);
        }
    }

    /**
     * Rereads the database on each call. faqList must already be bound, which onStart does before
     * calling this.
     */
    final void setupAdapter(){
        faqItems = databaseHelper.getFaqs();
        initBaseState();
        adapter = new com.lantalio.android.pizzahut.adapter.FaqAdapter(getActivity().getApplicationContext(),
                faqTitles, faqAnswers);
        faqList.setAdapter(adapter);
    }


    public FaqFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog opens before the fetch starts. FaqLoadTask dismisses it whether or not the
        // sync succeeded.
        showProgress(getString(R.string.dialog_faq_loading));
        // Fetches only FAQs newer than the saved date; FaqLoadTask saves the date once the fetch
        // has succeeded.
        String sinceDate = AppUtils.getPrefString(MainActivity.appContext, "FAQLastDate");
        new FaqLoadTask(this).fetch(sinceDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        return rootView;
    }



    @Override
    public void onStart() {
        super.onStart();
        MainActivity.instance.trackScreen("FAQs Screen");
        // Looks the list up in this fragment's own view, not in the activity, where the list of
        // an FAQ screen being replaced may come first.
        faqList = (ExpandableListView) getView().findViewById(R.id.lvExp);
        setupAdapter();

    }
}
