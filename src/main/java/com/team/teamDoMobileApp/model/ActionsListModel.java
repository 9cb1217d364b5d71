/*
 * One page of task rows, plus a flag telling whether another page exists.
 */
package com.team.teamDoMobileApp.model;

import java.util.ArrayList;
import java.util.List;

public class ActionsListModel {

    /**
     * Starts as an empty list, so it is never null unless null is set later.
     */
    private List<TaskDetails> rows = new ArrayList<>();

    /**
     * The flag is a wrapper type that stays null until set, and unboxing a null throws.
     */
    private Boolean isExistsNextPage;

    public List<TaskDetails> getRows() {
        return rows;
    }

    public void setRows(List<TaskDetails> rows) {
        this.rows = rows;
    }

    public Boolean getIsExistsNextPage() {
        return isExistsNextPage;
    }

    public void setIsExistsNextPage(Boolean isExistsNextPage) {
        this.isExistsNextPage = isExistsNextPage;
    }
}
