// Replacement for the com.flashsdk SDK (not served here): base of the dialogs that list files (pickers, my files).
package com.flashsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.flashsdk.R;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.util.BitmapUtils;
import com.flashsdk.util.DialogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A header over a list of files, newest first, with a thumbnail for photos. The files are found
 * on a worker thread; thumbnails are decoded on two more.
 */
public abstract class DialogFileList extends DialogFragment {
    public static final String[] PHOTO_EXTENSIONS = {"jpg", "jpeg", "png", "webp"};
    private final int title, emptyText;
    private final HashMap<File, Bitmap> thumbs = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    protected Activity activity;

    protected DialogFileList(int title, int emptyText) {
        this.title = title;
        this.emptyText = emptyText;
    }

    /** Runs on a worker thread: the files to list, in any order. */
    protected abstract List<File> loadFiles(Context context);

    protected abstract void onFileClick(File file);

    public static boolean hasExtension(File file, String[] extensions) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) if (name.endsWith("." + extension)) return true;
        return false;
    }

    /** Adds the files under the shared DCIM, Pictures, Movies and Download folders with one of the extensions. */
    protected static void scanShared(String[] extensions, List<File> out) {
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS})
            collect(Environment.getExternalStoragePublicDirectory(type), extensions, out);
    }

    private static void collect(File dir, String[] extensions, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, extensions, out);
            else if (hasExtension(child, extensions)) out.add(child);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity = requireActivity());
        dialog.setContentView(R.layout.flash_dialog_file_list);
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.flash_layout_parent));
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.flash_header), R.drawable.flash_ic_back, v -> dismiss(), 0, null, getString(title));
        TextView tvEmpty = dialog.findViewById(R.id.flash_tv_empty);
        tvEmpty.setText(emptyText);
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        ListView list = dialog.findViewById(R.id.flash_list);
        new Thread(() -> {
            List<File> files = loadFiles(activity);
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            activity.runOnUiThread(() -> {
                list.setEmptyView(tvEmpty);
                list.setAdapter(new FileAdapter(files));
                list.setOnItemClickListener((parent, view, position, id) -> onFileClick(files.get(position)));
            });
        }).start();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    private class FileAdapter extends BaseAdapter {
        private final List<File> files;

        FileAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = LayoutInflater.from(activity).inflate(R.layout.flash_dialog_item_file, parent, false);
            File file = files.get(position);
            TextView tvName = view.findViewById(R.id.flash_tv_name);
            tvName.setText(file.getName());
            ThemeHelper.setTextViewBlack(activity, tvName);
            ImageView iv = view.findViewById(R.id.flash_iv_thumb);
            boolean photo = hasExtension(file, PHOTO_EXTENSIONS);
            iv.setVisibility(photo ? View.VISIBLE : View.GONE);
            iv.setTag(file);
            iv.setImageBitmap(thumbs.get(file));
            if (photo && !thumbs.containsKey(file)) {
                thumbs.put(file, null);
                executor.execute(() -> {
                    Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(file.getAbsolutePath(), 160);
                    activity.runOnUiThread(() -> {
                        thumbs.put(file, bitmap);
                        if (iv.getTag() == file) iv.setImageBitmap(bitmap);
                    });
                });
            }
            return view;
        }
    }
}
