/*
 * Renders one attachment row of a task: file name, readable size, type icon and upload date.
 * Tapping the icon or the parameter block passes the file URL and name to the listener. The delete
 * icon reports the file together with the task id, but only if the active user may act. Item id,
 * equality and hash code are all derived from the file id, so two items for the same file compare
 * equal.
 */
package com.team.teamDoMobileApp.items;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.model.FileModel;
import com.team.teamDoMobileApp.utils.TaskDetailsUtils;
import com.team.teamDoMobileApp.utils.TimeUtils;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

import java.text.ParseException;

public class AttachmentsExpandableItem extends Item<ViewHolder> {

    private FileModel file;
    private Context context;
    private TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener;
    private UserStateController userStateController;
    /**
     * Id of the task the attachment belongs to; it is passed back with the file on delete.
     */
    private int taskDetailsId;
    private boolean isFileLoading = false;

    public AttachmentsExpandableItem(Context context, FileModel file,
                                     TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener, int taskDetailsId) {
        this.file = file;
        this.context = context;
        this.taskDetailsFragmentAdapterListener = taskDetailsFragmentAdapterListener;
        this.userStateController = UserStateController.getInstance();
        this.taskDetailsId = taskDetailsId;
    }

    @Override
    public void bind(final ViewHolder viewHolder, int position) {

        TextView tvTitle = viewHolder.itemView.findViewById(R.id.tvAttachment);
        ImageView ivDeleteItem = viewHolder.itemView.findViewById(R.id.ivDeleteItem);
        ImageView ivFile = viewHolder.itemView.findViewById(R.id.ivTypeOfFile);
        TextView tvSizeFile = viewHolder.itemView.findViewById(R.id.tvSizeOfAttachment);
        LinearLayout llParamsOfAttachments = viewHolder.itemView.findViewById(R.id.llParamsOfAttachments);

        tvTitle.setText(file.getName());
        // formatFileSize turns the byte count into a short text, such as 1.5 MB for 1500000 bytes.
        tvSizeFile.setText(Formatter.formatFileSize(context, file.getSize()));

        TaskDetailsUtils.setImageDrawableByTypeFile(context, file.getName(), file.getUrl(), ivFile);

        TextView tvDateOfFile = viewHolder.itemView.findViewById(R.id.tvDateOfFile);
        // The formatted upload date. It stays null when the date is missing or cannot be parsed,
        // and the date text is then left empty.
        String uploadDate = null;
        try {
            if (file.getUploadDate() != null) {
                uploadDate = TimeUtils.getDateFormat(context, file.getUploadDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvDateOfFile.setText(uploadDate);

        ivDeleteItem.setOnClickListener(v -> {
            if (userStateController.isActionsAvailableForActiveUser()) {
                taskDetailsFragmentAdapterListener.onDeleteFile(file, taskDetailsId);
            }
        });

        // The type icon and the block with size and date both send the same URL and name to the
        // listener.
        ivFile.setOnClickListener(v -> taskDetailsFragmentAdapterListener.onAdapterFileClick(file.getUrl(), file.getName()));

        llParamsOfAttachments.setOnClickListener(v -> taskDetailsFragmentAdapterListener.onAdapterFileClick(file.getUrl(), file.getName()));
    }

    @Override
    public int getLayout() {
        return R.layout.attachments_expandable_item;
    }

    @Override
    public long getId() {
        // The item id comes from the file id, narrowed through intValue, so it matches the id used
        // by equals and hashCode.
        return file.getFileID().intValue();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttachmentsExpandableItem that = (AttachmentsExpandableItem) o;
        // Compares only file ids, so items whose other file fields differ still count as equal; a
        // null file matches only another null file.
        return file != null ? file.getFileID().equals(that.file.getFileID()) : that.file == null;
    }

    @Override
    public int hashCode() {
        return file != null ? file.getFileID().hashCode() : 0;
    }
}
