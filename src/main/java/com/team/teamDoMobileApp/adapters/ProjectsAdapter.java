/*
 * Turns a flat list of searchable items into the top-level tree nodes that the base tree-view
 * adapter shows. refresh groups each project under a parent project found in the same list and
 * keeps other items as childless nodes. It then builds two parallel forests with the same
 * contents: originalNodes, which carry expansion state and go to the adapter, and copyNodes, which
 * stay collapsed. setNodesWithChild builds children recursively, and the shared isChildAvailable
 * map makes sure each project's subtree is built only once. Subclasses read both forests through
 * the getters and can force a node open by overriding checkExpanded.
 */
package com.team.teamDoMobileApp.adapters;

import com.team.recyclertreeview.LayoutItemType;
import com.team.recyclertreeview.RecyclerTreeViewAdapter;
import com.team.recyclertreeview.TreeNode;
import com.team.recyclertreeview.TreeViewBinder;
import com.team.teamDoMobileApp.listeners.SearchListener;
import com.team.teamDoMobileApp.model.CompanyModel;
import com.team.teamDoMobileApp.model.GroupObject;
import com.team.teamDoMobileApp.model.ProjectModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ProjectsAdapter extends RecyclerTreeViewAdapter {

    /**
     * Top-level nodes handed to the base adapter; cleared and rebuilt on every refresh.
     */
    private List<TreeNode> originalNodes = new ArrayList<>();
    /**
     * Collapsed twin of originalNodes, built node for node from the same contents, so its
     * expansion state is independent.
     */
    private List<TreeNode> copyNodes = new ArrayList<>();

    protected int currentProjectID = -1;

    public ProjectsAdapter(List<? extends TreeViewBinder> treeViewBinders) {
        super(treeViewBinders);
    }


    // Lets subclasses force the parent of the given item to be expanded.
    protected boolean checkExpanded(LayoutItemType item) {
        return false;
    }

    /**
     * Clears both forests first so that repeated calls don't pile up nodes; null or empty input
     * refreshes the adapter with an empty list.
     */
    protected void refresh(ArrayList<SearchListener> searchListeners) {
        originalNodes.clear();
        copyNodes.clear();

        if (searchListeners == null || searchListeners.isEmpty()) {
            refresh(originalNodes);
            return;
        }

        // treeNodesScope maps each item to its direct children in list order, and non-project
        // items map to null. In isChildAvailable, false marks a project whose subtree is not built
        // yet.
        LinkedHashMap<LayoutItemType, LinkedList<LayoutItemType>> treeNodesScope = new LinkedHashMap<>();
        LinkedHashMap<LayoutItemType, Boolean> isChildAvailable = new LinkedHashMap<>();

        for (SearchListener searchListener : searchListeners) {
            if (searchListener instanceof ProjectModel) {
                ProjectModel model = (ProjectModel) searchListener;

                // A child whose parent is not in the list is a top-level project of its own.
                if (model.getParentId() != null && findProjectById(searchListeners, model.getParentId()) != null) {

                    // Example: [A(id 1), B(id 2, parent 1), C(id 3, parent 2)] gives
                    // treeNodesScope {A:[B], B:[C]} and isChildAvailable {A:false, B:false}. C is
                    // never a key because nothing lists it as a parent.
                    ProjectModel project = findProjectById(searchListeners, model.getParentId());
                    LinkedList<LayoutItemType> projectModels = treeNodesScope.get(project);
                    projectModels = projectModels == null ? new LinkedList<>() : projectModels;
                    projectModels.add((LayoutItemType) searchListener);

                    treeNodesScope.put(project, projectModels);
                    isChildAvailable.put(project, false);

                } else {
                    // A parent seen earlier through a child already has its child list, and this
                    // check keeps that list from being replaced.
                    if (!treeNodesScope.containsKey(searchListener)) {
                        treeNodesScope.put((LayoutItemType) searchListener, new LinkedList<>());
                    }

                    isChildAvailable.put((LayoutItemType) searchListener, false);
                }

            } else {
                if (searchListener instanceof GroupObject) {
                    // Non-project items get a null child list and never go through
                    // setNodesWithChild.
                    treeNodesScope.put((GroupObject) searchListener, null);
                } else if (searchListener instanceof CompanyModel) {
                    treeNodesScope.put((CompanyModel) searchListener, null);
                } else {
                    treeNodesScope.put((LayoutItemType) searchListener, null);
                }
            }
        }

        // LinkedHashMap iteration follows first insertion, so top-level order follows the first
        // mention of each key.
        for (LayoutItemType key : treeNodesScope.keySet()) {

            if (key instanceof ProjectModel) {
                // Only projects whose parent is not in the list and whose subtree has not been
                // built yet become top-level nodes; the others are built under their parent. The
                // null check avoids unboxing a missing entry.
                if (isChildAvailable.get(key) != null && !isChildAvailable.get(key)
                        && findProjectById(searchListeners, ((ProjectModel) key).getParentId()) == null) {
                    TreeNode node = new TreeNode<>(key);
                    TreeNode copyNode = new TreeNode<>(key);
                    // Builds both trees in one pass and marks each project it visits as built.
                    setNodesWithChild(treeNodesScope, isChildAvailable, node, copyNode);
                    // Runs after the children exist, because it looks at their expansion state.
                    expandRootIfNeed(node);
                    copyNode.collapseAll();

                    originalNodes.add(node);
                    copyNodes.add(copyNode);
                }
            } else {
                // Every non-project key becomes a childless top-level node in both forests.
                TreeNode node = new TreeNode<>(key);
                TreeNode copyNode = new TreeNode<>(key);

                originalNodes.add(node);
                copyNodes.add(copyNode);
            }
        }

        refresh(originalNodes);

    }

    /**
     * Attaches treeNodesScope's children of parentNode to both trees and recurses into children
     * that have their own entry. Setting the parent's flag to true stops a second build.
     */
    private void setNodesWithChild(LinkedHashMap<LayoutItemType, LinkedList<LayoutItemType>> treeNodesScope,
                                   LinkedHashMap<LayoutItemType, Boolean> isChildAvailable,
                                   TreeNode<LayoutItemType> parentNode,
                                   TreeNode<LayoutItemType> copyParentNode) {

        LayoutItemType content = parentNode.getContent();

        // Only projects that are still unbuilt pass. A content with no entry returns null and is
        // skipped instead of being unboxed.
        if (isChildAvailable.get(content) != null && !isChildAvailable.get(content)) {
            LinkedList<LayoutItemType> layoutItemTypes = treeNodesScope.get(content);
            if (!layoutItemTypes.isEmpty()) {

                for (LayoutItemType item : layoutItemTypes) {
                    // A child opens its parent when the subclass asks for it or when the parent is
                    // already open.
                    boolean needExpandNode = checkExpanded(item);

                    if (needExpandNode || parentNode.isExpand()) {
                        needExpandNode = true;
                    } else {
                        needExpandNode = false;
                    }

                    boolean isContain = treeNodesScope.containsKey(item);

                    if (!isContain && isChildAvailable.containsKey(item)) {
                        isChildAvailable.put(item, true);
                    }
                    // Marks the parent as built before going deeper.
                    if (isChildAvailable.containsKey(content)) {
                        isChildAvailable.put(content, true);
                    }

                    TreeNode node = new TreeNode<>(item);
                    TreeNode copyNode = new TreeNode<>(item);

                    // Opens the parent and the grandparent. The top-level node is handled
                    // afterwards by expandRootIfNeed.
                    if (needExpandNode) {
                        parentNode.expand();
                        if (!parentNode.isRoot()) {
                            parentNode.getParent().expand();
                        }
                    }

                    parentNode.addChild(node);
                    copyParentNode.addChild(copyNode);

                    // Recurses only for children that are keys, that is, projects with children of
                    // their own in the list.
                    if (isContain) {
                        setNodesWithChild(treeNodesScope, isChildAvailable, node, copyNode);
                    }
                }
            } else {
                // A project with an empty child list is simply marked as built.
                if (isChildAvailable.containsKey(content)) {
                    isChildAvailable.put(content, true);
                }
            }
        }
    }

    /**
     * Opens a top-level node if any direct child ended up open. Non-root nodes are ignored.
     */
    private void expandRootIfNeed(TreeNode rootNode) {

        if (!rootNode.isRoot()) return;

        List childList = rootNode.getChildList();
        if (!childList.isEmpty()) {
            for (Object child : childList) {
                TreeNode node = (TreeNode) child;
                if (node.isExpand()) {
                    rootNode.expand();
                }
            }
        }
    }

    /**
     * Linear scan that returns the first project with a matching id. A null id never equals a
     * project's id, so it yields null.
     */
    private ProjectModel findProjectById(List<SearchListener> searchListeners, Integer id) {
        for (SearchListener searchListener : searchListeners) {
            if (!(searchListener instanceof ProjectModel)) {
                continue;
            }
            ProjectModel project = (ProjectModel) searchListener;
            if (project.getId().equals(id)) {
                return project;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by a caller show up in the adapter's state.
     */
    protected List<TreeNode> getCopyNodes() {
        return copyNodes;
    }

    protected List<TreeNode> getOriginalNodes() {
        return originalNodes;
    }
}
