// Replacement for the com.flashsdk SDK (not served here): lists the saved results; a tap opens one.
package com.flashsdk.dialog;

import android.content.Context;

import com.flashsdk.R;
import com.flashsdk.controller.FileController;
import com.flashsdk.dialog.browser.DialogMediaBrowser;
import com.flashsdk.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogMyFiles extends DialogFileList {

    public DialogMyFiles() {
        super(R.string.flash_my_files, R.string.flash_no_files);
    }

    @Override
    protected List<File> loadFiles(Context context) {
        List<File> files = new ArrayList<>();
        File[] children = new File(FileController.getSavedLocation(context)).listFiles();
        if (children != null) for (File child : children) if (child.isFile()) files.add(child);
        return files;
    }

    @Override
    protected void onFileClick(File file) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaBrowser"))
            new DialogMediaBrowser(file).show(getChildFragmentManager(), "DialogMediaBrowser");
    }
}
