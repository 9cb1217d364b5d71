// Stand-in for the expandable RecyclerView library (1.x API): only the members this app calls, written from its callers.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * A parent row of an ExpandableRecyclerAdapter; its children are shown below it while expanded.
 */
public interface ParentObject {

    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> childObjectList);
}
