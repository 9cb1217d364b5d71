/*
 * Filters a set of tree nodes by case-insensitive substring on Android's Filter machinery and
 * passes the result to SearchFilterListener. Non-project nodes stay when their search text matches
 * or when they are groups. Project trees are cloned and searched depth first, and the matched
 * nodes are rebuilt under a new root together with their ancestor chains. A null or empty query
 * returns the whole stored set. setSearchListenersObjects replaces the set used by later filter
 * calls.
 */
package com.team.teamDoMobileApp.misc;

import android.widget.Filter;

import com.team.recyclertreeview.LayoutItemType;
import com.team.recyclertreeview.TreeNode;
import com.team.teamDoMobileApp.listeners.SearchFilterListener;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.model.ProjectModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeNodeSearchFilter extends Filter {

    private SearchFilterListener searchFilterListener;
    /**
     * LinkedHashSet keeps the input order and drops duplicate nodes.
     */
    private Set<TreeNode> searchListenersObjects;

    public TreeNodeSearchFilter(List<TreeNode> searchListeners, SearchFilterListener searchFilterListener) {
        searchListenersObjects = new LinkedHashSet<>(searchListeners);
        this.searchFilterListener = searchFilterListener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() != 0) {

            LinkedHashSet<TreeNode> searchObjectsTemp = new LinkedHashSet<>();
            // Both the query and each item's text are upper-cased, which makes the match
            // case-insensitive.
            String constraintString = constraint.toString().toUpperCase();
            for (TreeNode node : searchListenersObjects) {
                TreeNode copyNode = node.getClone();
                LayoutItemType item = (LayoutItemType) copyNode.getContent();

                if (item instanceof ProjectModel) {

                    copyNode.collapseAll();
                    LinkedHashSet<TreeNode> tempFoundProjects = new LinkedHashSet<>();
                    // A match stops the descent, so the descendants of a matched node come along
                    // in its own subtree rather than as separate hits.
                    searchInProjects(copyNode, constraintString, tempFoundProjects);

                    if (!tempFoundProjects.isEmpty()) {
                        // A new root with the same content collects only the matching branches.
                        TreeNode rootNode = new TreeNode<>(copyNode.getContent());
                        for (TreeNode tempProjectNode : tempFoundProjects) {
                            TreeNode projectRoot = tempProjectNode.getClone();
                            setChild(projectRoot, rootNode);
                        }
                        searchObjectsTemp.add(rootNode);
                    }
                } else {
                    SearchListener searchListener = (SearchListener) copyNode.getContent();
                    // Groups pass regardless of text.
                    if (searchListener.getStringForSearch().toUpperCase().contains(constraintString) || searchListener.isGroup()) {
                        searchObjectsTemp.add(copyNode);
                    }
                }
            }

            results.values = searchObjectsTemp;
            results.count = searchObjectsTemp.size();
        } else {
            // An empty query returns the stored set itself, not a copy.
            results.values = searchListenersObjects;
            results.count = searchListenersObjects.size();
        }
        return results;
    }

    /**
     * Hangs a matched node under rootNode. If the root itself matched, rootNode takes its whole
     * child list. Otherwise the node goes under the node, at any depth below rootNode, with its
     * parent's content. When there is none yet, the parent is instead trimmed to this node and
     * attached in turn.
     */
    private void setChild(TreeNode node,
                          TreeNode rootNode) {
        if (node.isRoot()) {
            if (node.getContent().equals(rootNode.getContent())) { //for project root as parent
                rootNode.setChildList(node.getChildList());
            }
            return;
        } else {
            rootNode.expand();
        }

        if (node.getParent().getContent().equals(rootNode.getContent())) {
            rootNode.addChild(node);
            return;
        }
        TreeNode parentInTree = findNode(rootNode, node.getParent().getContent());
        if (parentInTree != null) {
            parentInTree.addChild(node);
        } else {
            TreeNode parent = node.getParent();

            // Example: root A has children B and C, and only D under B matches. B's children
            // become [D], setChild(B, root) then adds B under A, and the result is A→B→D with C
            // left out.
            parent.setChildList(Collections.singletonList(node));
            parent.expand();
            setChild(parent, rootNode);
        }
    }

    /**
     * The node below rootNode, at any depth, with this content, or null.
     */
    private TreeNode findNode(TreeNode rootNode, Object content) {
        for (Object childTreeNode : rootNode.getChildList()) {
            TreeNode child = (TreeNode) childTreeNode;
            // Depth first in child order, so the first match found wins.
            TreeNode found = child.getContent().equals(content) ? child : findNode(child, content);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void searchInProjects(TreeNode node,
                                  String constraint,
                                  LinkedHashSet<TreeNode> tempFoundProjects) {

        SearchListener currentItem = (SearchListener) node.getContent();
        if (currentItem.getStringForSearch().toUpperCase().contains(constraint)) {
            tempFoundProjects.add(node);
        } else {
            List childList = node.getChildList();
            if (!childList.isEmpty()) {
                for (Object child : childList) {
                    searchInProjects((TreeNode) child, constraint, tempFoundProjects);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches of performFiltering store a LinkedHashSet, which is why this cast holds.
        searchFilterListener.publishTreeNodeResult((LinkedHashSet<TreeNode>) results.values);
    }

    /**
     * Takes effect from the next filter call and copies the list into a new ordered set.
     */
    public void setSearchListenersObjects(List<TreeNode> searchListenersObjects) {
        this.searchListenersObjects = new LinkedHashSet<>(searchListenersObjects);
    }

}
