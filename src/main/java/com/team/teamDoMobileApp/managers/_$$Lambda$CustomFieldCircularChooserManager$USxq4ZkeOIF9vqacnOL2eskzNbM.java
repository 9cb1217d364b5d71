package com.team.teamDoMobileApp.managers;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.team.teamDoMobileApp.listeners.CircularListAdapterListener;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;

import java.util.List;

/**
 * Adapter listener holding the chooser values and its AlertDialog. It passes them, with the
 * selected item and its position, to the manager's matching method.
 */
public final class _$$Lambda$CustomFieldCircularChooserManager$USxq4ZkeOIF9vqacnOL2eskzNbM
        implements CircularListAdapterListener {
    private final CustomFieldCircularChooserManager f$0;
    private final LinearLayoutManager f$1;
    private final List f$2;
    private final RecyclerView f$3;
    private final EditText f$4;
    private final List f$5;
    private final SortModel f$6;
    private final AlertDialog f$7;

    public _$$Lambda$CustomFieldCircularChooserManager$USxq4ZkeOIF9vqacnOL2eskzNbM(CustomFieldCircularChooserManager customFieldCircularChooserManager, LinearLayoutManager linearLayoutManager, List list, RecyclerView recyclerView, EditText editText, List list2, SortModel sortModel, AlertDialog alertDialog) {
        this.f$0 = customFieldCircularChooserManager;
        this.f$1 = linearLayoutManager;
        this.f$2 = list;
        this.f$3 = recyclerView;
        this.f$4 = editText;
        this.f$5 = list2;
        this.f$6 = sortModel;
        this.f$7 = alertDialog;
    }

    @Override
    public final void adapterOnSelectedItemObject(ListItem listItem, int i) {
        // f$2 and f$5 are both raw Lists, so their order is not checked by the compiler. It must
        // match the target method's parameter order.
        this.f$0._lambda$handleClickOnCircularChooserCustomField$1$CustomFieldCircularChooserManager(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, listItem, i);
    }
}
