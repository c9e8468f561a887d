/*
 * Backs a grid of picked media with one list of Uris that always ends with a null placeholder
 * rendered as an "add" tile. The constructor seeds that placeholder, updateUris inserts new Uris
 * in front of it up to MAX_COUNT, and remove takes them out again. Binding decides the tile type
 * from the position, hides the add tile once four items are shown, and opens the system picker
 * after checking storage permissions. The selection mode gates both adding and deleting.
 */
package com.hihonor.android.support.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.android.support.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ImageViewHolder> {

    public static final int MODE_APPEND = 1;

    public static final int MODE_REPLACE = 2;

    public static final int MAX_COUNT = 4;

    public static final String LOG_TAG = "FileListAdapter";

    public static final int VIEW_TYPE_ITEM = 0;

    public static final int VIEW_TYPE_ADD = 1;

    public static final int SELECTION_DISABLED = 0;

    public static final int SELECTION_ENABLED = 1;

    /**
     * Holds the picked Uris followed by the trailing null placeholder, so its size is the number
     * of items plus one.
     */
    public List<Uri> selectedUris;

    public Activity activity;

    /**
     * With SELECTION_DISABLED, taps on the add tile and on delete marks do nothing.
     */
    public int selectionMode = SELECTION_ENABLED;

    public FileListAdapter(Activity activity) {
        // Capacity five leaves room for four items plus the placeholder; the initial null makes
        // the list show only the add tile.
        selectedUris = new ArrayList<>(MAX_COUNT + 1);
        this.activity = activity;
        selectedUris.add(null);
    }

    /**
     * Checks the two media permissions on API 33 and above, otherwise the single legacy storage
     * permission. If any are missing it requests only those with request code 0 and returns false,
     * so the current tap does not open the picker and the user must tap again after granting.
     */
    private boolean checkStoragePermission() {
        List<String> permList = new ArrayList<>(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        List<String> lackPermList = new ArrayList<>(2);
        for (String perm : permList) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                lackPermList.add(perm);
            }
        }

        if (lackPermList.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, lackPermList.toArray(new String[lackPermList.size()]), 0);
        return false;
    }

    @Override
    public int getItemCount() {
        return selectedUris.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add tile because the placeholder stays at the end of the
        // list.
        return position == getItemCount() - 1 ? VIEW_TYPE_ADD : VIEW_TYPE_ITEM;
    }

    public List<Uri> getUris() {
        // The copy still contains the trailing null placeholder, so callers have to skip null
        // entries.
        return new ArrayList<>(selectedUris);
    }

    public void remove(int removedPos) {
        // Positions above 3 are ignored. When four items are selected, this keeps index 4, the
        // placeholder, from being removed.
        if (removedPos > MAX_COUNT - 1) {
            return;
        }
        selectedUris.remove(removedPos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        // Only the add tile can reach index 4, and only when four items fill the list; hiding it
        // stops further picks. The add holder has no delete view, hence the null checks.
        if (position >= MAX_COUNT) {
            holder.imageView.setVisibility(View.GONE);
            if (holder.deleteView != null) {
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            if (holder.deleteView != null) {
                holder.deleteView.setVisibility(View.VISIBLE);
            }
        }
        switch (itemViewType) {
            case VIEW_TYPE_ADD:
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionMode == SELECTION_ENABLED) {
                            if (!checkStoragePermission()) {
                                return;
                            }
                            // 调用android自带的文件管理器选择图片
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            // Multiple selection is allowed, and results come back to the
                            // activity's onActivityResult with request code 1.
                            intent.setType("image/*;video/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            activity.startActivityForResult(intent, 1);
                        }
                    }
                });
                break;
            case VIEW_TYPE_ITEM:
                Uri uri = selectedUris.get(position);
                // The null placeholder has no image to load, so binding stops here.
                if (uri == null) {
                    return;
                }
                Glide.with(activity).load(uri)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.imageView);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionMode == SELECTION_ENABLED) {
                            // The position captured at bind time is removed, and
                            // notifyDataSetChanged rebinds every tile so each listener gets fresh
                            // indices.
                            remove(position);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Item tiles and the add tile use separate layouts, and the view type tells the holder
            // which view ids to look up.
            View view = LayoutInflater.from(activity).inflate(R.layout.file_item, parent, false);
            return new ImageViewHolder(view, VIEW_TYPE_ITEM);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.add_file_item, parent, false);
            return new ImageViewHolder(view, VIEW_TYPE_ADD);
        }
    }

    public void setSelectionMode(int mode) {
        this.selectionMode = mode;
    }

    /**
     * 把参数中的uris加入到适配器中.
     * 两种插入方式:
     * <ul>
     * <li>MODE_APPEND: 添加到尾部.</li>
     * <li>MODE_REPLACE: 替换之前的全部uri.</li>
     * </ul>
     *
     * @param uris 要插入的Uri
     * @param mode insert mode
     */
    public void updateUris(List<Uri> uris, int mode) {
        if (mode == MODE_APPEND) {
            // Restores the placeholder if the list was emptied, so the insert position size - 1
            // stays valid.
            if (selectedUris.isEmpty()) {
                selectedUris.add(null);
            }
            // Counts the real items. With the placeholder at the end this is size - 1. The full
            // size is used only when the list already holds MAX_COUNT entries and the last one is
            // non-null.
            int count = selectedUris.size() >= MAX_COUNT && selectedUris.get(selectedUris.size() - 1) != null ?
                    selectedUris.size() : selectedUris.size() - 1;
            if (count < MAX_COUNT) {
                // Example: the list is [a, b, null], so count is 2 and maxCount is min(2, 3) for
                // input [b, c, d]. b is skipped as a duplicate, c and d are taken, and the result
                // is [a, b, c, d, null].
                List<Uri> newUris = new ArrayList<>(Math.min(MAX_COUNT - count, uris.size()));
                int maxCount = Math.min(MAX_COUNT - count, uris.size());
                for (int i = 0; i < uris.size(); i++) {
                    if (newUris.size() >= maxCount) {
                        break;
                    }
                    Uri temp = uris.get(i);
                    if (selectedUris.contains(temp)) {
                        // 防止图片重复添加
                        continue;
                    }
                    newUris.add(temp);
                }
                if (newUris.isEmpty()) {
                    return;
                }
                // Inserting at size - 1 keeps the placeholder last.
                selectedUris.addAll(selectedUris.size() - 1, newUris);
            }
        } else if (mode == MODE_REPLACE) {
            selectedUris.clear();
            selectedUris.add(null);
            // Keeps only the first MAX_COUNT inputs; six Uris become four plus the placeholder.
            // Unlike append mode, duplicates in the input are not filtered here.
            selectedUris.addAll(0, uris.subList(0, Math.min(MAX_COUNT, uris.size())));
        }
        notifyDataSetChanged();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageView deleteView;

        public ImageViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // Add-tile holders leave deleteView null, which is why binding checks it before use.
            if (viewType == VIEW_TYPE_ITEM) {
                imageView = itemView.findViewById(R.id.img);
                deleteView = itemView.findViewById(R.id.delete_markView);
            } else if (VIEW_TYPE_ADD == viewType) {
                imageView = itemView.findViewById(R.id.iv_pic_add);
            }
        }
    }
}
