/*
 * Shows a list of selectable values and hands the user's choice back to a listener. newInstance
 * stores the current selection, the values, the listener and the isUpdate flag in plain fields.
 * onCreateView passes them to a SelectListAdapter, and this fragment forwards the adapter's two
 * callbacks unchanged to the listener. Because the state is not in the arguments Bundle, it
 * survives configuration changes only through setRetainInstance.
 */
package com.team.teamDoMobileApp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.adapters.SelectListAdapter;
import com.team.teamDoMobileApp.listeners.SelectListAdapterListener;
import com.team.teamDoMobileApp.listeners.SelectListFragmentListener;
import com.team.teamDoMobileApp.listeners.SelectedItemAdapterDisplayValue;
import com.team.teamDoMobileApp.utils.RecyclerViewUtils;

import java.util.ArrayList;

public class SelectListFragment extends BaseFragment implements SelectListAdapterListener {
    private SelectListFragmentListener listFragmentListener;
    /**
     * The current choice as a string, passed to the adapter when the view is created.
     */
    private String selected;
    private ArrayList<SelectedItemAdapterDisplayValue> items;
    /**
     * Passed unchanged to SelectListAdapter; this fragment does not read it anywhere else.
     */
    private boolean isUpdate;

    @BindView(R.id.recyclerViewStatusPriority)
    RecyclerView mRecyclerViewStatusPriority;

    /**
     * The setters run before the fragment is attached, so every value that onCreateView reads must
     * be set here or through the setters.
     */
    public static SelectListFragment newInstance(String selected, ArrayList<SelectedItemAdapterDisplayValue> values, SelectListFragmentListener listener, boolean isUpdate) {
        SelectListFragment fragment = new SelectListFragment();
        fragment.setItem(selected);
        fragment.setItems(values);
        fragment.setListFragmentListener(listener);
        fragment.setIsUpdate(isUpdate);
        return fragment;
    }

    public ArrayList<SelectedItemAdapterDisplayValue> getItems() {
        return items;
    }

    public void setItems(ArrayList<SelectedItemAdapterDisplayValue> items) {
        this.items = items;
    }

    public String getItem() {
        return selected;
    }

    public void setItem(String selected) {
        this.selected = selected;
    }

    public void setListFragmentListener(SelectListFragmentListener listFragmentListener) {
        this.listFragmentListener = listFragmentListener;
    }

    public void setIsUpdate(boolean isUpdate){this.isUpdate = isUpdate;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps selected, items, listener and isUpdate, which live only in
        // fields and would otherwise be lost on recreation.
        super.setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_priority, container, false);
        ButterKnife.bind(this, view);
        // The adapter receives the fields as they are at this point, so setters called after the
        // view exists do not reach it.
        SelectListAdapter adapter = new SelectListAdapter(getContext(), this.selected, this.items, this, this.isUpdate);
        mRecyclerViewStatusPriority.setAdapter(adapter);
        mRecyclerViewStatusPriority.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerViewStatusPriority.addItemDecoration(RecyclerViewUtils.getDecoration(getContext()));
        return view;
    }

    /**
     * Both callbacks pass the adapter's choice on unchanged; listFragmentListener must have been
     * set through newInstance or setListFragmentListener first.
     */
    @Override
    public void adapterOnSelectedItemObject(SelectedItemAdapterDisplayValue selectedItemAdapterDisplayValue) {
        listFragmentListener.fragmentOnSelectedItemObject(selectedItemAdapterDisplayValue);
    }

    @Override
    public void onSelectedUpdateItemObject(SelectedItemAdapterDisplayValue selectedItemAdapterDisplayValue) {
        listFragmentListener.onSelectedUpdateItemObject(selectedItemAdapterDisplayValue);
    }
}
