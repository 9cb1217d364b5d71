package com.team.teamDoMobileApp.managers;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.team.teamDoMobileApp.model.SortModel;

import java.util.List;

/**
 * Dialog click listener holding the values passed into handleClickOnCircularChooserCustomField. It
 * hands them, with the dialog and button index, to the manager's matching method.
 */
public final class _$$Lambda$CustomFieldCircularChooserManager$O8ZtGm94t6y3Y2b6ZyINFhjQV_w
        implements DialogInterface.OnClickListener {
    private final CustomFieldCircularChooserManager f$0;
    private final List f$1;
    private final LinearLayoutManager f$2;
    private final EditText f$3;
    private final List f$4;
    private final SortModel f$5;

    public _$$Lambda$CustomFieldCircularChooserManager$O8ZtGm94t6y3Y2b6ZyINFhjQV_w(CustomFieldCircularChooserManager customFieldCircularChooserManager, List list, LinearLayoutManager linearLayoutManager, EditText editText, List list2, SortModel sortModel) {
        this.f$0 = customFieldCircularChooserManager;
        this.f$1 = list;
        this.f$2 = linearLayoutManager;
        this.f$3 = editText;
        this.f$4 = list2;
        this.f$5 = sortModel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // f$1 and f$4 are both raw Lists, so swapping them would still compile. The argument order
        // must match the target method's parameters.
        this.f$0._lambda$handleClickOnCircularChooserCustomField$0$CustomFieldCircularChooserManager(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, dialogInterface, i);
    }
}
