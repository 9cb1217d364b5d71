/*
 * Builds a fixed side-menu list and shows it in a RecyclerView. A blank spacer row at index 4
 * takes whatever window height the other rows, the header and the status bar leave. The
 * constructor and updateMenuItemsHeight work out that free height from the window height.
 * updateMenuItemsCount then drops the spacer when there is no room and puts it back when room
 * returns. Rows are then bound with the resulting heights. A click passes the row's MenuEnum value
 * to SelectMenuItemListener, except on the spacer.
 */
package com.team.teamDoMobileApp.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.enumeration.MenuEnum;
import com.team.teamDoMobileApp.listeners.SelectMenuItemListener;
import com.team.teamDoMobileApp.model.MenuObject;
import com.team.teamDoMobileApp.utils.CommonUtils;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Removal, reinsertion and the height choice all use this index. The spacer must therefore
     * stay right after the first four items in initMenuItems.
     */
    private static final int SPACE_POSITION = 4;
    private static final int STATUS_BAR_HEIGHT_IN_DP = 32;
    /**
     * These pixel sizes are worked out once, when the class loads, by CommonUtils.dpToPx.
     */
    private static final int STATUS_BAR_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(STATUS_BAR_HEIGHT_IN_DP);
    private static final int MENU_ITEM_HEIGHT_IN_DP = 60;
    private static final int MENU_ITEM_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(MENU_ITEM_HEIGHT_IN_DP);
    private static final int HEADER_HEIGHT_IN_DP = 80;
    private static final int HEADER_HEIGHT_IN_PIXEL = CommonUtils.dpToPx(HEADER_HEIGHT_IN_DP);

    private int currentWindowHeightInPixel;
    private int currentSpaceBetweenMenuItemsInPixel = 0;
    /**
     * True while the spacer is out of menuItems. It stops index 4 from being removed twice and
     * makes a row at index 4 use the normal height.
     */
    private boolean isRemovedSpace;
    private SelectMenuItemListener selectMenuItemListener;
    private ArrayList<MenuObject> menuItems;

    public MenuAdapter(Context context, SelectMenuItemListener selectMenuItemListener, Point size) {
        this.selectMenuItemListener = selectMenuItemListener;
        this.currentWindowHeightInPixel = size.y;
        initMenuItems(context);
        calculateSpaceBetweenMenuItems();
    }

    public void initMenuItems(Context context) {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuObject(context.getString(R.string.menu_project_title), true, MenuEnum.MENU_PROJECTS));
        menuItems.add(new MenuObject(context.getString(R.string.menu_tasks_title), true, MenuEnum.MENU_TASK));
        menuItems.add(new MenuObject(context.getString(R.string.menu_favorites_title), true, MenuEnum.MENU_FAVORITES));
        menuItems.add(new MenuObject(context.getString(R.string.menu_due_soon_title), true, MenuEnum.MENU_DUE_SOON));
        // Only the first four items show the right-hand image. The spacer has an empty title.
        menuItems.add(new MenuObject("", false, MenuEnum.MENU_SPACE));
        menuItems.add(new MenuObject(context.getString(R.string.menu_show_video_title), false, MenuEnum.MENU_SHOW_VIDEO));
        menuItems.add(new MenuObject(context.getString(R.string.menu_language_title), false, MenuEnum.MENU_LANGUAGE));
        menuItems.add(new MenuObject(context.getString(R.string.menu_refresh_title), false, MenuEnum.MENU_REFRESH));
        menuItems.add(new MenuObject(context.getString(R.string.menu_privacy_policy_title), false, MenuEnum.MENU_PRIVACY_POLICY));
        menuItems.add(new MenuObject(context.getString(R.string.menu_logout_title), false, MenuEnum.MENU_LOG_OUT));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuObject menuItem = menuItems.get(position);
        // Only the spacer gets the free height, and only when that height is non-zero and the
        // spacer is still in the list. Every other row is one item height. After removal, index 4
        // holds a real item, which is why isRemovedSpace is checked.
        int height = currentSpaceBetweenMenuItemsInPixel != 0 && !isRemovedSpace && SPACE_POSITION == position ? currentSpaceBetweenMenuItemsInPixel : MENU_ITEM_HEIGHT_IN_PIXEL;
        holder.menuItemLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        ));
        holder.menuItemTextView.setText(menuItem.getMenuTitle());
        holder.menuImageView.setVisibility(menuItem.getIsRightImage()? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * The order matters: updateMenuItemsCount reads the space just computed, and the rebind then
     * applies the new list and heights.
     */
    public void updateMenuItemsHeight(Point size) {
        this.currentWindowHeightInPixel = size.y;
        calculateSpaceBetweenMenuItems();
        updateMenuItemsCount();
        notifyDataSetChanged();
    }

    public void calculateSpaceBetweenMenuItems() {
        // Every row but one counts at item height. Example at density 2: window 1920, header 160,
        // status bar 64, 9 rows of 120 = 1080, leaving 616 px for the spacer. While the spacer is
        // removed, one real row is left out instead, so the figure is one row height larger than
        // the true free space.
        int usedHeight = MENU_ITEM_HEIGHT_IN_PIXEL * (menuItems.size() - 1);
        currentSpaceBetweenMenuItemsInPixel = currentWindowHeightInPixel - HEADER_HEIGHT_IN_PIXEL - STATUS_BAR_HEIGHT_IN_PIXEL - usedHeight;
        if(currentSpaceBetweenMenuItemsInPixel < 0) {
            currentSpaceBetweenMenuItemsInPixel = 0;
        }
    }

    /**
     * When the spacer is out and the figure exceeds one row height, the spacer goes back. One row
     * height is taken off to make up for the row left out of the count. Example: 300 px becomes a
     * 180 px spacer.
     */
    public void updateMenuItemsCount() {
        if(currentSpaceBetweenMenuItemsInPixel == 0) {
            // Remove the spacer only once; otherwise a real menu item would be dropped
            if (!isRemovedSpace) {
                isRemovedSpace = true;
                menuItems.remove(SPACE_POSITION);
            }
        } else if (currentSpaceBetweenMenuItemsInPixel > MENU_ITEM_HEIGHT_IN_PIXEL && isRemovedSpace) {
            menuItems.add(SPACE_POSITION, new MenuObject("", false, MenuEnum.MENU_SPACE));
            currentSpaceBetweenMenuItemsInPixel -= MENU_ITEM_HEIGHT_IN_PIXEL;
            isRemovedSpace = false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menuItemLinearLayout)
        LinearLayout menuItemLinearLayout;
        @BindView(R.id.menuItemTextView)
        TextView menuItemTextView;
        @BindView(R.id.menuImageView)
        ImageView menuImageView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(v1 -> {
                int adapterPosition = getAdapterPosition();
                // Spacer clicks are ignored. Every other row reports its MenuEnum value.
                MenuEnum menuItem = menuItems.get(adapterPosition).getMenuEnum();
                if (menuItem == MenuEnum.MENU_SPACE) {
                    return;
                }
                selectMenuItemListener.selectMenu(menuItem.getValue());
            });
        }
    }
}
