/*
 * Reads cached list items and sort fields from the local SQLite database as reactive streams. Each
 * method opens a SqlBrite query on one table, maps the cursor to models with that table's MAP
 * function, applies the shared scheduler transformer, and then reworks the mapped list in place.
 * List items are ordered by orderRow; sort fields are reduced to custom ones and ordered by
 * orderRow. SqlBrite queries emit again whenever their table is written through the same
 * BriteDatabase, so subscribers get a freshly sorted list after each save.
 */
package com.team.teamDoMobileApp.data.providers;

import com.squareup.sqlbrite.BriteDatabase;
import com.team.teamDoMobileApp.db.table.ListItemTableMeta;
import com.team.teamDoMobileApp.db.table.SortTableMeta;
import com.team.teamDoMobileApp.model.ListItem;
import com.team.teamDoMobileApp.model.SortModel;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.RxUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class DbItemsProvider {

    /**
     * Source of every query here; it is set only by the injected constructor.
     */
    BriteDatabase db;

    @Inject
    public DbItemsProvider(BriteDatabase db) {
        this.db = db;
    }

    /**
     * Emits all list items in ascending orderRow, once on subscribe and again after each change to
     * the list item table. The sort runs after the scheduler transformer and reorders the mapped
     * list itself.
     */
    public Observable<List<ListItem>> getListItems() {
        return db.createQuery(ListItemTableMeta.TABLE, ListItemTableMeta.GET_ITEMS)
                .map(ListItemTableMeta.MAP)
                .compose(RxUtils.applyAndroidSchedulers())
                .map(listItems -> {
                    sortArray(listItems);
                    return listItems;
                });
    }

    /**
     * Drops non-custom entries, orders the rest by the intValue() of orderRow, then narrows the
     * result with CommonUtils.getFilterByFieldsInProjects using projectId.
     */
    public Observable<List<SortModel>> getCustomFieldsByProjectId(int projectId) {
        return db.createQuery(SortTableMeta.TABLE, SortTableMeta.GET)
                .map(SortTableMeta.MAP)
                .compose(RxUtils.applyAndroidSchedulers())
                .map(sortModels -> {
                    filterNotCustomFields(sortModels);
                    // Only intValue() is compared, so entries whose orders give the same int
                    // compare equal; Collections.sort is stable, so such entries keep their query
                    // order.
                    Collections.sort(sortModels, (i1, i2) -> Double.compare(i1.getOrderRow().intValue(), i2.getOrderRow().intValue()));
                    return CommonUtils.getFilterByFieldsInProjects(projectId, sortModels);
                });
    }

    /**
     * Same pipeline as getCustomFieldsByProjectId, but it returns every custom field without the
     * per-project filter.
     */
    public Observable<List<SortModel>> getCustomFields() {
        return db.createQuery(SortTableMeta.TABLE, SortTableMeta.GET)
                .map(SortTableMeta.MAP)
                .compose(RxUtils.applyAndroidSchedulers())
                .map(sortModels -> {
                    filterNotCustomFields(sortModels);
                    Collections.sort(sortModels, (i1, i2) -> Double.compare(i1.getOrderRow().intValue(), i2.getOrderRow().intValue()));
                    return sortModels;
                });
    }

    /**
     * Removes non-custom entries in place; iterator.remove avoids the
     * ConcurrentModificationException that list.remove would raise mid-loop. A null or empty list
     * is left as it is.
     */
    private void filterNotCustomFields(List<SortModel> sorts) {
        if (sorts == null || sorts.isEmpty()) return;
        Iterator<SortModel> iterator = sorts.iterator();
        while (iterator.hasNext()) {
            SortModel next = iterator.next();
            if (!next.isCustom()) {
                iterator.remove();
            }
        }
    }

    /**
     * Sorts ascending in place, e.g. orders 3, 1, 2 become 1, 2, 3; a null or empty list is
     * skipped.
     */
    private void sortArray(List<ListItem> listItems) {
        if (listItems == null || listItems.isEmpty()) return;
        Collections.sort(listItems, (i1, i2) -> Double.compare(i1.getOrderRow(), i2.getOrderRow()));
    }
}
