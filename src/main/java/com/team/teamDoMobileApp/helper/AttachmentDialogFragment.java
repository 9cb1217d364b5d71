/*
 * Dialog that lists the attachment choices and passes the tapped row to AttachHelper.select. The
 * static show and dismiss methods find the dialog by a fixed tag, so only one copy is meant to be
 * on screen. The helper is set only through newInstance, so the dialog must be opened through
 * show.
 */
package com.team.teamDoMobileApp.helper;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.team.teamDoMobileApp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttachmentDialogFragment extends DialogFragment {

    /**
     * One tag shared by show and dismiss to find an open copy of this dialog.
     */
    private static final String FRAGMENT_TAG = "com.iAgentur.jobsCh.dialogs.CustomDialogFragment";

    private AttachHelper mAttachHelper;

    private static AttachmentDialogFragment newInstance(AttachHelper attachHelper) {
        AttachmentDialogFragment fragment = new AttachmentDialogFragment();
        fragment.mAttachHelper = attachHelper;
        return fragment;
    }

    public static void show(Fragment fragment, AttachHelper helper) {
        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            trans.remove(prev);
        }
        // Removing the old copy with state loss allowed lets show run after the host state has
        // been saved.
        trans.commitAllowingStateLoss();

        DialogFragment newFragment = AttachmentDialogFragment.newInstance(helper);
        // Shows through the same manager, under the same tag, so a later show or dismiss can find
        // this copy.
        newFragment.show(manager, FRAGMENT_TAG);
    }

    public static void dismiss(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            trans.remove(prev);
        }
        // Uses a plain commit, which throws if called after the activity state is saved.
        trans.commit();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The neutral button has a null listener, so tapping Cancel just closes the dialog.
        setCancelable(true);
        builder.setNeutralButton(getActivity().getString(android.R.string.cancel), null);

        ListView listView = new ListView(getActivity());
        final ArrayList<String> list = formingArrayList();
        // Row order comes from popup_array and must match AttachHelper's constants, since the row
        // index is passed on as-is.
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // This is the instance dismiss from DialogFragment, not the static dismiss above; the
            // dialog closes before the picker or permission flow starts.
            dismiss();
            mAttachHelper.select(position);
        });
        builder.setView(listView);

        return builder.create();
    }

    private ArrayList<String> formingArrayList() {
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view of the array.
        List<String> array = Arrays.asList(getResources().getStringArray(R.array.popup_array));
        ArrayList<String> list = new ArrayList<>();
        list.addAll(array);
        return list;
    }
}
